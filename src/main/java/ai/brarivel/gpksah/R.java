package ai.brarivel.gpksah;

/** Application resources. */
public final class R {

  private R() {}

  /** Color resources */
  public static final class color {
    /** Color resource */
    public static int ic_launcher_background = 0x7f060041;

    private color() {}
  }

  /** Drawable resources */
  public static final class drawable {
    /** Drawable resource */
    public static int ic_launcher_background = 0x7f080078;
    /** Drawable resource */
    public static int ic_launcher_foreground = 0x7f080079;

    private drawable() {}
  }

  /** Mipmap resources */
  public static final class mipmap {
    /** Mipmap resource */
    public static int ic_launcher = 0x7f0d0000;
    /** Mipmap resource */
    public static int ic_launcher_foreground = 0x7f0d0001;
    /** Mipmap resource */
    public static int ic_launcher_round = 0x7f0d0002;

    private mipmap() {}
  }

  /** String resources */
  public static final class string {
    /** String resource */
    public static int app_name = 0x7f0f0020;
    /** String resource */
    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f0f002a;
    /** String resource */
    public static int com_google_firebase_crashlytics_version_control_info = 0x7f0f002b;
    /** String resource */
    public static int gcm_defaultSenderId = 0x7f0f004b;
    /** String resource */
    public static int google_api_key = 0x7f0f004f;
    /** String resource */
    public static int google_app_id = 0x7f0f0050;
    /** String resource */
    public static int google_crash_reporting_api_key = 0x7f0f0051;
    /** String resource */
    public static int google_storage_bucket = 0x7f0f0052;
    /** String resource */
    public static int project_id = 0x7f0f0099;

    private string() {}
  }

  /** XML resources */
  public static final class xml {
    /** XML resource */
    public static int file_paths = 0x7f120000;

    private xml() {}
  }
}
