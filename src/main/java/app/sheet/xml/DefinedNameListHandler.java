package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

/**
 * Gathers DefinedNameHandler children (id 857) in document order. A child with that id of any
 * other type fails the cast.
 */
public final class DefinedNameListHandler extends ElementBase {
	public DefinedNameListHandler(final int $ns, final ElementId $ei) {
		super($ns, $ei);
	}

	@Override
	public final void reportAttachError(final int $ns, final ElementId $ci, final ElementHandler $e) {
		switch ($ns) {
            case 28:
                switch ($ci.getId()) {
                    case 857:
                        app.sheet.xml.DefinedNameHandler definedName = (app.sheet.xml.DefinedNameHandler) $e;
                        // Created lazily, so a list element with no children leaves definedNames
                        // null, never an empty list.
                        if (definedNames == null) definedNames = new ArrayList<app.sheet.xml.DefinedNameHandler>();
                        definedNames.add(definedName);
                        return;

                }
                break;
		}
		super.reportAttachError(
			$ns, $ci, $e
		);
	}

	// member(s)
	public List<DefinedNameHandler> definedNames;
}
