/*
 * Converts an element's prst attribute into the public presetValue field through
 * PresetTextureKind.fromValue. It accepts child id 451 at position 0 without storing it, and other
 * children go to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PresetAttribute extends ElementBase {
  public PresetTextureKind presetValue;

  public PresetAttribute(int localName, ElementId qName) {
    super(localName, qName);
  }

  @Override
  public final void onStartElement(String namespace, String localName, String qName, Attributes attributes) throws SAXException {
    String attVal;
    attVal = attributes.getValue("prst");
    // presetValue stays null on a fresh instance when prst is absent.
    if (attVal != null) this.presetValue = PresetTextureKind.fromValue(attVal);
    super.onStartElement(namespace, localName, qName, attributes);
  }

  @Override
  public final void reportAttachError(int position, ElementId childId, ElementHandler attachChild) {
    switch (position) {
      case 0: {
        switch (childId.getId()) {
          // PresetGeometry2 stores the same id 451 as a FormulaList; here it is accepted but not
          // kept.
          case 451: return;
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
