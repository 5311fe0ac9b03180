package unnamed;

/**
 * A {@link #font} together with a {@link #name}.
 */
public final class NamedFont {

    /**
     * Instantiates a new named font.
     */
    public NamedFont() {
    }


    /**
     * Instantiates a new named font.
     *
     * @param font the font
     * @param name font name
     */
    public NamedFont(final FontInfo font, final String name) {
        // Both fields are public and mutable. The no-argument constructor leaves both null.
        this.font = font;
        this.name = name;
    }

    /**
     * The font.
     */
    public FontInfo font;
    /**
     * The name.
     */
    public String name;
}
// end NamedFont
