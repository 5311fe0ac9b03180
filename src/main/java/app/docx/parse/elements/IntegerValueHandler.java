package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IntegerValueHandler extends com.syvinex.zmps.conversion.o.b {
   public java.lang.Integer count;

   public IntegerValueHandler(int namespace, com.syvinex.zmps.conversion.o.c element) {
      super(namespace, element);
   }

   @Override
   public final void a(int namespace, com.syvinex.zmps.conversion.o.c element, com.syvinex.zmps.conversion.o.d child) {
      super.a(namespace, element, child);
   }

   @Override
   public final void a(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      // count stays null unless an unprefixed val attribute is present. The boxed Integer keeps a
      // missing value apart from a parsed one.
      String value = attributes.getValue("val");
      if(value != null) {
         this.count = h(value);
      }

      super.a(uri, localName, qName, attributes);
   }
}
