/*
 * Handles one element whose name attribute is looked up at start, before the base class processes
 * the start tag. Instances are collected by MeasureGroupList, and every child goes to the base
 * class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class MeasureGroup extends ElementBase {
  public MeasureGroup(final int cpage, final ElementId name) {
    super(cpage, name);
  }

  public final void onStartElement(final String namespaceURI,
      final String localName, final String name, final Attributes atts)
      throws SAXException {
    atts.getValue("name");
    super.onStartElement(namespaceURI, localName, name, atts);
  }

  public final void reportAttachError(final int cpage, final ElementId name,
      final ElementHandler handler) {
    super.reportAttachError(cpage, name, handler);
  }

}
