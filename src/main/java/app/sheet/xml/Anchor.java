/*
 * Collects child element handlers reported under content type 28: reportAttachError adds fifteen
 * listed ids to the public children list in the order they arrive. Every other id, and every other
 * content type, goes to the ElementBase handling. The list is created lazily, so it stays null
 * until the first accepted child arrives.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class Anchor extends ElementBase {
   /**
    * Public and null until addChild first runs, so readers must check for null before iterating.
    * Entries keep the order in which reportAttachError received them, and a handler reported twice
    * appears twice.
    */
   public List<ElementBase> children;


   public Anchor(int contentType, ElementId elementId) {
      super(contentType, elementId);
   }

   /**
    * Creates the list only on first use, so an element with no accepted children allocates nothing
    * and leaves children null.
    */
   final private void addChild(final ElementBase child) {
      if (children == null) {
         children = new ArrayList<ElementBase>();
      }
      children.add(child);
   }

   @Override
   public final void reportAttachError(int contentType, ElementId elementId, ElementHandler handler) {
      // Each listed case casts the handler to ElementBase before storing it. A handler of another
      // type throws ClassCastException here and is never passed to the base class.
      if (contentType == 28) {
         switch (elementId.getId()) {
            case 647:
               addChild((ElementBase)handler);
               return;
            case 1795:
               addChild((ElementBase)handler);
               return;
            case 701:
               addChild((ElementBase)handler);
               return;
            case 455:
               addChild((ElementBase)handler);
               return;
            case 1037:
               addChild((ElementBase)handler);
               return;
            case 726:
               addChild((ElementBase)handler);
               return;
            case 1053:
               addChild((ElementBase)handler);
               return;
            case 2361:
               addChild((ElementBase)handler);
               return;
            case 1934:
               addChild((ElementBase)handler);
               return;
            case 1638:
               addChild((ElementBase)handler);
               return;
            case 1267:
               addChild((ElementBase)handler);
               return;
            case 1964:
               addChild((ElementBase)handler);
               return;
            case 2168:
               addChild((ElementBase)handler);
               return;
            case 2306:
               addChild((ElementBase)handler);
               return;
            case 2116:
               addChild((ElementBase)handler);
               return;
         }
      }
      // Reached for any content type other than 28, or for an id that none of the fifteen cases
      // lists.
      super.reportAttachError(contentType, elementId, handler);
   }

}
