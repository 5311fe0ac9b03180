/*
 * Converts the val attribute of one element with ChangeLevel.fromValue when it is present, and
 * then runs the base start handling. It handles no children of its own.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ValueRefNode extends ElementBase {
   public ValueRefNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void onStartElement(String uri, String local, String name,
                              Attributes attributes) throws SAXException {
      String tillCur;

      // The conversion runs before super.onStartElement, so anything ChangeLevel.fromValue throws
      // stops the base handling for this element.
      if (null != (tillCur = attributes.getValue("val")))
         ChangeLevel.fromValue(tillCur);

      super.onStartElement(uri, local, name, attributes);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      // No root or id is intercepted, so all child reports go to the base class.
      super.reportAttachError(rootId, elementId, child);
   }
}
