/*
 * Handles one markup element as SAX events arrive. On start, a namespaced ext attribute, when
 * present, is passed to EditMode.fromValue before ElementBase handles the element. On attach
 * events, a fixed set of child element codes is absorbed instead of being passed to the base error
 * report.
 */
package com.a.a.a.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.sysafen.vml.EditMode;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Clipped Image
 */
public final class ClippedImage extends ElementBase
{
    public ClippedImage(final int nElementToken, final ElementId nId)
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
        // The two-argument getValue matches by namespace URI plus local name, so an ext attribute
        // with no namespace is not found here and the conversion is skipped.
        final java.lang.String rawvalue0 = attributes.getValue("urn:schemas-microsoft-com:vml", "ext");
        if (rawvalue0 != null)
        {
            EditMode.fromValue(rawvalue0);
        }

        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(final int eventToken, final ElementId elementId, final ElementHandler elementBase)
    {
        // Only event token 30 with element code 1277, 1831 or 1902 returns early. Every other
        // token, or an unlisted code under 30, breaks out to the base report.
        switch (eventToken)
        {
            case 30:
                switch (elementId.getCode())
                {
                    case 1277:
                    case 1831:
                    case 1902:
                      return;
                }
            break;
        }

        super.reportAttachError(eventToken, elementId, elementBase);
    }

}
