/*
 * Reads two boolean attributes at element start. autoPageBreaks is only passed through BoolParser,
 * while fitToPage is kept in a public Boolean field. The base class then processes the start tag
 * and all children.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class PageSetupProperties extends ElementBase {
  public PageSetupProperties(final int namespace, final ElementId name) {
    super(namespace, name);
  }

  /**
   * Stays null when the attribute is absent, so readers must handle null as well as true and
   * false.
   */
  public Boolean fitToPage;

  public final void onStartElement(final String namespaceURI,
      final String localName, final String name, final Attributes atts)
      throws SAXException {
    String value = atts.getValue("autoPageBreaks");
    if (value != null) {
      BoolParser.parseBoolean(value);
    }
    value = atts.getValue("fitToPage");
    if (value != null) {
      this.fitToPage = BoolParser.parseBoolean(value);
    }
    super.onStartElement(namespaceURI, localName, name, atts);
  }

  public final void reportAttachError(final int namespace, final ElementId name,
      final ElementHandler child) {
    super.reportAttachError(namespace, name, child);
  }

}
