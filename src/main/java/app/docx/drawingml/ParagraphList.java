/*
 * Element handler that gathers paragraph-level content from depth-0 child reports. Ids 552, 1085
 * and 1790 are appended in arrival order to one shared children list, while ids 1009 and 1649 fill
 * the single-valued defaultProps and paragraphProps slots. Other reports go to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class ParagraphList extends ElementBase {
   public List<ElementBase> children;
   public RunProps defaultProps;
   public ParagraphProperties paragraphProps;

   public ParagraphList(int type, ElementId elementId) {
      super(type, elementId);
   }

   /**
    * Creates the list on first use, so children stays null when no child with one of the three
    * list ids was reported. Readers must null-check it.
    */
   private void addChild(ElementBase child) {
      List<ElementBase> list;
      if((list = this.children) == null) {
         list = new ArrayList<>();
         this.children = list;
      }

      list.add(child);
   }

   @Override
   public final void reportAttachError(int depth, ElementId elementId, ElementHandler handler) {
      if(depth == 0) {
         switch(elementId.getId()) {
         case 552:
            this.addChild((ElementBase)handler);
            return;
         case 1009:
            this.defaultProps = (RunProps)handler;
            return;
         case 1085:
            this.addChild((ElementBase)handler);
            return;
         case 1649:
            this.paragraphProps = (ParagraphProperties)handler;
            return;
         case 1790:
            this.addChild((ElementBase)handler);
            return;
         }
      }

      super.reportAttachError(depth, elementId, handler);
   }
}
