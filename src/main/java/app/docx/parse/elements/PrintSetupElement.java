package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class PrintSetupElement extends b
{

    public PrintSetupElement(int depth, c elementId)
    {
        super(depth, elementId);
    }

    @Override
    public final void a(int depth, c elementId, d child)
    {
        super.a(depth, elementId, child);
    }

    @Override
    public final void a(String xmlns, String localName, String qName, Attributes attrs) throws SAXException
    {
        // Attributes are handled in a fixed order and absent ones are skipped. Anything a parser
        // throws ends the method before super.a runs.
        String value = attrs.getValue("blackAndWhite");
        if (value != null)
            BoolParser.parse(value);
        value = attrs.getValue("copies");
        if (value != null)
            i(value);
        value = attrs.getValue("draft");
        if (value != null)
            BoolParser.parse(value);
        value = attrs.getValue("firstPageNumber");
        if (value != null)
            i(value);
        value = attrs.getValue("horizontalDpi");
        if (value != null)
            h(value);
        // orientation goes through OrientationValue.fromValue. copies, firstPageNumber and
        // paperSize use i, and both dpi values use h.
        value = attrs.getValue("orientation");
        if (value != null)
            OrientationValue.fromValue(value);
        value = attrs.getValue("paperHeight");
        value = attrs.getValue("paperSize");
        if (value != null)
            i(value);
        value = attrs.getValue("paperWidth");
        value = attrs.getValue("useFirstPageNumber");
        if (value != null)
            BoolParser.parse(value);
        value = attrs.getValue("verticalDpi");
        if (value != null)
            h(value);
        super.a(xmlns, localName, qName, attrs);
    }

}
