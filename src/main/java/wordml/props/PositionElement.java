/*
 * Collects positioning settings from one element. Three attributes are converted through each
 * type's fromXmlValue, and four namespace 35 child ids become typed child handlers. createChild
 * and reportAttachError use the same four ids, so each child built here is the one stored by the
 * matching case. RevisionElement2 keeps an instance in its pageBorders field.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PositionElement
  extends ElementBase
{
  /**
   * Ids 1356 and 1860 both produce a RelationIdElement; only the id decides whether it lands in
   * horizontalAnchor or verticalAnchor.
   */
  public RelationIdElement horizontalAnchor;
  public RelationIdElement verticalAnchor;
  public HeaderFooterPages displayMode;
  public BorderOffsetBase offsetFrom;
  public SectionSide zOrder;
  public WrapPropertiesElement wrapProperties;
  public TableCornerProperties content;
  
  public PositionElement(int namespaceId, ElementId elementId)
  {
    super(namespaceId, elementId);
  }
  
  @Override
  public final ElementHandler createChild(int namespaceId, ElementId elementId)
  {
    if (namespaceId == 35)
    {
      switch (elementId.getId())
      {
      case 549: 
        return new TableCornerProperties(namespaceId, elementId);
      case 1356: 
        return new RelationIdElement(namespaceId, elementId);
      case 1860: 
        return new RelationIdElement(namespaceId, elementId);
      case 2269: 
        return new WrapPropertiesElement(namespaceId, elementId);
      default: 
        break;
      }
    }
    // Unlisted ids, and every id in other namespaces, get their handler from the inherited
    // factory.
    return super.createChild(namespaceId, elementId);
  }
  
  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    // Each attribute is converted only when present, so absent ones leave their field null; all
    // three conversions run before the inherited start handling.
    String display = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "display");
    if (display != null) {
      this.displayMode = HeaderFooterPages.fromXmlValue(display);
    }
    String offset = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "offsetFrom");
    if (offset != null) {
      this.offsetFrom = BorderOffsetBase.fromXmlValue(offset);
    }
    String order = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "zOrder");
    if (order != null) {
      this.zOrder = SectionSide.fromXmlValue(order);
    }
    super.onStartElement(uri, localName, qName, attributes);
  }
  
  @Override
  public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child)
  {
    if (namespaceId == 35)
    {
      switch (elementId.getId())
      {
      case 549: 
        // These fields hold one child each: if the same child id appears twice, the later child
        // overwrites the earlier one.
        this.content = ((TableCornerProperties)child);
        return;
      case 1356: 
        this.horizontalAnchor = ((RelationIdElement)child);
        return;
      case 1860: 
        this.verticalAnchor = ((RelationIdElement)child);
        return;
      case 2269: 
        this.wrapProperties = ((WrapPropertiesElement)child);
        return;
      default: 
        break;
      }
    }
    super.reportAttachError(namespaceId, elementId, child);
  }
}
