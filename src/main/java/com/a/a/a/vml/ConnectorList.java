/*
 * On start, how and type are converted through ConnectorListHow.fromValue and
 * ConnectorListType.fromValue when each is present, id and idref are read, and ElementBase handles
 * the element. During attach, every handler reported with event 30 and code 1765 is kept as a
 * Connector in a lazily created list. All other events reach the base report.
 */
package com.a.a.a.vml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Connectorlist
 */
public final class ConnectorList extends ElementBase
{
    public ConnectorList(final int nElementToken, final ElementId nId)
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
        final java.lang.String rawvalue1 = attributes.getValue("how");
        // Each enum conversion runs only for a non-null value, so a missing how or type attribute
        // is never passed to fromValue.
        if (rawvalue1 != null)
        {
            ConnectorListHow.fromValue(rawvalue1);
        }

        final java.lang.String rawvalue13 = attributes.getValue("id");

        final java.lang.String rawvalue0  = attributes.getValue("idref");

        final java.lang.String rawvalue12 = attributes.getValue("type");
        if (rawvalue12 != null)
        {
            ConnectorListType.fromValue(rawvalue12);
        }

        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(final int eventToken, final ElementId elementId, final ElementHandler elementBase)
    {
        // Event 30 with code 1765 is the single absorbed case. An unmatched code breaks out of the
        // inner switch, then out of the outer one, to the base call.
        switch (eventToken)
        {
            case 30:
                switch (elementId.getCode())
                {
                    case 1765:
                      // The cast throws ClassCastException when the handler for code 1765 is not a
                      // Connector, and the list is left unchanged.
                      Connector obxRef = (Connector)elementBase;
                      if (this._Connectors == null)
                      {
                        this._Connectors = new ArrayList<>();
                      }
                      this._Connectors.add(obxRef);
                      return;
                }
            break;
        }

        super.reportAttachError(eventToken, elementId, elementBase);
    }

    /**
     * Null until the first Connector is attached. After that it holds every attached Connector in
     * attach order, duplicates included.
     */
    private List<Connector> _Connectors = null;
}
