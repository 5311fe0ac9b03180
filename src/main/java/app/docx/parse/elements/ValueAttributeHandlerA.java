package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueAttributeHandlerA extends com.syvinex.zmps.conversion.o.b {
   public ValueAttributeHandlerA(int namespace, com.syvinex.zmps.conversion.o.c element) {
      super(namespace, element);
   }

   @Override
   public final void a(int namespace, com.syvinex.zmps.conversion.o.c element, com.syvinex.zmps.conversion.o.d child) {
      super.a(namespace, element, child);
   }

   @Override
   public final void a(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      // SAX looks this up by qualified name, so only an unprefixed val attribute is seen. When it
      // is absent, nothing is parsed.
      String value = attributes.getValue("val");
      if(value != null) {
         SymbolStyle.fromName(value);
      }

      super.a(uri, localName, qName, attributes);
   }
}
