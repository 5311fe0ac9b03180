package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** A number format of a chart part (numFmt): its format code, and whether the data's own format stands for it. */
public final class TextRef extends ElementBase {
    public String formatCode;
    public boolean sourceLinked;

    public TextRef(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        formatCode = attributes.getValue("formatCode");
        sourceLinked = "1".equals(attributes.getValue("sourceLinked")) || "true".equals(attributes.getValue("sourceLinked"));
        super.onStartElement(uri, localName, qName, attributes);
    }
}
