package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the text of each child 435 in document order, duplicates included. The list stays null
 * when there are none.
 */
public final class StringListHandler extends ElementBase {
	public StringListHandler(final int $ns, final ElementId $ei) {
		super($ns, $ei);
	}

	@Override
	public final void reportAttachError(final int $ns, final ElementId $ci, final ElementHandler $e) {
		switch ($ns) {
            case 28:
                switch ($ci.getId()) {
                    case 435:
                        String text = ((ElementBase) $e).getText();
                        if (strings == null) strings = new ArrayList<String>();
                        strings.add(text);
                        return;

                }
                break;
		}
		super.reportAttachError(
			$ns, $ci, $e
		);
	}

	// member(s)
	private List<String> strings;
}
