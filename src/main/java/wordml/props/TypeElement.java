/*
 * Looks up the type attribute through TableLayout.fromValue when the element starts, then defers
 * to ElementBase. It handles no children, so every attach goes to the superclass.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TypeElement extends ElementBase {

  public TypeElement(int uri, ElementId nm) {
    super(uri, nm);
  }
  
  // The type is parsed but not kept.
  @Override
  public final void onStartElement(String uri, String localName, String name, Attributes atts) throws SAXException {
    String attr;
    attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
    // An absent type skips the lookup, so fromValue is never called with null.
    if (attr != null)
      TableLayout.fromValue(attr);
    super.onStartElement(uri, localName, name, atts);
  }

  @Override
  public final void reportAttachError(int uri, ElementId nm, ElementHandler value) {
    super.reportAttachError(uri, nm, value);
  }

}
