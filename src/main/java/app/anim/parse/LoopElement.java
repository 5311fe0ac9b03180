/*
 * Passes the loop attribute, when present, through BoolParser and then starts the base class.
 * During attachment it drops children with id 2044.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class LoopElement extends ElementBase {
    public LoopElement(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void onStartElement(
            String uri,
            String localName,
            String qName,
            Attributes attrs
    ) throws SAXException {
        // The local is named valRestart but holds the loop attribute, which is the only attribute
        // checked.
        String valRestart = attrs.getValue("loop");
        if (valRestart != null) {
            BoolParser.parse(valRestart);
        }
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        if (type == 24) {
            switch (elementId.getId()) {
                // IGNORED
                case 2044: {
                    // Returning here keeps the base class from handling id 2044 under type 24.
                    // Other ids and types reach it below.
                    return;
                }
            }
        }
        super.reportAttachError(type, elementId, element);
    }
}
