/*
 * Reads the x and y attributes at element start without checking or storing them, then passes the
 * element to ElementBase. The base class also handles every attach report.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Offset extends ElementBase {

  public Offset(int type, ElementId id) {
    super(type, id);
  }

  @Override
  public final void onStartElement(String namespaceUri, String localName, String elementName, Attributes atts) throws SAXException {
    // Neither value is parsed, so no x or y text can make this method throw before super is
    // called.
    String value = atts.getValue("x");
    // ignore;

    value = atts.getValue("y");
    // ignore;

    super.onStartElement(namespaceUri, localName, elementName, atts);
  }

  @Override
  public final void reportAttachError(int attachTo, ElementId elementId, ElementHandler child) {
    super.reportAttachError(attachTo, elementId, child);
  }
}
