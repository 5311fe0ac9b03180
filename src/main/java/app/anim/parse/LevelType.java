/*
 * Checks the lvl and type attributes at element start, resolving type through ListType.fromValue,
 * then defers to ElementBase. The handler keeps no state and sends every attach report to the base
 * class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LevelType extends ElementBase {

  public LevelType(int type, ElementId id) {
    super(type, id);
  }

  @Override
  public final void onStartElement(String namespaceUri, String localName, String elementName, Attributes atts) throws SAXException {
    String value = atts.getValue("lvl");
    if(value != null) {
      parseLongObject(value);
    }

    // type is looked up only when present, so an element without it starts normally.
    value = atts.getValue("type");
    if(value != null) {
      ListType.fromValue(value);
    }

    super.onStartElement(namespaceUri, localName, elementName, atts);
  }

  @Override
  public final void reportAttachError(int attachTo, ElementId elementId, ElementHandler child) {
    super.reportAttachError(attachTo, elementId, child);
  }
}
