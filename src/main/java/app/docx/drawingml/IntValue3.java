/*
 * Element handler that reads an integer from the element's val attribute when the element starts
 * and exposes it in value. All attach reports go to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IntValue3 extends ElementBase {
   public int value;

   public IntValue3(int type, ElementId elementId) {
      super(type, elementId);
   }

   @Override
   public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      String attributeValue;
      if((attributeValue = attributes.getValue("val")) != null) {
         // Integer.parseInt accepts only a plain decimal int, so "12" gives 12, while "1.5" or
         // "3000000000" throws NumberFormatException. With no val attribute, value keeps what it
         // held, which is 0 on a fresh instance.
         this.value = Integer.parseInt(attributeValue);
      }

      super.onStartElement(uri, localName, qName, attributes);
   }

   @Override
   public final void reportAttachError(int depth, ElementId elementId, ElementHandler handler) {
      super.reportAttachError(depth, elementId, handler);
   }
}
