/*
 * Checks an optional thruBlk attribute as a boolean when the element starts, then calls the base
 * handler. reportAttachError adds no cases and forwards every child unchanged.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ThruBlkElement extends ElementBase
{

  public ThruBlkElement(int ns, ElementId name)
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
    java.lang.String v;
    // Nothing is parsed when the attribute is absent, and the base onStartElement still runs in
    // that case.
    if ((v = atts.getValue("thruBlk")) != null) {
      BoolParser.parse(v);
    }
    super.onStartElement(namespaceURI, localName, qName, atts);
  }

  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child)
  {
    super.reportAttachError(ns, name, _child);
  }

}
