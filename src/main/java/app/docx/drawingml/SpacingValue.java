/*
 * Element handler holding one of two child measurements. A depth-0 report with id 2074 is stored
 * as the StringValue points, id 2075 as the IntValue3 lines, and other reports go to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SpacingValue extends ElementBase {
   public IntValue3 lines;
   public StringValue points;

   public SpacingValue(int type, ElementId elementId) {
      super(type, elementId);
   }

   @Override
   public final void reportAttachError(int depth, ElementId elementId, ElementHandler handler) {
      if(depth == 0) {
         switch(elementId.getId()) {
         case 2074:
            this.points = (StringValue)handler;
            return;
         case 2075:
            this.lines = (IntValue3)handler;
            return;
         }
      }

      super.reportAttachError(depth, elementId, handler);
   }
}
