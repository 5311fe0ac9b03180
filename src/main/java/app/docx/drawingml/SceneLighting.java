/*
 * Handles an element with dir and rig attributes, converted through Direction8.fromValue and
 * RigKind.fromValue. It accepts child id 1868 at position 0 without storing it, and anything else
 * is reported to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SceneLighting extends ElementBase {

  public SceneLighting(int localName, ElementId qName) {
    super(localName, qName);
  }

  @Override
  public final void onStartElement(String namespace, String localName, String qName, Attributes attributes) throws SAXException {
    String attVal;
    attVal = attributes.getValue("dir");
    // Each conversion runs only when its attribute is present, so an element with neither
    // attribute skips both.
    if (attVal != null) Direction8.fromValue(attVal);
    attVal = attributes.getValue("rig");
    if (attVal != null) RigKind.fromValue(attVal);
    super.onStartElement(namespace, localName, qName, attributes);
  }

  @Override
  public final void reportAttachError(int position, ElementId childId, ElementHandler attachChild) {
    switch (position) {
      case 0: {
        switch (childId.getId()) {
          // Only position 0 is checked, so id 1868 at any other position falls through to the base
          // call.
          case 1868: return;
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
