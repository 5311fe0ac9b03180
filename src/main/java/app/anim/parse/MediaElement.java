/*
 * Checks mute, numSld and showWhenStopped when present, reads vol, then starts the base class.
 * mute and showWhenStopped go through BoolParser, and numSld goes through the inherited
 * parseLongObject. Children with ids 592 and 2244 under type 24 are dropped, and every other
 * attachment goes to the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class MediaElement extends ElementBase {
    public MediaElement(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void onStartElement(
            String uri,
            String localName,
            String qName,
            Attributes attrs
    ) throws SAXException {
        String valMute = attrs.getValue("mute");
        if (valMute != null) {
            BoolParser.parse(valMute);
        }
        String valNumSld = attrs.getValue("numSld");
        if (valNumSld != null) {
            parseLongObject(valNumSld);
        }
        String valShowWhenStopped = attrs.getValue("showWhenStopped");
        if (valShowWhenStopped != null) {
            BoolParser.parse(valShowWhenStopped);
        }
        attrs.getValue("vol");
        // Runs only after the three checks return normally, so an exception from any of them skips
        // base start handling.
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        if (type == 24) {
            switch (elementId.getId()) {
                // IGNORED
                case 592:
                // IGNORED
                case 2244: {
                    return;
                }
            }
        }
        super.reportAttachError(type, elementId, element);
    }
}
