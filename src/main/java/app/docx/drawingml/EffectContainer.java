/*
 * Reads a val attribute into valueType and gathers a fixed set of child ids arriving at position 0
 * into the public children list, in arrival order. Children with other ids or positions are
 * reported to ElementBase instead. children stays null until the first accepted child arrives, so
 * it is either null or non-empty.
 */
package app.docx.drawingml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class EffectContainer extends ElementBase {
  /**
   * Once created it holds the accepted children in the order they were reported, duplicates
   * included.
   */
  public List<ElementBase> children;
  public ShapeType valueType;

  public EffectContainer(int localName, ElementId qName) {
    super(localName, qName);
  }

  /**
   * Creates the list lazily, so a container with no accepted children allocates nothing.
   */
  private void addChild(ElementBase child) {
    if (this.children == null) this.children = new ArrayList<ElementBase>();
    this.children.add(child);
  }

  @Override
  public final void onStartElement(String namespace, String localName, String qName, Attributes attributes) throws SAXException {
    String attVal;
    attVal = attributes.getValue("val");
    // When val is absent, valueType stays null on a fresh instance.
    if (attVal != null) this.valueType = ShapeType.fromValue(attVal);
    super.onStartElement(namespace, localName, qName, attributes);
  }

  @Override
  public final void reportAttachError(int position, ElementId childId, ElementHandler attachChild) {
    switch (position) {
      case  0:  {
        // Each listed id casts the attached handler to ElementBase before storing it; a handler of
        // another type would throw ClassCastException here. The cases are not in numeric order, so
        // check the whole list before adding an id, since a duplicate case label does not compile.
        switch (childId.getId()) {
          case  386: addChild((ElementBase)attachChild); return;
          case  393: addChild((ElementBase)attachChild); return;
          case  721: addChild((ElementBase)attachChild); return;
          case  518: addChild((ElementBase)attachChild); return;
          case  519: addChild((ElementBase)attachChild); return;
          case  520: addChild((ElementBase)attachChild); return;
          case 1261: addChild((ElementBase)attachChild); return;
          case 1262: addChild((ElementBase)attachChild); return;
          case 1263: addChild((ElementBase)attachChild); return;
          case 1163: addChild((ElementBase)attachChild); return;
          case 1913: addChild((ElementBase)attachChild); return;
          case 1914: addChild((ElementBase)attachChild); return;
          case 1915: addChild((ElementBase)attachChild); return;
          case 1304: addChild((ElementBase)attachChild); return;
          case 1305: addChild((ElementBase)attachChild); return;
          case 1181: addChild((ElementBase)attachChild); return;
          case 1179: addChild((ElementBase)attachChild); return;
          case 1182: addChild((ElementBase)attachChild); return;
          case 1825: addChild((ElementBase)attachChild); return;
          case 1826: addChild((ElementBase)attachChild); return;
          case 1963: addChild((ElementBase)attachChild); return;
          case 1183: addChild((ElementBase)attachChild); return;
          case 1424: addChild((ElementBase)attachChild); return;
          case 1425: addChild((ElementBase)attachChild); return;
          case 1426: addChild((ElementBase)attachChild); return;
          case 1827: addChild((ElementBase)attachChild); return;
          case 391: addChild((ElementBase)attachChild); return;
          case 2257: addChild((ElementBase)attachChild); return;
          default: {
            break;
          }
        }
        break;
      }
    }
    // Reached for unlisted ids at position 0 and for any other position; those children are never
    // added to children.
    super.reportAttachError(position, childId, attachChild);
  }
}
