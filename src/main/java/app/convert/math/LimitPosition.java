package app.convert.math;

/**
 * Defines the accepted values:
 *
 * <ul>
 * <li><tt>before</tt></li>
 * <li><tt>after</tt></li>
 * <li><tt>repeat</tt></li>
 * </ul>
 */
public enum LimitPosition
{
  BEFORE("before"),

  AFTER("after"),

  REPEAT("repeat");

  private LimitPosition(String _v)
  {
    value = _v;
  }

  //
  // The result won't be NULL. An exception is thrown if a string
  // of string value doesn't match the enumerated list.
  public
  static
  LimitPosition
  parse(final String _v)
  {
    final LimitPosition[] _values = (LimitPosition[]) LimitPosition.values().clone();

    for (int k = 0; k < _values.length; ++k) {
      // Tokens are compared with equals, so matching is exact and case-sensitive. "Before" or ""
      // fails, and a null argument matches nothing and also throws.
      if (_values[k].value.equals(_v))
        return _values[k];
    }

    throw new IllegalArgumentException(_v);
  }

  private final String value;
}
