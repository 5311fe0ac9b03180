/*
 * Checks the calcmode and valueType attributes of a start tag against CalcMode and ValueType, then
 * passes the tag to the base class. On attach, two child ids in namespace 24 are accepted without
 * further action, and every other child goes to the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CalcModeElement extends ElementBase
{

  public CalcModeElement(int ns, ElementId name)
  {
    super(ns, name);
  }

  @Override
  public final void onStartElement(String namespaceURI,
                       String localName,
                       String qName,
                       Attributes atts)
    throws SAXException
  {

    java.lang.String values;

    atts.getValue("by");

    // The enum lookup runs only when the attribute is present. Any exception from fromValue leaves
    // onStartElement before the base handler sees the element.
    if ((values = atts.getValue("calcmode")) != null) {
      CalcMode.fromValue(values);
    }

    atts.getValue("from");
    atts.getValue("to");
    if ((values = atts.getValue("valueType")) != null) {
      ValueType.fromValue(values);
    }

    super.onStartElement(namespaceURI, localName, qName, atts);
  }

  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child)
  {
    if (ns == 24) {
      switch (name.getId()) {

        case 579:
            return;

        case 2194:
            return;
      }
    }
    super.reportAttachError(ns, name, _child);
  }

}
