/*
 * Reads the seven page margin attributes of one element into public Measurement fields, which
 * callers read afterwards; RevisionElement2 keeps an instance in its pageMargins field.
 * onStartElement sets each field only when its attribute is present and then runs the inherited
 * start handling. reportAttachError accepts no children and forwards all of them.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.Measurement;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PageMarginsElement
  extends ElementBase
{
  /**
   * Each field stays null when its attribute is absent; for example, an element with only left and
   * right attributes leaves the other five margins null.
   */
  public Measurement leftMargin;
  public Measurement gutterMargin;
  public Measurement footerMargin;
  public Measurement headerMargin;
  public Measurement rightMargin;
  public Measurement bottomMargin;
  public Measurement topMargin;
  
  public PageMarginsElement(int namespaceId, ElementId elementId)
  {
    super(namespaceId, elementId);
  }
  
  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    // The seven lookups are independent, so their order does not matter. Each value string goes to
    // the Measurement constructor as read, and anything that constructor throws propagates before
    // super.onStartElement runs.
    String bottom = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bottom");
    if (bottom != null) {
      this.bottomMargin = new Measurement(bottom);
    }
    String footer = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footer");
    if (footer != null) {
      this.footerMargin = new Measurement(footer);
    }
    String gutter = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "gutter");
    if (gutter != null) {
      this.gutterMargin = new Measurement(gutter);
    }
    String header = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "header");
    if (header != null) {
      this.headerMargin = new Measurement(header);
    }
    String left = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "left");
    if (left != null) {
      this.leftMargin = new Measurement(left);
    }
    String right = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "right");
    if (right != null) {
      this.rightMargin = new Measurement(right);
    }
    String top = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "top");
    if (top != null) {
      this.topMargin = new Measurement(top);
    }
    super.onStartElement(uri, localName, qName, attributes);
  }
  
  @Override
  public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child)
  {
    super.reportAttachError(namespaceId, elementId, child);
  }
}
