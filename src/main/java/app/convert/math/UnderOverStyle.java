package app.convert.math;

/**
 * Defines the accepted values:
 *
 * <ul>
 * <li><tt>undOvr</tt></li>
 * <li><tt>subSup</tt></li>
 * </ul>
 */
public enum UnderOverStyle
{
  UND_OVR("undOvr"),

  SUB_SUP("subSup");

  private UnderOverStyle(String _v)
  {
    value = _v;
  }

  //
  // The result won't be NULL. An exception is thrown if a string
  // of string value doesn't match the enumerated list.
  public
  static
  UnderOverStyle
  parse(final String _v)
  {
    final UnderOverStyle[] _values = (UnderOverStyle[]) UnderOverStyle.values().clone();

    for (int k = 0; k < _values.length; ++k) {
      // Only "undOvr" and "subSup", in exactly that case, succeed. Null, empty text or "undovr"
      // fall through to the exception.
      if (_values[k].value.equals(_v))
        return _values[k];
    }

    throw new IllegalArgumentException(_v);
  }

  private final String value;
}
