/*
 * Parses an element that keeps one BaseListElement child as properties and gathers its other
 * children into a list in arrival order. onStartElement reads the dxaOrig and dyaOrig attributes
 * as Measurement values before deferring to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.Measurement;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ContainerElement2 extends ElementBase {
  /**
   * Null until the first unmatched child arrives. Elements are added as Object with no cast, so a
   * handler of any type can be collected.
   */
  public List<Object> children;
  public BaseListElement properties;
  public ContainerElement2(int ns, ElementId id) { super(ns, id); }
  @Override public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
    String v;
    // The original sizes are parsed but not kept.
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "dxaOrig");
    if (v != null) { new Measurement(v); }
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "dyaOrig");
    if (v != null) { new Measurement(v); }
    super.onStartElement(uri,localName,qName,attrs);
  }
  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler child) {
    // Codes 746, 1517, 1604 and 1605 in namespace number 35 are dropped without storing. A second
    // 955 child replaces the first properties.
    if (ns==35) { switch(id.getCode()) {
      case 746: {
        return;
      }
      case 955: {
        BaseListElement element = (BaseListElement)child;
        properties = element;
        return;
      }
      case 1517: {
        return;
      }
      case 1604: {
        return;
      }
      case 1605: {
        return;
      }
    } }
    // Every other child is collected instead of being passed to the base class.
    if (children == null) children = new ArrayList<Object>();
    children.add(child);
  }
}
