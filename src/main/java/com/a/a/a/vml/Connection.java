/*
 * Handles one element during SAX parsing. On start it passes a namespaced ext attribute to
 * EditMode.fromValue when present and reads idcntr, iddest and idsrc, then lets ElementBase handle
 * the start. Its attach-error method adds no cases of its own.
 */
package com.a.a.a.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.sysafen.vml.EditMode;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Connection
 */
public final class Connection extends ElementBase
{
    public Connection(final int nElementToken, final ElementId nId)
    {
        super(nElementToken, nId);
    }

    @Override
    public final void onStartElement(final java.lang.String namespaceUri,
                                     final java.lang.String  localName,
                                     final java.lang.String  qName,
                                     final Attributes        attributes)
      throws SAXException
    {
        // The lookup uses namespace URI and local name; a missing attribute yields null and skips
        // the conversion.
        final java.lang.String rawvalue0 = attributes.getValue("urn:schemas-microsoft-com:vml", "ext");
        if (rawvalue0 != null)
        {
            EditMode.fromValue(rawvalue0);
        }

        // These three attributes use the single-argument getValue, which matches by qualified name
        // rather than by namespace and local name as ext does.
        final java.lang.String rawvalue2 = attributes.getValue("idcntr");

        final java.lang.String rawvalue1  = attributes.getValue("iddest");

        final java.lang.String rawvalue19 = attributes.getValue("idsrc");

        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(final int eventToken, final ElementId elementId, final ElementHandler elementBase)
    {
        // No event or code is handled here, so every attach error reaches ElementBase.
        super.reportAttachError(eventToken, elementId, elementBase);
    }
}
