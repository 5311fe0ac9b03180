package com.parser.xml.ooxml.dml.diagram.data;

import app.docx.drawingml.PictureEffects;
import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.TextListStyle;
import app.docx.drawingml.TransformHandler;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A shape of a SmartArt drawing (dsp:sp): the data model point it draws (modelId), its style
 * references, shape properties, text body and the text box (txXfrm) that the text is laid out in.
 */
public final class Shape extends ElementBase {
    public String modelId;
    public PictureEffects style;
    public ShapeProperties properties;
    public TextListStyle textBody;
    public TransformHandler transform;

    public Shape(int ns, ElementId id) {
        super(ns, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        String value = attributes.getValue("modelId");
        if (value != null) {
            this.modelId = value;
        }
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int ns, ElementId id, ElementHandler child) {
        if (ns == 36) {
            switch (id.getCode()) {
                case 2125:
                    style = (PictureEffects) child;
                    return;
                case 2065:
                    properties = (ShapeProperties) child;
                    return;
                case 2293:
                    textBody = (TextListStyle) child;
                    return;
                case 2436:
                    transform = (TransformHandler) child;
                    return;
                case 1036:
                case 1596:
                    return;
            }
        }
        super.reportAttachError(ns, id, child);
    }
}
