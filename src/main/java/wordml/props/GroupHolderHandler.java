/*
 * Holds the GroupContainerHandler built for base 35 code 1940, replacing it if another arrives.
 * Codes 1941 and 1942 are dropped silently, and all other pairs go to the superclass.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class GroupHolderHandler extends ElementBase {
  public GroupContainerHandler group;

  public GroupHolderHandler(int base, ElementId elementId) {
    super(base, elementId);
  }

  @Override
  public final void reportAttachError(int base, ElementId childId, ElementHandler childMarkup) {
    if (base == 35)
      switch (childId.getCode()) {
        case 1940:
          // The cast holds for children made by createChild below, which uses the same pair.
          this.group = (GroupContainerHandler)childMarkup;
          return;
        case 1941:
        // Returning here keeps these two codes away from the superclass without storing them.
        case 1942:
          return;
      }  
    super.reportAttachError(base, childId, childMarkup);
  }

  @Override
  public final ElementHandler createChild(int base, ElementId childId) {
    if (base == 35 && childId.getCode() == 1940)
      return new GroupContainerHandler(base, childId); 
    return super.createChild(base, childId);
  }
}
