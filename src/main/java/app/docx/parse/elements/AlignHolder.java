package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class AlignHolder
    extends ElementBase
{
    public AlignHolder(int depth, ElementId id) {
        super(depth, id);
    }

    public AlignType alignment;

    /**
     * If val is missing, alignment keeps its earlier value, null at first. Otherwise it holds
     * whatever AlignType.parse returns for the text.
     */
    @Override
    public final void onStartElement(String ns, String localName, String elId, Attributes attributes)
        throws SAXException
    {
        String val = attributes.getValue("val");
        if (val != null)
            alignment = AlignType.parse(val);
        super.onStartElement(ns, localName, elId, attributes);
    }

    @Override
    public final void reportAttachError(int depth, ElementId childId, ElementHandler child) {
        super.reportAttachError(depth, childId, child);
    }

}
