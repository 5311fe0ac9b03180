package app.convert.math;

/**
 * Defines the accepted values:
 *
 * <ul>
 * <li><tt>bar</tt></li>
 * <li><tt>skw</tt></li>
 * <li><tt>lin</tt></li>
 * <li><tt>noBar</tt></li>
 * </ul>
 */
public enum FractionBarType
{
  BAR("bar"),

  SKW("skw"),

  LIN("lin"),

  NO_BAR("noBar");

  private FractionBarType(String _v)
  {
    value = _v;
  }

  //
  // The result won't be NULL. An exception is thrown if a string
  // of string value doesn't match the enumerated list.
  public
  static
  FractionBarType
  parse(final String _v)
  {
    final FractionBarType[] _values = (FractionBarType[]) FractionBarType.values().clone();

    for (int k = 0; k < _values.length; ++k) {
      // The match is exact and case-sensitive, so "noBar" is accepted but "nobar" or "NoBar" is
      // not. Null never equals a token and reaches the exception.
      if (_values[k].value.equals(_v))
        return _values[k];
    }

    throw new IllegalArgumentException(_v);
  }

  private final String value;
}
