/*
 * Keeps type-35 children with id 933 as SkipElement items in the order they attach; other children
 * go to ElementBase.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipListElement extends ElementBase {
   /**
    * Created on the first 933 child, so it is null rather than empty when none arrive; the cast
    * requires that child to be a SkipElement.
    */
   private List<SkipElement> items;

   public SkipListElement(int type, ElementId tag) {
      super(type, tag);
   }

   @Override
   public final void reportAttachError(final int type, final ElementId el, final ElementHandler child) {
      if (type == 35) {
         switch (el.getId()) {
            case 933:
               SkipElement item = (SkipElement) child;
               if (items == null) {
                  items = new ArrayList<>();
               }
               items.add(item);
               return;
         }
      }
      super.reportAttachError(type, el, child);
   }
}
