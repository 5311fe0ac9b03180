/*
 * Accepts a child with id 1036 under root 28 by returning without storing it. Every other child
 * goes to the base class. Start handling is inherited unchanged.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class GroupItemNode extends ElementBase {
   public GroupItemNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      if (rootId == 28) {
         switch (elementId.getId()) {
            case 1036:
               return;
         }
      }

      super.reportAttachError(rootId, elementId, child);
   }
}
