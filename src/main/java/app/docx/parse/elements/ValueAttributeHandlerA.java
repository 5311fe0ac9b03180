/*
 * Passes the unprefixed val attribute of its start tag to SymbolStyle.fromName when present, then
 * calls the base onStartElement; every reported child goes to the base class.
 */
package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueAttributeHandlerA extends com.syvinex.zmps.conversion.markup.ElementBase {
   public ValueAttributeHandlerA(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      super.reportAttachError(namespace, element, child);
   }

   @Override
   public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      // The lookup is by qualified name, so a prefixed val returns null and fromName is skipped.
      String value = attributes.getValue("val");
      if(value != null) {
         SymbolStyle.fromName(value);
      }

      super.onStartElement(uri, localName, qName, attributes);
   }
}
