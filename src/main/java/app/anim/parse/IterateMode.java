/*
 * Parses first, last or all into a constant by a linear scan with String.equals. A miss such as
 * "First" throws IllegalArgumentException, with the input as its message.
 */
package app.anim.parse;

public enum IterateMode {
  FIRST("first"),
  LAST("last"),
  ALL("all"),
  ;

  private final String code;

  IterateMode(String code) {
    this.code = code;
  }

  public static IterateMode fromValue(String code) {
    IterateMode[] values = values().clone();
    for (int i = 0; i < values.length; i++) {
      if(values[i].code .equals( code)) {
        return values[i];
      }
    }

    throw new IllegalArgumentException(code);
  }
}
