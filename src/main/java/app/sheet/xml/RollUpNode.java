/*
 * Reads the attributes of one element on start. caption and uniqueName are looked up, and
 * customRollUp and user are converted with BoolParser.parseBoolean when present. In
 * reportAttachError, ids 1198 and 1036 under root 28 are accepted without being stored, and all
 * other children go to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class RollUpNode extends ElementBase {
   public RollUpNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void onStartElement(String uri, String local, String name,
                              Attributes attributes) throws SAXException {
      String tillCur;

      attributes.getValue("caption");
      // Each boolean is converted only when its attribute is present, so a missing customRollUp or
      // user leads to no parser call.
      if (null != (tillCur = attributes.getValue("customRollUp")))
         BoolParser.parseBoolean(tillCur);
      attributes.getValue("uniqueName");
      if (null != (tillCur = attributes.getValue("user")))
         BoolParser.parseBoolean(tillCur);

      super.onStartElement(uri, local, name, attributes);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      if (rootId == 28) {
         switch (elementId.getId()) {
            // Both ids return early, which keeps them out of the base report.
            case 1198:
            case 1036:
               return;
         }
      }

      super.reportAttachError(rootId, elementId, child);
   }
}
