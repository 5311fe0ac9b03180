/*
 * Converts an element's val attribute into the public alignment field through
 * AlignmentKind.fromValue, and accepts no children itself. LineProperties keeps an instance of it
 * in presetDash.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class StyleValue extends ElementBase {
  public AlignmentKind alignment;

  public StyleValue(int localName, ElementId qName) {
    super(localName, qName);
  }

  @Override
  public final void onStartElement(String namespace, String localName, String qName, Attributes attributes) throws SAXException {
    String attVal;
    attVal = attributes.getValue("val");
    // alignment stays null on a fresh instance when val is absent.
    if (attVal != null) this.alignment = AlignmentKind.fromValue(attVal);
    super.onStartElement(namespace, localName, qName, attributes);
  }

  @Override
  public final void reportAttachError(int position, ElementId childId, ElementHandler attachChild) {
    // With only a default case, every position reaches the base class, so this handler keeps no
    // children.
    switch (position) {
      default: {
        super.reportAttachError(position, childId, attachChild);
        break;
      }
    }
  }
}
