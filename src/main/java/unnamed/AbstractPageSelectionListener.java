/*
 * Base listener whose page-selection callback ignores the pages, ready for overriding.
 */
package unnamed;

import java.util.Set;

public abstract class AbstractPageSelectionListener implements PageSelectionListener {
	@Override
	public void onPagesSelected(final Set<Integer> printedPages) {
		// Do nothing
	}
}
