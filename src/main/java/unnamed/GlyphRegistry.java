package unnamed;

/**
 * The glyph registry that FontFile2 holds for its fonts; nothing reads it yet.
 */
public final class GlyphRegistry {
}
