/*
 * Builds, for one image sample layout, a table that maps every possible raw sample value to a
 * decoded fixed-point component, so pixels can be turned into colors by lookup instead of
 * arithmetic. The constructor takes the component count and the per-component start and span from
 * the mapper's defaults or from a Decode array, then fills the table. For indexed and mode-8
 * mappers the table already holds base or alternate space components. toColor reads one table
 * column per sample byte and passes the result to the matching mapper, and checksum gives a 32-bit
 * key over the same three constructor inputs.
 */
package unnamed;

import java.util.zip.CRC32;

final class DecodeTable
{

    DecodeTable(int bitsPerComponent, Object obj, ColorMapper colorMapper)
      throws PdfFormatException
    {
        // maxVal is the largest raw sample value, e.g. 255 for 8 bits or 1 for 1 bit; every table
        // row gets maxVal + 1 entries.
        int maxVal = (1 << bitsPerComponent) - 1;
        bitsPerSample = bitsPerComponent;
        posY = colorMapper;
        if(obj == null)
        {
            // With no Decode array the mapper supplies the start and the span; for an indexed
            // mapper getMin gives {0} and getMax gives {maxVal}, so the span covers the whole
            // index range.
            componentCount = posY.getComponentCount();
            min = posY.getMin(maxVal);
            decodeRange = posY.getMax(maxVal);
        } else
        if(obj instanceof PdfArray)
        {
            // A Decode array holds one min/max pair per component, and its pair count must equal
            // the mapper's component count; any non-number entry also fails. Storing max minus min
            // lets an inverted pair such as [1 0] give start 1 and span -1.
            componentCount = ((PdfArray)obj).getLength() / 2;
            if(componentCount != posY.getComponentCount())
                throw new PdfFormatException("Bad image parameters");
            min = new double[componentCount];
            decodeRange = new double[componentCount];
            for(int j = 0; j < componentCount; j++)
            {
                Object tmpObj = ((PdfArray)obj).get(j * 2);
                if(tmpObj instanceof Number)
                    min[j] = ((Number)tmpObj).doubleValue();
                else
                    throw new PdfFormatException("Bad image parameters");
                tmpObj = ((PdfArray)obj).get(j * 2 + 1);
                if(tmpObj instanceof Number)
                    decodeRange[j] = ((Number)tmpObj).doubleValue() - min[j];
                else
                    throw new PdfFormatException("Bad image parameters");
            }

        } else
        {
            throw new PdfFormatException("Bad image parameters");
        }
        baseColorSpace = null;
        baseColorSpace_numberOfComponents = 0;
        // Mode 7 is IndexedColorSpace (see its getMode); the table stores base-space components
        // already looked up in the palette, so toColor skips the index step.
        if(posY.getMode() == 7)
        {
            IndexedColorSpace ics = (IndexedColorSpace)posY;
            baseColorSpace = ics.getBaseSpace();
            int hival = ics.getHival();
            baseColorSpace_numberOfComponents = baseColorSpace.getComponentCount();
            lookupTable = new int[baseColorSpace_numberOfComponents][maxVal + 1];
            byte colorMap[] = ics.getLookupBytes();
            double minIndexes[] = baseColorSpace.getMin(hival);
            double maxIndexes[] = baseColorSpace.getMax(hival);
            for(int cIdx = 0; cIdx < baseColorSpace_numberOfComponents; cIdx++)
            {
                for(int pIdx = 0; pIdx <= maxVal; pIdx++)
                {
                    // The raw sample is decoded to a palette index, rounded and clamped to
                    // 0..hival; with the default decode for 8 bits (start 0, span 255), sample 200
                    // gives index 200.
                    int i = (int)(min[0] + ((pIdx * decodeRange[0]) / (double)maxVal) + 0.5D);
                    if(i < 0)
                        i = 0;
                    else
                    if(i > hival)
                        i = hival;
                    // Each palette byte is scaled as baseMin + byte/255 * baseMax, the same
                    // formula IndexedColorSpace.indexToBase uses.
                    lookupTable[cIdx][pIdx] = ColorSample.toFixed(minIndexes[cIdx] + (double)(colorMap[i * baseColorSpace_numberOfComponents + cIdx] & 255) / 255D * maxIndexes[cIdx]);
                }

            }

        } else
        if(posY.getMode() == 8)
        {
            // Mode 8 is handled as a SeparationColorSpace: each decoded tint is run through its
            // tint transform and the resulting alternate-space components are stored.
            SeparationColorSpace scs = (SeparationColorSpace)posY;
            baseColorSpace = scs.getAlternateSpace();
            baseColorSpace_numberOfComponents = baseColorSpace.getComponentCount();
            lookupTable = new int[baseColorSpace_numberOfComponents][maxVal + 1];
            PdfFunction tintTransform = scs.getTintTransform();
            double args[] = new double[1];
            double alternateComponents[] = new double[baseColorSpace_numberOfComponents];
            for(int j = 0; j < baseColorSpace_numberOfComponents; j++)
            {
                for(int k = 0; k <= maxVal; k++)
                {
                    args[0] = min[0] + (k * decodeRange[0]) / (double)maxVal;
                    // The transform is evaluated again for every component row, so it runs
                    // componentCount × (maxVal + 1) times.
                    tintTransform.eval(args, alternateComponents);
                    lookupTable[j][k] = ColorSample.toFixed(alternateComponents[j]);
                }

            }

        } else
        {
            // Any other mapper gets a direct linear decode per component: entry l is start +
            // l*span/maxVal, so 8 bits with Decode [0 1] maps 255 to 1.0.
            lookupTable = new int[componentCount][maxVal + 1];
            for(int k = 0; k < componentCount; k++)
            {
                for(int l = 0; l <= maxVal; l++)
                    lookupTable[k][l] = ColorSample.toFixed(min[k] + (l * decodeRange[k]) / (double)maxVal);

            }

        }
    }

    /**
     * Packs the low byte of n and the big-endian hash codes of obj and colorSpace into nine bytes
     * and returns their CRC-32 as an int; a null argument leaves its four bytes zero, and equal
     * inputs give equal results.
     */
    public static int checksum(int n, Object obj, ColorMapper colorSpace)
    {
        CRC32 crc = new CRC32();
        byte buf[] = new byte[9];
        buf[0] = (byte)n;
        if(obj != null)
        {
            int c = obj.hashCode();
            buf[1] = (byte)(c >> 24);
            buf[2] = (byte)(c >> 16);
            buf[3] = (byte)(c >> 8);
            buf[4] = (byte)c;
        }
        if(colorSpace != null)
        {
            int c = colorSpace.hashCode();
            buf[5] = (byte)(c >> 24);
            buf[6] = (byte)(c >> 16);
            buf[7] = (byte)(c >> 8);
            buf[8] = (byte)c;
        }
        crc.update(buf, 0, 9);
        return (int)crc.getValue();
    }

    final ColorMapper getColorSpace()
    {
        return posY;
    }

    final int getComponentCount()
    {
        return componentCount;
    }

    final int getBitsPerSample()
    {
        return bitsPerSample;
    }

    /**
     * Bytes are used unsigned as column indexes, so each must be at most maxVal. With a base space
     * only the first byte (the index or tint) is read; otherwise one byte per component.
     */
    final ColorPaint toColor(byte dataOfFunction[])
    {
        ColorSample tsample = new ColorSample();
        if(baseColorSpace != null)
        {
            for(int j = 0; j < baseColorSpace_numberOfComponents; j++)
                tsample.c[j] = lookupTable[j][dataOfFunction[0] & 255];

            return baseColorSpace.toColor(tsample);
        }
        for(int i = 0; i < componentCount; i++)
            tsample.c[i] = lookupTable[i][dataOfFunction[i] & 255];

        return posY.toColor(tsample);
    }

    /**
     * Returns the internal array, not a copy.
     */
    final int[][] getLookupTable()
    {
        return lookupTable;
    }

    private final int bitsPerSample;
    private final ColorMapper posY;

    private int componentCount;

    /**
     * Non-null only for indexed and mode-8 mappers; it decides which branch of toColor runs.
     */
    private ColorMapper baseColorSpace;

    private int baseColorSpace_numberOfComponents;

    double min[];

    double decodeRange[];

    int lookupTable[][];
}
