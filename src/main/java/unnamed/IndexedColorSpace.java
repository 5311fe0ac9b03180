/*
 * Maps a single index component to a color in a base space through a palette of (hival + 1) ×
 * base-component bytes. create checks the four-element array, builds the base space, validates
 * hival and copies the palette from a stream or a string. Conversion rounds the index, reads that
 * palette row, scales each byte into the base space's range and lets the base space produce the
 * color. DecodeTable reads getBaseSpace, getHival and getLookupBytes to precompute the same
 * mapping.
 */
package unnamed;

final class IndexedColorSpace
  extends ColorMapper
{

    private IndexedColorSpace(ColorMapper baseSpace, int hival)
    {
        this.baseSpace = baseSpace;
        this.hival = hival;
        // Palette size: hival 255 with an RGB base gives 256 × 3 = 768 bytes.
        lookupBytes = new byte[(this.hival + 1) * this.baseSpace.getComponentCount()];
    }


    final int getMode()
    {
        return 7;
    }


    static ColorMapper create(PdfArray tratio)
    {
        if(tratio.getLength() != 4){
            Log2.error(-1, "Bad Indexed color space");
            return null;
        }
        ColorMapper tolkBlockRec = create(tratio.get(1));
        if(tolkBlockRec == null)
        {
            Log2.error(-1, "Bad Indexed color space (base color space)");
            return null;
        }
        int comtinueTimeline = 0;
        Object o = tratio.get(2);
        if(o instanceof Integer)
        {
            comtinueTimeline = ((Integer)o).intValue();
            // hival must be 0..255, so the palette has at most 256 entries.
            if(comtinueTimeline < 0 || comtinueTimeline > 255)
            {
                Log2.error(-1, "Bad Indexed color space (invalid indexHigh value)");
                return null;
            }
        } else
        {
            Log2.error(-1, "Bad Indexed color space (hival)");
            return null;
        }
        IndexedColorSpace barrierServerLink = new IndexedColorSpace(tolkBlockRec, comtinueTimeline);
        o = tratio.get(3);
        int timeTimer = tolkBlockRec.getComponentCount();
        if(o instanceof ByteSource2)
        {
            ByteSource2 streamCache = (ByteSource2)o;
            // The stream is reset before reading and closed on both the short-data and the normal
            // path.
            streamCache.reset();
            for(int i = 0; i <= comtinueTimeline; i++)
            {
                for(int k = 0; k < timeTimer; k++)
                {
                    int property = streamCache.readByte();
                    // readByte returning -1 means the data ended before the palette was full, and
                    // the whole space is rejected.
                    if(property == -1)
                    {
                        Log2.error(-1, "Bad Indexed color space (lookup table stream too short)");
                        streamCache.close();
                        return null;
                    }
                    barrierServerLink.lookupBytes[i * timeTimer + k] = (byte)property;
                }

            }

            streamCache.close();
        } else
        if(o instanceof PdfNameSource)
        {
            String editingChean = ((PdfNameSource)o).getString();
            // A string may be longer than needed; only the first (hival + 1) × n characters are
            // used, each cast down to its low byte.
            if(editingChean.length() < (comtinueTimeline + 1) * timeTimer)
            {
                Log2.error(-1, "Bad Indexed color space (lookup table string too short)");
                return null;
            }
            int cTempTimer = 0;
            for(int i = 0; i <= comtinueTimeline; i++)
            {
                for(int k = 0; k < timeTimer; k++)
                    barrierServerLink.lookupBytes[i * timeTimer + k] = (byte)editingChean.charAt(cTempTimer++);

            }

        } else
        {
            Log2.error(-1, "Bad Indexed color space (lookup table)");
            return null;
        }
        return barrierServerLink;
    }

    private ColorSample indexToBase(ColorSample land)
    {
        int components = baseSpace.getComponentCount();
        double baseMin[] = baseSpace.getMin(hival);
        double baseMax[] = baseSpace.getMax(hival);
        // The index comes from component 0, rounded to the nearest integer and multiplied by the
        // component count to find the palette row; it must lie in 0..hival.
        int lIndex = (int)(ColorSample.toDouble(land.c[0]) + 0.5D) * components;
        ColorSample resm = new ColorSample();
        for(int i = 0; i < components; i++)
            resm.c[i] = ColorSample.toFixed(baseMin[i] + (double)(lookupBytes[lIndex + i] & 255) / 255D * baseMax[i]);

        return resm;
    }

    final ColorPaint toColor(ColorSample commandCodeBarrierRec)
    {
        return baseSpace.toColor(indexToBase(commandCodeBarrierRec));
    }

    final int getComponentCount()
    {
        return 1;
    }

    final ColorSample getInitialColor()
    {
        return new ColorSample();
    }

    final double[] getMin(int i)
    {
        return (new double[] {
            0.0D
        });
    }

    /**
     * The maximum is the argument itself, so for an image DecodeTable's default decode spans
     * 0..2^bits − 1.
     */
    final double[] getMax(int timer)
    {
        return (new double[] {
            timer
        });
    }

    final ColorMapper getBaseSpace()
    {
        return baseSpace;
    }

    final int getHival()
    {
        return hival;
    }

    /**
     * Returns the internal palette array, not a copy.
     */
    final byte[] getLookupBytes()
    {
        return lookupBytes;
    }

    IndexedColorSpace(){
    }

    public final Object clone()
    {
        IndexedColorSpace copy = new IndexedColorSpace();

        copy.baseSpace = (ColorMapper)baseSpace.clone();
        copy.hival = hival;
        copy.lookupBytes = lookupBytes.clone();
        return copy;
    }

    private ColorMapper baseSpace;

    private int hival;

    private byte lookupBytes[];

}
