/*
 * Collects ColumnButtonsNode children of one element. Under root 28, ids 1036 and 2056 are
 * accepted and dropped, and id 1075 is cast and appended to buttons. Any other root or id is
 * passed to ElementBase.reportAttachError.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class FilterListNode extends ElementBase {
   public FilterListNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void onStartElement(String uri, String local, String name,
                              Attributes attributes) throws SAXException {
      attributes.getValue("ref");

      super.onStartElement(uri, local, name, attributes);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      if (rootId == 28) {
         switch (elementId.getId()) {
            // Returning here keeps these two ids from reaching the base report, and they are not
            // stored.
            case 1036:
            case 2056:
               return;

            case 1075: {
               // ClassCastException if the id-1075 child is not a ColumnButtonsNode.
               final ColumnButtonsNode tillCur = (ColumnButtonsNode)child;

               // The list is created on the first id-1075 child; without one, buttons stays null.
               if (this.buttons == null)
                  this.buttons = new ArrayList<>();
               this.buttons.add(tillCur);

               return;
            }
         }
      }

      super.reportAttachError(rootId, elementId, child);
   }

   private List<ColumnButtonsNode> buttons;
}
