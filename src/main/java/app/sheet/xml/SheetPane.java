/*
 * Reads the pane settings of one element at start. activePane and state go through their enum
 * parsers, topLeftCell is looked up as text, and xSplit and ySplit go through parseDoubleObject.
 * The base class then processes the start tag and every child.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SheetPane extends ElementBase {
  public SheetPane(final int cpage, final ElementId name) {
    super(cpage, name);
  }

  public final void onStartElement(final String namespaceURI,
      final String localName, final String name, final Attributes atts)
      throws SAXException {
    // One variable serves all five attributes, not only topLeftCell.
    String strTopLeftCell = atts.getValue("activePane");
    if (strTopLeftCell != null) {
      PaneCorner.fromXmlValue(strTopLeftCell);
    }
    strTopLeftCell = atts.getValue("state");
    if (strTopLeftCell != null) {
      PaneState.fromXmlValue(strTopLeftCell);
    }
    strTopLeftCell = atts.getValue("topLeftCell");

    strTopLeftCell = atts.getValue("xSplit");
    if (strTopLeftCell != null) {
      parseDoubleObject(strTopLeftCell);
    }
    strTopLeftCell = atts.getValue("ySplit");
    if (strTopLeftCell != null) {
      parseDoubleObject(strTopLeftCell);
    }
    super.onStartElement(namespaceURI, localName, name, atts);
  }

  /**
   * Adds no child handling, so every child goes to the base class.
   */
  public final void reportAttachError(final int cpage, final ElementId name,
      final ElementHandler handler) {
    super.reportAttachError(cpage, name, handler);
  }

}
