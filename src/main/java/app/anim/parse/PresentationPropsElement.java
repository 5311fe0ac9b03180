/*
 * Checks a presentation-level element's attributes on start and keeps three children when they are
 * attached. Attributes are checked in a fixed order: the booleans through BoolParser,
 * bookmarkIdSeed as a Long, firstSlideNum as an Integer, and conformance through
 * ConformanceLevel.fromString. The base class then handles the tag. On attach, fifteen ids in
 * namespace 24 are recognised: three are stored into sldIdLst, sldSz and defaultTextStyle, the
 * other twelve are accepted and dropped, and anything else goes to the base class.
 */
package app.anim.parse;

import app.docx.drawingml.BorderSet;
import ooxml.types.ConformanceLevel;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class PresentationPropsElement extends ElementBase
{

  /**
   * These fields stay null until their children attach. Each is overwritten if a second child with
   * the same id arrives.
   */
  public ExtentHandler sldSz;
  public BorderSet defaultTextStyle;
  public SlideIdListElement sldIdLst;

  public PresentationPropsElement(int ns, ElementId name)
  {
    super(ns, name);
  }

  @Override
  public final void onStartElement(String namespaceURI,
                       String localName,
                       String qName,
                       Attributes atts)
    throws SAXException
  {

    // Three locals are reused across all attribute reads, grouped by how the value is parsed
    // rather than by attribute.
    java.lang.String switchProp;
    java.lang.String longValue;
    java.lang.String values;

    if ((switchProp = atts.getValue("autoCompressPictures")) != null) {
      BoolParser.parse(switchProp);
    }
    if ((longValue = atts.getValue("bookmarkIdSeed")) != null) {
      parseLongObject(longValue);
    }
    if ((switchProp = atts.getValue("compatMode")) != null) {
      BoolParser.parse(switchProp);
    }
    if ((values = atts.getValue("conformance")) != null) {
      ConformanceLevel.fromString(values);
    }
    if ((switchProp = atts.getValue("embedTrueTypeFonts")) != null) {
      BoolParser.parse(switchProp);
    }

    // firstSlideNum is read into longValue but parsed as an Integer, not a Long.
    if ((longValue = atts.getValue("firstSlideNum")) != null) {
      parseIntegerObject(longValue);
    }

    if ((switchProp = atts.getValue("removePersonalInfoOnSave")) != null) {
      BoolParser.parse(switchProp);
    }
    if ((switchProp = atts.getValue("rtl")) != null) {
      BoolParser.parse(switchProp);
    }
    if ((switchProp = atts.getValue("saveSubsetFonts")) != null) {
      BoolParser.parse(switchProp);
    }
    atts.getValue("serverZoom");
    if ((switchProp = atts.getValue("showSpecialPlsOnTitleSld")) != null) {
      BoolParser.parse(switchProp);
    }
    if ((switchProp = atts.getValue("strictFirstAndLastChars")) != null) {
      BoolParser.parse(switchProp);
    }
    super.onStartElement(namespaceURI, localName, qName, atts);
  }

  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child)
  {
    if (ns == 24) {
      switch (name.getId()) {

        case 780:
            return;

        case 2021:
            sldIdLst = (SlideIdListElement)_child;
            return;

        case 2028:
            return;

        case 1571:
            return;

        case 1219:
            return;

        case 1693:
            return;

        case 1507:
            return;

        case 2031:
            // A child under this id that is not an ExtentHandler makes the cast throw
            // ClassCastException.
            sldSz = (ExtentHandler)_child;
            return;

        case 856:
            defaultTextStyle = (BorderSet)_child;
            return;

        case 1330:
            return;

        case 2040:
            return;

        case 1569:
            return;

        case 1000:
            return;

        case 1036:
            return;

        case 783:
            return;
      }
    }
    super.reportAttachError(ns, name, _child);
  }


}
