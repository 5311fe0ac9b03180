/*
 * Captures the spid attribute as text and keeps a ContainerElement2 child in textElement through
 * reportAttachError. createChild supplies a PassThroughHandler for code 491 under type 24, and
 * that child is dropped when it reports back. Other codes and contexts go to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SpidTarget extends ElementBase {
  /**
   * Set only when spid is present. Without it the field keeps any earlier value, which is null on
   * a fresh handler.
   */
  public String spid;
  public ContainerElement2 textElement;

  public SpidTarget(int type, ElementId id) {
    super(type, id);
  }

  @Override
  public final void onStartElement(String namespaceUri, String localName, String elementName, Attributes atts) throws SAXException {
    String value = atts.getValue("spid");
    if(value != null) {
      spid = value;
    }

    super.onStartElement(namespaceUri, localName, elementName, atts);
  }

  /**
   * Codes 491, 1176, 1619 and 2142 are dropped. A later 2296 child replaces textElement, and a
   * non-ContainerElement2 child throws ClassCastException.
   */
  @Override
  public final void reportAttachError(int attachTo, ElementId elementId, ElementHandler child) {
    switch (attachTo) {
    case 24:

      switch(elementId.getCode()) {
      case 491:
      case 1176:
      case 1619:
      case 2142:
        return;
      case 2296:
        textElement = (ContainerElement2) child; return;
      }
      break;
    }

    super.reportAttachError(attachTo, elementId, child);
  }

  @Override
  public final ElementHandler createChild(int type, ElementId id) {
    switch (type) {
    case 24:

      // Only 491 gets a custom handler here. Children with 1176, 1619, 2142 and 2296 are left to
      // super.createChild.
      switch(id.getCode()) {
      case 491:
        return new PassThroughHandler(type, id);
      }
      break;

    }

    return super.createChild(type, id);
  }
}
