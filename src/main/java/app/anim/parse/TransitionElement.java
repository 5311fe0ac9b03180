/*
 * Converts an optional transition attribute through Transition.fromValue on element start, then
 * passes the tag to the base class. In namespace 24, two child ids are accepted on attach without
 * being kept, and all others go to the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class TransitionElement extends ElementBase
{

  public TransitionElement(int ns, ElementId name)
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


    atts.getValue("filter");
    atts.getValue("prLst");
    String transitionAttr =  atts.getValue("transition");
    // The null test means fromValue never sees a missing attribute; only a present value is
    // converted.
    if (null != transitionAttr) {
      Transition.fromValue(transitionAttr);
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

        case 1758:
            return;
      }
    }
    super.reportAttachError(ns, name, _child);
  }

}
