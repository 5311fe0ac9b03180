/*
 * Keeps the numbering level children of an element in a private list created on first use. One
 * other child kind is silently dropped, and everything else is forwarded to the base class.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class NumberingLevels extends ElementBase {
    private List<NumberingLevel> levels;

    public NumberingLevels(int bs, ElementId id) {
        super(bs, id);
    }

    @Override
    public final void reportAttachError(int bs, ElementId id, ElementHandler child) {
        if (bs == 35) {
            switch (id.getToken()) {
                // Pair 35/439 is accepted but discarded, so it never reaches the base class.
                case 439: {
                    return;
                }
                case 617: {
                    // Pair 35/617 must carry a NumberingLevel for this cast to succeed; levels are
                    // stored in the order they are reported.
                    NumberingLevel levels_ = (NumberingLevel) child;
                    if (levels == null) {
                        levels = new ArrayList<NumberingLevel>();
                    }
                    levels.add(levels_);
                    return;
                }
                default:
                    break;
            }
        }
        super.reportAttachError(bs, id, child);
    }

}
