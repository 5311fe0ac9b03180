package unnamed;

import com.syvinex.zmps.conversion.postscript.FontStyle;

/** @brief Font metrics backed by a font style and a font file name */
public final class FontFaceInfo implements FontMetrics {
    /**
     * @param font - font data queried for the metrics
     * @param path - a path whose last segment is kept as the name
     * @param kind - returned by getCmap
     * @param index - returned by getFirstDesignCoordinate
     * @param weight - returned by getSecondDesignCoordinate
     * @param style - returned by getThirdDesignCoordinate
     * @param fontPath - passed to the font when measuring
     */
    /* package */ FontFaceInfo(FontStyle font, String path, CmapReader.SegmentCmap kind, int index, int weight, int style, String fontPath
    ) {
        this.font = font;
        fontKind = kind;
        this.index = index;
        this.weight = weight;
        this.style = style;
        // Keeps the text after the last '/'. For example "fonts/a.ttf" gives "a.ttf", and a path
        // without '/' is kept whole. split drops trailing empty parts, so "a/b/" gives "b".
        String[] split = path.split("/");
        fileName = split[split.length - 1];
        this.fontPath = fontPath;
    }
    
    @Override
    public final short[] getWidths()
    {
        // Read from the font on every call, not cached.
        return font.getGlyphWidths();
    }

    @Override
    public final short getUnitsPerEm() { return font.getHeightValue(); }

    /**
     * Both measurements are taken for the fontPath string given at construction.
     */
    @Override
    public final int getAscent() { return font.getStringAscent(fontPath); }

    @Override
    public final int getDescent() { return font.getStringWidth(fontPath); }

    @Override
    public final CmapReader.SegmentCmap getCmap() { return fontKind; }

    @Override
    public final String getName() { return fileName; }

    @Override
    public final int getFirstDesignCoordinate() { return index; }

    @Override
    public final int getSecondDesignCoordinate() { return weight; }

    @Override
    public final int getThirdDesignCoordinate() { return style; }

    private final FontStyle font;
    private final String fileName;
    private final int index, style, weight;
    private final String fontPath;
    private final CmapReader.SegmentCmap fontKind;
};
