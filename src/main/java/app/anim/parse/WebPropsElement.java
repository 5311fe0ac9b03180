/*
 * Checks seven attributes, reads encoding and imgSz as text, then starts the base class. Six flags
 * go through BoolParser, and clr goes through ColorMode.fromValue. Children with id 1036 under
 * type 24 are dropped, and every other attachment reaches the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class WebPropsElement extends ElementBase {
    public WebPropsElement(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void onStartElement(
            String uri,
            String localName,
            String qName,
            Attributes attrs
    ) throws SAXException {
        String valAllowPng = attrs.getValue("allowPng");
        if (valAllowPng != null) {
            BoolParser.parse(valAllowPng);
        }
        String valClr = attrs.getValue("clr");
        if (valClr != null) {
            // ColorMode accepts only "bw", "gray" or "clr". A value such as "color" throws
            // IllegalArgumentException, so the flags below go unchecked and super.onStartElement
            // is skipped.
            ColorMode.fromValue(valClr);
        }
        attrs.getValue("encoding");
        attrs.getValue("imgSz");
        String valOrganizeInFolders = attrs.getValue("organizeInFolders");
        if (valOrganizeInFolders != null) {
            BoolParser.parse(valOrganizeInFolders);
        }
        String valRelyOnVml = attrs.getValue("relyOnVml");
        if (valRelyOnVml != null) {
            BoolParser.parse(valRelyOnVml);
        }
        String valResizeGraphics = attrs.getValue("resizeGraphics");
        if (valResizeGraphics != null) {
            BoolParser.parse(valResizeGraphics);
        }
        String valShowAnimation = attrs.getValue("showAnimation");
        if (valShowAnimation != null) {
            BoolParser.parse(valShowAnimation);
        }
        String valUseLongFilenames = attrs.getValue("useLongFilenames");
        if (valUseLongFilenames != null) {
            BoolParser.parse(valUseLongFilenames);
        }
        // Last step, reached only when every check above returns normally.
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        if (type == 24) {
            switch (elementId.getId()) {
                // IGNORED
                case 1036: {
                    // ViewPropsElement drops id 1036 in the same way.
                    return;
                }
            }
        }
        super.reportAttachError(type, elementId, element);
    }
}
