package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ValueListElement extends ElementBase {
   private List<StringValueElement> items;

   public ValueListElement(int type, ElementId tag) {
      super(type, tag);
   }

   @Override
   public final void reportAttachError(int childType, ElementId childTag, ElementHandler child) {
      if (childType == 35) {
         switch (childTag.getId()) {
            // Tag 1226 children are kept in arrival order; the cast requires the child created for
            // this tag to be a StringValueElement.
            case 1226: {
               StringValueElement item = (StringValueElement) child;
               // Created on first use, so the list stays null if no such child arrives.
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
