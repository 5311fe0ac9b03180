/*
 * Reads the unprefixed val attribute of the start tag into kind through Orientation.fromName, then
 * hands the tag to the base onStartElement. Every reported child goes to the base class.
 */
package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class EnumValueHandlerA extends com.syvinex.zmps.conversion.markup.ElementBase {
   /**
    * Null until a start tag carrying val is seen; after that it holds whatever
    * Orientation.fromName returned for that text.
    */
   public Orientation kind;

   public EnumValueHandlerA(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      super.reportAttachError(namespace, element, child);
   }

   @Override
   public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      // The lookup is by qualified name, so c:val or any other prefixed form is missed and kind is
      // left as it was.
      String value = attributes.getValue("val");
      if(value != null) {
         this.kind = Orientation.fromName(value);
      }

      super.onStartElement(uri, localName, qName, attributes);
   }
}
