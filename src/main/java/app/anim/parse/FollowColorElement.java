/*
 * Looks up the followColorScheme attribute with ShowMode.fromValue on element start, then calls
 * the base handler. In namespace 24, children with one id are accepted on attach without action,
 * and all others go to the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FollowColorElement extends ElementBase
{

  public FollowColorElement(int ns, ElementId name)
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
    // An absent attribute skips the lookup. A present one is converted before
    // super.onStartElement, so a failing conversion stops the base call.
    if ((v = atts.getValue("followColorScheme")) != null) {
      ShowMode.fromValue(v);
    }
    super.onStartElement(namespaceURI, localName, qName, atts);
  }

  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child)
  {
    if (ns == 24) {
      switch (name.getId()) {

        case 1036:
            return;
      }
    }
    super.reportAttachError(ns, name, _child);
  }

}
