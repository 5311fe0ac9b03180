/*
 * Gathers NamedItemNode children of one element in the order they are reported. On start,
 * builtInGroupCount is converted with parseLongObject when present, and then the base start
 * handling runs. Under root 28, a child with id 1158 is cast and appended to builtInGroups; every
 * other root or id is passed to ElementBase.reportAttachError.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class BuiltInGroupsNode extends ElementBase {
   public BuiltInGroupsNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void onStartElement(String uri, String local, String name,
                              Attributes attributes) throws SAXException {
      String tillCur;

      if (null != (tillCur = attributes.getValue("builtInGroupCount")))
         parseLongObject(tillCur);

      super.onStartElement(uri, local, name, attributes);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      if (rootId == 28) {
         switch (elementId.getId()) {
            case 1158: {
               // A ClassCastException follows if the child reported for id 1158 is not a
               // NamedItemNode.
               final NamedItemNode tillCur = (NamedItemNode)child;

               // Created lazily on the first match; null means no id-1158 child arrived.
               if (this.builtInGroups == null)
                  this.builtInGroups = new ArrayList<>();
               this.builtInGroups.add(tillCur);

               return;
            }
         }
      }

      super.reportAttachError(rootId, elementId, child);
   }

   private List<NamedItemNode> builtInGroups;
}
