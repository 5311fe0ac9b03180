/*
 * Maps the four single-letter codes l, u, r and d to constants. fromValue("r") returns R, and
 * anything unmatched throws IllegalArgumentException.
 */
package app.anim.parse;

public enum Side {
  L("l"),
  U("u"),
  R("r"),
  D("d"),
  ;

  private final String code;

  Side(String code) {
    this.code = code;
  }

  public static Side fromValue(String code) {
    Side[] values = values().clone();
    for (int i = 0; i < values.length; i++) {
      if(values[i].code .equals( code)) {
        return values[i];
      }
    }

    throw new IllegalArgumentException(code);
  }
}
