/*
 * Drops type-35 children with id 941 here and, through SkipChildElement, those with id 459; every
 * other child reaches ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class FilteredElement extends SkipChildElement {
   public FilteredElement(int type, ElementId tag) {
      super(type, tag);
   }

   @Override
   public final void reportAttachError(int childType, ElementId childTag, ElementHandler child) {
      if (childType == 35) {
         switch (childTag.getId()) {
            case 941:
               return;
            default:
         }
      }
      super.reportAttachError(childType, childTag, child);
   }
}
