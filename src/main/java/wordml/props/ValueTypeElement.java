/*
 * Reads the val attribute through NoteRestart.fromValue into valueType before ElementBase handles
 * the tag.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueTypeElement extends ElementBase {
  /**
   * Stays null when val is absent; children get no special routing.
   */
  public NoteRestart valueType;
  public ValueTypeElement(int ns, ElementId id) { super(ns, id); }
  @Override public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
    String v;
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
    if (v != null) { valueType=NoteRestart.fromValue(v); }
    super.onStartElement(uri,localName,qName,attrs);
  }
  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler child) { super.reportAttachError(ns,id,child); }
}
