package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Keeps the "id" attribute from the relationships namespace. An unqualified "id" attribute is not
 * read.
 */
public final class RelationIdHandler extends ElementBase {
	public RelationIdHandler(final int $ns, final ElementId $ei) {
		super($ns, $ei);
	}

	@Override
	public final void onStartElement(final String $ns, final String $ln, final String $en, final Attributes $a) throws SAXException {
        {
            String value = $a.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
            if (value != null) {
                // Left null when the namespaced attribute is missing. An empty value is stored as
                // an empty string.
                this.relationId = value;
            }
        }
		super.onStartElement(
			$ns, $ln, $en, $a
		);
	}

	@Override
	public final void reportAttachError(final int $ns, final ElementId $ci, final ElementHandler $e) {
		super.reportAttachError(
			$ns, $ci, $e
		);
	}

	// member(s)
	public String relationId;
}
