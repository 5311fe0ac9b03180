/*
 * Stores the type attribute and three slot-0 children: code 1649 as runContent, code 1799 as
 * runProps, and code 2170 as text8. Other codes and slots go to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RunElement extends ElementBase {

    public ParagraphProperties runContent;
    public RunProps runProps;
    /**
     * Raw type attribute string, null when the start tag has no type.
     */
    public String type;
    public String text8;

    public RunElement(int id, ElementId attachKind) {
        super(id, attachKind);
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

            case 1649:
                this.runContent = (ParagraphProperties) handler;
                return;

            case 1799:
                this.runProps = (RunProps) handler;
                return;

            case 2170:
                // For code 2170, only the string returned by getText when the child attaches is
                // kept, not the handler itself. The cast requires that handler to extend
                // ElementBase.
                this.text8 = ((ElementBase) handler).getText();
                return;
            }
        }
        super.reportAttachError(i, attach, handler);
    }

    private void start(Attributes attributes) {
        String attval;

        attval = attributes.getValue("id");

        attval = attributes.getValue("type");
        if (attval != null) {
            this.type = attval;
        }

    }

}
