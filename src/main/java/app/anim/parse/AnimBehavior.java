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
  public ChildCollector childTimeNodeList;

  public AnimBehavior(int type, ElementId id) {
    super(type, id);
  }

  @Override
  public final void onStartElement(String namespaceUri, String localName, String elementName, Attributes atts) throws SAXException {
    // Attributes marked ignore are fetched but never parsed, so any text in them is accepted.
    String v0 = atts.getValue("accel");
    // ignore;

    v0 = atts.getValue("afterEffect");
    // Each present attribute goes to its parser in turn. The first parser that throws ends the
    // method before later checks and super.onStartElement.
    if(v0 != null) {
      BoolParser.parseBoolean(v0);
    }

    v0 = atts.getValue("autoRev");
    if(v0 != null) {
      BoolParser.parseBoolean(v0);
    }

    v0 = atts.getValue("bldLvl");
    if(v0 != null) {
      parseIntegerObject(v0);
    }

    v0 = atts.getValue("decel");
    // ignore;

    v0 = atts.getValue("display");
    if(v0 != null) {
      BoolParser.parseBoolean(v0);
    }

    v0 = atts.getValue("dur");
    // ignore;

    v0 = atts.getValue("evtFilter");
    // ignore;

    v0 = atts.getValue("fill");
    if(v0 != null) {
      EffectStyle.fromValue(v0);
    }

    v0 = atts.getValue("grpId");
    if(v0 != null) {
      parseLongObject(v0);
    }

    v0 = atts.getValue("id");
    if(v0 != null) {
      parseLongObject(v0);
    }

    v0 = atts.getValue("masterRel");
    if(v0 != null) {
      MasterRel.fromValue(v0);
    }

    v0 = atts.getValue("nodePh");
    if(v0 != null) {
      BoolParser.parseBoolean(v0);
    }

    v0 = atts.getValue("nodeType");
    if(v0 != null) {
      NodeType.fromValue(v0);
    }

    v0 = atts.getValue("presetClass");
    if(v0 != null) {
      PresetClass.fromValue(v0);
    }

    v0 = atts.getValue("presetID");
    if(v0 != null) {
      parseIntegerObject(v0);
    }

    v0 = atts.getValue("presetSubtype");
    if(v0 != null) {
      parseIntegerObject(v0);
    }

    v0 = atts.getValue("repeatCount");
    // ignore;

    v0 = atts.getValue("repeatDur");
    // ignore;

    v0 = atts.getValue("restart");
    if(v0 != null) {
      TableRow2.fromValue(v0);
    }

    v0 = atts.getValue("spd");
    // ignore;

    v0 = atts.getValue("syncBehavior");
    if(v0 != null) {
      SyncBehavior.fromValue(v0);
    }

    v0 = atts.getValue("tmFilter");
    // ignore;

    super.onStartElement(namespaceUri, localName, elementName, atts);
  }

  /**
   * Children are claimed only under attachTo 24. Code 662 is stored, five other codes are accepted
   * and dropped, and everything else goes to super.
   */
  @Override
  public final void reportAttachError(int attachTo, ElementId elementId, ElementHandler child) {
    switch (attachTo) {
    case 24:

      switch(elementId.getCode()) {
      case 662:
        // A second 662 child replaces the first. A child of another type throws
        // ClassCastException.
        childTimeNodeList = (ChildCollector) child; return;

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
