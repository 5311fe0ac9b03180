/*
 * Checks the backwards and type attributes when its element starts, resolving type through
 * SizeUnit.fromValue, then defers to ElementBase. Codes 2262 and 2263 under context 24 are
 * accepted without being stored.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ReverseSpec extends ElementBase {

  public ReverseSpec(int type, ElementId id) {
    super(type, id);
  }

  @Override
  public final void onStartElement(String namespaceUri, String localName, String elementName, Attributes atts) throws SAXException {
    String value = atts.getValue("backwards");
    if(value != null) {
      BoolParser.parseBoolean(value);
    }

    value = atts.getValue("type");
    if(value != null) {
      // Both checks are skipped for an absent attribute, so only a value that is present is ever
      // checked.
      SizeUnit.fromValue(value);
    }

    super.onStartElement(namespaceUri, localName, elementName, atts);
  }

  @Override
  public final void reportAttachError(int attachTo, ElementId elementId, ElementHandler child) {
    switch (attachTo) {
    case 24:

      // Any other code, or any context other than 24, goes to super.reportAttachError.
      switch(elementId.getCode()) {
      case 2262:
      case 2263:
        return;
      }
      break;
    }

    super.reportAttachError(attachTo, elementId, child);
  }
}
