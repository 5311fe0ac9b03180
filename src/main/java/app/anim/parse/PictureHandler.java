/*
 * Handles an element by reading its relationship-namespace id, imgH, imgW, name, showAsIcon and
 * spid attributes on start, then accepting children with codes 1036 and 1694 under uid 24 without
 * keeping them. Other child reports and the rest of start processing go to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class PictureHandler extends ElementBase {

    public PictureHandler(int ns, ElementId elemId) {
        super(ns, elemId);
    }

    @Override
    public final void onStartElement(String nsUri, String localName, String qname, Attributes atts) throws SAXException {
        // attribute values are read and parsed but not kept
        atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        String imgH = atts.getValue("imgH");
        // imgH and imgW reach parseIntegerObject only when present, and showAsIcon reaches
        // BoolParser.parse likewise, so an absent attribute is never parsed.
        if (imgH != null)
            parseIntegerObject(imgH);
        String imgW = atts.getValue("imgW");
        if (imgW != null)
            parseIntegerObject(imgW);
        atts.getValue("name");
        String showAsIcon = atts.getValue("showAsIcon");
        if (showAsIcon != null)
            BoolParser.parse(showAsIcon);
        atts.getValue("spid");
        // Base start processing comes after all attribute checks, so if any parse throws it is not
        // reached.
        super.onStartElement(nsUri, localName, qname, atts);
    }

    @Override
    public final void reportAttachError(int uid, ElementId childId, ElementHandler childResult) {
        if (uid == 24) {
            switch (childId.getCode()) {
                // accepted without being kept
                case 1036:
                case 1694:
                    return;
            }
        }
        super.reportAttachError(uid, childId, childResult);
    }
}
