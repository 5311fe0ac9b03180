/*
 * Collects StyleDefinition children attached in slot 0 under code 2213 into styleItems, in attach
 * order. The def attribute is kept as defaultStyleId. Other codes and slots go to the base class.
 */
package app.docx.drawingml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class StyleList extends ElementBase {

    public List<StyleDefinition> styleItems;
    /**
     * Raw def attribute string, null when the start tag has none; no entry in styleItems is
     * matched against it here.
     */
    public String defaultStyleId;

    public StyleList(int id, ElementId attachKind) {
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

            case 2213:
                StyleDefinition t = (StyleDefinition) handler;
                // styleItems is created on the first code-2213 child, so it is null, not empty,
                // when none attach. A definition with a repeated styleId is appended, not merged.
                if (this.styleItems == null) {
                    this.styleItems = new ArrayList<>();
                }
                this.styleItems.add(t);
                return;
            }
        }
        super.reportAttachError(i, attach, handler);
    }

    private void start(Attributes attributes) {
        String attval;

        attval = attributes.getValue("def");
        if (attval != null) {
            this.defaultStyleId = attval;
        }

    }

}
