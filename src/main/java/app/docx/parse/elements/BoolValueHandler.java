package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class BoolValueHandler extends ElementBase {
   public BoolValueHandler(int namespace, ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, ElementId element, ElementHandler child) {
      super.reportAttachError(namespace, element, child);
   }

   @Override
   public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      // Looked up by qualified name, so only an unprefixed val attribute is read. A missing
      // attribute skips the lookup entirely.
      String value = attributes.getValue("val");
      if(value != null) {
         Glow.fromName(value);
      }

      super.onStartElement(uri, localName, qName, attributes);
   }
}
