/*
 * Adds a lookup of the relationships-namespace id attribute to the BorderProperties start
 * handling, and forwards every child unchanged. The class and its overrides are not final, so
 * subclasses may replace either step. PositionElement uses it for both anchor children.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RelationIdElement
  extends BorderProperties
{
  public RelationIdElement(int namespaceId, ElementId elementId)
  {
    super(namespaceId, elementId);
  }
  
  @Override
  public void onStartElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
    super.onStartElement(uri, localName, qName, attributes);
  }
  
  @Override
  public void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child)
  {
    super.reportAttachError(namespaceId, elementId, child);
  }
}
