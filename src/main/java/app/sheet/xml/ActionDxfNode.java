/*
 * Handles one element during SAX parsing. On start it converts the action attribute with
 * ActionType.fromValue and the dxfId attribute with parseLongObject, each only when present, and
 * then hands the element to ElementBase. A child reported under root 28 with id 1706 or 1036 ends
 * the call at once, so the base class never sees it; every other child is passed up.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ActionDxfNode extends ElementBase {
   public ActionDxfNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void onStartElement(String uri, String local, String name,
                              Attributes attributes) throws SAXException {
      String tillCur;

      if (null != (tillCur = attributes.getValue("action")))
         ActionType.fromValue(tillCur);
      if (null != (tillCur = attributes.getValue("dxfId")))
         parseLongObject(tillCur);

      super.onStartElement(uri, local, name, attributes);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      // Both the root and the child id must match before the base call is skipped. Id 1706 under
      // any other root still goes to super.
      if (rootId == 28) {
         switch (elementId.getId()) {
            case 1706:
            case 1036:
               return;
         }
      }

      super.reportAttachError(rootId, elementId, child);
   }
}
