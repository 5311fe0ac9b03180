package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Collects each child 2352 as a ValueAttrHandler entry, in document order.
 */
public final class GridHandler extends ElementBase {
	public GridHandler(final int $ns, final ElementId $ei) {
		super($ns, $ei);
	}

	@Override
	public final void onStartElement(final String $ns, final String $ln, final String $en, final Attributes $a) throws SAXException {
        {
            // "cols" and "rows" are both optional. A missing one is skipped, and neither parsed
            // value is kept.
            String value = $a.getValue("cols");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = $a.getValue("rows");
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
                    case 2352:
                        // Throws ClassCastException unless the handler for id 2352 is a
                        // ValueAttrHandler, which createChild below guarantees.
                        app.sheet.xml.ValueAttrHandler entry = (app.sheet.xml.ValueAttrHandler) $e;
                        // Created on the first child, so a grid with no such children leaves
                        // entries null rather than empty.
                        if (entries == null) entries = new ArrayList<app.sheet.xml.ValueAttrHandler>();
                        entries.add(entry);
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
                    case 2352:
                        // Must stay the same id as the cast in reportAttachError.
                        return new ValueAttrHandler($ns, $ci);
                }
                break;
		}
		return super.createChild(
			$ns, $ci
		);
	}

	// member(s)
	private List<ValueAttrHandler> entries;
}
