/*
 * Maps the four lowercase codes lu, ru, ld and rd to constants. fromValue needs an exact,
 * case-sensitive match, so "LU" throws IllegalArgumentException.
 */
package app.anim.parse;

public enum Corner {
  LU("lu"),
  RU("ru"),
  LD("ld"),
  RD("rd"),
  ;

  private final String code;

  Corner(String code) {
    this.code = code;
  }

  public static Corner fromValue(String code) {
    Corner[] values = values().clone();
    for (int i = 0; i < values.length; i++) {
      if(values[i].code .equals( code)) {
        return values[i];
      }
    }

    throw new IllegalArgumentException(code);
  }
}
