/*
 * Checks an optional dir attribute through Orientation.fromValue when the element starts, then
 * forwards the event to the base class. Attach reports are passed straight through.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DirElement extends ElementBase
{

  public DirElement(int ns, ElementId name)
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

    // The lookup is triggered only when dir is present. PlaceholderElement uses the same
    // Orientation type for its orient attribute.
    if ((values = atts.getValue("dir")) != null) {
      Orientation.fromValue(values);
    }
    super.onStartElement(namespaceURI, localName, qName, atts);
  }

  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child)
  {
    super.reportAttachError(ns, name, _child);
  }

}
