/*
 * Holds one fill element. patternType is taken from the start tag, and the background and
 * foreground ColorElement children attach under namespace code 28 with ids 493 and 1056. Other
 * children go to the base class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PatternFill extends ElementBase {
  public PatternFill(final int namespace, final ElementId name) {
    super(namespace, name);
  }

  /**
   * Null until the 493 child attaches; a repeated child overwrites the earlier one.
   */
  public ColorElement bgColor;

  public ColorElement fgColor;

  public PatternType patternType;

  public final void onStartElement(final String namespaceURI,
      final String localName, final String name, final Attributes atts)
      throws SAXException {
    String value = atts.getValue("patternType");
    if (value != null) {
      // An absent attribute leaves patternType null.
      this.patternType = PatternType.fromXmlValue(value);
    }
    super.onStartElement(namespaceURI, localName, name, atts);
  }

  public final void reportAttachError(final int namespace, final ElementId name,
      final ElementHandler child) {
    switch (namespace) {
    case 28:
      switch (name.getId()) {
      case 493:
        // The cast throws ClassCastException if the child under this id is not a ColorElement.
        this.bgColor = (ColorElement) child;
        return;
      case 1056:
        this.fgColor = (ColorElement) child;
        return;
      }
    }
    super.reportAttachError(namespace, name, child);
  }

}
