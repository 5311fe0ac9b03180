/*
 * Holds a named set of twelve FillStyleSet children, one per token, plus the name attribute. Start
 * handling records name. Each finished child at index 0 is stored in the field its token selects;
 * a repeated token overwrites the earlier one, and token 1036 is accepted without storage. Reports
 * for other tokens or indices go to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FormatScheme extends ElementBase {
    public FillStyleSet hyperlink;
    public FillStyleSet light1;
    public FillStyleSet light2;
    public FillStyleSet dark1;
    public FillStyleSet dark2;
    public FillStyleSet followedHyperlink;
    public FillStyleSet accent1;
    public FillStyleSet accent2;
    public FillStyleSet accent3;
    /**
     * Raw name attribute text; null when the attribute is absent.
     */
    public String name;

    public FillStyleSet accent4;
    public FillStyleSet accent5;
    public FillStyleSet accent6;

    public FormatScheme(int index, ElementId id) {
        super(index, id);
    }

    @Override
    public final void onStartElement(String arg0, String arg1, String arg2, Attributes attributes) throws SAXException {
        String attr0 = attributes.getValue("name");
        if (attr0 != null) {
            name = attr0;
        }
        super.onStartElement(arg0, arg1, arg2, attributes);
    }

    @Override
    public final void reportAttachError(int index, ElementId id, ElementHandler handler) {
        // Tokens 339 to 344 map in order to accent1 to accent6, 899 and 900 to dark1 and dark2,
        // and 1422 and 1423 to light1 and light2. For example, token 341 sets accent3. Every cast
        // throws ClassCastException if the handler is not a FillStyleSet.
        if (index == 0) {
            switch (id.getToken()) {
                case 339:
                    accent1 = (FillStyleSet) handler;
                    return;
                case 340:
                    accent2 = (FillStyleSet) handler;
                    return;
                case 341:
                    accent3 = (FillStyleSet) handler;
                    return;
                case 342:
                    accent4 = (FillStyleSet) handler;
                    return;
                case 343:
                    accent5 = (FillStyleSet) handler;
                    return;
                case 344:
                    accent6 = (FillStyleSet) handler;
                    return;
                case 899:
                    dark1 = (FillStyleSet) handler;
                    return;
                case 900:
                    dark2 = (FillStyleSet) handler;
                    return;
                case 1036:
                    return;
                case 1122:
                    followedHyperlink = (FillStyleSet) handler;
                    return;
                case 1247:
                    hyperlink = (FillStyleSet) handler;
                    return;
                case 1422:
                    light1 = (FillStyleSet) handler;
                    return;
                case 1423:
                    light2 = (FillStyleSet) handler;
                    return;
            }
        }
        super.reportAttachError(index, id, handler);
    }
}
