package com.sysafen.schema.xml.drawing.media;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** References from a drawing to parts that it embeds. */
public final class ImageData {
    private ImageData() {
    }

    /** A diagram data model's extension (dsp:dataModelExt): relId names the drawing part that holds the diagram's shapes. */
    public static final class Embedded extends ElementBase {
        public String embedId;

        public Embedded(int namespaceId, ElementId elementId) {
            super(namespaceId, elementId);
        }

        @Override
        public void onStartElement(String uri, String localName, String qname, Attributes attributes) throws SAXException {
            embedId = attributes.getValue("relId");
            super.onStartElement(uri, localName, qname, attributes);
        }
    }
}
