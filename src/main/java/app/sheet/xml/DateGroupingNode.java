/*
 * Splits its children into two lists, one of DateGroupItem and one of ValAttrNode. On start, blank
 * is converted with BoolParser.parseBoolean and calendarType with CalendarType.fromString, each
 * only when present, and then the base start handling runs. reportAttachError sends a root-28
 * child to one of the lists by id, 838 or 1074; any other child goes to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import ooxml.types.CalendarType;
import unnamed.BoolParser;

public final class DateGroupingNode extends ElementBase {
   public DateGroupingNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void onStartElement(String uri, String local, String name,
                              Attributes attributes) throws SAXException {
      String tillCur;

      if (null != (tillCur = attributes.getValue("blank")))
         BoolParser.parseBoolean(tillCur);
      if (null != (tillCur = attributes.getValue("calendarType")))
         CalendarType.fromString(tillCur);

      super.onStartElement(uri, local, name, attributes);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      if (rootId == 28) {
         switch (elementId.getId()) {
            case 838: {
               // The cast throws ClassCastException if the id-838 child is not a DateGroupItem.
               final DateGroupItem tillCur = (DateGroupItem)child;

               // Each list is created only when its first child arrives. An element with only
               // id-1074 children leaves ranges null, and the reverse leaves values null.
               if (this.ranges == null)
                  this.ranges = new ArrayList<>();
               this.ranges.add(tillCur);

               return;
            }

            case 1074: {
               // Same rule for id 1074: the child must be a ValAttrNode or the cast throws.
               final ValAttrNode tillCur = (ValAttrNode)child;

               if (this.values == null)
                  this.values = new ArrayList<>();
               this.values.add(tillCur);

               return;
            }
         }
      }

      super.reportAttachError(rootId, elementId, child);
   }

   /**
    * The order within each list follows the reports, but the order between a range and a value is
    * not recorded.
    */
   private List<ValAttrNode> values;
   private List<DateGroupItem> ranges;
}
