/*
 * Adds two attributes to the OLE object tag: lockedField is read as a LiteralValue and updateMode
 * through FieldLockMode.fromXmlValue. They are handled before OleObjectElement.onStartElement
 * runs, so this class's attributes come first, then the parent's, then ElementBase's.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LockedOleObjectElement extends OleObjectElement {
  public LockedOleObjectElement(int ns, ElementId id) { super(ns, id); }
  @Override public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
    String v;
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lockedField");
    if (v != null) { new LiteralValue(v); }
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "updateMode");
    if (v != null) { FieldLockMode.fromXmlValue(v); }
    super.onStartElement(uri,localName,qName,attrs);
  }
  /**
   * Adds no child routing; children pass through OleObjectElement to ElementBase.
   */
  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler child) { super.reportAttachError(ns,id,child); }
}
