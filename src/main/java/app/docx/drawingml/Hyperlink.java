/*
 * Extracts the relationship id of an element, read from the id attribute in the officeDocument
 * relationships namespace, into relId. Two child ids at position 0 are accepted without being
 * stored, and all other children go to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class Hyperlink extends ElementBase {
  public String relId;

  public Hyperlink(int localName, ElementId qName) {
    super(localName, qName);
  }

  @Override
  public final void onStartElement(String namespace, String localName, String qName, Attributes attributes) throws SAXException {
    String attVal;
    attVal = attributes.getValue("action");
    attVal = attributes.getValue("endSnd");
    if (attVal != null) BoolParser.parseBoolean(attVal);
    attVal = attributes.getValue("highlightClick");
    if (attVal != null) BoolParser.parseBoolean(attVal);
    attVal = attributes.getValue("history");
    if (attVal != null) BoolParser.parseBoolean(attVal);
    // The two-argument getValue matches on namespace URI and local name, so the attribute is found
    // under whatever prefix the document binds to that namespace. A plain id attribute without
    // that namespace is not picked up.
    attVal = attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
    // relId stays null when the attribute is absent. The string is kept exactly as written,
    // without being resolved against any relationship.
    if (attVal != null) this.relId = attVal;
    attVal = attributes.getValue("invalidUrl");
    attVal = attributes.getValue("tgtFrame");
    attVal = attributes.getValue("tooltip");
    super.onStartElement(namespace, localName, qName, attributes);
  }

  @Override
  public final void reportAttachError(int position, ElementId childId, ElementHandler attachChild) {
    switch (position) {
      case 0: {
        // Ids 1036 and 2044 return before the base call, so such children are accepted but not
        // kept on this object.
        switch (childId.getId()) {
          case 1036: return;
          case 2044: return;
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
