/*
 * Abstract FontOpener that carries four values fixed at construction: an id, a style number, a
 * name and a locale, each exposed by a getter. Subclasses supply openFont, and only classes in
 * this package can call the constructor.
 */
package unnamed;

public abstract class FontSpec2 implements FontOpener
{
	private final int fontId;
	private final int fontStyle;
	private final String fontName;
	private final String locale;

	FontSpec2(final int fontId, final int fontStyle, final String fontName, final String locale) {
		this.fontId = fontId;
		this.fontStyle = fontStyle;
		this.fontName = fontName;
		this.locale = locale;
	}

	public final int getFontId() {
		return this.fontId;
	}

	public final int getFontStyle() {
		return this.fontStyle;
	}

	public final String getFontName() {
		return this.fontName;
	}

	public final String getLocale() {
		return this.locale;
	}
}
