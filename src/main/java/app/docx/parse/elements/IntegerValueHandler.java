/*
 * Parses the unprefixed val attribute of the start tag with the inherited parseIntegerObject and
 * stores the result in count, then calls the base onStartElement. Children are all passed to the
 * base class.
 */
package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IntegerValueHandler extends com.syvinex.zmps.conversion.markup.ElementBase {
   /**
    * Boxed Integer; it stays null when no start tag with a val attribute has been seen.
    */
   public java.lang.Integer count;

   public IntegerValueHandler(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      super.reportAttachError(namespace, element, child);
   }

   @Override
   public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      // Qualified-name lookup: a prefixed val is not found, and then parseIntegerObject is not
      // called and count is unchanged.
      String value = attributes.getValue("val");
      if(value != null) {
         this.count = parseIntegerObject(value);
      }

      super.onStartElement(uri, localName, qName, attributes);
   }
}
