/*
 * Callback that receives the set of printed page numbers.
 */
package unnamed;

import java.util.Set;

public interface PageSelectionListener {
    void onPagesSelected(Set<Integer> printedPages);
}
