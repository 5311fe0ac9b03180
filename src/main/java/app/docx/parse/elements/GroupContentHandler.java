/*
 * Receives reported child handlers and files each namespace-1 child by element code. Sixteen codes
 * feed children, four feed extras, code 1345 sets layout and code 2065 sets shapeProperties, while
 * 816 and 1036 are dropped. Every other child, and any child from another namespace, goes to the
 * base class's reportAttachError.
 */
package app.docx.parse.elements;

import app.docx.drawingml.ShapeProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers a group's parsed children by element code. Shape children and extras keep every match in
 * document order. The layout and the shape properties keep the last match.
 */
public final class GroupContentHandler extends com.syvinex.zmps.conversion.markup.ElementBase {
   public ChildRefElement layout;
   /**
    * Entries are only known to be ElementBase, since several codes share this list; readers must
    * test each entry's own type.
    */
   public List<com.syvinex.zmps.conversion.markup.ElementBase> children;
   public List<com.syvinex.zmps.conversion.markup.ElementBase> extras;
   public ShapeProperties shapeProperties;

   public GroupContentHandler(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      if (namespace == 1) {
         switch(element.getId()) {
            case 421:
            case 422:
            case 469:
            case 470:
            case 572:
            case 951:
            case 1386:
            case 1387:
            case 1614:
            case 1702:
            case 1703:
            case 1807:
            case 1925:
            case 2103:
            case 2158:
            case 2159:
               // Created on the first matching child, so children is null, not empty, for a group
               // with no shape children.
               if (this.children == null) {
                  this.children = new ArrayList<>();
               }

               // The cast to ElementBase is the only type check here, so any handler built on
               // ElementBase is accepted for these sixteen codes.
               this.children.add((com.syvinex.zmps.conversion.markup.ElementBase)child);
               return;
            case 620:
            case 835:
            case 1956:
            case 2350:
               // extras likewise stays null until one of its four codes arrives, then keeps every
               // match in order.
               if (this.extras == null) {
                  this.extras = new ArrayList<>();
               }

               this.extras.add((com.syvinex.zmps.conversion.markup.ElementBase)child);
               return;
            // Codes 816 and 1036 are accepted and discarded, so they never reach the base class.
            case 816:
            case 1036:
               return;
            case 1345:
               this.layout = (ChildRefElement)child;
               return;
            case 2065:
               this.shapeProperties = (ShapeProperties)child;
               return;
         }
      }

      super.reportAttachError(namespace, element, child);
   }
}
