package app.convert.math;

/**
 * Defines the accepted values:
 *
 * <ul>
 * <li><tt>roman</tt></li>
 * <li><tt>script</tt></li>
 * <li><tt>fraktur</tt></li>
 * <li><tt>double-struck</tt></li>
 * <li><tt>sans-serif</tt></li>
 * <li><tt>monospace</tt></li>
 * </ul>
 */
public enum MathVariant
{
  ROMAN("roman"),

  SCRIPT("script"),

  FRAKTUR("fraktur"),

  DOUBLE_STRUCK("double-struck"),

  SANS_SERIF("sans-serif"),

  MONOSPACE("monospace");

  private MathVariant(String _v)
  {
    value = _v;
  }

  //
  // The result won't be NULL. An exception is thrown if a string
  // of string value doesn't match the enumerated list.
  public
  static
  MathVariant
  parse(final String _v)
  {
    final MathVariant[] _values = (MathVariant[]) MathVariant.values().clone();

    for (int k = 0; k < _values.length; ++k) {
      // The hyphen is part of the token, so "double-struck" and "sans-serif" match while
      // "doubleStruck" or "sans serif" do not. Null matches nothing and throws.
      if (_values[k].value.equals(_v))
        return _values[k];
    }

    throw new IllegalArgumentException(_v);
  }

  private final String value;
}
