package com.zenbevia.hotel.gp.resources;

public final class R {
  private R() {}

  public static final class xml {
    private xml() {}

    public static final int file_paths = 0x7f150000;

    public static final int network_security_config_unity = 0x7f150002;
  }

  public static final class style {
    private style() {}

    public static final int BaseUnityTheme = 0x7f1300c4;

    public static final int TranslucentDialog = 0x7f130154;

    public static final int UnityThemeSelector = 0x7f130155;

    public static final int UnityThemeSelector_Translucent = 0x7f130156;
  }

  public static final class string {
    private string() {}

    public static final int age_content = 0x7f12001d;

    public static final int age_title = 0x7f12001e;

    public static final int app_name = 0x7f120056;

    public static final int content = 0x7f120087;

    public static final int facebook_app_id = 0x7f12009c;

    public static final int facebook_client_token = 0x7f12009d;

    public static final int fb_login_protocol_scheme = 0x7f1200a1;

    public static final int game_view_content_description = 0x7f1200a2;

    public static final int i_know = 0x7f1200a8;
  }

  public static final class layout {
    private layout() {}

    public static final int age_dialog = 0x7f0d001d;

    public static final int dialog_privacy = 0x7f0d0034;

    public static final int startup_layout = 0x7f0d0085;
  }

  public static final class id {
    private id() {}

    public static final int content = 0x7f0a00aa;

    public static final int no = 0x7f0a0192;

    public static final int tv_i_know = 0x7f0a030a;

    public static final int yes = 0x7f0a0320;
  }

  public static final class drawable {
    private drawable() {}

    public static final int radius = 0x7f0801b0;

    public static final int startup = 0x7f0801b1;

    public static final int startup_age = 0x7f0801b2;

    public static final int startup_bg = 0x7f0801b3;

    public static final int startup_logo = 0x7f0801b4;

    public static final int startup_text = 0x7f0801b5;
  }

  public static final class color {
    private color() {}

    public static final int transparent = 0x7f0600cd;
  }
}
