/*
 * Checks the optional isNarration attribute at element start, then lets ElementBase continue. No
 * value is kept.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class NarrationFlag extends ElementBase {

  public NarrationFlag(int type, ElementId id) {
    super(type, id);
  }

  @Override
  public final void onStartElement(String namespaceUri, String localName, String elementName, Attributes atts) throws SAXException {
    String value = atts.getValue("isNarration");
    if(value != null) {
      BoolParser.parseBoolean(value);
    }

    super.onStartElement(namespaceUri, localName, elementName, atts);
  }

  @Override
  public final void reportAttachError(int attachTo, ElementId elementId, ElementHandler child) {
    switch (attachTo) {
    case 24:

      // Code 582 under context 24 is accepted and discarded, the same rule FullScreenFlag applies.
      // Other codes and contexts reach super.reportAttachError.
      switch(elementId.getCode()) {
      case 582:
        return;
      }
      break;
    }

    super.reportAttachError(attachTo, elementId, child);
  }
}
