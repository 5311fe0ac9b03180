/*
 * Files the namespace-1 children of one item body into fields by element code. Codes 813, 619,
 * 1464, 2065, 2292 and 2349 each fill a single field, with the last child of a code winning.
 * Code-815 and code-2285 children are gathered into lists in order, five codes are dropped, and
 * any other child goes to the base class.
 */
package app.docx.parse.elements;

import app.docx.drawingml.ShapeProperties;

import java.util.ArrayList;
import java.util.List;

public final class ItemBodyHandler extends com.syvinex.zmps.conversion.markup.ElementBase {
   private List<LabelsElement> effects;
   public SectionParser dataLabels;
   /**
    * Null until the first code-815 child, then every data point in document order.
    */
   public List<BorderParser> dataPoints;
   public AxesElement categories;
   public ShapeProperties shapeProperties;
   public PropsPart values;
   public ValueElementB marker;
   public DataLabels text;

   public ItemBodyHandler(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      if (namespace == 1) {
         switch(element.getId()) {
            // Categories come from code 619 and values from code 2349; AnchorHandler files the
            // same kinds under 2421 and 2429.
            case 619:
               this.categories = (AxesElement)child;
               return;
            case 813:
               this.dataLabels = (SectionParser)child;
               return;
            case 815:
               // The list is made lazily, so an item with no code-815 children leaves dataPoints
               // null.
               if (this.dataPoints == null) {
                  this.dataPoints = new ArrayList<>();
               }

               this.dataPoints.add((BorderParser)child);
               return;
            // Five codes are accepted and dropped here; unlike AnchorHandler, code 1025 is among
            // them and is not kept.
            case 1025:
            case 1036:
            case 1278:
            case 1630:
            case 2042:
               return;
            case 1464:
               // A child of any type other than ValueElementB under code 1464 throws
               // ClassCastException at this cast.
               this.marker = (ValueElementB)child;
               return;
            case 2065:
               this.shapeProperties = (ShapeProperties)child;
               return;
            case 2285:
               if (this.effects == null) {
                  this.effects = new ArrayList<>();
               }

               this.effects.add((LabelsElement)child);
               return;
            case 2292:
               this.text = (DataLabels)child;
               return;
            case 2349:
               this.values = (PropsPart)child;
               return;
         }
      }

      super.reportAttachError(namespace, element, child);
   }
}
