/*
 * Gathers DefinedNameHandler children reported with id 857 in namespace 28 into the public
 * definedNames list, in report order, and hands any other child to ElementBase.reportAttachError.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class DefinedNameListHandler extends ElementBase {
	public DefinedNameListHandler(final int namespaceId, final ElementId elementId) {
		super(namespaceId, elementId);
	}

	@Override
	public final void reportAttachError(final int namespaceId, final ElementId elementId, final ElementHandler child) {
		switch (namespaceId) {
            case 28:
                switch (elementId.getId()) {
                    case 857:
                        // The fully qualified cast names the same class as the element type of the
                        // list; a different handler reported under id 857 would throw
                        // ClassCastException.
                        app.sheet.xml.DefinedNameHandler definedName = (app.sheet.xml.DefinedNameHandler) child;
                        // Created lazily, so definedNames is null, not empty, when the element has
                        // no 857 children.
                        if (definedNames == null) definedNames = new ArrayList<app.sheet.xml.DefinedNameHandler>();
                        definedNames.add(definedName);
                        return;

                }
                break;
		}
		super.reportAttachError(
			namespaceId, elementId, child
		);
	}

	// member(s)
	public List<DefinedNameHandler> definedNames;
}
