/*
 * Handles one element whose start tag carries eleven named attributes. Each is looked up in turn
 * before the base class processes the start tag. KpiList collects instances of this class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class KpiElement extends ElementBase {
  public KpiElement(final int cpage, final ElementId name) {
    super(cpage, name);
  }

  /**
   * Attributes are looked up by qualified name, so a prefixed name would not match these plain
   * keys.
   */
  public final void onStartElement(final String namespaceURI,
      final String localName, final String name, final Attributes atts)
      throws SAXException {
    atts.getValue("caption");
    atts.getValue("displayFolder");
    atts.getValue("goal");
    atts.getValue("measureGroup");
    atts.getValue("parent");
    atts.getValue("status");
    atts.getValue("time");
    atts.getValue("trend");
    atts.getValue("uniqueName");
    atts.getValue("value");
    atts.getValue("weight");
    super.onStartElement(namespaceURI, localName, name, atts);
  }

  /**
   * Adds no child handling of its own, so every child goes to the base class.
   */
  public final void reportAttachError(final int cpage, final ElementId name,
      final ElementHandler handler) {
    super.reportAttachError(cpage, name, handler);
  }

}
