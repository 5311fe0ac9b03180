/*
 * Collects the text of each child with id 435 in namespace 28 into a private list of strings, in
 * reported order, and passes other children to ElementBase.reportAttachError.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class StringListHandler extends ElementBase {
	public StringListHandler(final int namespaceId, final ElementId elementId) {
		super(namespaceId, elementId);
	}

	@Override
	public final void reportAttachError(final int namespaceId, final ElementId elementId, final ElementHandler child) {
		switch (namespaceId) {
            case 28:
                switch (elementId.getId()) {
                    case 435:
                        // Only the text is kept, not the handler; strings is created on the first
                        // 435 child, so three such children give three entries and none leaves it
                        // null.
                        String text = ((ElementBase) child).getText();
                        if (strings == null) strings = new ArrayList<String>();
                        strings.add(text);
                        return;

                }
                break;
		}
		super.reportAttachError(
			namespaceId, elementId, child
		);
	}

	// member(s)
	private List<String> strings;
}
