/*
 * Element handler that keeps the text of the element's val attribute unchanged in value when the
 * element starts. It passes attach reports to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class StringValue extends ElementBase {
   public String value;

   public StringValue(int type, ElementId elementId) {
      super(type, elementId);
   }

   @Override
   public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      String attributeValue;
      // No parsing or trimming is done. With no val attribute, value keeps what it held, which is
      // null on a fresh instance.
      if((attributeValue = attributes.getValue("val")) != null) {
         this.value = attributeValue;
      }

      super.onStartElement(uri, localName, qName, attributes);
   }

   @Override
   public final void reportAttachError(int depth, ElementId elementId, ElementHandler handler) {
      super.reportAttachError(depth, elementId, handler);
   }
}
