/*
 * Records the four edge attributes of a rectangle element, b, l, r and t, as raw strings in
 * bottom, left, right and top, with no number conversion. Children go straight to ElementBase.
 */
package app.docx.drawingml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SourceRect extends ElementBase
{
    /**
     * Each edge is null when its attribute is absent, and otherwise keeps the attribute text
     * exactly as written.
     */
    public String bottom;
    public String left;
    public String right;
    public String top;

    public SourceRect(int depth, ElementId id)
    {
        super(depth, id);
    }

    @Override
    public final void onStartElement(String namespaceURI,
                                     String localName,
                                     String nodeName,
                                     Attributes attributes) throws SAXException
    {
    	// One variable serves all four lookups; the null checks mean a missing attribute leaves
    	// its field as it was instead of clearing it.
    	String value = attributes.getValue("b");
        if(value != null){
        	bottom = value;
        }
    	value = attributes.getValue("l");
        if(value != null){
        	left = value;
        }
    	value = attributes.getValue("r");
        if(value != null){
        	right = value;
        }
    	value = attributes.getValue("t");
        if(value != null){
        	top = value;
        }

        // The fields are set before the base class sees the start tag.
        super.onStartElement(namespaceURI, localName, nodeName, attributes);
    }

    @Override
    public final void reportAttachError(int childType,
                                        ElementId childId,
                                        ElementHandler child)
    {
        // Adds no child handling; every child goes to the base class.
        super.reportAttachError(childType, childId, child);
    }
}
