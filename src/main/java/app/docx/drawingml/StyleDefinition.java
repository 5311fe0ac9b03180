/*
 * Stores its styleId attribute and nine slot-0 child codes, each into its own FillPair field.
 * StyleList collects handlers of this type under code 2213. Every stored child is cast to
 * FillPair, so only the code decides the field. Six further codes are accepted without storage,
 * and anything else goes to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class StyleDefinition extends ElementBase {

    public String styleId;

    public FillPair paragraphProps;
    public FillPair runProps;
    public FillPair tableProps;
    public FillPair tabStops;

    public FillPair borders;
    public FillPair fill;
    public FillPair effects;
    public FillPair lines;
    public FillPair textProps;

    public StyleDefinition(int id, ElementId att) {
        super(id, att);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        start(attributes);
        super.onStartElement(uri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId attach, ElementHandler handler) {
        if (i == 0) {
            switch (attach.getCode()) {

            // Codes 462 to 465 are consecutive and map in order to paragraphProps, runProps,
            // tableProps and tabStops. For example, 464 sets tableProps.
            case 462:
                this.paragraphProps = (FillPair) handler;
                return;

            case 463:
                this.runProps = (FillPair) handler;
                return;

            case 464:
                this.tableProps = (FillPair) handler;
                return;

            case 465:
                this.tabStops = (FillPair) handler;
                return;

            // Recognized children that are not stored
            case 1036:
            case 1535:
            case 1597:
            case 1943:
            case 2160:
            case 2196:
                return;

            // The remaining five stored codes are not consecutive: 1077 fills borders, 1080 fill,
            // 1338 effects, 1342 lines and 2394 textProps.
            case 1077:
                this.borders = (FillPair) handler;
                return;

            case 1080:
                this.fill = (FillPair) handler;
                return;

            case 1338:
                this.effects = (FillPair) handler;
                return;

            case 1342:
                this.lines = (FillPair) handler;
                return;

            case 2394:
                this.textProps = (FillPair) handler;
                return;
            }
        }
        super.reportAttachError(i, attach, handler);
    }

    private void start(Attributes attributes) {
        String attval;

        // styleId stays null when the attribute is absent, and StyleList still appends such a
        // definition to its list.
        attval = attributes.getValue("styleId");
        if (attval != null) {
            this.styleId = attval;
        }

        attval = attributes.getValue("styleName");

    }

}
