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
    String v0 = atts.getValue("animBg");
    if(v0 != null) {
      BoolParser.parseBoolean(v0);
    }

    // bld is checked by StyleRef2.fromValue. spid, further down, is fetched but not parsed.
    v0 = atts.getValue("bld");
    if(v0 != null) {
      StyleRef2.fromValue(v0);
    }

    v0 = atts.getValue("grpId");
    if(v0 != null) {
      // A non-numeric or out-of-range grpId throws NumberFormatException. That stops the remaining
      // checks and super.onStartElement.
      Long.parseLong(v0);
    }

    v0 = atts.getValue("spid");
    // ignore;

    v0 = atts.getValue("uiExpand");
    if(v0 != null) {
      BoolParser.parseBoolean(v0);
    }

    super.onStartElement(namespaceUri, localName, elementName, atts);
  }

  /**
   * No children are claimed here; all go to super.
   */
  @Override
  public final void reportAttachError(int attachTo, ElementId elementId, ElementHandler child) {
    super.reportAttachError(attachTo, elementId, child);
  }
}
