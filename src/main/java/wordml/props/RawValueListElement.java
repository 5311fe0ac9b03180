/*
 * Keeps type-35 children with id 1887 as RawValueElement items in arrival order, drops those with
 * id 1888 without storing them, and passes every other child to ElementBase.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class RawValueListElement extends ElementBase {
   /**
    * Null until the first 1887 child attaches, so an element with only 1888 children leaves it
    * null.
    */
   private List<RawValueElement> items;

   public RawValueListElement(int type, ElementId tag) {
      super(type, tag);
   }

   @Override
   public final void reportAttachError(int childType, ElementId childTag, ElementHandler child) {
      if (childType == 35) {
         switch (childTag.getId()) {
            case 1887: {
               RawValueElement item = (RawValueElement) child;
               if (items == null) {
                  items = new ArrayList<>();
               }
               items.add(item);
               return;
            }
            case 1888:
               return;
         }
      }
      super.reportAttachError(childType, childTag, child);
   }
}
