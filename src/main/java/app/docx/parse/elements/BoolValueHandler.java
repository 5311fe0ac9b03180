/*
 * Works only on the start tag: when an unprefixed val attribute is present, its text goes to
 * Glow.fromName before the base onStartElement runs. Every reported child is passed straight to
 * the base class.
 */
package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class BoolValueHandler extends com.syvinex.zmps.conversion.markup.ElementBase {
   public BoolValueHandler(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      super.reportAttachError(namespace, element, child);
   }

   @Override
   public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      // getValue with a single string matches the qualified name, so a prefixed attribute such as
      // x:val is not seen and the lookup returns null.
      String value = attributes.getValue("val");
      if(value != null) {
         Glow.fromName(value);
      }

      super.onStartElement(uri, localName, qName, attributes);
   }
}
