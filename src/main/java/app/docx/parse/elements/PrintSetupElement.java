/*
 * Walks the print-setup attributes in a fixed order and runs each present one through BoolParser,
 * parseLongObject, parseIntegerObject or OrientationValue.fromValue, keeping none of the results.
 * ElementBase handles the start tag only after the attribute checks have finished without an
 * exception.
 */
package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class PrintSetupElement extends ElementBase
{

    public PrintSetupElement(int depth, ElementId elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void reportAttachError(int depth, ElementId elementId, ElementHandler child)
    {
        super.reportAttachError(depth, elementId, child);
    }

    @Override
    public final void onStartElement(String xmlns, String localName, String qName, Attributes attrs) throws SAXException
    {
        // Attributes are handled in a fixed order and absent ones are skipped. Anything a parser
        // throws ends the method before the base handler runs.
        String value = attrs.getValue("blackAndWhite");
        if (value != null)
            BoolParser.parse(value);
        value = attrs.getValue("copies");
        // copies, firstPageNumber and paperSize go through parseLongObject, while both DPI
        // attributes use parseIntegerObject.
        if (value != null)
            parseLongObject(value);
        value = attrs.getValue("draft");
        if (value != null)
            BoolParser.parse(value);
        value = attrs.getValue("firstPageNumber");
        if (value != null)
            parseLongObject(value);
        value = attrs.getValue("horizontalDpi");
        if (value != null)
            parseIntegerObject(value);
        value = attrs.getValue("orientation");
        // Orientation text is mapped by OrientationValue.fromValue, and the result is dropped like
        // every other parse here.
        if (value != null)
            OrientationValue.fromValue(value);
        value = attrs.getValue("paperHeight");
        value = attrs.getValue("paperSize");
        if (value != null)
            parseLongObject(value);
        value = attrs.getValue("paperWidth");
        value = attrs.getValue("useFirstPageNumber");
        if (value != null)
            BoolParser.parse(value);
        value = attrs.getValue("verticalDpi");
        if (value != null)
            parseIntegerObject(value);
        // Reached only if none of the parsers above threw.
        super.onStartElement(xmlns, localName, qName, attrs);
    }

}
