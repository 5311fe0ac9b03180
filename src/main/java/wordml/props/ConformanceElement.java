/*
 * Extends SkipChildElement, so besides dropping type-35 child 522 here it also drops tag 459
 * through the parent class, and other children reach ElementBase through that chain. On start, a
 * present conformance attribute is passed to ConformanceLevel.fromString before the parent's
 * onStartElement runs.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ooxml.types.ConformanceLevel;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ConformanceElement extends SkipChildElement {
   public ConformanceElement(int type, ElementId tag) {
      super(type, tag);
   }

   @Override
   public final void onStartElement(String ns, String ln, String qn, Attributes attrs) throws SAXException {
      String value = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "conformance");
      if (value != null) {
         ConformanceLevel.fromString(value);
      }
      super.onStartElement(ns, ln, qn, attrs);
   }

   @Override
   public final void reportAttachError(int childType, ElementId childTag, ElementHandler child) {
      if (childType == 35) {
         switch (childTag.getId()) {
            case 522:
               return;
         }
      }
      super.reportAttachError(childType, childTag, child);
   }
}
