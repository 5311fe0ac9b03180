/*
 * Reads an element's prst attribute into preset through PresetKind.fromValue and keeps a child
 * with id 451 at position 0 as its adjustList. Every other child goes to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PresetGeometry2 extends ElementBase {
  public FormulaList adjustList;
  public PresetKind preset;

  public PresetGeometry2(int localName, ElementId qName) {
    super(localName, qName);
  }

  @Override
  public final void onStartElement(String namespace, String localName, String qName, Attributes attributes) throws SAXException {
    String attVal;
    attVal = attributes.getValue("prst");
    // preset stays null on a fresh instance when prst is absent.
    if (attVal != null) this.preset = PresetKind.fromValue(attVal);
    super.onStartElement(namespace, localName, qName, attributes);
  }

  @Override
  public final void reportAttachError(int position, ElementId childId, ElementHandler attachChild) {
    switch (position) {
      case 0: {
        switch (childId.getId()) {
          // The cast requires the handler for id 451 to be a FormulaList. A second such child
          // replaces the first, and adjustList stays null when none arrives.
          case 451: this.adjustList = (FormulaList)attachChild; return;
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
