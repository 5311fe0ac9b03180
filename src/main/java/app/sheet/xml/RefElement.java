/*
 * Handles one element by looking up its ref attribute at start. The start tag and every child are
 * then passed to the base class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class RefElement extends ElementBase {
  public RefElement(final int cpage, final ElementId name) {
    super(cpage, name);
  }

  public final void onStartElement(final String namespaceURI,
      final String localName, final String name, final Attributes atts)
      throws SAXException {
    // The lookup runs before the base class sees the start tag.
    atts.getValue("ref");
    super.onStartElement(namespaceURI, localName, name, atts);
  }

  public final void reportAttachError(final int cpage, final ElementId name,
      final ElementHandler handler) {
    super.reportAttachError(cpage, name, handler);
  }

}
