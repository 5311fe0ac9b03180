/*
 * Keeps type-35 children with id 943 as NameValElement items in arrival order, and passes all
 * others to ElementBase.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class NameValListElement extends ElementBase {
   /**
    * Null until the first 943 child attaches; a child of another class under that id fails the
    * cast before the list is touched.
    */
   private List<NameValElement> items;

   public NameValListElement(int type, ElementId tag) {
      super(type, tag);
   }

   @Override
   public final void reportAttachError(int childType, ElementId childTag, ElementHandler child) {
      if (childType == 35) {
         switch (childTag.getId()) {
            case 943: {
               NameValElement item = (NameValElement)child;
               if (items == null) {
                  items = new ArrayList<>();
               }
               items.add(item);
               return;
            }
         }
      }
      super.reportAttachError(childType, childTag, child);
   }
}
