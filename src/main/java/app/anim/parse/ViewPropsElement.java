/*
 * Passes lastView to LastViewType.fromValue and showComments to BoolParser when present, then
 * starts the base class. During attachment it drops eight child ids under type 24 by returning
 * early, and forwards every other attachment to the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ViewPropsElement extends ElementBase {
    public ViewPropsElement(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void onStartElement(
            String uri,
            String localName,
            String qName,
            Attributes attrs
    ) throws SAXException {
        String valLastView = attrs.getValue("lastView");
        if (valLastView != null) {
            LastViewType.fromValue(valLastView);
        }
        String valShowComments = attrs.getValue("showComments");
        if (valShowComments != null) {
            BoolParser.parse(valShowComments);
        }
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        if (type == 24) {
            switch (elementId.getId()) {
                // IGNORED
                case 1036:
                case 1187:
                case 1563:
                case 1572:
                case 1573:
                case 1641:
                case 2033:
                case 2057: {
                    // Any of the eight listed ids under type 24 ends here, so the base class never
                    // receives those children. An id such as 1037 falls through to it.
                    return;
                }
            }
        }
        super.reportAttachError(type, elementId, element);
    }
}
