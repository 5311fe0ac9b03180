/*
 * Mutable bundle of font style values that a StyleSink2 producer fills through the setters, also
 * exposed as public fields. equals keys a style on its names, byte codes, mask, weight and size,
 * not on the metrics, paint, layout, glyph source or arrays it carries, so styles differing only
 * there compare equal.
 */
package unnamed;

public final class FontStyle implements StyleSink2, Cloneable
{
    public Object clone()
    {
        Object obj = null;
        try
        {
            // The class implements Cloneable, so super.clone succeeds and yields a shallow copy:
            // indices, widths and the metrics, paint and layout objects are shared with the
            // original.
            obj = super.clone();
            return obj;
        }
        catch(CloneNotSupportedException ex) { }
        return obj;
    }
    
    public float size;
    public float ascent;
    public float descent;
    public int indices[];
    public int flagValue;
    public short mask;
    public float scale;
    public RectF2 layout;
    public BinaryReader paint;
    public GlyphSource2 glyphSource;
    public byte flagByte;
    public byte categoryByte;
    public byte flags;
    public String family;
    public String name;
    public byte styleByte;
    public byte categoryCode;
    public int widths[];
    public int weight;
    public FontMetrics metrics;
    public int lastIndex;
    
    public FontStyle()
    {
        mask = 0;
        // weight starts at -1, so a style whose weight was never set differs from one set to 0 in
        // equals, hashCode and the comparator.
        weight = -1;
        lastIndex = -1;
    }

    public void setFamily(String family)
    {
        this.family = family;
    }

    public void setStyleName(String styleName)
    {
        this.name = styleName;
    }

    public void setCategoryPair(byte flags, byte categoryByte)
    {
        this.flags = flags;
        this.categoryByte = categoryByte;
    }

    public void setStyleByte(byte styleByte)
    {
        this.styleByte = styleByte;
    }

    public void setFlagByte(byte flagByte)
    {
        this.flagByte = flagByte;
    }

    public void setWeight(int weight)
    {
        this.weight = weight;
    }

    public void setSize(float size)
    {
        this.size = size;
    }

    public void setPaint(BinaryReader paint)
    {
        this.paint = paint;
    }

    public void setIndices(int indices[])
    {
        this.indices = indices;
    }

    public void setGlyphSource(GlyphSource2 glyphSource)
    {
        this.glyphSource = glyphSource;
    }

    public void setLayout(RectF2 layout)
    {
        this.layout = layout;
    }

    public void setMetrics(FontMetrics metrics)
    {
        this.metrics = metrics;
    }

    // bit 0 of the mask enables the flag value, bit 5 the scale
    public void setFlags(short mask, float scale, int flagValue)
    {
        this.mask = mask;
        // Both values are reset before the bit tests so a bit clear in this call zeroes a value
        // left by an earlier call; mask 0x21 keeps both, 0x20 keeps only the scale and leaves
        // flagValue 0.
        this.flagValue = 0;
        this.scale = 0.0F;
        if((mask & 1) != 0)
            this.flagValue = flagValue;
        if((mask & 0x20) != 0)
            this.scale = scale;
    }
    
    public String describe()
    {
        // Values are run together with no separator, so family "ab" with name "c" reads the same
        // as "a" with "bc"; a null family or name appears as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append(family);
        sb.append(name);
        sb.append(flagByte);
        sb.append(categoryCode);
        sb.append(flagValue);
        sb.append(scale);
        sb.append(weight);
        if(metrics != null)
        {
            sb.append(mask);
            sb.append(metrics.getFirstDesignCoordinate());
            sb.append(metrics.getSecondDesignCoordinate());
            sb.append(metrics.getThirdDesignCoordinate());
            sb.append(metrics.getName());
        }
        if(paint != null)
            sb.append(paint.hashCode());
        return sb.toString();
    }

    public int hashCode()
    {
        int i = 31;
        int j = 1;
        // The hash starts from styleByte plus 31 and folds in each further field by multiplying by
        // 31; every field hashed is also compared by equals, while mask is compared but not
        // hashed.
        j = styleByte + i;
        j = 31 * j + (family != null ? family.hashCode() : 0);
        j = 31 * j + (name != null ? name.hashCode() : 0);
        j = 31 * j + categoryByte;
        j = 31 * j + categoryCode;
        j = 31 * j + flagByte;
        j = 31 * j + flags;
        j = 31 * j + Float.floatToIntBits(size);
        j = 31 * j + weight;
        return j;
    }

    public boolean equals(Object obj)
    {
        if(obj != null && (obj instanceof FontStyle))
        {
            FontStyle fontstyle = (FontStyle)obj;
            // Names and families match when both are null or both are equal; the other values must
            // match exactly, and size is compared with == on floats.
            return (name == null && fontstyle.name == null || name != null && fontstyle.name != null && name.equals(fontstyle.name)) && (family == null && fontstyle.family == null || family != null && fontstyle.family != null && family.equals(fontstyle.family)) && styleByte == fontstyle.styleByte && flags == fontstyle.flags && categoryByte == fontstyle.categoryByte && mask == fontstyle.mask && weight == fontstyle.weight && size == fontstyle.size && flagByte == fontstyle.flagByte && categoryCode == fontstyle.categoryCode;
        } else
        {
            return false;
        }
    }
}
