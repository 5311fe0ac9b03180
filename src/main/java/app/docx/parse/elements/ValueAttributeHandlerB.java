package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueAttributeHandlerB extends ElementBase {
   public ValueAttributeHandlerB(int namespace, ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, ElementId element, ElementHandler child) {
      super.reportAttachError(namespace, element, child);
   }

   @Override
   public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      // Read by qualified name, so a prefixed val is not found. c is called only when the
      // attribute is present.
      String value = attributes.getValue("val");
      if(value != null) {
         parseByte(value);
      }

      super.onStartElement(uri, localName, qName, attributes);
   }
}
