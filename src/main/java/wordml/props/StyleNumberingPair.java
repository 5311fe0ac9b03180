/*
 * Holds two single children of one element in public fields. Group-35 code 1651 goes to
 * paragraphDefaults and code 1801 goes to runDefaults. Other children reach the base class.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class StyleNumberingPair extends ElementBase {
    public NestedPropertiesElement paragraphDefaults;
    public DocumentBodyHolder runDefaults;

    public StyleNumberingPair(int group, ElementId elementId) {
        super(group, elementId);
    }

    @Override
    public final void reportAttachError(int group, ElementId elementId, ElementHandler child) {
        if (group == 35) {
            switch (elementId.code()) {
            case 1651:
                // A second code-1651 child overwrites the first. A handler of another type makes
                // the cast throw ClassCastException.
                paragraphDefaults = (NestedPropertiesElement) child;
                return;
            case 1801:
                // The same overwrite and cast rules apply to code 1801.
                runDefaults = (DocumentBodyHolder) child;
                return;
            default:
                break;
            }
        }
        super.reportAttachError(group, elementId, child);
    }
}
