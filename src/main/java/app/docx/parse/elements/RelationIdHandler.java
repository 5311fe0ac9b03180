/*
 * Reads the relationship id attribute of the start tag into relationId, then calls the base
 * onStartElement; all children go to the base class.
 */
package app.docx.parse.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RelationIdHandler extends com.syvinex.zmps.conversion.markup.ElementBase {
   /**
    * Null unless a start tag carried an id in the relationships namespace.
    */
   public String relationId;

   public RelationIdHandler(int namespace, com.syvinex.zmps.conversion.markup.ElementId element) {
      super(namespace, element);
   }

   @Override
   public final void reportAttachError(int namespace, com.syvinex.zmps.conversion.markup.ElementId element, com.syvinex.zmps.conversion.markup.ElementHandler child) {
      super.reportAttachError(namespace, element, child);
   }

   @Override
   public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      // The lookup uses namespace URI and local name, so any prefix bound to that URI matches;
      // this needs a namespace-aware SAX parser, and an id in no namespace is not found.
      String value = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
      if(value != null) {
         this.relationId = value;
      }

      super.onStartElement(uri, localName, qName, attributes);
   }
}
