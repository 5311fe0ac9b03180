/*
 * Reads the b, l, r and t attributes of its element into four token lists when it starts,
 * splitting each value on runs of commas and whitespace. For instance, l="x1, x2" yields [x1, x2].
 * A list stays null when its attribute is absent, and a second start call appends to lists that
 * already exist. All attached children go to the base class.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PathBounds extends ElementBase {
    public List<String> b;
    public List<String> l;
    public List<String> r;
    public List<String> t;

    public PathBounds(int i, ElementId elementId) {
        super(i, elementId);
    }

    private void addTopTokens(String value) {
        // A value starting with a comma or space gives an empty first token, for example " y"
        // yields ["", "y"]; an empty value yields one empty token.
        for (String token : value.split("([,]|\\s)+")) {
            if (this.t == null) {
                this.t = new ArrayList<>();
            }
            t.add(token);
        }
    }

    private void addLeftTokens(String value) {
        for (String token : value.split("([,]|\\s)+")) {
            if (this.l == null) {
                this.l = new ArrayList<>();
            }
            l.add(token);
        }
    }

    private void addRightTokens(String value) {
        for (String token : value.split("([,]|\\s)+")) {
            if (this.r == null) {
                this.r = new ArrayList<>();
            }
            r.add(token);
        }
    }

    @Override
    public final void onStartElement(String str, String str2, String str3, Attributes attributes) throws SAXException {
        String value = attributes.getValue("b");
        if (value != null) {
            // The bottom value is split inline while the other three use helpers; all four use the
            // same pattern, so a change to the separators must be made in all four places.
            for (String formulaName : value.split("([,]|\\s)+")) {
                if (this.b == null) {
                    this.b = new ArrayList<>();
                }
                b.add(formulaName);
            }
        }
        String value2 = attributes.getValue("l");
        if (value2 != null) {
            addLeftTokens(value2);
        }
        String value3 = attributes.getValue("r");
        if (value3 != null) {
            addRightTokens(value3);
        }
        String value4 = attributes.getValue("t");
        if (value4 != null) {
            addTopTokens(value4);
        }
        super.onStartElement(str, str2, str3, attributes);
    }

    @Override
    public final void reportAttachError(int i, ElementId elementId, ElementHandler elementHandler) {
        super.reportAttachError(i, elementId, elementHandler);
    }
}
