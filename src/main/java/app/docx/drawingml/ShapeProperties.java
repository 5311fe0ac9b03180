/*
 * Collects the parts of a shape properties element into one field per type-0 child index, covering
 * the line, fill, geometry, transform, effect and 3D children. bwMode is parsed through
 * BlackWhiteMode.parse and not stored. createChild builds a Transform2D for index 2423 itself, and
 * reportAttachError later stores that index in transform. The two switches must agree on index and
 * type for the cast to succeed.
 */
package app.docx.drawingml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ShapeProperties extends ElementBase
{
    /**
     * Fields are paired with child kinds only by the case labels in reportAttachError, not by
     * name; each field stays null if its child never arrived.
     */
    public PresetGeometry patternFill;
    public PresetGeometry2 presetGeometry;
    public ShapeTransform gradientFill;
    public BlipFill blipFill;
    
    
    public GenericContainer noFill;
    
    public ShapeRefsHandler customGeometry;
    public FillProperties solidFill;
    public PassThroughHandlerH groupFill;
    public EffectReference scene3d;
    public SingleChildElement effectList;
    public Transform2D transform;    
    public LineProperties line;
    public Shape3D shape3d;

    public ShapeProperties(int depth, ElementId id)
    {
        super(depth, id);
    }

    @Override
    public final void onStartElement(String namespaceURI,
                                     String localName,
                                     String nodeName,
                                     Attributes attributes) throws SAXException
    {
        // bwMode (Black and White Mode)
        String bwMode = attributes.getValue("bwMode");
        // The value BlackWhiteMode.parse returns is not assigned; a missing bwMode skips the call.
        if (bwMode != null) {
        	BlackWhiteMode.parse(bwMode);
        }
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
                // These two indices are swallowed: no field is set and the base handler is not
                // called.
                case 981:
                case 1036:
                    return;

                case 1399:
                    // Each remaining case casts to its field's declared type; a child built as a
                    // different class for that index throws ClassCastException.
                    line = (LineProperties)child;
                    return;

                case 514:
                    blipFill = (BlipFill)child;
                    return;

                case 1768:
                    presetGeometry = (PresetGeometry2)child;
                    return;

                case 1547:
                	noFill = (GenericContainer)child;
                	return;
                case 781:
                    customGeometry = (ShapeRefsHandler)child;
                    return;
                case 1201:
                    groupFill = (PassThroughHandlerH)child;
                    return;

                case 1172:
                    gradientFill = (ShapeTransform)child;
                    return;

                case 983:
                	effectList = (SingleChildElement)child;
                	return;

                case 1929:
                	scene3d = (EffectReference)child;
                    return;

                case 2061:
                	shape3d = (Shape3D)child;
                	return;

                case 1673:
                	patternFill = (PresetGeometry)child;
                	return;

                case 2053:
                	solidFill = (FillProperties)child;
                	return;

                case 2423:
                	// This is the Transform2D built in createChild for the same index.
                	transform = (Transform2D)child;
                	return;
            }
        }
        super.reportAttachError(childType, childId, child);
    }
    
    @Override
    public final ElementHandler createChild(int childType, ElementId childId)
    {
        if(childType == 0)
        {
            // Only type 0 with index 2423 is built here; every other child is created by
            // ElementBase.
            switch(childId.getIndex())
            {
                case 2423:
                    return new Transform2D(childType, childId);
            }
        }
        // Children not built above, including all non-zero types, are created by the base class.
        return super.createChild(childType, childId);
    }
}
