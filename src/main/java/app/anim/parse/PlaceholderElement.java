/*
 * Reads a placeholder's attributes on start: idx into index as a Long, sz into size via
 * BuildLevel, and type via PlaceholderType, while hasCustomPrompt and orient are only checked. The
 * base class then handles the tag. One child id in namespace 24 gets a ModHandler from createChild
 * and is accepted on attach without being stored.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class PlaceholderElement extends ElementBase
{

  /**
   * All three fields are null when the matching attribute is absent, so callers must check before
   * use.
   */
  public PlaceholderType type;
  public Long index;
  public BuildLevel size;
  public PlaceholderElement(int ns, ElementId name)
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
    java.lang.String switchProp;
    if ((switchProp = atts.getValue("hasCustomPrompt")) != null) {
      BoolParser.parse(switchProp);
    }
    java.lang.String longValue;
    if ((longValue = atts.getValue("idx")) != null) {
      // parseLongObject is inherited. The Long object type lets an absent idx stay null instead of
      // defaulting to zero.
      index = parseLongObject(longValue);
    }
    java.lang.String values;
    if ((values = atts.getValue("orient")) != null) {
      Orientation.fromValue(values);
    }
    java.lang.String sz;
    if ((sz = atts.getValue("sz")) != null) {
      this.size = BuildLevel.fromValue(sz);
    }
    java.lang.String type;
    if ((type = atts.getValue("type")) != null) {
      this.type =  PlaceholderType.fromValue(type);
    }
    super.onStartElement(namespaceURI, localName, qName, atts);
  }


  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child)
  {
    if (ns == 24) {
      switch (name.getId()) {

        case 1036:
            return;
      }
    }
    super.reportAttachError(ns, name, _child);
  }

  @Override
  public final ElementHandler createChild(int ns, ElementId name)
  {
    if (ns == 24) {
      switch (name.getId()) {

        case 1036:
            return new ModHandler(ns, name);
      }
    }
    return super.createChild(ns, name);
  }
}
