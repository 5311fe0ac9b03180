/*
 * Handles an element with blurRad, dir and dist attributes, each parsed only when present. It
 * accepts six child ids at position 0 by returning before the base call; other positions and ids
 * go to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class OuterShadow extends ElementBase {

  public OuterShadow(int localName, ElementId qName) {
    super(localName, qName);
  }

  @Override
  public final void onStartElement(String namespace, String localName, String qName, Attributes attributes) throws SAXException {
    String attVal;
    attVal = attributes.getValue("blurRad");
    // blurRad and dist go through the inherited long parser and dir through the integer one.
    if (attVal != null) parseLongObject(attVal);
    attVal = attributes.getValue("dir");
    if (attVal != null) parseIntegerObject(attVal);
    attVal = attributes.getValue("dist");
    if (attVal != null) parseLongObject(attVal);
    super.onStartElement(namespace, localName, qName, attributes);
  }

  @Override
  public final void reportAttachError(int position, ElementId childId, ElementHandler attachChild) {
    switch (position) {
      case 0: {
        // ShadowDirection accepts the same six ids in the same order, so a change to one list may
        // need the same change in the other.
        switch (childId.getId()) {
          case 1259: return;
          case 1766: return;
          case 1935: return;
          case 1937: return;
          case 2167: return;
          case 2084: return;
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
