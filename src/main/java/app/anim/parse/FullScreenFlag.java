/*
 * Checks the optional fullScrn attribute when its element starts, then defers to ElementBase.
 * Nothing it reads is stored.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class FullScreenFlag extends ElementBase {

  public FullScreenFlag(int type, ElementId id) {
    super(type, id);
  }

  @Override
  public final void onStartElement(String namespaceUri, String localName, String elementName, Attributes atts) throws SAXException {
    String value = atts.getValue("fullScrn");
    if(value != null) {
      BoolParser.parseBoolean(value);
    }

    super.onStartElement(namespaceUri, localName, elementName, atts);
  }

  @Override
  public final void reportAttachError(int attachTo, ElementId elementId, ElementHandler child) {
    switch (attachTo) {
    case 24:

      // Under context 24, a child with code 582 is accepted and dropped. Any other code, or the
      // same code under another context, is passed to super.reportAttachError.
      switch(elementId.getCode()) {
      case 582:
        return;
      }
      break;
    }

    super.reportAttachError(attachTo, elementId, child);
  }
}
