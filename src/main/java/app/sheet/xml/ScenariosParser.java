/*
 * Handles the parent of scenario elements: current and show are parsed as numbers, sqref is split
 * into range references kept in selectedRanges, and each finished ScenarioParser child with code
 * 1927 in namespace 28 is appended to scenarios. Child creation, and attachment of other codes,
 * falls through to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ScenariosParser extends ElementBase {
    // Attributes
    public ScenariosParser(int nsId, ElementId id) {
        super(nsId, id);
    }
    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        {
            final String value = attributes.getValue("current");
            if (value != null) { parseLongObject(value); }
        };
        {
            final String value = attributes.getValue("show");
            if (value != null) { parseLongObject(value); }
        };
        { final String value = attributes.getValue("sqref");
            // The range list is separated by commas and/or whitespace
            if (value == null) {  }
            else { final String value1 = (value);
                // Any run of commas or whitespace splits once, so "A1 , B2:C4" yields A1 and
                // B2:C4; String.split drops trailing empties but keeps an empty first entry when
                // the value starts with a separator.
                final String[] values = value1.split("([,]|\\s)+");
                for (int i = 0; i < values.length; ++i) {
                    { final String v1 = (values[i]);
                        {
                            if (selectedRanges == null) { selectedRanges = new ArrayList<String>(); }
                            selectedRanges.add(v1);
                        }
                    }
                }
            }
        };

        super.onStartElement(uri, localName, qName, attributes);
    }

    /**
     * Null when sqref was absent; otherwise holds the pieces in the order they appear in the
     * attribute.
     */
    private List<String> selectedRanges;

    // Elements
    private List<ScenarioParser> scenarios;

    @Override
    public final void reportAttachError(final int nsId, final ElementId id, final ElementHandler ele) {
        if (nsId == 28) {
            switch (id.getCode()) {
                case 1927 : {
                    // A handler of a different type under code 1927 raises ClassCastException.
                    final ScenarioParser scen = (ScenarioParser) ele;
                    if (scenarios == null) { scenarios = new ArrayList<ScenarioParser>(); }
                    scenarios.add(scen);
                }
                return;
            }
        }
        super.reportAttachError(nsId, id, ele);
    }

}
