/*
 * Element handler that stores a FillProperties child in effectList when a depth-0 report has id
 * 2053. It accepts five other ids without storing them and forwards every other report to
 * ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class EffectListHandler extends ElementBase {
   public FillProperties effectList;

   public EffectListHandler(int type, ElementId elementId) {
      super(type, elementId);
   }

   @Override
   public final void reportAttachError(int depth, ElementId elementId, ElementHandler handler) {
      if(depth == 0) {
         switch(elementId.getId()) {
         case 514:
         case 1172:
         case 1201:
         case 1547:
         case 1673:
            // accepted without being stored
            return;
         case 2053:
            // A later report with id 2053 replaces the earlier one. The cast throws
            // ClassCastException if the handler is not a FillProperties.
            this.effectList = (FillProperties)handler;
            return;
         }
      }

      super.reportAttachError(depth, elementId, handler);
   }
}
