/*
 * Converts a present val attribute from the WordprocessingML main namespace through
 * NumberRestartMode.fromXmlValue when the element starts, then hands start handling and every
 * child to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValElement2 extends ElementBase {

   public ValElement2(int type, ElementId tag) {
      super(type, tag);
   }

   @Override
   public final void onStartElement(String ns, String ln, String qn, Attributes attrs) throws SAXException {
      String value = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
      // The null check keeps fromXmlValue from being called when the attribute is missing.
      if (value != null) {
         NumberRestartMode.fromXmlValue(value);
      }
      super.onStartElement(ns, ln, qn, attrs);
   }

   @Override
   public final void reportAttachError(int childType, ElementId childTag, ElementHandler child) {
      super.reportAttachError(childType, childTag, child);
   }
}
