/*
 * Checks the grammar and spelling attributes of a start tag; both go through
 * RevisionState.fromValue, and neither result is stored. Absent attributes are skipped, and the
 * tag then goes to ElementBase, so this element keeps no state of its own.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ProofState extends ElementBase {
    public ProofState(int tableId, ElementId id) {
        super(tableId, id);
    }

    @Override
    public final void reportAttachError(int tableId, ElementId id,
            ElementHandler contentElement) {
        super.reportAttachError(tableId, id, contentElement);
    }

    @Override
    public final void onStartElement(String ns, String localName, String qName,
            Attributes attrs) throws SAXException {
        // The lookup uses the WordprocessingML namespace URI, so a grammar attribute without that
        // namespace is treated as absent.
        String grammar = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "grammar");
        if (grammar != null) {
            RevisionState.fromValue(grammar);
        }
        String spelling = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "spelling");
        if (spelling != null) {
            RevisionState.fromValue(spelling);
        }
        super.onStartElement(ns, localName, qName, attrs);
    }
}
