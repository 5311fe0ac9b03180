/*
 * Checks the shadeToTitle attribute at element start and collects fill children as they are
 * attached. Under context 0, codes 2053, 514 and 1172 are cast and stored in solidFill, blipFill
 * and gradFill, while five other codes are dropped. Under context 24, only code 1036 is absorbed.
 * Everything else goes to ElementBase.
 */
package app.anim.parse;

import app.docx.drawingml.BlipFill;
import app.docx.drawingml.FillProperties;
import app.docx.drawingml.ShapeTransform;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ShadeBehavior extends ElementBase {

  /**
   * Each fill field stays null until its child arrives, and a later child with the same code
   * overwrites it. A child of the wrong class throws ClassCastException.
   */
  public FillProperties solidFill;
  public BlipFill blipFill;
  public ShapeTransform gradFill;

  public ShadeBehavior(int type, ElementId id) {
    super(type, id);
  }

  @Override
  public final void onStartElement(String namespaceUri, String localName, String elementName, Attributes atts) throws SAXException {
    String value = atts.getValue("shadeToTitle");
    if(value != null) {
      BoolParser.parseBoolean(value);
    }

    super.onStartElement(namespaceUri, localName, elementName, atts);
  }

  @Override
  public final void reportAttachError(int attachTo, ElementId elementId, ElementHandler child) {
    switch (attachTo) {
    // The same code can mean different things per context: 1036 under context 0 is not matched
    // here and reaches the base class.
    case 0:

      switch(elementId.getCode()) {
      case 514:
        blipFill = (BlipFill) child; return;

      case 981:
      case 983:
      case 1201:
      case 1547:
      case 1673:
        return;

      case 1172:
        gradFill = (ShapeTransform) child; return;

      case 2053:
        solidFill = (FillProperties) child; return;

      }
      break;
    case 24:

      switch(elementId.getCode()) {
      case 1036:
        return;
      }
      break;
    }

    super.reportAttachError(attachTo, elementId, child);
  }
}
