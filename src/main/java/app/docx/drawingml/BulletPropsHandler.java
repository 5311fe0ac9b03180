/*
 * Element handler that keeps one child. A depth-0 report with id 1399 is stored as bulletTypeface,
 * id 1406 is accepted and dropped, and every other report goes to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class BulletPropsHandler extends ElementBase {
   public LineProperties bulletTypeface;

   public BulletPropsHandler(int type, ElementId elementId) {
      super(type, elementId);
   }

   @Override
   public final void reportAttachError(int depth, ElementId elementId, ElementHandler handler) {
      // A nonzero depth skips the switch, so such reports always reach ElementBase.
      if(depth == 0) {
         switch(elementId.getId()) {
         case 1399:
            this.bulletTypeface = (LineProperties)handler;
            return;
         case 1406:
            return;
         }
      }

      super.reportAttachError(depth, elementId, handler);
   }
}
