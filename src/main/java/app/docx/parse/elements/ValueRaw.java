package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueRaw
    extends ElementBase
{
    public ValueRaw(int depth, ElementId id) {
        super(depth, id);
    }

    /**
     * ValueHelper.parse is called only when the val attribute exists; the base handler runs
     * afterwards either way.
     */
    @Override
    public final void onStartElement(String ns, String localName, String elId, Attributes attributes)
        throws SAXException
    {
        String val = attributes.getValue("val");
        if (val != null)
            ValueHelper.parse(val);
        super.onStartElement(ns, localName, elId, attributes);
    }

    @Override
    public final void reportAttachError(int depth, ElementId childId, ElementHandler child) {
        super.reportAttachError(depth, childId, child);
    }

}
