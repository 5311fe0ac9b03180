/*
 * Handles one WordprocessingML element whose val attribute becomes a HighlightColor stored in
 * mode. The rest of start processing and all attach reports are left to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class EnumValueElement extends ElementBase {
   public HighlightColor mode;

   public EnumValueElement(int elamask, ElementId elemid) {
      super(elamask, elemid);
   }

   @Override
   public final void onStartElement(String namespace, String localName, String qName,
         Attributes attrs) throws SAXException {
      String val = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "val");
      // Conversion runs only when val is present; otherwise mode is left as it was, null for a
      // fresh instance.
      if (val != null) {
         this.mode = HighlightColor.fromXmlValue(val);
      }
      super.onStartElement(namespace, localName, qName, attrs);
   }

   @Override
   public final void reportAttachError(int code, ElementId elemid, ElementHandler child) {
      super.reportAttachError(code, elemid, child);
   }
}
