/*
 * Runs value checks on the grpId and uiExpand attributes at element start, then hands on to
 * ElementBase. It absorbs two child codes so they never reach the base class's attach handling.
 */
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
    String value = atts.getValue("grpId");
    if(value != null) {
      // A NumberFormatException from Long.parseLong, for example on "12a", leaves onStartElement
      // before super.onStartElement runs.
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
    switch (attachTo) {
    case 24:

      switch(elementId.getCode()) {
      // Codes 503 and 510 under context 24 are accepted and not kept.
      case 503:
      case 510:
        return;
      }
      break;
    }

    super.reportAttachError(attachTo, elementId, child);
  }
}
