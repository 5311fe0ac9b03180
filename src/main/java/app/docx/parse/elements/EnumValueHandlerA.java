package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class EnumValueHandlerA extends com.syvinex.zmps.conversion.o.b {
   public Orientation kind;

   public EnumValueHandlerA(int namespace, com.syvinex.zmps.conversion.o.c element) {
      super(namespace, element);
   }

   @Override
   public final void a(int namespace, com.syvinex.zmps.conversion.o.c element, com.syvinex.zmps.conversion.o.d child) {
      super.a(namespace, element, child);
   }

   @Override
   public final void a(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      // kind stays null when val is absent. The lookup is by qualified name, so a prefixed val is
      // not matched.
      String value = attributes.getValue("val");
      if(value != null) {
         this.kind = Orientation.fromName(value);
      }

      super.a(uri, localName, qName, attributes);
   }
}
