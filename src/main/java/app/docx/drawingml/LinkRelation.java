/*
 * Handles an element carrying a link attribute in the officeDocument relationships namespace. It
 * accepts one child id, 1036, at position 0 without storing it, and reports all other children to
 * ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LinkRelation extends ElementBase {

  public LinkRelation(int localName, ElementId qName) {
    super(localName, qName);
  }

  @Override
  public final void onStartElement(String namespace, String localName, String qName, Attributes attributes) throws SAXException {
    String attVal;
    // The lookup matches on namespace URI and local name, so the attribute is found under any
    // prefix bound to the relationships namespace.
    attVal = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "link");
    super.onStartElement(namespace, localName, qName, attributes);
  }

  @Override
  public final void reportAttachError(int position, ElementId childId, ElementHandler attachChild) {
    switch (position) {
      case 0: {
        switch (childId.getId()) {
          case 1036: return;
          default: {
            break;
          }
        }
        break;
      }
    }
    super.reportAttachError(position, childId, attachChild);
  }
}
