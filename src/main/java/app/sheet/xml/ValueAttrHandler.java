package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handler whose only attribute read is "t". It also takes child 2349 in namespace 28 itself, so
 * that child never reaches the base class.
 */
public final class ValueAttrHandler extends ElementBase {
	public ValueAttrHandler(final int $ns, final ElementId $ei) {
		super($ns, $ei);
	}

	@Override
	public final void onStartElement(final String $ns, final String $ln, final String $en, final Attributes $a) throws SAXException {
        {
            // The conversion runs only when "t" is present, and its result is not stored.
            String value = $a.getValue("t");
            if (value != null) {
                CellDataType.fromXmlValue(value);
            }
        }
		super.onStartElement(
			$ns, $ln, $en, $a
		);
	}

	@Override
	public final void reportAttachError(final int $ns, final ElementId $ci, final ElementHandler $e) {
		switch ($ns) {
            case 28:
                switch ($ci.getId()) {
                    // Reads the child's text and returns, which keeps this child out of the base
                    // attach-error handling.
                    case 2349:
                        ((ElementBase) $e).getText();
                        return;

                }
                break;
		}
		super.reportAttachError(
			$ns, $ci, $e
		);
	}
}
