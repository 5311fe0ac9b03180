/*
 * Handles an element with an optional multiLine attribute. When the attribute is present,
 * onStartElement wraps it in a LiteralValue, and in every case it then hands over to the inherited
 * start handling. All children are forwarded to ElementBase without being accepted here.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class MultiLineElement
  extends ElementBase
{
  public MultiLineElement(int namespaceId, ElementId elementId)
  {
    super(namespaceId, elementId);
  }
  
  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    // Looked up by the wordprocessingml namespace URI, so a multiLine attribute with no namespace
    // is not found.
    String multiLine = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "multiLine");
    if (multiLine != null) {
      // parsed but not stored
      new LiteralValue(multiLine);
    }
    super.onStartElement(uri, localName, qName, attributes);
  }
  
  @Override
  public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child)
  {
    super.reportAttachError(namespaceId, elementId, child);
  }
}
