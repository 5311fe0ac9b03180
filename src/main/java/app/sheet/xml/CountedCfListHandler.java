package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Collects each child 2419 as a NumericValueHandler entry. "count" is parsed, but the list size is
 * never checked against it.
 */
public final class CountedCfListHandler extends ElementBase {
	public CountedCfListHandler(final int $ns, final ElementId $ei) {
		super($ns, $ei);
	}

	@Override
	public final void onStartElement(final String $ns, final String $ln, final String $en, final Attributes $a) throws SAXException {
        {
            String value = $a.getValue("count");
            if (value != null) {
                parseLongObject(value);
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
                    case 2419:
                        NumericValueHandler conditionalFormat = (NumericValueHandler) $e;
                        // Created lazily, so null means no 2419 child was attached.
                        if (conditionalFormats == null) conditionalFormats = new ArrayList<NumericValueHandler>();
                        conditionalFormats.add(conditionalFormat);
                        return;

                }
                break;
		}
		super.reportAttachError(
			$ns, $ci, $e
		);
	}

	@Override
	public final ElementHandler createChild(final int $ns, final ElementId $ci) {
		switch ($ns) {
            case 28:
                switch ($ci.getId()) {
                    case 2419:
                        // Matches the cast in reportAttachError for the same id. Changing one
                        // requires changing the other.
                        return new NumericValueHandler($ns, $ci);
                }
                break;
		}
		return super.createChild(
			$ns, $ci
		);
	}

	// member(s)
	private List<NumericValueHandler> conditionalFormats;
}
