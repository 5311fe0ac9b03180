/*
 * Sorts each namespace-1 child handler reported to reportAttachError into a named field by its
 * element code, so the finished item can be read through those fields. Codes 1036, 1278, 1630 and
 * 2042 are accepted and dropped. Any other code, and any child from another namespace, goes on to
 * the base class's reportAttachError.
 */
package app.docx.parse.elements;

import app.docx.drawingml.ShapeProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the parts of one anchored item. Single-valued slots keep the last child of their code,
 * while dataPoints, notes and effects keep every child in order.
 */
public final class AnchorHandler extends com.syvinex.zmps.conversion.markup.ElementBase {
   public ValueElementB marker;
   private List<RunParser> notes;
   public DataLabels text;
   public List<BorderParser> dataPoints;
   public ShapeProperties shapeProperties;
   public SectionParser dataLabels;
   private List<LabelsElement> effects;
   public PropsPart yValues;
   public AxesElement xValues;

   public AnchorHandler(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   /**
    * Each case casts the child to the type its slot holds, so a handler of another type under a
    * listed code throws ClassCastException instead of being stored.
    */
   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      if (namespace == 1) {
         switch(element.getId()) {
            case 813:
               this.dataLabels = (SectionParser)child;
               return;
            case 815:
               // The list is made on the first code-815 child, so dataPoints is null rather than
               // empty when the item has none, and readers must check for null.
               if (this.dataPoints == null) {
                  this.dataPoints = new ArrayList<>();
               }

               this.dataPoints.add((BorderParser)child);
               return;
            case 1025:
               if (this.notes == null) {
                  this.notes = new ArrayList<>();
               }

               this.notes.add((RunParser)child);
               return;
            // Returning here keeps these four codes from reaching the base class; nothing of them
            // is stored.
            case 1036:
            case 1278:
            case 1630:
            case 2042:
               return;
            case 1464:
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
            // xValues comes from code 2421 and yValues from 2429; ItemBodyHandler stores its
            // matching slots under 619 and 2349 instead.
            case 2421:
               this.xValues = (AxesElement)child;
               return;
            case 2429:
               this.yValues = (PropsPart)child;
               return;
         }
      }

      super.reportAttachError(namespace, element, child);
   }
}
