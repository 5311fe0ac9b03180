/*
 * Parses a container that keeps most of its children together in one ordered list and sets aside
 * code 1649 as a SectionPropertiesElement in properties. createChild supplies specific handlers
 * for four codes across namespaces 16 and 35. reportAttachError then files each finished child
 * either into children through addChild or into properties. On start, each of the five rsid
 * attributes that is present is passed to parseHexBinary before ElementBase handles the tag.
 * Children with unlisted codes, or from other namespaces, are handed to ElementBase.
 */
package wordml.props;

import app.convert.math.MathChildCollector;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RevisionElement extends ElementBase {
  /**
   * Holds every collected child in the order it attached, mixing both namespaces; stays null until
   * addChild first runs.
   */
  public List<ElementBase> children;
  /**
   * Set by a code 1649 child; a second such child replaces the first.
   */
  public SectionPropertiesElement properties;
  public RevisionElement(int ns, ElementId id) { super(ns, id); }
  /**
   * Creates the list lazily, so an element with no collected children keeps children null.
   */
  private void addChild(ElementBase child) {
    if (children == null) children = new ArrayList<ElementBase>();
    children.add(child);
  }
  @Override public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
    String v;
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidDel");
    if (v != null) { parseHexBinary(v); }
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidP");
    if (v != null) { parseHexBinary(v); }
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidR");
    if (v != null) { parseHexBinary(v); }
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidRDefault");
    if (v != null) { parseHexBinary(v); }
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidRPr");
    if (v != null) { parseHexBinary(v); }
    super.onStartElement(uri,localName,qName,attrs);
  }
  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler child) {
    // The two namespace blocks are checked in turn, and a code matches only within its own
    // namespace. For example, 1598 under namespace 35 falls through to ElementBase.
    if (ns==16) { switch(id.getCode()) {
      case 1598: {
        // Each collected child is cast to ElementBase, so a handler of another type throws
        // ClassCastException here.
        addChild((ElementBase)child);
        return;
      }
      case 1599: {
        addChild((ElementBase)child);
        return;
      }
    } }
    if (ns==35) { switch(id.getCode()) {
      case 476: {
        addChild((ElementBase)child);
        return;
      }
      case 532: {
        addChild((ElementBase)child);
        return;
      }
      case 533: {
        addChild((ElementBase)child);
        return;
      }
      case 717: {
        addChild((ElementBase)child);
        return;
      }
      case 718: {
        addChild((ElementBase)child);
        return;
      }
      case 794: {
        addChild((ElementBase)child);
        return;
      }
      case 795: {
        addChild((ElementBase)child);
        return;
      }
      case 796: {
        addChild((ElementBase)child);
        return;
      }
      case 797: {
        addChild((ElementBase)child);
        return;
      }
      case 798: {
        addChild((ElementBase)child);
        return;
      }
      case 799: {
        addChild((ElementBase)child);
        return;
      }
      case 800: {
        addChild((ElementBase)child);
        return;
      }
      case 801: {
        addChild((ElementBase)child);
        return;
      }
      case 802: {
        addChild((ElementBase)child);
        return;
      }
      case 861: {
        addChild((ElementBase)child);
        return;
      }
      case 880: {
        addChild((ElementBase)child);
        return;
      }
      case 1088: {
        addChild((ElementBase)child);
        return;
      }
      case 1264: {
        addChild((ElementBase)child);
        return;
      }
      case 1294: {
        addChild((ElementBase)child);
        return;
      }
      case 1511: {
        addChild((ElementBase)child);
        return;
      }
      case 1512: {
        addChild((ElementBase)child);
        return;
      }
      case 1513: {
        addChild((ElementBase)child);
        return;
      }
      case 1514: {
        addChild((ElementBase)child);
        return;
      }
      case 1515: {
        addChild((ElementBase)child);
        return;
      }
      case 1516: {
        addChild((ElementBase)child);
        return;
      }
      case 1649: {
        // The cast matches createChild, which builds a SectionPropertiesElement for this same
        // code.
        SectionPropertiesElement element = (SectionPropertiesElement)child;
        properties = element;
        return;
      }
      case 1678: {
        addChild((ElementBase)child);
        return;
      }
      case 1679: {
        addChild((ElementBase)child);
        return;
      }
      case 1759: {
        addChild((ElementBase)child);
        return;
      }
      case 1790: {
        addChild((ElementBase)child);
        return;
      }
      case 1939: {
        addChild((ElementBase)child);
        return;
      }
      case 2036: {
        addChild((ElementBase)child);
        return;
      }
      case 2139: {
        addChild((ElementBase)child);
        return;
      }
    } }
    super.reportAttachError(ns,id,child);
  }
  /**
   * Four codes get their own class here: 1598 in namespace 16 becomes a MathChildCollector, and
   * 794, 1649 and 1939 in namespace 35 become ContentBlock, SectionPropertiesElement and
   * WrapperElement2. All of them are later collected into children, except 1649, which goes to
   * properties.
   */
  @Override public final ElementHandler createChild(int ns, ElementId id) {
    if (ns==16) { switch(id.getCode()) {
      case 1598: {
        return new MathChildCollector(ns,id);
      }
    } }
    if (ns==35) { switch(id.getCode()) {
      case 794: {
        return new ContentBlock(ns,id);
      }
      case 1649: {
        return new SectionPropertiesElement(ns,id);
      }
      case 1939: {
        return new WrapperElement2(ns,id);
      }
    } }
    // Every other collected code, such as 1599 or 476, gets its handler from ElementBase and is
    // still filed into children by reportAttachError.
    return super.createChild(ns,id);
  }
}
