/*
 * On start, the namespaced ext attribute is passed to EditMode.fromValue and on to
 * BooleanValue.fromString, each only when present. It also reads id, matrix, offset and origin as
 * text, then lets ElementBase handle the start. Attach errors are passed unchanged to the base.
 */
package com.a.a.a.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.sysafen.vml.EditMode;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import ooxml.types.BooleanValue;

/**
 * Skew
 */
public final class Skew extends ElementBase
{
    public Skew(final int nElementToken, final ElementId nId)
    {
        super(nElementToken, nId);
    }

    @Override
    public final void onStartElement(final java.lang.String  namespaceUri,
                                     final java.lang.String  localName,
                                     final java.lang.String  qName,
                                     final Attributes        attributes)
      throws SAXException
    {
        // ext is looked up by namespace URI and local name; the remaining attributes are looked up
        // by qualified name.
        final java.lang.String rawvalue0 = attributes.getValue("urn:schemas-microsoft-com:vml", "ext");
        if (rawvalue0 != null)
        {
            EditMode.fromValue(rawvalue0);
        }

        final java.lang.String rawvalue2 = attributes.getValue("id");

        final java.lang.String rawvalue6 = attributes.getValue("matrix");

        final java.lang.String rawvalue1 = attributes.getValue("offset");

        // on is the only attribute here given a boolean conversion; matrix, offset and origin are
        // read as raw text.
        final java.lang.String rawvalue3 = attributes.getValue("on");
        if (rawvalue3 != null)
        {
            BooleanValue.fromString(rawvalue3);
        }

        final java.lang.String rawvalue 	= attributes.getValue("origin");

        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(final int eventToken, final ElementId elementId, final ElementHandler elementBase)
    {
        // Nothing is handled locally, so every attach error reaches the base report.
        super.reportAttachError(eventToken, elementId, elementBase);
    }
}
