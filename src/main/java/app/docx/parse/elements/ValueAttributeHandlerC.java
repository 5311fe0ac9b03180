package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueAttributeHandlerC extends com.syvinex.zmps.conversion.markup.ElementBase {
   public ValueAttributeHandlerC(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      super.reportAttachError(namespace, element, child);
   }

   @Override
   public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      // Read by qualified name, so a prefixed val is not found. parseIntegerObject is called only when the
      // attribute is present.
      String value = attributes.getValue("val");
      if(value != null) {
         parseIntegerObject(value);
      }

      super.onStartElement(uri, localName, qName, attributes);
   }
}
