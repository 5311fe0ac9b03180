/*
 * Converts the alignment, fontId and type attributes at element start, each through its own
 * parser, then lets the base class process the start tag. Children are left to the base class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class FontFormat extends ElementBase {
  public FontFormat(final int namespace, final ElementId name) {
    super(namespace, name);
  }

  public final void onStartElement(final String namespaceURI,
      final String localName, final String name, final Attributes atts)
      throws SAXException {
    String value = atts.getValue("alignment");
    if (value != null) {
      TextAlignment.fromXmlValue(value);
    }
    // fontId goes through Long.parseLong, which does not trim spaces and throws
    // NumberFormatException on text such as "1a" or " 3".
    value = atts.getValue("fontId");
    if (value != null) {
      Long.parseLong(value);
    }
    value = atts.getValue("type");
    if (value != null) {
      PhoneticKanaType.fromXmlValue(value);
    }
    super.onStartElement(namespaceURI, localName, name, atts);
  }

  public final void reportAttachError(final int namespace, final ElementId name,
      final ElementHandler child) {
    super.reportAttachError(namespace, name, child);
  }

}
