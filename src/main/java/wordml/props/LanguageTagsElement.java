/*
 * Handles a WordprocessingML language element, copying its bidi, eastAsia and val attributes as
 * plain strings into three fields. Start processing then continues in ElementBase, and attach
 * reports only forward.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LanguageTagsElement extends ElementBase {
   /**
    * Each of the three fields stays null unless its attribute appears.
    */
   public String bidiLanguage;

   public String eastAsiaLanguage;

   public String defaultLanguage;

   public LanguageTagsElement(int elamask, ElementId elemid) {
      super(elamask, elemid);
   }

   @Override
   public final void onStartElement(String namespace, String localName, String qName,
         Attributes attrs) throws SAXException {
      // The locals share the field names, so this. is needed to assign the fields.
      String bidiLanguage = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bidi");
      if (bidiLanguage != null) {
         this.bidiLanguage = bidiLanguage;
      }
      String eastAsiaLanguage = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "eastAsia");
      if (eastAsiaLanguage != null) {
         this.eastAsiaLanguage = eastAsiaLanguage;
      }
      // The val attribute is what fills defaultLanguage.
      String defaultLanguage = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
      if (defaultLanguage != null) {
         this.defaultLanguage = defaultLanguage;
      }
      super.onStartElement(namespace, localName, qName, attrs);
   }

   @Override
   public final void reportAttachError(int code, ElementId elemid, ElementHandler child) {
      super.reportAttachError(code, elemid, child);
   }
}
