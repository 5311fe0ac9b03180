/*
 * Gathers ConnectorList children delivered through the attach path. On start, the namespaced ext
 * attribute is passed to EditMode.fromValue when present, and then ElementBase takes over. A
 * handler reported with event 30 and element code 1790 is cast to ConnectorList, appended to a
 * private list, and not reported further. All other events and codes go to the base report.
 */
package com.a.a.a.vml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.sysafen.vml.EditMode;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Shape Links
 */
public final class ShapeLinks extends ElementBase
{
    public ShapeLinks(final int nElementToken, final ElementId nId)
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
        final java.lang.String rawvalue48 = attributes.getValue("urn:schemas-microsoft-com:vml", "ext");
        if (rawvalue48 != null)
        {
            EditMode.fromValue(rawvalue48);
        }

        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(final int eventToken, final ElementId elementId, final ElementHandler elementBase)
    {
       switch (eventToken)
       {
            case 30:
                switch (elementId.getCode())
                {
                    case 1790:
                        // The cast requires the code-1790 handler to be a ConnectorList; anything
                        // else throws ClassCastException before the list is created or changed.
                        ConnectorList obxRef = (ConnectorList) elementBase;
                        // Lazy creation leaves the field null when no matching child arrives, so
                        // code reading it must handle null.
                        if(this._ConnectorLists == null)
                        {
                            this._ConnectorLists = new ArrayList<>();
                        }
                        this._ConnectorLists.add(obxRef);
                        return;
                }
            break;
        }

        super.reportAttachError(eventToken, elementId, elementBase);
    }

    /**
     * ConnectorList handlers in the order they were attached; repeated reports of one handler add
     * repeated entries.
     */
    private List<ConnectorList> _ConnectorLists = null;
}
