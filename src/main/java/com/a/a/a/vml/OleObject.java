/*
 * On start, DrawAspect, Type and UpdateMode are passed, when present, to DisplayType,
 * ReferenceType and TriggerMode fromValue respectively. It also reads a relationships-namespace id
 * plus ObjectID, ProgID and ShapeID by qualified name, then defers to ElementBase. For event 30
 * with codes 58, 89 or 94, it calls getText on the attached handler and returns. Other attach
 * reports reach the base.
 */
package com.a.a.a.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * OLE Object
 */
public final class OleObject
  extends   ElementBase
{
    public OleObject(final int nElementToken, final ElementId nId)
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
        // Attribute names are matched case-sensitively as written, so a lower-case drawaspect
        // would not be found and no conversion would run.
        final java.lang.String rawvalue0 = attributes.getValue("DrawAspect");
        if (rawvalue0 != null)
        {
          DisplayType.fromValue(rawvalue0);
        }

        // This id is looked up by namespace URI plus local name, so only an id in that
        // relationships namespace is matched.
        final java.lang.String rawvalue1 = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");

        final java.lang.String rawvalue2 = attributes.getValue("ObjectID");

        final java.lang.String rawvalue3 = attributes.getValue("ProgID");

        final java.lang.String rawvalue4 = attributes.getValue("ShapeID");

        final java.lang.String rawvalue5 = attributes.getValue("Type");
        if (rawvalue5 != null)
        {
          ReferenceType.fromValue(rawvalue5);
        }

        final java.lang.String rawvalue6 = attributes.getValue("UpdateMode");
        if (rawvalue6 != null)
        {
          TriggerMode.fromValue(rawvalue6);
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
                    // The handler is cast to ElementBase, so an ElementHandler of another type
                    // throws ClassCastException. All three codes take the same path and return
                    // without reaching the base report.
                    case 58:
                      ((ElementBase) elementBase).getText();
                      return;
                    case 89:
                      ((ElementBase) elementBase).getText();
                      return;
                    case 94:
                      ((ElementBase) elementBase).getText();
                      return;
                }
            break;
        }

        super.reportAttachError(eventToken, elementId, elementBase);
    }

}
