/*
 * Reads the attributes of one parameter element at start. A value may be given as boolean, double,
 * integer, cell or string, alongside name, prompt, parameterType, refreshOnChange and sqlType.
 * Typed attributes pass through BoolParser, parseDoubleObject, parseIntegerObject or
 * CellValueKind.fromXmlValue, and text ones are only looked up. ParameterList collects instances
 * of this class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class QueryParameter extends ElementBase {
  public QueryParameter(final int namespace, final ElementId name) {
    super(namespace, name);
  }

  public final void onStartElement(final String namespaceURI,
      final String localName, final String name, final Attributes atts)
      throws SAXException {
    // Each typed attribute is converted only when present, so an element giving just string="x"
    // triggers no conversion at all.
    String value = atts.getValue("boolean");
    if (value != null) {
      BoolParser.parseBoolean(value);
    }
    value = atts.getValue("double");
    if (value != null) {
      parseDoubleObject(value);
    }
    atts.getValue("cell");
    value = atts.getValue("integer");
    if (value != null) {
      parseIntegerObject(value);
    }
    atts.getValue("name");
    value = atts.getValue("parameterType");
    if (value != null) {
      CellValueKind.fromXmlValue(value);
    }
    atts.getValue("prompt");
    value = atts.getValue("refreshOnChange");
    if (value != null) {
      BoolParser.parseBoolean(value);
    }
    value = atts.getValue("sqlType");
    if (value != null) {
      parseIntegerObject(value);
    }
    atts.getValue("string");
    super.onStartElement(namespaceURI, localName, name, atts);
  }

  /**
   * All children go to the base class.
   */
  public final void reportAttachError(final int namespace,
      final ElementId name, final ElementHandler handler) {
    super.reportAttachError(namespace, name, handler);
  }

}
