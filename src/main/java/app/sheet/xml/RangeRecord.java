/*
 * Reads id and man into recordId and managed as its element starts. max, min and pt are parsed but
 * not stored. It accepts no child elements of its own and forwards every attach call to
 * ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class RangeRecord extends ElementBase
{
    /**
     * Null when man is absent; otherwise holds whatever BoolParser returns for it.
     */
    public Boolean managed;
    public Long recordId;

    public RangeRecord(int ns, ElementId id)
    {
        super(ns, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        String s;

        // This calls the same inherited parseLongObject helper as the other classes, just without
        // the this prefix.
        if ((s = attributes.getValue("id")) != null)
            this.recordId = parseLongObject(s);

        if ((s = attributes.getValue("man")) != null)
            this.managed = BoolParser.parseBoolean(s);

        // max and min are parsed separately and never compared with each other here.
        if ((s = attributes.getValue("max")) != null)
            parseLongObject(s);

        if ((s = attributes.getValue("min")) != null)
            parseLongObject(s);

        if ((s = attributes.getValue("pt")) != null)
            BoolParser.parseBoolean(s);

        super.onStartElement(uri, localName, name, attributes);
    }

    @Override
    public final void reportAttachError(int parentNs, ElementId parentId, ElementHandler child)
    {
        super.reportAttachError(parentNs, parentId, child);
    }
}
