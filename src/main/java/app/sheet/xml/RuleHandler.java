package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads priority, scope and type without keeping them. Children 1036 and 1707 are taken and
 * dropped.
 */
public final class RuleHandler extends ElementBase {
	public RuleHandler(final int $ns, final ElementId $ei) {
		super($ns, $ei);
	}

	@Override
	public final void onStartElement(final String $ns, final String $ln, final String $en, final Attributes $a) throws SAXException {
        {
            String value = $a.getValue("priority");
            if (value != null) {
                // Accepts only a plain decimal long. Anything else throws NumberFormatException
                // before the base handler runs.
                Long.parseLong(value);
            }
        }
        {
            String value = $a.getValue("scope");
            if (value != null) {
                RuleScope.fromString(value);
            }
        }
        {
            String value = $a.getValue("type");
            if (value != null) {
                RuleType.fromString(value);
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
                    case 1036:
                    case 1707:
                        return;
                }
                break;
		}
		super.reportAttachError(
			$ns, $ci, $e
		);
	}
}
