/*
 * Represents an ICC-based color space by its component count, per-component ranges and an
 * alternate color space; color conversion and min/max queries are all delegated to the alternate
 * space, and only the stream's dictionary is read. create validates the PDF array, picks the
 * alternate and fills the ranges after the private constructor has defaulted every slot to 0..1.
 * getInitialColor uses the ranges to choose a starting color, and clone deep-copies the alternate,
 * the ranges and the reference pair.
 */
package unnamed;

final class IccBasedColorSpace
  extends ColorMapper
{

    final int getMode()
    {
        return 6;
    }

    final ColorPaint toColor(ColorSample bindBlockBasedOnBarrier)
    {
        return alternateSpace.toColor(bindBlockBasedOnBarrier);
    }

    final int getComponentCount()
    {
        return componentCount;
    }

    /**
     * Each component starts at the in-range value nearest zero: the minimum when the whole range
     * lies above zero, the maximum when it lies below, otherwise the new sample's own value is
     * kept. Range [0.2 1] gives 0.2.
     */
    final ColorSample getInitialColor()
    {
        ColorSample tempTimerPrevious = new ColorSample();
        for(int objType = 0; objType < componentCount; objType++)
            if(rangeMin[objType] > 0.0D)
                tempTimerPrevious.c[objType] = ColorSample.toFixed(rangeMin[objType]);
            else
            if(rangeMax[objType] < 0.0D)
                tempTimerPrevious.c[objType] = ColorSample.toFixed(rangeMax[objType]);

        return tempTimerPrevious;
    }

    final double[] getMin(int nPointIndex)
    {
        return alternateSpace.getMin(nPointIndex);
    }

    final double[] getMax(int nPointIndex)
    {
        return alternateSpace.getMax(nPointIndex);
    }

    static ColorMapper create(PdfArray contours)
    {
        int contourStartIndex = 0;
        // Element 1 is first read unresolved so that, when it is a reference pair, that pair is
        // kept for the space; otherwise (0, 0) is stored. The resolved element must be a stream.
        Object obj = contours.getUnresolved(1);
        PdfIntPairSource pinpointIssuesStartPointPointCur;
        if(obj instanceof PdfIntPairSource)
        {
            pinpointIssuesStartPointPointCur = (PdfIntPairSource)obj;
        } else
        {
            pinpointIssuesStartPointPointCur = new PdfIntPairSource(0, 0);
        }
        obj = contours.get(1);
        if(!(obj instanceof ByteSource2))
        {
            Log2.error(-1, "Bad ICCBased color space (stream)");
            return null;
        }
        PdfDictionary dict = ((ByteSource2)obj).getDictionary();
        obj = dict.lookup("/N");
        if(!(obj instanceof Integer))
        {
            Log2.error(-1, "Bad ICCBased color space (N)");
            return null;
        }
        contourStartIndex = ((Integer)obj).intValue();
        // N is capped at 32 with a logged error, so the range arrays never exceed 32 entries.
        if(contourStartIndex > 32)
        {
            Log2.error(-1, "ICCBased color space with too many (" + contourStartIndex + " > " + 32 + ") components");
            contourStartIndex = 32;
        }
        obj = dict.lookup("/Alternate");
        ColorMapper altColorSpace = null;
        if(obj != null)
            altColorSpace = ColorMapper.create(obj);
        // Without a usable /Alternate, N picks the default: 1 gray, 3 RGB, 4 CMYK; any other N,
        // including a capped 32, returns null.
        if(altColorSpace == null)
            switch(contourStartIndex)
            {
            case 1: 
                altColorSpace = new DefaultColorMapper();
                break;
            case 3:
                altColorSpace = new RgbColorSpace();
                break;
            case 4: 
                altColorSpace = new CmykColorSpace();
                break;
            default:
                Log2.error(-1, "Bad ICCBased color space - invalid N");
                return null;
            }
        IccBasedColorSpace cs = new IccBasedColorSpace(contourStartIndex, altColorSpace, pinpointIssuesStartPointPointCur);
        Object range = dict.lookup("/Range");
        if(range instanceof PdfArray)
        {
            PdfArray rangeArray = (PdfArray) range;
            // Range is applied only when it has exactly 2N entries; a non-number entry leaves that
            // bound at its default.
            if(rangeArray.getLength() == contourStartIndex * 2)
            {
                for(int cIndex = 0; cIndex < contourStartIndex; cIndex++)
                {
                    Object rangeObj = rangeArray.get(cIndex * 2);
                    if(rangeObj instanceof Number)
                        cs.rangeMin[cIndex] = ((Number)rangeObj).doubleValue();
                    rangeObj = rangeArray.get(cIndex * 2 + 1);
                    if(rangeObj instanceof Number)
                        cs.rangeMax[cIndex] = ((Number)rangeObj).doubleValue();
                }

            }
        }
        return cs;
    }

    private IccBasedColorSpace(int componentCount, ColorMapper alternateSpace, PdfIntPairSource refPoint)
    {
        // Arrays have at least four slots even for N of 1 or 3, and every slot is preset to 0..1,
        // so a missing Range means 0..1 per component.
        this.rangeMin = new double[Math.max(4, componentCount)];
        this.rangeMax = new double[Math.max(4, componentCount)];
        this.componentCount = componentCount;
        this.alternateSpace = alternateSpace;
        this.refPoint = refPoint;
        int c = 0;
        do
        {
            if(c >= this.rangeMin.length)
                break;
            this.rangeMin[c] = 0.0D;
            this.rangeMax[c] = 1.0D;
            c++;
        } while(true);
    }

    /**
     * Leaves componentCount zero and the alternate and reference null; clone fills them in.
     */
    IccBasedColorSpace(){
        rangeMin=new double[4];
        rangeMax=new double[4];
    }

    public final Object clone()
    {
        IccBasedColorSpace cs = new IccBasedColorSpace();
        cs.componentCount = componentCount;
        // The alternate space, range arrays and reference pair are copied, so changes to the copy
        // do not reach this instance.
        cs.alternateSpace =(ColorMapper) alternateSpace.clone();
        cs.rangeMin =rangeMin.clone();
        cs.rangeMax =rangeMax.clone();
        cs.refPoint = new PdfIntPairSource(refPoint.getFirst(), refPoint.getSecond());
        return cs;
    }

    private double rangeMin[];
    private double rangeMax[];
    private int componentCount;
    private ColorMapper alternateSpace;
    private PdfIntPairSource refPoint;

}
