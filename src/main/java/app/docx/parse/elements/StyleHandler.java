/*
 * Files a legend's namespace-1 children by element code. Code 1345 sets layout, 1373 sets
 * position, 2065 sets shapeProperties and 2299 sets textProperties, and codes 1036 and 1645 are
 * dropped. Anything else goes to the base class's reportAttachError, and each cast throws
 * ClassCastException when a child of the wrong type arrives under its code.
 */
package app.docx.parse.elements;

import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.TextListStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers a legend's children. The legend entries keep every code-1372 child in order, and the other
 * slots keep the last child of their code.
 */
public final class StyleHandler extends com.syvinex.zmps.conversion.markup.ElementBase {
   /**
    * Filled from code 1373; null when the legend has no such child.
    */
   public EnumValueHandlerB position;
   public ChildRefElement layout;
   public ShapeProperties shapeProperties;
   public TextListStyle textProperties;
   private List<ItemHandler> styleEntries;

   public StyleHandler(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      if (namespace == 1) {
         switch(element.getId()) {
            // These two codes are accepted and discarded, so the base class never sees them.
            case 1036:
            case 1645:
               return;
            case 1345:
               this.layout = (ChildRefElement)child;
               return;
            case 1372:
               // styleEntries is made on the first code-1372 child, so it is null rather than
               // empty when there are no entries.
               if (this.styleEntries == null) {
                  this.styleEntries = new ArrayList<>();
               }

               this.styleEntries.add((ItemHandler)child);
               return;
            case 1373:
               this.position = (EnumValueHandlerB)child;
               return;
            case 2065:
               this.shapeProperties = (ShapeProperties)child;
               return;
            case 2299:
               // Code 2299 here holds a TextListStyle, while ItemHandler drops the same code
               // without storing it.
               this.textProperties = (TextListStyle)child;
               return;
         }
      }

      super.reportAttachError(namespace, element, child);
   }
}
