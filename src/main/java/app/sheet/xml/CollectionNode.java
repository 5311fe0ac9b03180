/*
 * Keeps an ItemCollectionNode list for one element, together with its declared count. Both fields
 * are public for the code that reads the finished tree. On start, count is stored from
 * parseLongObject when present. Under root 28, a child with id 1124 is cast and appended to items;
 * all other children go to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class CollectionNode extends ElementBase {
   public CollectionNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void onStartElement(String uri, String local, String name,
                              Attributes attributes) throws SAXException {
      String tillCur;

      if (null != (tillCur = attributes.getValue("count")))
         this.count = parseLongObject(tillCur);

      super.onStartElement(uri, local, name, attributes);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      if (rootId == 28) {
         switch (elementId.getId()) {
            case 1124: {
               // ClassCastException results if the id-1124 child is not an ItemCollectionNode.
               final ItemCollectionNode tillCur = (ItemCollectionNode)child;

               if (this.items == null)
                  this.items = new ArrayList<>();
               this.items.add(tillCur);

               return;
            }
         }
      }

      super.reportAttachError(rootId, elementId, child);
   }

   public Long count;
   /**
    * Null until the first id-1124 child; after that it holds the children in the order they were
    * reported.
    */
   public List<ItemCollectionNode> items;
}
