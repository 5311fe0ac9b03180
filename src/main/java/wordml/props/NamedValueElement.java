/*
 * Reads the name, uri and val attributes when the element starts, then lets ElementBase continue.
 * It handles no children of its own and passes every attach to the superclass.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class NamedValueElement extends ElementBase {
  public NamedValueElement(int uri, ElementId nm) {
    super(uri, nm);
  }
  
  // The attributes are read but not kept.
  @Override
  public final void onStartElement(String uri, String localName, String name, Attributes atts) throws SAXException {
    // Each lookup uses the namespace string shared by all attributes in these files. Under SAX, an
    // absent attribute returns null, and none of the returned values is checked here.
    atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name");
    atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "uri");
    atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
    super.onStartElement(uri, localName, name, atts);
  }
  
  @Override
  public final void reportAttachError(int uri, ElementId nm, ElementHandler value) {
    super.reportAttachError(uri, nm, value);
  }
}
