/*
 * Reads a start tag's attributes into public fields before the base class handles the tag. The
 * namespace-qualified id goes into relId, imgH and imgW become Integer objects, and progId and
 * spid are kept as raw strings, while showAsIcon is only checked as a boolean. On attach, three
 * child ids in namespace 24 are accepted without storing them.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class OleObjectElement extends ElementBase
{

  /**
   * Each field stays null when its attribute is absent, so callers can tell a missing attribute
   * from a given one.
   */
  public String relId;
  public Integer imgHeight;
  public Integer imgWidth;
  public String progId;
  public String spid;

  public OleObjectElement(int ns, ElementId name)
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
    java.lang.String relId;
    // The two-argument getValue matches by namespace URI and local name, so a plain unprefixed id
    // attribute is not picked up here.
    if ((relId = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id")) != null) {

        this.relId = relId;
    }

    java.lang.String imgHeight;
    if ((imgHeight = atts.getValue("imgH")) != null) {

        // parseIntegerObject is inherited. Its Integer result keeps the field an object, so it can
        // stay null.
        this.imgHeight = parseIntegerObject(imgHeight);
    }
    java.lang.String imgWidth;
    if ((imgWidth = atts.getValue("imgW")) != null) {

        this.imgWidth = parseIntegerObject(imgWidth);
    }
    atts.getValue("name");
    java.lang.String progId;
    if ((progId = atts.getValue("progId")) != null) {

        this.progId = progId;
    }
    java.lang.String showAsIcon;
    if ((showAsIcon = atts.getValue("showAsIcon")) != null) {
      BoolParser.parse(showAsIcon);
    }
    java.lang.String spid;
    if ((spid = atts.getValue("spid")) != null) {

        this.spid = spid;
    }
    super.onStartElement(namespaceURI, localName, qName, atts);
  }

  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child)
  {
    if (ns == 24) {
      switch (name.getId()) {

        case 992:
            return;

        case 1391:
            return;

        case 1694:
            return;
      }
    }
    super.reportAttachError(ns, name, _child);
  }

}
