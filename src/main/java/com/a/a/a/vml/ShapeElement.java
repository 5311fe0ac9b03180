/*
 * On start, it converts the office-namespace allowincell and the plain fill and stroke through
 * BooleanValue.fromString, ext through EditMode.fromValue, and spidmax through the inherited
 * parseBigInteger, each only when present. It also reads fillcolor, strokecolor and style as text,
 * then defers to ElementBase. It overrides createChild so that event 29 with code 1066 builds a
 * Fill child. Its attach method silently absorbs four codes under event 29 and six under event 30,
 * and sends everything else to the base.
 */
package com.a.a.a.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.sysafen.vml.EditMode;
import com.sysafen.vml.Fill;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import ooxml.types.BooleanValue;

/**
 * Shape Element
 */
public final class ShapeElement extends ElementBase
{
    public ShapeElement(final int nElementToken, final ElementId nId)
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
        // allowincell is matched in the office namespace by URI and local name; the other
        // attributes are looked up by qualified name.
        final java.lang.String rawvalue0 = attributes.getValue("urn:schemas-microsoft-com:office:office", "allowincell");
        if (rawvalue0 != null)
        {
            BooleanValue.fromString(rawvalue0);
        }

        final java.lang.String rawvalue1 = attributes.getValue("urn:schemas-microsoft-com:vml", "ext");
        if (rawvalue1 != null)
        {
            EditMode.fromValue(rawvalue1);
        }

        // fillcolor and fill are separate attributes: the color is read as text, while fill goes
        // through the boolean conversion below.
        final java.lang.String rawvalue2 = attributes.getValue("fillcolor");

        final java.lang.String rawvalue3  = attributes.getValue("fill");
        if (rawvalue3 != null)
        {
            BooleanValue.fromString(rawvalue3);
        }

        final java.lang.String rawvalue5 = attributes.getValue("spidmax");
        if (rawvalue5 != null)
        {
            parseBigInteger(rawvalue5);
        }

        final java.lang.String rawvalue7 = attributes.getValue("strokecolor");

        final java.lang.String rawvalue6  = attributes.getValue("stroke");
        if (rawvalue6 != null)
        {
            BooleanValue.fromString(rawvalue6);
        }

        final java.lang.String rawvalue8 = attributes.getValue("style");

        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(final int eventToken, final ElementId elementId, final ElementHandler elementBase)
    {
        switch (eventToken)
        {
            // Code 1066 under event 29 is the code that createChild builds a Fill for. Reporting
            // it here returns early, so such a child never reaches the base report.
            case 29:
                switch (elementId.getCode())
                {
                    case 1066:
                    case 1964:
                    case 2123:
                    case 2240:
                      return;
                }
            break;
            // For event 30, codes 609, 704, 705, 1046, 1413 and 2017 return early. An unlisted
            // code under either event breaks out to the base report.
            case 30:
                switch (elementId.getCode())
                {
                    case 609:
                    case 704:
                    case 705:
                    case 1046:
                    case 1413:
                    case 2017:
                      return;
                }
            break;
        }

        super.reportAttachError(eventToken, elementId, elementBase);
    }

    @Override
    public final ElementHandler createChild(final int eventToken, final ElementId id)
    {
        // Only event 29 with code 1066 gets a Fill built from the same token and id. Every other
        // pair, including other codes under event 29, is created by ElementBase.
        switch (eventToken)
        {
            case 29:
                switch (id.getCode())
                {
                    case 1066:
                      return new Fill(eventToken, id);
                }
            break;
        }

        return super.createChild(eventToken, id);
    }
}
