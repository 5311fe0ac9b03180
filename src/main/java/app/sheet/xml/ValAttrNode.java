/*
 * Looks up the val attribute of one element before the base start handling, and sends every child
 * report to ElementBase. It holds no state of its own.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ValAttrNode extends ElementBase {
   public ValAttrNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void onStartElement(String uri, String local, String name,
                              Attributes attributes) throws SAXException {
      attributes.getValue("val");

      super.onStartElement(uri, local, name, attributes);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      // With no ids handled here, every child's outcome is decided by
      // ElementBase.reportAttachError.
      super.reportAttachError(rootId, elementId, child);
   }
}
