/*
 * Checks isPhoto and userDrawn as booleans when the element starts, then passes the tag to the
 * base class. On attach it checks namespace 0 first, accepting five ids. It then checks namespace
 * 24, where one id is stored as placeholder and two are accepted. Anything else goes to the base
 * class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class PhotoElement extends ElementBase
{
  /**
   * Null until a matching child is attached. A later child with the same id replaces the earlier
   * one.
   */
  public PlaceholderElement placeholder;
  public PhotoElement(int ns, ElementId name)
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
    java.lang.String isPhoto;
    if ((isPhoto = atts.getValue("isPhoto")) != null) {
      BoolParser.parse(isPhoto);
    }
    java.lang.String userDrawn;
    if ((userDrawn = atts.getValue("userDrawn")) != null) {
      BoolParser.parse(userDrawn);
    }
    super.onStartElement(namespaceURI, localName, qName, atts);
  }

  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child)
  {
    // The two namespace checks are separate blocks, and each matching case returns, so a child
    // reaches the base class only when neither block matches it.
    if (ns == 0) {
      switch (name.getId()) {

        case 2378:
            return;

        case 2366:
            return;

        case 434:
            return;

        case 1789:
            return;

        case 433:
            return;
      }
    }
    if (ns == 24) {
      switch (name.getId()) {

        case 1689:
            placeholder = (PlaceholderElement)_child;
            return;

        case 1036:
            return;

        case 780:
            return;
      }
    }
    super.reportAttachError(ns, name, _child);
  }

}
