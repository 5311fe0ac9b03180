/*
 * Gathers one element's children into typed fields, such as a PageMarginsElement and a
 * PositionElement, as reportAttachError receives them. Only id 2304 gets its handler from
 * createChild here, so every other stored child depends on the inherited factory building the
 * class its case casts to. onStartElement runs the four rsid lookups before the inherited start
 * handling.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Stores each property child of namespace 35 in its own field and the run children in a list. The
 * four rsid attributes are passed to parseHexBinary without keeping the result.
 */
public final class RevisionElement2
  extends ElementBase
{
  public PageMarginsElement pageMargins;
  public PageSize pageSize;
  public AlignmentElement sectionType;
  public PropertyGroup titlePage;
  public Columns columns;
  public ChapterNumbering pageNumbering;
  public PositionElement pageBorders;
  public RunPropertiesElement docGrid;
  /**
   * Null until the first id 1128 or 1228 child arrives; both ids share the list, in arrival order.
   */
  public List<TypedElement> runs;
  public ParagraphNumberingBase endnoteProps;
  public ValAttributeElementB textDirection;
  
  public RevisionElement2(int namespaceId, ElementId elementId)
  {
    super(namespaceId, elementId);
  }
  
  private void addRun(TypedElement run)
  {
    if (this.runs == null) {
      this.runs = new ArrayList();
    }
    this.runs.add(run);
  }
  
  @Override
  public final ElementHandler createChild(int namespaceId, ElementId elementId)
  {
    if (namespaceId == 35)
    {
      switch (elementId.getId())
      {
      case 2304: 
        return new AlignmentElement(namespaceId, elementId);
      default: 
        break;
      }
    }
    // Other ids get their handlers from the inherited createChild; this includes every stored id
    // below except 2304.
    return super.createChild(namespaceId, elementId);
  }
  
  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    String rsidDel = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidDel");
    if (rsidDel != null) {
      // parseHexBinary is inherited, and its result is discarded.
      parseHexBinary(rsidDel);
    }
    String rsidR = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidR");
    if (rsidR != null) {
      parseHexBinary(rsidR);
    }
    String rsidRPr = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidRPr");
    if (rsidRPr != null) {
      parseHexBinary(rsidRPr);
    }
    String rsidSect = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidSect");
    if (rsidSect != null) {
      parseHexBinary(rsidSect);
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
      case 932: 
        // Each single-valued field keeps only the last child with its id, so a repeated id
        // overwrites the earlier one.
        this.docGrid = ((RunPropertiesElement)child);
        return;
      case 1684: 
        // pageBorders holds a PositionElement, so its anchors, wrap settings and three converted
        // attributes can be reached through that object.
        this.pageBorders = ((PositionElement)child);
        return;
      case 1685: 
        this.pageMargins = ((PageMarginsElement)child);
        return;
      case 1687: 
        this.pageNumbering = ((ChapterNumbering)child);
        return;
      case 1688: 
        this.pageSize = ((PageSize)child);
        return;
      case 2259: 
        this.titlePage = ((PropertyGroup)child);
        return;
      case 2304: 
        this.sectionType = ((AlignmentElement)child);
        return;
      case 710: 
        this.columns = ((Columns)child);
        return;
      case 1128: 
        // Ids 1128 and 1228 both go to runs, so their relative order in the input is kept.
        addRun((TypedElement)child);
        return;
      case 1228: 
        addRun((TypedElement)child);
        return;
      // accepted children that are not kept
      case 500: 
      case 1131: 
      case 1138: 
      case 1404: 
      case 1545: 
      case 1665: 
      case 1756: 
      case 1894: 
      case 1947: 
      case 2347: 
        return;
      case 2235: 
        this.textDirection = ((ValAttributeElementB)child);
        return;
      case 1013: 
        this.endnoteProps = ((ParagraphNumberingBase)child);
        return;
      default: 
        break;
      }
    }
    // Any other id, or any child outside namespace 35, goes to the inherited handling.
    super.reportAttachError(namespaceId, elementId, child);
  }
}
