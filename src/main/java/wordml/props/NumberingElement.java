package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.Measurement;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Each attribute conversion runs only when its attribute is present; only val (a run's character
 * spacing) is stored on the instance.
 */
public final class NumberingElement extends ElementBase {
   /** The val attribute, in twips; null when absent. */
   public Measurement offsetMeasure;

   public NumberingElement(int elamask, ElementId elemid) {
      super(elamask, elemid);
   }

   @Override
   public final void onStartElement(String namespace, String localName, String qName,
         Attributes attrs) throws SAXException {
      String countBy = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "countBy");
      if (countBy != null) {
         parseBigInteger(countBy);
      }
      String distance = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "distance");
      if (distance != null) {
         new Measurement(distance);
      }
      // restart is interpreted through SectionBreakType.
      String restart = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "restart");
      if (restart != null) {
         SectionBreakType.fromXmlValue(restart);
      }
      String start = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "start");
      if (start != null) {
         parseBigInteger(start);
      }
      // A run's character spacing (rPr spacing) gives its value in twips.
      String val = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "val");
      if (val != null) {
         offsetMeasure = new Measurement(val);
      }
      super.onStartElement(namespace, localName, qName, attrs);
   }

   /**
    * No child is accepted; every attach report goes to the base.
    */
   @Override
   public final void reportAttachError(int code, ElementId elemid, ElementHandler child) {
      super.reportAttachError(code, elemid, child);
   }
}
