/*
 * Collects ActionDxfNode children of one element in document order. A child reported under root 28
 * with id 1139 is cast and appended to a list; every other child goes to
 * ElementBase.reportAttachError. When the count attribute is present, it is converted with
 * parseLongObject before the base start handling runs.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ActionListNode extends ElementBase {
   public ActionListNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void onStartElement(String uri, String local, String name,
                              Attributes attributes) throws SAXException {
      String tillCur;

      if (null != (tillCur = attributes.getValue("count")))
         parseLongObject(tillCur);

      super.onStartElement(uri, local, name, attributes);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      if (rootId == 28) {
         switch (elementId.getId()) {
            case 1139: {
               // The cast throws ClassCastException if the handler built for id 1139 is not an
               // ActionDxfNode.
               final ActionDxfNode tillCur = (ActionDxfNode)child;

               // The list is created on the first matching child, so it stays null when the
               // element has none.
               if (this.actions == null)
                  this.actions = new ArrayList<>();
               this.actions.add(tillCur);

               return;
            }
         }
      }

      super.reportAttachError(rootId, elementId, child);
   }

   private List<ActionDxfNode> actions;
}
