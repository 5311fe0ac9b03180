/*
 * Reads a 3D shape element. contourW is converted to a Long and kept in contourWidth, while
 * extrusionH and prstMaterial are run through their parsers without being assigned to fields. One
 * type-0 child kind is kept in bevel, four indices are swallowed, and the rest go to ElementBase.
 */
package app.docx.drawingml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class Shape3D extends ElementBase
{
    /**
     * Null unless contourW was present; then holds whatever parseLongObject returned.
     */
    public Long contourWidth;
    public FillStyleSet bevel;

    public Shape3D(int depth, ElementId id)
    {
        super(depth, id);
    }

    @Override
    public final void onStartElement(String namespaceURI,
                                     String localName,
                                     String nodeName,
                                     Attributes attributes) throws SAXException
    {
    	//contourW
        String contourW = attributes.getValue("contourW");
        if (contourW != null) {
            contourWidth = parseLongObject(contourW);
        }

    	//extrusionH
        String extrusionH = attributes.getValue("extrusionH");
        // The Long result is held only in a block-local variable, so no field changes here.
        if (extrusionH != null) {
            Long r = parseLongObject(extrusionH);
        }

    	//prstMaterial
        String prstMaterial = attributes.getValue("prstMaterial");
        if (prstMaterial != null) {
            // The value MaterialParser.parse returns is not assigned to anything.
            MaterialParser.parse(prstMaterial);
        }

    	//z
        String z = attributes.getValue("z");

        super.onStartElement(namespaceURI, localName, nodeName, attributes);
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
            	// Swallowed: no field is set and the base handler is not told.
            	case 489:
            	case 490:
                case 1036:
                case 1047:
                    return;

                case 744:
                    // A repeated index 744 overwrites the earlier child.
                    bevel = (FillStyleSet)child;
                    return;
            }
        }
        super.reportAttachError(childType, childId, child);
    }
}
