/*
 * Handles a glow element by reading its rad attribute as a long and then handing the tag to
 * ElementBase; it stores no fields of its own.
 */
package app.docx.drawingml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class GlowEffect extends ElementBase
{
    public GlowEffect(int depth, ElementId id)
    {
        super(depth, id);
    }

    @Override
    public final void onStartElement(String namespace,
                                     String localName,
                                     String qName,
                                     Attributes attributes)
            throws SAXException
    {
        // rad
        String rad = attributes.getValue("rad");
        // Long.parseLong throws NumberFormatException for text such as "1.5", which leaves
        // onStartElement before super.onStartElement is reached; "63500" parses normally.
        if (rad != null) {
            Long radLong = Long.parseLong(rad);
        }
        super.onStartElement(namespace, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int childType,
                                        ElementId childId,
                                        ElementHandler child)
    {
        // Adds no child handling of its own; every child goes to the base class.
        super.reportAttachError(childType, childId, child);
    }
}
