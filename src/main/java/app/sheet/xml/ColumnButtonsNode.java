/*
 * Reads the attributes of one element and silently absorbs seven kinds of child. On start, colId
 * goes through Long.parseLong, and hiddenButton and showButton go through BoolParser.parseBoolean.
 * In reportAttachError, any of the seven listed ids under root 28 returns without calling the base
 * class, and any other child is passed up.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class ColumnButtonsNode extends ElementBase {
   public ColumnButtonsNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void onStartElement(String uri, String local, String name,
                              Attributes attributes) throws SAXException {
      String tillCur;

      if (null != (tillCur = attributes.getValue("colId")))
         Long.parseLong(tillCur);
      if (null != (tillCur = attributes.getValue("hiddenButton")))
         BoolParser.parseBoolean(tillCur);
      if (null != (tillCur = attributes.getValue("showButton")))
         BoolParser.parseBoolean(tillCur);

      super.onStartElement(uri, local, name, attributes);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      // The listed children are accepted and dropped here: they are neither stored nor reported
      // further.
      if (rootId == 28) {
         switch (elementId.getId()) {
            case 702:
            case 787:
            case 974:
            case 1036:
            case 1076:
            case 1273:
            case 2270:
               return;
         }
      }

      super.reportAttachError(rootId, elementId, child);
   }
}
