/*
 * Reads an image-data element's start-tag attributes into public string fields and keeps none of
 * its nested elements. onStartElement copies the black level, the four crop edges, the gain and
 * two relationship references as raw text, then passes the attributes to the base class.
 * reportAttachError hands every child straight to the base class.
 */
package com.sysafen.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import ooxml.types.BooleanValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ImageData extends ElementBase {
    public String blackLevel;
    public String cropBottom;
    public String cropLeft;
    public String cropRight;
    public String cropTop;
    public String gain;
    /**
     * Comes from id in the officeDocument relationships namespace; the unprefixed id attribute is
     * a separate lookup and never reaches this field.
     */
    public String relationshipId;
    /**
     * Comes from the office-namespace relid attribute. It can be set together with relationshipId,
     * and neither one overrides the other.
     */
    public String relId;

    public ImageData(int i, ElementId aid) {
        super(i, aid);
    }

    /**
     * An absent attribute leaves its field untouched. For example, cropleft="10%" with no
     * cropright sets cropLeft to "10%", while cropRight stays null on a fresh instance.
     */
    @Override
    public final void onStartElement(String localname, String namespace, String name, Attributes attributes) throws SAXException {
        String item;
        attributes.getValue("urn:schemas-microsoft-com:office:office", "althref");
        item = attributes.getValue("bilevel");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        item = attributes.getValue("blacklevel");
        if (item != null) {
            blackLevel = item;
        }
        attributes.getValue("chromakey");
        item = attributes.getValue("cropbottom");
        if (item != null) {
            cropBottom = item;
        }
        item = attributes.getValue("cropleft");
        if (item != null) {
            cropLeft = item;
        }
        item = attributes.getValue("cropright");
        if (item != null) {
            cropRight = item;
        }
        item = attributes.getValue("croptop");
        if (item != null) {
            cropTop = item;
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "detectmouseclick");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        attributes.getValue("embosscolor");
        item = attributes.getValue("gain");
        if (item != null) {
            gain = item;
        }
        attributes.getValue("gamma");
        item = attributes.getValue("grayscale");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "href");
        attributes.getValue("id");
        item = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        if (item != null) {
            relationshipId = item;
        }
        attributes.getValue("urn:schemas-microsoft-com:office:office", "href");
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "movie");
        if (item != null) {
            parseFloatObject(item);
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "oleid");
        if (item != null) {
            parseFloatObject(item);
        }
        attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "pict");
        attributes.getValue("recolortarget");
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "relid");
        if (item != null) {
            relId = item;
        }
        attributes.getValue("src");
        attributes.getValue("urn:schemas-microsoft-com:office:office", "title");
        // The base call comes after the fields are filled, so it sees this element's values
        // already in place.
        super.onStartElement(localname, namespace, name, attributes);
    }

    /**
     * Adds no child handling of its own, so every nested element gets exactly what the base class
     * does with it.
     */
    @Override
    public final void reportAttachError(int i, ElementId eid, ElementHandler elem) {
        super.reportAttachError(i, eid, elem);
    }
}
