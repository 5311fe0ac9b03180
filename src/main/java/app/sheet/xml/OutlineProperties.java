/*
 * Checks four boolean attributes at element start: applyStyles, showOutlineSymbols, summaryBelow
 * and summaryRight. Each one present is passed through BoolParser.parseBoolean, then the base
 * class processes the start tag. Children are not handled here and go to the base class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class OutlineProperties extends ElementBase {
  public OutlineProperties(final int namespace, final ElementId name) {
    super(namespace, name);
  }

  public final void onStartElement(final String namespaceURI,
      final String localName, final String name, final Attributes atts)
      throws SAXException {
    // One variable is reused for all four lookups. Each parse runs only when its attribute is
    // present, so an absent attribute leads to no call at all.
    String value = atts.getValue("applyStyles");
    if (value != null) {
      BoolParser.parseBoolean(value);
    }
    value = atts.getValue("showOutlineSymbols");
    if (value != null) {
      BoolParser.parseBoolean(value);
    }
    value = atts.getValue("summaryBelow");
    if (value != null) {
      BoolParser.parseBoolean(value);
    }
    value = atts.getValue("summaryRight");
    if (value != null) {
      BoolParser.parseBoolean(value);
    }
    super.onStartElement(namespaceURI, localName, name, atts);
  }

  public final void reportAttachError(final int namespace, final ElementId name,
      final ElementHandler child) {
    super.reportAttachError(namespace, name, child);
  }

}
