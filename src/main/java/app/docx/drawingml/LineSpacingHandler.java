/*
 * Element handler with no state of its own that passes every attach report unchanged to
 * ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class LineSpacingHandler extends ElementBase {
   public LineSpacingHandler(int type, ElementId elementId) {
      super(type, elementId);
   }

   @Override
   public final void reportAttachError(int depth, ElementId elementId, ElementHandler handler) {
      super.reportAttachError(depth, elementId, handler);
   }
}
