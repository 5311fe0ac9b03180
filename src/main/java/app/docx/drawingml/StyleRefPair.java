/*
 * Handles an element that holds two FillStyleSet children, fillRef under token 677 and lineRef
 * under token 684. Its useA attribute is passed to BoolParser.parse and not kept.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class StyleRefPair extends ElementBase {
    public FillStyleSet fillRef;
    public FillStyleSet lineRef;

    public StyleRefPair(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void onStartElement(String arg0, String arg1, String arg2, Attributes attributes) throws SAXException {
        String attr0 = attributes.getValue("useA");
        if (attr0 != null) {
            BoolParser.parse(attr0);
        }
        super.onStartElement(arg0, arg1, arg2, attributes);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // A repeated token replaces the earlier reference. The cast throws ClassCastException if
        // the child handler is not a FillStyleSet. Other tokens and indices go to ElementBase.
        if (index == 0) {
            switch (id.getToken()) {
                case 677:
                    fillRef = (FillStyleSet) handler;
                    return;
                case 684:
                    lineRef = (FillStyleSet) handler;
                    return;
            }
        }
        super.reportAttachError(index, id, handler);
    }
}
