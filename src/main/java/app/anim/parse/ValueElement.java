/*
 * Forwards element start and every attach report to the base class without storing anything.
 * Unlike IntValueElement, its val attribute goes through no numeric parse.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueElement extends ElementBase
{

  public ValueElement(int ns, ElementId name)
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
    atts.getValue("val");
    super.onStartElement(namespaceURI, localName, qName, atts);
  }

  
  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child) {
    super.reportAttachError(ns, name, _child);
  }

}
