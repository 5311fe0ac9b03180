/*
 * Handles a WordprocessingML element by copying its val attribute, unconverted, into the public
 * value field. Start processing then continues in ElementBase, and attach reports are forwarded
 * unchanged.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class StringValueElement extends ElementBase {
   public String value;

   public StringValueElement(int elamask, ElementId elemid) {
      super(elamask, elemid);
   }

   @Override
   public final void onStartElement(String namespace, String localName, String qName,
         Attributes attrs) throws SAXException {
      String val = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "val");
      // When val is absent, value keeps its previous value, which is null on a fresh
      // instance.
      if (val != null) {
         this.value = val;
      }
      super.onStartElement(namespace, localName, qName, attrs);
   }

   /**
    * No attach code is handled here; all of them reach ElementBase.
    */
   @Override
   public final void reportAttachError(int code, ElementId elemid, ElementHandler child) {
      super.reportAttachError(code, elemid, child);
   }
}
