/*
 * Holds the val attribute of one element as a primitive double, which it parses with
 * Double.parseDouble when the attribute is present. Child reports are passed straight to the base
 * class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class DoubleValueNode extends ElementBase {
   public DoubleValueNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void onStartElement(String uri, String local, String name,
                              Attributes attributes) throws SAXException {
      String tillCur;

      if (null != (tillCur = attributes.getValue("val")))
         this.amount = Double.parseDouble(tillCur);

      super.onStartElement(uri, local, name, attributes);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      super.reportAttachError(rootId, elementId, child);
   }

   /**
    * Defaults to 0.0 when val is absent, so a missing attribute can't be told apart from val="0".
    */
   public double amount;
}
