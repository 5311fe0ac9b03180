/*
 * Gathers type-8 children with tag ids 402 or 1291 into one shared list in the order they attach,
 * so the two kinds stay interleaved as they arrived. All other children go to ElementBase.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class BaseListElement extends ElementBase {
   public List<ElementBase> children;

   public BaseListElement(int type, ElementId tag) {
      super(type, tag);
   }

   /**
    * Creates the list on first use, so children is null when nothing matched.
    */
   private void addChild(ElementBase child) {
      if (children == null) {
         children = new ArrayList<>();
      }
      children.add(child);
   }

   @Override
   public final void reportAttachError(int childType, ElementId childTag, ElementHandler child) {
      if (childType == 8) {
         switch (childTag.getId()) {
            case 402 -> {
               addChild((ElementBase)child);
               return;
            }
            case 1291 -> {
               addChild((ElementBase)child);
               return;
            }
         }
      }
      super.reportAttachError(childType, childTag, child);
   }
}
