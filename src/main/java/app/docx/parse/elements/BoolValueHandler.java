package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class BoolValueHandler extends com.syvinex.zmps.conversion.o.b {
   public BoolValueHandler(int namespace, com.syvinex.zmps.conversion.o.c element) {
      super(namespace, element);
   }

   @Override
   public final void a(int namespace, com.syvinex.zmps.conversion.o.c element, com.syvinex.zmps.conversion.o.d child) {
      super.a(namespace, element, child);
   }

   @Override
   public final void a(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      // Looked up by qualified name, so only an unprefixed val attribute is read. A missing
      // attribute skips the lookup entirely.
      String value = attributes.getValue("val");
      if(value != null) {
         Glow.fromName(value);
      }

      super.a(uri, localName, qName, attributes);
   }
}
