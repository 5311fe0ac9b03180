/*
 * Checks the attributes of one element when it starts, then passes them to ElementBase.
 * reportAttachError receives finished children and sorts them by context and code. Under context
 * 24, codes 1007, 1011, 1323, 2087 and 2143 are accepted without being stored. Every other report
 * goes to the base class. Enum-valued attributes are resolved through fromValue, and numeric ones
 * through the inherited parsers.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

/**
 * Attributes are read at element start, but only the child attached with code 662 is kept, in
 * childTimeNodeList.
 */
public final class AnimBehavior extends ElementBase {
  /**
   * Null until a 662 child arrives under context 24. A later such child replaces it, and a child
   * of another class throws ClassCastException at the cast.
   */
  public ChildCollector childTimeNodeList;

  public AnimBehavior(int type, ElementId id) {
    super(type, id);
  }

  @Override
  public final void onStartElement(String namespaceUri, String localName, String elementName, Attributes atts) throws SAXException {
    // Attributes marked ignore are fetched and never checked, so any text passes. The rest are
    // checked only when present, so an absent attribute is never an error.
    String value = atts.getValue("accel");
    // ignore;

    value = atts.getValue("afterEffect");
    if(value != null) {
      BoolParser.parseBoolean(value);
    }

    value = atts.getValue("autoRev");
    if(value != null) {
      BoolParser.parseBoolean(value);
    }

    value = atts.getValue("bldLvl");
    if(value != null) {
      // bldLvl, presetID and presetSubtype go through the inherited integer parser. grpId and id
      // use the long one, so keep that split when adding attributes.
      parseIntegerObject(value);
    }

    value = atts.getValue("decel");
    // ignore;

    value = atts.getValue("display");
    if(value != null) {
      BoolParser.parseBoolean(value);
    }

    value = atts.getValue("dur");
    // ignore;

    value = atts.getValue("evtFilter");
    // ignore;

    value = atts.getValue("fill");
    if(value != null) {
      EffectStyle.fromValue(value);
    }

    value = atts.getValue("grpId");
    if(value != null) {
      parseLongObject(value);
    }

    value = atts.getValue("id");
    if(value != null) {
      parseLongObject(value);
    }

    value = atts.getValue("masterRel");
    if(value != null) {
      MasterRel.fromValue(value);
    }

    value = atts.getValue("nodePh");
    if(value != null) {
      BoolParser.parseBoolean(value);
    }

    value = atts.getValue("nodeType");
    if(value != null) {
      NodeType.fromValue(value);
    }

    value = atts.getValue("presetClass");
    if(value != null) {
      PresetClass.fromValue(value);
    }

    value = atts.getValue("presetID");
    if(value != null) {
      parseIntegerObject(value);
    }

    value = atts.getValue("presetSubtype");
    if(value != null) {
      parseIntegerObject(value);
    }

    value = atts.getValue("repeatCount");
    // ignore;

    value = atts.getValue("repeatDur");
    // ignore;

    value = atts.getValue("restart");
    if(value != null) {
      TableRow2.fromValue(value);
    }

    value = atts.getValue("spd");
    // ignore;

    value = atts.getValue("syncBehavior");
    if(value != null) {
      SyncBehavior.fromValue(value);
    }

    // All checks run before the base class sees the element, so any check that throws stops the
    // start before super.onStartElement is called.
    value = atts.getValue("tmFilter");
    // ignore;

    super.onStartElement(namespaceUri, localName, elementName, atts);
  }

  @Override
  public final void reportAttachError(int attachTo, ElementId elementId, ElementHandler child) {
    // Matching has two levels: attachTo picks the context and getCode picks the child. A code
    // listed here but reported under any other context falls through to super.reportAttachError.
    switch (attachTo) {
    case 24:

      switch(elementId.getCode()) {
      case 662:
        childTimeNodeList = (ChildCollector) child; return;

      // Returning here keeps these five codes away from the base class's handling, and nothing of
      // them is kept.
      case 1007:
      case 1011:
      case 1323:
      case 2087:
      case 2143:
        return;
      }
      break;
    }

    super.reportAttachError(attachTo, elementId, child);
  }
}
