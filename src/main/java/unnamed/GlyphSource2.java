package unnamed;

/**
 * Where a font style takes its glyph outlines from; FontStyle keeps it, FontEntry sets none.
 */
public interface GlyphSource2 {
}
