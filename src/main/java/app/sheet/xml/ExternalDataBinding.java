/*
 * Parses a binding's connection, load mode and file-binding attributes on the start tag. Every
 * child report is absorbed, because reportAttachError has an empty body.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

/**
 * 外部データ結合
 */
public final class ExternalDataBinding extends ElementBase {
    public ExternalDataBinding(int ns, ElementId elementId) {
        super(ns, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        String raw;
        raw = attrs.getValue("ConnectionID");
        if (raw != null) parseLongObject(raw);
        raw = attrs.getValue("DataBindingLoadMode");
        // DataBindingLoadMode uses Long.parseLong rather than parseLongObject, so a present
        // non-numeric value throws NumberFormatException here.
        if (raw != null) Long.parseLong(raw);
        raw = attrs.getValue("DataBindingName");
        raw = attrs.getValue("FileBinding");
        if (raw != null) BoolParser.parseBoolean(raw);
        raw = attrs.getValue("FileBindingName");
        super.onStartElement(uri, localName, qName, attrs);
    }

    /**
     * With an empty body, no child of any namespace or id reaches the base class
     * reportAttachError.
     */
    @Override
    public final void reportAttachError(int ns, ElementId elementId, ElementHandler element) {

    }
}
