/*
 * Reads a shape type element's start tag. It keeps only the unqualified arrowok flag and the v
 * attribute, stored as a raw path string, then calls the ElementBase handler. Other attributes are
 * only looked up, and some are parsed and dropped. reportAttachError passes every child straight
 * to the base class, so no children are collected.
 */
package com.sysafen.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class VmlShapeTypeElement extends com.syvinex.zmps.conversion.markup.ElementBase {

    /**
     * Raw text of the unqualified v attribute. It is left null when the element has no v.
     */
    public String path;

    /**
     * BooleanValue.fromString result for the unqualified arrowok attribute, or null when that
     * attribute is absent.
     */
    public ooxml.types.BooleanValue arrowOk;

    public VmlShapeTypeElement(int index, com.syvinex.zmps.conversion.markup.ElementId id) {
        super(index, id);
    }

    // Attributes whose values are not stored are still read and parsed.
    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        {
            String strValue = atts.getValue("arrowok");
            if (strValue != null) {
                arrowOk = ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            // connectangles and connectlocs are looked up by namespace and local name and dropped
            // without parsing.
            atts.getValue("urn:schemas-microsoft-com:office:office", "connectangles");
        }
        {
            atts.getValue("urn:schemas-microsoft-com:office:office", "connectlocs");
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "connecttype");
            if (strValue != null) {
                // connecttype is converted through ClipShape.fromValue, and the result is
                // discarded.
                com.a.a.a.vml.ClipShape.fromValue(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "extrusionok");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("fillok");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("gradientshapeok");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            atts.getValue("id");
        }
        {
            String strValue = atts.getValue("insetpenok");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            // limo, id and textboxrect are fetched by qualified name only, and none of them is
            // stored.
            atts.getValue("limo");
        }
        {
            String strValue = atts.getValue("shadowok");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("strokeok");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            atts.getValue("textboxrect");
        }
        {
            String strValue = atts.getValue("textpathok");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("v");
            if (strValue != null) {
                path = strValue;
            }
        }
        // Runs after arrowOk and path are set. If any parse above throws, it does not run.
        super.onStartElement(namespaceURI, localName, qName, atts);
    }

    /**
     * This element keeps no children of its own: every index and id code goes straight to
     * ElementBase.
     */
    @Override
    public final void reportAttachError(int index, com.syvinex.zmps.conversion.markup.ElementId id, com.syvinex.zmps.conversion.markup.ElementHandler child) {
        super.reportAttachError(index, id, child);
    }
}
