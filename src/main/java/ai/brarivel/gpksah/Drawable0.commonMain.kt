/*
 * Declares the common drawables and registers each by name in the map given to the collector. Each
 * one is a lazily created DrawableResource whose id is "drawable:" plus its name. Its single
 * ResourceItem has no qualifiers and points to a file under the MD prefix.
 */
package ai.brarivel.gpksah

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  map.put("app_icon", Res.drawable.app_icon)
  map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
  map.put("logo_church", Res.drawable.logo_church)
}

/**
 * Prefix shared by every drawable path; for example, app_icon resolves to
 * composeResources/ai.brarivel.gpksah/drawable/app_icon.png.
 */
private const val MD: String = "composeResources/ai.brarivel.gpksah/"

internal val Res.drawable.app_icon: DrawableResource by lazy { DrawableResource(
      "drawable:app_icon",
    setOf(
      ResourceItem(setOf(),
      "${MD}drawable/app_icon.png", -1, -1),
    )
) }

/**
 * The key and id use an underscore, while the file name uses a hyphen: compose-multiplatform.xml.
 */
internal val Res.drawable.compose_multiplatform: DrawableResource by lazy {
      DrawableResource("drawable:compose_multiplatform", setOf(
        ResourceItem(setOf(), "${MD}drawable/compose-multiplatform.xml", -1, -1),
      ))
    }

internal val Res.drawable.logo_church: DrawableResource by lazy { DrawableResource(
      "drawable:logo_church",
    setOf(
      ResourceItem(setOf(),
      "${MD}drawable/logo_church.png", -1, -1),
    )
) }
