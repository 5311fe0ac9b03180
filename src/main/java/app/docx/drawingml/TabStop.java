/*
 * Element handler that reads a tab stop's algn and pos attributes when its element starts. The
 * alignment becomes a TabAlignment, and the position stays raw text.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class TabStop extends ElementBase {
   public TabAlignment alignment;
   public String position;

   public TabStop(int type, ElementId elementId) {
      super(type, elementId);
   }

   @Override
   public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      String value;
      if((value = attributes.getValue("algn")) != null) {
         // Conversion is left to TabAlignment.fromXmlName. Either field stays null when its
         // attribute is absent, and pos is not checked to be numeric.
         this.alignment = TabAlignment.fromXmlName(value);
      }

      if((value = attributes.getValue("pos")) != null) {
         this.position = value;
      }

      super.onStartElement(uri, localName, qName, attributes);
   }

   @Override
   public final void reportAttachError(int depth, ElementId elementId, ElementHandler handler) {
      super.reportAttachError(depth, elementId, handler);
   }
}
