/*
 * Reads two namespaced attributes from the start tag. reportAttachError only delegates, so child
 * handling stays with ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RelationAttrHandler extends com.syvinex.zmps.conversion.markup.ElementBase {

  public RelationAttrHandler(int base, ElementId elementId) {
    super(base, elementId);
  }

  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    // the attribute values are read but not kept
    attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
    attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "solutionID");
    // The superclass call comes last, so its start-tag processing still runs. getValue returns
    // null for an absent attribute, so a missing attribute does not stop it.
    super.onStartElement(uri, localName, qName, attributes);
  }

  @Override
  public final void reportAttachError(int base, ElementId childId, ElementHandler childMarkup) {
    super.reportAttachError(base, childId, childMarkup);
  }
}
