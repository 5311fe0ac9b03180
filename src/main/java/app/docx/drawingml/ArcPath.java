/*
 * Captures an arc's hR and wR as token lists and its stAng and swAng as raw strings when its
 * element starts. Radius values are split on runs of commas and whitespace, so "r1 r2" gives two
 * tokens, while angles are stored unsplit and unparsed. An absent attribute leaves its field null,
 * and every attached child is passed to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ArcPath extends ElementBase {
    public String startAngle;
    public String swingAngle;
    /**
     * Both radius lists are created on the first token and appended to if onStartElement runs
     * again, so a reused instance piles up tokens.
     */
    public List<String> heightRadius;
    public List<String> widthRadius;

    public ArcPath(int i, ElementId elementId) {
        super(i, elementId);
    }

    private void addWidthRadiusTokens(String value) {
        for (String formulaName : value.split("([,]|\\s)+")) {
            if (this.widthRadius == null) {
                this.widthRadius = new ArrayList<>();
            }
            widthRadius.add(formulaName);
        }
    }

    @Override
    public final void onStartElement(String str, String str2, String str3, Attributes attributes) throws SAXException {
        String value = attributes.getValue("hR");
        if (value != null) {
            for (String formulaName : value.split("([,]|\\s)+")) {
                if (this.heightRadius == null) {
                    this.heightRadius = new ArrayList<>();
                }
                heightRadius.add(formulaName);
            }
        }
        String value2 = attributes.getValue("stAng");
        // A missing stAng or swAng keeps any earlier value rather than clearing it.
        if (value2 != null) {
            this.startAngle = value2;
        }
        String value3 = attributes.getValue("swAng");
        if (value3 != null) {
            this.swingAngle = value3;
        }
        String value4 = attributes.getValue("wR");
        if (value4 != null) {
            addWidthRadiusTokens(value4);
        }
        super.onStartElement(str, str2, str3, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        super.reportAttachError(i, elementId, elementHandler);
    }
}
