/*
 * Records a VML shadow's settings from a SAX start-element event. onStartElement copies the color,
 * color2, on and type attributes into public fields, each only when its attribute is present, and
 * then hands the event to ElementBase. reportAttachError adds no handling of its own and passes
 * every child straight to the base class.
 */
package com.sysafen.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import ooxml.types.BooleanValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * vml阴影.
 */
public final class Shadow extends ElementBase {
    public String color; // 阴影颜色
    public String secondaryColor;// 副颜色
    public BooleanValue enabled; // 阴影的可见性
    public ShadowType shadowType; // 阴影类型


    public Shadow(int omlAtomicId, ElementId id) {
        super(omlAtomicId, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String name,
            Attributes atts) throws SAXException {
        // The one-argument getValue matches by qualified name, so only attributes written without
        // a prefix are found here; a missing one yields null and the field keeps its previous
        // value.
        String adj = atts.getValue("color");
        if (adj != null)
            color = adj;

        adj = atts.getValue("color2");
        if (adj != null)
            secondaryColor = adj;

        adj = atts.getValue("id");

        adj = atts.getValue("matrix");

        adj = atts.getValue("obscured");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("offset");

        adj = atts.getValue("offset2");

        adj = atts.getValue("on");
        if (adj != null)
            enabled = BooleanValue.fromString(adj);

        adj = atts.getValue("opacity");

        adj = atts.getValue("origin");

        adj = atts.getValue("type");
        if (adj != null)
            shadowType = ShadowType.parse(adj);

        super.onStartElement(uri, localName, name, atts);

    }

    @Override
    public final void reportAttachError(
            int uri, ElementId id, ElementHandler child) {
        super.reportAttachError(uri, id, child);
    }
}
