/*
 * Parses the position attribute of one element with Double.parseDouble when it is present. In
 * reportAttachError, a child with id 701 under root 28 returns without further handling, and every
 * other child is passed to the base class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PositionNode extends ElementBase {
   public PositionNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void onStartElement(String uri, String local, String name,
                              Attributes attributes) throws SAXException {
      String tillCur;

      // For example, "0.25" parses to 0.25, while "1/4" throws NumberFormatException before the
      // base start handling runs.
      if (null != (tillCur = attributes.getValue("position")))
         Double.parseDouble(tillCur);

      super.onStartElement(uri, local, name, attributes);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      if (rootId == 28) {
         switch (elementId.getId()) {
            // Id 701 is accepted only under root 28, and it is not stored.
            case 701:
               return;
         }
      }

      super.reportAttachError(rootId, elementId, child);
   }
}
