/*
 * Handles a WordprocessingML element whose val attribute is kept verbatim in stringValue. Its null
 * attribute is wrapped in a LiteralValue but not stored. ElementBase completes start processing
 * and receives every attach report.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class NullableStringElement extends ElementBase {
   public String stringValue;

   public NullableStringElement(int elamask, ElementId elemid) {
      super(elamask, elemid);
   }

   @Override
   public final void onStartElement(String namespace, String localName, String qName,
         Attributes attrs) throws SAXException {
      // The null attribute is handled independently of val, so both, either or neither may be
      // present.
      String nullValue = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "null");
      if (nullValue != null) {
         new LiteralValue(nullValue);
      }
      String val = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "val");
      // stringValue is assigned only when val exists, so it stays null for an element without it.
      if (val != null) {
         this.stringValue = val;
      }
      super.onStartElement(namespace, localName, qName, attrs);
   }

   @Override
   public final void reportAttachError(int code, ElementId elemid, ElementHandler child) {
      super.reportAttachError(code, elemid, child);
   }
}
