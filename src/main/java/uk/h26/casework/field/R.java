package uk.h26.casework.field;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher = 2131165298;
  }

  public static final class style {
    private style() {}

    public static int Theme_CaseworkField = 2131558671;
  }

  public static final class xml {
    private xml() {}

    public static int file_paths = 2131689472;
  }
}
