/*
 * Swallows attach reports for thirteen element ids under id 35 and forwards every other report to
 * ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IgnoredMarkupElement extends ElementBase{
    public IgnoredMarkupElement(int id, ElementId elemID) {
        super(id, elemID);
    }
    // The listed child elements are silently dropped.
    @Override
    public final void reportAttachError(int id, ElementId elemID, ElementHandler child) {
        // Only id 35 is checked: id 35 with element 1004 returns at once, but id 16 with element
        // 1004 reaches the base class. A dropped child is neither stored nor reported further.
        if(id == 35) {
            switch(elemID.getId()) {
            case 382:
                return;
            case 897:
                return;
            case 912:
                return;
            case 913:
                return;
            case 914:
                return;
            case 925:
                return;
            case 1004:
                return;
            case 1152:
                return;
            case 1629:
                return;
            case 1723:
                return;
            case 1839:
                return;
            case 1919:
                return;
            case 2192:
                return;
            }
        }
        super.reportAttachError(id, elemID, child);
    }
}
