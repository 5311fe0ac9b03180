package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class GroupExpand extends ElementBase {

  public GroupExpand(int type, ElementId id) {
    super(type, id);
  }

  @Override
  public final void onStartElement(String namespaceUri, String localName, String elementName, Attributes atts) throws SAXException {
    String v0 = atts.getValue("grpId");
    if(v0 != null) {
      // A non-numeric or out-of-range grpId throws NumberFormatException. It is unchecked, so
      // super.onStartElement is skipped.
      Long.parseLong(v0);
    }

    // spid is fetched but not checked, so any value passes.
    v0 = atts.getValue("spid");
    // ignore;

    v0 = atts.getValue("uiExpand");
    if(v0 != null) {
      BoolParser.parseBoolean(v0);
    }

    super.onStartElement(namespaceUri, localName, elementName, atts);
  }

  /**
   * Codes 503 and 510 under attachTo 24 are accepted without being kept. All others go to super.
   */
  @Override
  public final void reportAttachError(int attachTo, ElementId elementId, ElementHandler child) {
    switch (attachTo) {
    case 24:

      switch(elementId.getCode()) {
      case 503:
      case 510:
        return;
      }
      break;
    }

    super.reportAttachError(attachTo, elementId, child);
  }
}
