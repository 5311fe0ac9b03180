/*
 * Records the revision-id attributes when the element starts and sorts attached children into two
 * places. Index 1799 under namespace code 35 goes to body as a DocumentBody, and the other listed
 * indexes are appended to children in arrival order. Unknown keys and other namespace codes go to
 * ElementBase. The class is not final but onStartElement is, so a subclass can change how children
 * attach but not the attribute step.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RevisionContainer extends ElementBase {
  /**
   * Null until the first listed child other than 1799 arrives. All such children share this one
   * list whatever their index, so the list alone does not record which index each came from.
   */
  public List<ElementBase> children;
  /**
   * Holds the latest 1799 child; a second one replaces the first rather than joining children.
   */
  public DocumentBody body;

  public RevisionContainer(int uri, ElementId id) {
    super(uri, id);
  }

  /**
   * Creates the list lazily, so an element with no matching children keeps children null.
   */
  private void addChild(ElementBase val) {
    if (null == this.children)
      this.children = new ArrayList<ElementBase>();
    this.children.add(val);
  }
  
  /**
   * Attributes are processed before the superclass start handler runs.
   */
  @Override
  public final void onStartElement(String uri, String localName, String name, Attributes atts) throws SAXException {
    processAttributes(atts);
    super.onStartElement(uri, localName, name, atts);
  }

  // The revision ids are parsed but not kept.
  private void processAttributes(Attributes atts) {
    // Each of rsidDel, rsidR and rsidRPr goes through parseHexBinary only when present, so a
    // missing one is skipped rather than passed as null.
    String attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidDel");
    if (attr != null)
      parseHexBinary(attr);
    attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidR");
    if (attr != null)
      parseHexBinary(attr);
    attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rsidRPr");
    if (attr != null)
      parseHexBinary(attr);
  }

  /**
   * Every listed index except 1799 runs the same append; for example, indexes 412 and 2431 both
   * end up in children, while 1799 is cast to DocumentBody. A child of the wrong class throws
   * ClassCastException from the cast.
   */
  @Override
  public void reportAttachError(int uri, ElementId nm, ElementHandler value) {
    if (35 == uri) {
      switch (nm.getIndex()) {
      case 412:
        this.addChild((ElementBase) value);
        return;
      case 552:
        this.addChild((ElementBase) value);
        return;
      case 719:
        this.addChild((ElementBase) value);
        return;
      case 740:
        this.addChild((ElementBase) value);
        return;
      case 743:
        this.addChild((ElementBase) value);
        return;
      case 756:
        this.addChild((ElementBase) value);
        return;
      case 840:
        this.addChild((ElementBase) value);
        return;
      case 841:
        this.addChild((ElementBase) value);
        return;
      case 862:
        this.addChild((ElementBase) value);
        return;
      case 863:
        this.addChild((ElementBase) value);
        return;
      case 955:
        this.addChild((ElementBase) value);
        return;
      case 1014:
        this.addChild((ElementBase) value);
        return;
      case 1015:
        this.addChild((ElementBase) value);
        return;
      case 1086:
        this.addChild((ElementBase) value);
        return;
      case 1132:
        this.addChild((ElementBase) value);
        return;
      case 1133:
        this.addChild((ElementBase) value);
        return;
      case 1297:
        this.addChild((ElementBase) value);
        return;
      case 1341:
        this.addChild((ElementBase) value);
        return;
      case 1508:
        this.addChild((ElementBase) value);
        return;
      case 1509:
        this.addChild((ElementBase) value);
        return;
      case 1542:
        this.addChild((ElementBase) value);
        return;
      case 1602:
        this.addChild((ElementBase) value);
        return;
      case 1686:
        this.addChild((ElementBase) value);
        return;
      case 1696:
        this.addChild((ElementBase) value);
        return;
      case 1774:
        this.addChild((ElementBase) value);
        return;
      case 1799:
        this.body = (DocumentBody) value;
        return;
      case 1896:
        this.addChild((ElementBase) value);
        return;
      case 1953:
        this.addChild((ElementBase) value);
        return;
      case 2052:
        this.addChild((ElementBase) value);
        return;
      case 2165:
        this.addChild((ElementBase) value);
        return;
      case 2170:
        this.addChild((ElementBase) value);
        return;
      case 2171:
        this.addChild((ElementBase) value);
        return;
      case 2430:
        this.addChild((ElementBase) value);
        return;
      case 2431:
        this.addChild((ElementBase) value);
        return;
      }
    }
    super.reportAttachError(uri, nm, value);
  }
}
