/*
 * Checks the attributes of one element when it starts and passes them on to ElementBase. No
 * attribute value or child is stored, and every attach report goes straight to the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class BackgroundAnim extends ElementBase {

  public BackgroundAnim(int type, ElementId id) {
    super(type, id);
  }

  @Override
  public final void onStartElement(String namespaceUri, String localName, String elementName, Attributes atts) throws SAXException {
    String value = atts.getValue("animBg");
    if(value != null) {
      BoolParser.parseBoolean(value);
    }

    value = atts.getValue("bld");
    if(value != null) {
      StyleRef2.fromValue(value);
    }

    value = atts.getValue("grpId");
    if(value != null) {
      // Long.parseLong throws NumberFormatException for text such as "1.5" or "abc", so a
      // malformed grpId leaves onStartElement before super is reached.
      Long.parseLong(value);
    }

    value = atts.getValue("spid");
    // ignore;

    value = atts.getValue("uiExpand");
    if(value != null) {
      BoolParser.parseBoolean(value);
    }

    super.onStartElement(namespaceUri, localName, elementName, atts);
  }

  @Override
  public final void reportAttachError(int attachTo, ElementId elementId, ElementHandler child) {
    super.reportAttachError(attachTo, elementId, child);
  }
}
