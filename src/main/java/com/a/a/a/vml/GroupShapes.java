/*
 * On start, the namespaced ext attribute is passed to EditMode.fromValue when present, and then
 * ElementBase handles the element. During attach, handlers arriving with event 30 and element code
 * 1018 are cast to ColorChangeElement and gathered in a private list. That case returns early, so
 * it never produces a base error report. Every other combination is forwarded to the base.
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
 * Group Shapes
 */
public final class GroupShapes extends ElementBase
{
    public GroupShapes(final int nElementToken, final ElementId nId)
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
       // The outer switch picks the event token and the inner one the element code. A code other
       // than 1018 under event 30 falls to the break and is reported by the base.
       switch (eventToken)
        {
            case 30:
                switch (elementId.getCode())
                {
                    case 1018:
                      // A handler of any other type under code 1018 throws ClassCastException
                      // here, before the list is touched.
                      ColorChangeElement obxRef = (ColorChangeElement)elementBase;
                      // The list is created only when the first matching child arrives, so an
                      // element without such children keeps a null field.
                      if (this._ColorChangeElements == null)
                      {
                        this._ColorChangeElements = new ArrayList<>();
                      }
                      this._ColorChangeElements.add(obxRef);
                      return;
                }
            break;
        }

        super.reportAttachError(eventToken, elementId, elementBase);
    }

    /**
     * Holds the attached ColorChangeElement handlers in arrival order; the same handler added
     * twice appears twice.
     */
    private List<ColorChangeElement> _ColorChangeElements = null;
}
