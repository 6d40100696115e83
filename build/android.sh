#!/usr/bin/env bash
# Run by Maven in initialize. Unpacks the AARs and flat jars that maven-dependency-plugin copied to
# target/aars into the class folders, then makes the library R classes and the resource apk with
# aapt (Robolectric reads resources and assets from that apk).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
if [ -f $T/res.ap_ ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml pom.xml build -newer $T/res.ap_ | head -1)" ]; then
  exit 0
fi
pkgs=(); res=()
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  mkdir -p $out
  for f in $T/aars/$kind/*; do
    case "$f" in
      *.jar) unzip -qo "$f" -d $out ;;
      *.aar)
        d=$T/unpacked/$(basename "$f" .aar); rm -rf $d; mkdir -p $d; unzip -qo "$f" -d $d
        for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
        if [ -d $d/res ]; then
          find $d/res -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
            -e 's#</id>#</item>#g' -e 's#<attr name="android:lStar"/>##g' -e 's/ android:lStar="[^"]*"//g' {} +
          res+=(-S $d/res)
        fi
        [ -s $d/R.txt ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
        ;;
    esac
  done
done
rm -rf $T/gen; mkdir -p $T/gen
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen -F $T/res.ap_
# The app's own R is the first commit's src/main/java/ai/brarivel/gpksah/R.java.
rm -rf $T/gen/ai
mkdir -p $T/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/res.ap_" \
  > $T/test-classes/com/android/tools/test_config.properties
