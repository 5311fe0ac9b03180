/*
 * Non-final base that drops type-35 children with id 459; ConformanceElement and FilteredElement
 * extend it and add their own ids before delegating here.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public class SkipChildElement extends ElementBase {
   public SkipChildElement(int type, ElementId tag) {
      super(type, tag);
   }

   @Override
   public void reportAttachError(int childType, ElementId childTag, ElementHandler child) {
      if (childType == 35) {
         switch (childTag.getId()) {
            case 459:
               return;
         }
      }
      super.reportAttachError(childType, childTag, child);
   }
}
