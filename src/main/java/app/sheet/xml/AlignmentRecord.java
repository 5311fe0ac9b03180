/*
 * Reads one alignment element's attributes into public fields as the element starts, then passes
 * the same attributes on to ElementBase. Only horizontal, vertical, indent, wrapText and
 * textRotation are stored. An absent attribute leaves its field null, so callers must treat null
 * as "not given". This class handles no child elements itself; every attach call goes straight to
 * the base class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class AlignmentRecord extends ElementBase
{
    /**
     * Set through HorizontalAlignment.fromValue only when the horizontal attribute is present;
     * otherwise it stays null.
     */
    public HorizontalAlignment horizontal;
    public VerticalAlign vertical;
    public Long indent;
    public Boolean wrapText;
    public Long textRotation;

    public AlignmentRecord(int tag, ElementId id)
    {
        super(tag, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        String s;

        // Each attribute is looked up by name and parsed only when present. The results for
        // justifyLastLine, readingOrder, relativeIndent and shrinkToFit are not kept in any field.
        if ((s = attributes.getValue("horizontal")) != null)
            this.horizontal = HorizontalAlignment.fromValue(s);

        if ((s = attributes.getValue("indent")) != null)
            this.indent = this.parseLongObject(s);

        if ((s = attributes.getValue("justifyLastLine")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("readingOrder")) != null)
            this.parseLongObject(s);

        if ((s = attributes.getValue("relativeIndent")) != null)
            this.parseIntegerObject(s);

        if ((s = attributes.getValue("shrinkToFit")) != null)
            BoolParser.parseBoolean(s);

        // textRotation is read as a Long, the same as indent, and is stored without any range
        // check here.
        if ((s = attributes.getValue("textRotation")) != null)
            this.textRotation = this.parseLongObject(s);

        if ((s = attributes.getValue("vertical")) != null)
            this.vertical = VerticalAlign.fromValue(s);

        if ((s = attributes.getValue("wrapText")) != null)
            this.wrapText = BoolParser.parseBoolean(s);

        super.onStartElement(uri, localName, name, attributes);
    }

    @Override
    public final void reportAttachError(int parentNs, ElementId parentId, ElementHandler child)
    {
        super.reportAttachError(parentNs, parentId, child);
    }
}
