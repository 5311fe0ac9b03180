/*
 * Maps slow, med and fast to constants. fromValue compares the input against each code and throws
 * IllegalArgumentException when none match, as with "medium".
 */
package app.anim.parse;

public enum Speed {
  SLOW("slow"),
  MED("med"),
  FAST("fast"),
  ;

  private final String code;

  Speed(String code) {
    this.code = code;
  }

  public static Speed fromValue(String code) {
    Speed[] values = values().clone();
    for (int i = 0; i < values.length; i++) {
      if(values[i].code .equals( code)) {
        return values[i];
      }
    }

    throw new IllegalArgumentException(code);
  }
}
