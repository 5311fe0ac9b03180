package app.convert.math;

/**
 * Defines the accepted values:
 *
 * <ul>
 * <li><tt>left</tt></li>
 * <li><tt>right</tt></li>
 * <li><tt>center</tt></li>
 * <li><tt>centerGroup</tt></li>
 * </ul>
 */
public enum HorizontalAlignment
{
  LEFT("left"),

  RIGHT("right"),

  CENTER("center"),

  CENTER_GROUP("centerGroup");

  private HorizontalAlignment(String _v)
  {
    value = _v;
  }

  //
  // The result won't be NULL. An exception is thrown if a string
  // of string value doesn't match the enumerated list.
  public
  static
  HorizontalAlignment
  parse(final String _v)
  {
    final HorizontalAlignment[] _values = (HorizontalAlignment[]) HorizontalAlignment.values().clone();

    for (int k = 0; k < _values.length; ++k) {
      // Whole-string equality means "center" selects CENTER and never CENTER_GROUP, whatever the
      // declaration order. Case differences or null end in the exception.
      if (_values[k].value.equals(_v))
        return _values[k];
    }

    throw new IllegalArgumentException(_v);
  }

  private final String value;
}
