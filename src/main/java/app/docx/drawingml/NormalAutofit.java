/*
 * Element handler that copies the fontScale and lnSpcReduction attributes as raw strings when its
 * element starts. Each stays null if its attribute is absent, and all attach reports are left to
 * ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class NormalAutofit extends ElementBase {
   public String lnSpcReduction;
   public String fontScale;

   public NormalAutofit(int type, ElementId elementId) {
      super(type, elementId);
   }

   @Override
   public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      String value;
      // Values are kept unparsed, so any text is accepted here. SAX getValue(String) matches on
      // the qualified name, so a prefixed attribute name would not be found.
      if((value = attributes.getValue("fontScale")) != null) {
         this.fontScale = value;
      }

      if((value = attributes.getValue("lnSpcReduction")) != null) {
         this.lnSpcReduction = value;
      }

      super.onStartElement(uri, localName, qName, attributes);
   }

   @Override
   public final void reportAttachError(int depth, ElementId elementId, ElementHandler handler) {
      super.reportAttachError(depth, elementId, handler);
   }
}
