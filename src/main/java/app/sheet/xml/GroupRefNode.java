/*
 * Converts the group attribute of one element with BoolParser.parseBoolean when it is present, and
 * looks up uniqueName before the base start handling. It takes no children of its own:
 * reportAttachError passes every child to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class GroupRefNode extends ElementBase {
   public GroupRefNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void onStartElement(String uri, String local, String name,
                              Attributes attributes) throws SAXException {
      String tillCur;

      if (null != (tillCur = attributes.getValue("group")))
         BoolParser.parseBoolean(tillCur);
      attributes.getValue("uniqueName");

      super.onStartElement(uri, local, name, attributes);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      // With no ids handled here, the outcome for any child is whatever
      // ElementBase.reportAttachError does.
      super.reportAttachError(rootId, elementId, child);
   }
}
