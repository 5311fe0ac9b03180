package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueAttributeHandlerC extends com.syvinex.zmps.conversion.o.b {
   public ValueAttributeHandlerC(int namespace, com.syvinex.zmps.conversion.o.c element) {
      super(namespace, element);
   }

   @Override
   public final void a(int namespace, com.syvinex.zmps.conversion.o.c element, com.syvinex.zmps.conversion.o.d child) {
      super.a(namespace, element, child);
   }

   @Override
   public final void a(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      // Read by qualified name, so a prefixed val is not found. h is called only when the
      // attribute is present.
      String value = attributes.getValue("val");
      if(value != null) {
         h(value);
      }

      super.a(uri, localName, qName, attributes);
   }
}
