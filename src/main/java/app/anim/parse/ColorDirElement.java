/*
 * Checks the clrSpc and dir attributes of a start tag against ColorSpace and Direction2, then
 * hands the tag to the base class. In namespace 24, four child ids are accepted on attach without
 * action, and all others go to the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ColorDirElement extends ElementBase
{

  public ColorDirElement(int ns, ElementId name)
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

    // Each attribute is looked up on its own, so either one may be absent. The local named values
    // is reused for both lookups.
    if ((values = atts.getValue("clrSpc")) != null) {
      ColorSpace.fromValue(values);
    }

    if ((values = atts.getValue("dir")) != null) {
      Direction2.fromValue(values);
    }

    super.onStartElement(namespaceURI, localName, qName, atts);
  }

  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child)
  {
    if (ns == 24) {
      switch (name.getId()) {

        case 577:
            return;

        case 579:
            return;

        case 2268:
            return;

        case 1154:
            return;
      }
    }
    super.reportAttachError(ns, name, _child);
  }

}
