/*
 * Reads the spid attribute at element start without checking or keeping it, then defers to
 * ElementBase, which handles every attach report.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SpidRef extends ElementBase {

  public SpidRef(int type, ElementId id) {
    super(type, id);
  }

  @Override
  public final void onStartElement(String namespaceUri, String localName, String elementName, Attributes atts) throws SAXException {
    // Unlike SpidTarget, which stores this attribute, this handler keeps nothing.
    String value = atts.getValue("spid");
    // ignore;

    super.onStartElement(namespaceUri, localName, elementName, atts);
  }

  @Override
  public final void reportAttachError(int attachTo, ElementId elementId, ElementHandler child) {
    super.reportAttachError(attachTo, elementId, child);
  }
}
