/*
 * Parses an optional val attribute as a decimal int when the element starts, then lets the base
 * class continue. All attach reports are forwarded unchanged.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IntValueElement extends ElementBase
{

  public IntValueElement(int ns, ElementId name)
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
    String val = atts.getValue("val");
    // Integer.parseInt throws NumberFormatException for text such as "1.5" or a value above
    // 2147483647. That exception leaves this method before super.onStartElement runs.
    if (null != val) {
      java.lang.Integer.parseInt(val);
    }
    super.onStartElement(namespaceURI, localName, qName, atts);
  }

  
  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child) {
    super.reportAttachError(ns, name, _child);
  }

}
