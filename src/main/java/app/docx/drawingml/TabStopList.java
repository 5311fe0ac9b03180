/*
 * Element handler that collects TabStop children reported at depth 0 with id 2171 into tabStops,
 * keeping their arrival order. Every other report goes to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class TabStopList extends ElementBase {
   public List<TabStop> tabStops;

   public TabStopList(int type, ElementId elementId) {
      super(type, elementId);
   }

   @Override
   public final void reportAttachError(int depth, ElementId elementId, ElementHandler handler) {
      if(depth == 0) {
         switch(elementId.getId()) {
         case 2171:
            TabStop tabStop = (TabStop)handler;
            List<TabStop> list;
            // The list is created lazily, so tabStops is null, not empty, when no tab stop was
            // reported. Duplicate tab stops are all kept.
            if((list = this.tabStops) == null) {
               list = new ArrayList<>();
               this.tabStops = list;
            }

            list.add(tabStop);
            return;
         }
      }

      super.reportAttachError(depth, elementId, handler);
   }
}
