/*
 * Collects child element handlers into one private list while the element is parsed. When the
 * parser reports a finished child under namespace code 28 with id 975, 1903, 1528 or 1442, that
 * child is appended in arrival order. Every other child is handed to the base class. The optional
 * count attribute is read at element start, before the base class processes the start tag.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ElementList2 extends ElementBase {
  public ElementList2(final int namespace, final ElementId name) {
    super(namespace, name);
  }

  /**
   * Stays null until the first matching child arrives, so any reader must treat null as an empty
   * list.
   */
  private List<ElementBase> children;

  /**
   * Creates the list on first use, then appends; a child reported twice is kept twice.
   */
  private void addChild(final ElementBase child) {
    if (children == null) {
      children = new ArrayList<ElementBase>();
    }
    children.add(child);
  }

  public final void onStartElement(final String namespaceURI,
      final String localName, final String name, final Attributes atts)
      throws SAXException {
    String value = atts.getValue("count");
    if (value != null) {
      parseLongObject(value);
    }
    super.onStartElement(namespaceURI, localName, name, atts);
  }

  public final void reportAttachError(final int namespace,
      final ElementId name, final ElementHandler child) {
    // All four ids take the same action. Any other id, or any namespace other than 28, falls
    // through to the base class. The cast throws ClassCastException if the handler is not an
    // ElementBase.
    switch (namespace) {
    case 28:
      switch (name.getId()) {
      case 975:
        addChild((ElementBase) child);
        return;
      case 1903:
        addChild((ElementBase) child);
        return;
      case 1528:
        addChild((ElementBase) child);
        return;
      case 1442:
        addChild((ElementBase) child);
        return;

      }
    }
    super.reportAttachError(namespace, name, child);
  }

}
