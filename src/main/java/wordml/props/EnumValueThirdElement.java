/*
 * Handles one WordprocessingML element whose val attribute is converted to a SuffixType and kept
 * in the public mode field. ElementBase then finishes start processing and receives every attach
 * report.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class EnumValueThirdElement extends ElementBase {
   public SuffixType mode;

   public EnumValueThirdElement(int elamask, ElementId elemid) {
      super(elamask, elemid);
   }

   @Override
   public final void onStartElement(String namespace, String localName, String qName,
         Attributes attrs) throws SAXException {
      String val = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "val");
      // An absent val skips the conversion and leaves mode unchanged, null when nothing set it
      // before.
      if (val != null) {
         this.mode = SuffixType.fromXmlValue(val);
      }
      super.onStartElement(namespace, localName, qName, attrs);
   }

   @Override
   public final void reportAttachError(int code, ElementId elemid, ElementHandler child) {
      super.reportAttachError(code, elemid, child);
   }
}
