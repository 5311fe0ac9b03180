/*
 * Builds and keeps a mixed list of child elements. createChild builds a CellData for id 455 under
 * root 28 and leaves every other id to ElementBase. Later, reportAttachError stores any child with
 * one of six ids under root 28 through addChild, and hands the rest to the base class. The count
 * attribute is converted with parseLongObject when present, before the base start handling.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ChildCollectionNode extends ElementBase {
   public ChildCollectionNode(int rootId, ElementId elementId) {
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
            case 455:
            case 810:
            case 1442:
            case 1903:
            case 1528:
            case 975:
               // All six ids share one list, and their relative order is the order of the reports.
               // The cast throws ClassCastException if a reported child is not an ElementBase.
               addChild((ElementBase)child);
               return;
         }
      }

      super.reportAttachError(rootId, elementId, child);
   }

   @Override
   public final ElementHandler createChild(int rootId, ElementId elementId) {
      // Only id 455 gets a handler built here. The other five accepted ids are stored with
      // whatever handler super.createChild supplied.
      if (rootId == 28) {
         switch (elementId.getId()) {
            case 455:
               return new CellData(rootId, elementId);
         }
      }

      return super.createChild(rootId, elementId);
   }

   /**
    * Makes the list on first use, so children stays null until one accepted child is reported.
    */
   private void addChild(ElementBase child) {
      if (this.children == null)
         this.children = new ArrayList<>();
      this.children.add(child);
   }

   private List<ElementBase> children;
}
