/*
 * Gathers GroupRefNode children of one element. On start, count is converted with parseLongObject
 * when present. Under root 28, a child with id 1195 is cast and appended to groups in the order it
 * is reported. All other children go to ElementBase.reportAttachError.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class GroupRefListNode extends ElementBase {
   public GroupRefListNode(int rootId, ElementId elementId) {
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
            case 1195: {
               // The cast throws ClassCastException if the id-1195 child is not a GroupRefNode.
               final GroupRefNode tillCur = (GroupRefNode)child;

               // The list is built on the first match and stays null for an element with no
               // id-1195 child.
               if (this.groups == null)
                  this.groups = new ArrayList<>();
               this.groups.add(tillCur);

               return;
            }
         }
      }

      super.reportAttachError(rootId, elementId, child);
   }

   private List<GroupRefNode> groups;
}
