/*
 * Handles a WordprocessingML element whose val attribute is kept as the raw string languageValue,
 * with no conversion. The lang attribute is looked up, but its value is not stored. ElementBase
 * finishes start processing and receives every attach report.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LanguageElement extends ElementBase {
   public String languageValue;

   public LanguageElement(int elamask, ElementId elemid) {
      super(elamask, elemid);
   }

   @Override
   public final void onStartElement(String namespace, String localName, String qName,
         Attributes attrs) throws SAXException {
      attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lang");
      String val = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "val");
      // languageValue is set only when val is present, so it stays null otherwise.
      if (val != null) {
         this.languageValue = val;
      }
      super.onStartElement(namespace, localName, qName, attrs);
   }

   @Override
   public final void reportAttachError(int code, ElementId elemid, ElementHandler child) {
      super.reportAttachError(code, elemid, child);
   }
}
