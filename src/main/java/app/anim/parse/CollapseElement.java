/*
 * Checks a boolean collapse attribute when a start tag opens, then defers to the base class.
 * reportAttachError adds no cases of its own and forwards every child unchanged.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class CollapseElement extends ElementBase
{

  public CollapseElement(int ns, ElementId name)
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
    java.lang.String collapse;
    // An absent collapse never reaches BoolParser. Any exception from BoolParser.parse propagates
    // out of onStartElement before super is called.
    if ((collapse = atts.getValue("collapse")) != null) {
      BoolParser.parse(collapse);
    }
    atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
    super.onStartElement(namespaceURI, localName, qName, atts);
  }

  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child)
  {
    super.reportAttachError(ns, name, _child);
  }

}
