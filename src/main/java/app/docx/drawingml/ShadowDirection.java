/*
 * Handles an element with dir, dist and prst attributes. It accepts the same six child ids at
 * position 0 as OuterShadow by returning before the base call; other ids and positions go to
 * ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ShadowDirection extends ElementBase {

  public ShadowDirection(int localName, ElementId qName) {
    super(localName, qName);
  }

  @Override
  public final void onStartElement(String namespace, String localName, String qName, Attributes attributes) throws SAXException {
    String attVal;
    attVal = attributes.getValue("dir");
    // dir goes through the inherited integer parser, dist through the long one, and prst through
    // ShadowDirectionKind.fromValue; each runs only when its attribute is present.
    if (attVal != null) parseIntegerObject(attVal);
    attVal = attributes.getValue("dist");
    if (attVal != null) parseLongObject(attVal);
    attVal = attributes.getValue("prst");
    if (attVal != null) ShadowDirectionKind.fromValue(attVal);
    super.onStartElement(namespace, localName, qName, attributes);
  }

  @Override
  public final void reportAttachError(int position, ElementId childId, ElementHandler attachChild) {
    switch (position) {
      case 0: {
        // Ids are matched individually; for example, 1259 returns here while 1260 falls through to
        // super.reportAttachError.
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
