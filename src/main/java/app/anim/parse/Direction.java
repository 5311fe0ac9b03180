/*
 * Holds two constants keyed by the codes out and in. fromValue scans them in declaration order,
 * and null or any other text ends in an IllegalArgumentException carrying that text.
 */
package app.anim.parse;

public enum Direction {
  OUT("out"),
  IN("in"),
  ;

  private final String code;

  Direction(String code) {
    this.code = code;
  }

  public static Direction fromValue(String code) {
    Direction[] values = values().clone();
    for (int i = 0; i < values.length; i++) {
      if(values[i].code .equals( code)) {
        return values[i];
      }
    }

    throw new IllegalArgumentException(code);
  }
}
