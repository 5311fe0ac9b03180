/*
 * Collects the color and fill children of an element into typed fields, one per child index, so
 * callers learn which kinds were present by testing each field for null. Index 1259 is swallowed,
 * and any unmatched child or non-zero child type goes to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class FillProperties extends ElementBase
{
	public SchemeColor schemeColor;
	public ColorList colorList;
	public EffectContainer fillRef;
	public RgbColor rgbColor;
	public ColorChoiceHandler gradient;

	
    public FillProperties(int depth, ElementId id)
    {
        super(depth, id);
    }
    
    @Override
    public final void reportAttachError(int childType,
                                        ElementId childId,
                                        ElementHandler child)
    {
        if(childType == 0)
        {
            switch(childId.getIndex())
            {
                // Accepted but not kept; returning here stops the child from reaching the base
                // handler.
                case 1259:
                    return;

                case 2167:
                    // Each case casts the child to its field's declared type; if an index repeats,
                    // the last child seen wins.
                    gradient = (ColorChoiceHandler)child;
                    return;

                case 1766:
                	fillRef = (EffectContainer)child;
                	return;
                case 2084:
                	colorList = (ColorList)child;
                	return;

                case 1937:
                	rgbColor = (RgbColor)child;
                    return;
                case 1935:
                	schemeColor = (SchemeColor)child;
                    return;
            }
        }
        super.reportAttachError(childType, childId, child);
    }
}
