/*
 * Reads six margin attributes of one element into public double fields at element start, then
 * hands the start tag to the base class. A field keeps Java's default 0.0 when its attribute is
 * absent, so readers cannot tell a missing margin from an explicit "0".
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PageMargins extends ElementBase {
  public PageMargins(final int cpage, final ElementId name) {
    super(cpage, name);
  }

  public double bottomMargin;

  public double footerMargin;

  public double headerMargin;

  public double leftMargin;

  public double rightMargin;

  public double topMargin;

  public final void onStartElement(final String namespaceURI,
      final String localName, final String name, final Attributes atts)
      throws SAXException {
    // strBottom is reused for all six attributes, not just bottom. Double.parseDouble trims
    // surrounding whitespace and accepts forms such as "0.75" or "7.5e-1". Non-numeric text throws
    // NumberFormatException, leaving any fields parsed before it already set.
    String strBottom = atts.getValue("bottom");
    if (strBottom != null) {
      this.bottomMargin = Double.parseDouble(strBottom);
    }
    strBottom = atts.getValue("footer");
    if (strBottom != null) {
      this.footerMargin = Double.parseDouble(strBottom);
    }
    strBottom = atts.getValue("header");
    if (strBottom != null) {
      this.headerMargin = Double.parseDouble(strBottom);
    }
    strBottom = atts.getValue("left");
    if (strBottom != null) {
      this.leftMargin = Double.parseDouble(strBottom);
    }
    strBottom = atts.getValue("right");
    if (strBottom != null) {
      this.rightMargin = Double.parseDouble(strBottom);
    }
    strBottom = atts.getValue("top");
    if (strBottom != null) {
      this.topMargin = Double.parseDouble(strBottom);
    }
    super.onStartElement(namespaceURI, localName, name, atts);
  }

  public final void reportAttachError(final int cpage, final ElementId name,
      final ElementHandler handler) {
    super.reportAttachError(cpage, name, handler);
  }

}
