/*
 * Gathers GroupItemNode children of one element. On start, count is converted with parseLongObject
 * when present, and name is looked up, before the base start handling. Under root 28, id 502 is
 * cast and appended to groupItems, and id 1036 is accepted and dropped. Everything else goes to
 * ElementBase.reportAttachError.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class NamedGroupsNode extends ElementBase {
   public NamedGroupsNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void onStartElement(String uri, String local, String name,
                              Attributes attributes) throws SAXException {
      String tillCur;

      if (null != (tillCur = attributes.getValue("count")))
         parseLongObject(tillCur);
      attributes.getValue("name");

      super.onStartElement(uri, local, name, attributes);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      if (rootId == 28) {
         switch (elementId.getId()) {
            case 502: {
               // ClassCastException if the id-502 child is not a GroupItemNode.
               final GroupItemNode tillCur = (GroupItemNode)child;

               // Created on the first id-502 child; with none, groupItems stays null.
               if (this.groupItems == null)
                  this.groupItems = new ArrayList<>();
               this.groupItems.add(tillCur);

               return;
            }

            // Id 1036 returns without being stored and without reaching the base report.
            case 1036:
               return;
         }
      }

      super.reportAttachError(rootId, elementId, child);
   }

   private List<GroupItemNode> groupItems;
}
