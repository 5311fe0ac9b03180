/*
 * Checks the lvl attribute when its element starts. It accepts a 2267 child under context 24
 * without keeping it, and all other attach reports go to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LevelSpec extends ElementBase {

  public LevelSpec(int type, ElementId id) {
    super(type, id);
  }

  @Override
  public final void onStartElement(String namespaceUri, String localName, String elementName, Attributes atts) throws SAXException {
    String value = atts.getValue("lvl");
    if(value != null) {
      // lvl goes through the inherited long parser. The check runs before super.onStartElement, so
      // a throw here skips the base class's start handling.
      parseLongObject(value);
    }

    super.onStartElement(namespaceUri, localName, elementName, atts);
  }

  @Override
  public final void reportAttachError(int attachTo, ElementId elementId, ElementHandler child) {
    switch (attachTo) {
    case 24:

      switch(elementId.getCode()) {
      case 2267:
        return;
      }
      break;
    }

    super.reportAttachError(attachTo, elementId, child);
  }
}
