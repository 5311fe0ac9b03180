/*
 * Keeps the base 35 code 1940 child as a GroupHandler and drops codes 1941 and 1942. This class
 * has no createChild override, so that child comes from the superclass and must be a GroupHandler,
 * or the cast throws.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class GroupSlotHandler extends ElementBase {
  public GroupHandler group;

  public GroupSlotHandler(int base, ElementId elementId) {
    super(base, elementId);
  }

  @Override
  public final void reportAttachError(int base, ElementId childId, ElementHandler childMarkup) {
    if (base == 35)
      switch (childId.getCode()) {
        case 1940:
          this.group = (GroupHandler)childMarkup;
          return;
        case 1941:
        case 1942:
          return;
      }  
    super.reportAttachError(base, childId, childMarkup);
  }
}
