/*
 * Reads the maxR and minR attributes of its element into token lists when the parser starts it,
 * and accepts one kind of child without storing it. Each list value is split on runs of commas and
 * whitespace, so "a, b c" gives [a, b, c]. A list stays null when its attribute is absent, and a
 * further start call appends to the tokens already held.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ArcLimits extends ElementBase {
    /**
     * Null until a maxR token is seen, so readers must allow for null as well as for an
     * empty-string token.
     */
    private List<String> maxRTokens;
    private List<String> minRTokens;

    public ArcLimits(int i, ElementId elementId) {
        super(i, elementId);
    }

    private void addMinRTokens(String value) {
        // A value that starts with a comma or space gives an empty first token, for example ",x"
        // gives ["", "x"], while String.split drops trailing empty tokens; an empty value gives
        // one empty token.
        for (String formulaName : value.split("([,]|\\s)+")) {
            if (this.minRTokens == null) {
                this.minRTokens = new ArrayList<>();
            }
            this.minRTokens.add(formulaName);
        }
    }

    @Override
    public final void onStartElement(String namespaceUri, String localName, String qName, Attributes attributes) throws SAXException {
        attributes.getValue("gdRefAng");
        attributes.getValue("gdRefR");
        attributes.getValue("maxAng");
        String maxRString = attributes.getValue("maxR");
        if (maxRString != null) {
            for (String maxR : maxRString.split("([,]|\\s)+")) {
                if (this.maxRTokens == null) {
                    this.maxRTokens = new ArrayList<>();
                }
                this.maxRTokens.add(maxR);
            }
        }
        attributes.getValue("minAng");
        String minRString = attributes.getValue("minR");
        if (minRString != null) {
            addMinRTokens(minRString);
        }
        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler child) {
        // Only type 0 with id 1732 is absorbed here: the child is neither cast nor kept. Every
        // other id or type goes to the base method.
        if (type == 0) {
            switch (elementId.getId()) {
                case 1732:
                    return;
                default:
                    break;
            }
        }
        super.reportAttachError(type, elementId, child);
    }
}
