/*
 * Handles an element whose val attribute is passed to DataType.fromValue before the inherited
 * start handling runs. All children are forwarded to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValueElement4
  extends ElementBase
{
  public ValueElement4(int namespaceId, ElementId elementId)
  {
    super(namespaceId, elementId);
  }
  
  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    String value = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
    // fromValue runs only when val is present; if it throws, the exception propagates and
    // super.onStartElement does not run.
    if (value != null) {
      DataType.fromValue(value);
    }
    super.onStartElement(uri, localName, qName, attributes);
  }
  
  @Override
  public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child)
  {
    super.reportAttachError(namespaceId, elementId, child);
  }
}
