/*
 * Pairs a FontFace2 with a glyph index and scoring data, as returned by the fallback lookup.
 * FontFace2.getAdvance takes both the face's handle and the index from it.
 */
package unnamed;

public final class GlyphRef
{
    private final FontFace2 font;
    
    private final int glyphIndex;
    
    private final ScoreWeights glyphCache;
          
    public GlyphRef(FontFace2 fontFamily, ScoreWeights glyphCache, int glyphIndex) {
        this.font = fontFamily;
        this.glyphCache = glyphCache;
        this.glyphIndex = glyphIndex;
    }
    
    public final FontFace2 getFont() {
        return this.font;
    }
    
    public final ScoreWeights getCache() {
        return this.glyphCache;
    }
    
    public final int getGlyphIndex() {
        return this.glyphIndex;
    }        
}
