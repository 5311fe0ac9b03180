/*
 * Looks up the name attribute of one element and then runs the base start handling. It keeps no
 * state and handles no children: every reported child goes to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class NamedItemNode extends ElementBase {
   public NamedItemNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void onStartElement(String uri, String local, String name,
                              Attributes attributes) throws SAXException {
      attributes.getValue("name");

      super.onStartElement(uri, local, name, attributes);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      // No root or id is intercepted here, so the base class decides what happens to every child.
      super.reportAttachError(rootId, elementId, child);
   }
}
