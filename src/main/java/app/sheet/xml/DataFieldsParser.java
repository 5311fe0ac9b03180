/*
 * Collects data-field handlers under a parent element: the count attribute is parsed and not kept,
 * and each finished child with code 1828 in namespace 28 is appended to dataFields by
 * reportAttachError. Child construction for every code comes from ElementBase, as does attachment
 * of unmatched children.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DataFieldsParser extends ElementBase {
    // Attributes
    public DataFieldsParser(int nsId, ElementId id) {
        super(nsId, id);
    }
    @Override
    public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        {
            final String value = attributes.getValue("count");
            if (value != null) { parseLongObject(value); }
        };

        super.onStartElement(uri, localName, qName, attributes);
    }

    // Elements
    private List<DataFieldParser> dataFields;
    @Override
    public final void reportAttachError(final int nsId, final ElementId id, final ElementHandler ele) {
        if (nsId == 28) {
            switch (id.getCode()) {
                case 1828 : {
                    // The cast requires the handler attached under code 1828 to be a
                    // DataFieldParser; any other type raises ClassCastException.
                    final DataFieldParser dataField = (DataFieldParser) ele;
                    if (dataFields == null) { dataFields = new ArrayList<DataFieldParser>(); }
                    dataFields.add(dataField);
                }
                return;
            }
        }
        super.reportAttachError(nsId, id, ele);
    }

}
