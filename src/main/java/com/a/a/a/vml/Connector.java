/*
 * Handles one element as it starts. If connectloc is present it is run through the inherited
 * parseIntegerObject. The attributes end, idref and start are then read by qualified name, and
 * ElementBase handles the start. Attach errors go straight to the base report.
 */
package com.a.a.a.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Connector
 */
public final class Connector extends ElementBase
{
    public Connector(final int nElementToken, final ElementId nId)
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
        final java.lang.String rawvalue1 = attributes.getValue("connectloc");
        // Parsing runs only for a present connectloc; an absent attribute yields null and is never
        // handed to the integer parser.
        if (rawvalue1 != null)
        {
          parseIntegerObject(rawvalue1);
        }

        final java.lang.String rawvalue8 = attributes.getValue("end");

        final java.lang.String rawvalue0  = attributes.getValue("idref");

        final java.lang.String rawvalue18 = attributes.getValue("start");

        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int eventToken, ElementId elementId, ElementHandler elementBase)
    {
        // No event or element code is handled here, so every attach error reaches ElementBase.
        super.reportAttachError(eventToken, elementId, elementBase);
    }
}
