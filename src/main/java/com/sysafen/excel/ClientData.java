package com.sysafen.excel;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** The x:ClientData element of a VML shape: the kind of sheet object and its child values. */
public final class ClientData extends ElementBase {
    public ObjectType objectType;
    /** Text of each child element (x:Anchor, x:SizeWithCells ...) in document order; null for an
     *  empty child. Stays null when there is no child. */
    public List<Serializable> anchorItems;

    public ClientData(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qname,
            Attributes atts) throws SAXException {
        String type = atts.getValue("ObjectType");
        if (type != null) {
            objectType = ObjectType.fromValue(type);
        }
        super.onStartElement(uri, localName, qname, atts);
    }

    @Override
    public final void reportAttachError(int namespaceId, ElementId id, ElementHandler child) {
        if (namespaceId == 32 && child instanceof ElementBase) {
            if (anchorItems == null) {
                anchorItems = new ArrayList<Serializable>();
            }
            anchorItems.add(((ElementBase) child).getText());
            return;
        }
        super.reportAttachError(namespaceId, id, child);
    }
}
