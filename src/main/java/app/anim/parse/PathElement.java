/*
 * Checks the origin, pathEditMode and rAng attributes on start, then defers to the base class. In
 * namespace 24, createChild builds an Offset handler for three child ids. reportAttachError
 * accepts those three ids plus two more without storing any of them, and all other ids go to the
 * base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PathElement extends ElementBase
{

  public PathElement(int ns, ElementId name)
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

    java.lang.String valuesenum;

    // The single local valuesenum carries both enum attributes in turn. Origin handles origin and
    // Geometry handles pathEditMode.
    if ((valuesenum = atts.getValue("origin")) != null) {
      Origin.fromValue(valuesenum);
    }
    atts.getValue("path");
    if ((valuesenum = atts.getValue("pathEditMode")) != null) {
      Geometry.fromValue(valuesenum);
    }
    atts.getValue("ptsTypes");
    java.lang.String rAng;
    if ((rAng = atts.getValue("rAng")) != null) {
      // rAng goes through the inherited parseIntegerObject. An exception from it would skip the
      // base onStartElement call.
      parseIntegerObject(rAng);
    }

    super.onStartElement(namespaceURI, localName, qName, atts);
  }

  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child)
  {
    if (ns == 24) {
      switch (name.getId()) {

        case 579:
            return;

        case 577:
            return;

        case 1154:
            return;

        case 2268:
            return;

        case 1794:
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

        // All three ids share the Offset handler type, and each is also listed in
        // reportAttachError, so these children are accepted there.
        case 2268:
            return new Offset(ns, name);

        case 1154:
            return new Offset(ns, name);

        case 577:
            return new Offset(ns, name);
      }
    }
    return super.createChild(ns, name);
  }
}
