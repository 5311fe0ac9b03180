/*
 * Gathers the content of a WordprocessingML hyperlink element. createChild builds dedicated
 * handlers for three element ids. When reportAttachError receives a child with an accepted code
 * and id, it appends that child to children, and everything else goes to ElementBase. The
 * hyperlink's attributes are looked up at element start, and history alone is converted, to a
 * LiteralValue.
 */
package wordml.props;

import app.convert.math.MathChildCollector;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class HyperlinkElement extends ElementBase {
   /**
    * Null until the first accepted child is reported, so callers must handle null as well as an
    * empty list. Holds children in report order, with duplicates kept.
    */
   public List<ElementBase> children;

   public HyperlinkElement(int elamask, ElementId elemid) {
      super(elamask, elemid);
   }

   /**
    * Creates the list lazily, so a hyperlink with no accepted children allocates none.
    */
   private void addChild(ElementBase child) {
      if (children == null)
         children = new ArrayList<ElementBase>();
      children.add(child);
   }

   @Override
   public final void onStartElement(String namespace, String localName, String qName,
         Attributes attrs) throws SAXException {
      // attributes are read but their values are not kept
      attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "anchor");
      attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docLocation");
      String history = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "history");
      if (history != null) {
         new LiteralValue(history);
      }
      // The relationship id is looked up in the officeDocument relationships namespace rather than
      // the main one, so an id attribute in the main namespace would not match.
      attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
      attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tgtFrame");
      attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tooltip");
      super.onStartElement(namespace, localName, qName, attrs);
   }

   /**
    * Accepts a child only for code 16 with id 1598 or 1599, or for code 35 with one of the ids
    * listed below. For example, code 35 with id 794 appends the child, while code 35 with id 1598
    * is not in that list and falls through to ElementBase.
    */
   @Override
   public final void reportAttachError(int code, ElementId elemid, ElementHandler child) {
      if (code == 16) {
         switch (elemid.getId()) {
            case 1598:
               // The cast expects an ElementBase; any other ElementHandler throws
               // ClassCastException here.
               addChild((ElementBase) child);
               return;
            case 1599:
               addChild((ElementBase) child);
               return;
            default:
               break;
         }
      }
      // Each accepted case returns right after adding, so a kept child is never also passed to the
      // base.
      if (code == 35) {
         switch (elemid.getId()) {
            case 476:
               addChild((ElementBase) child);
               return;
            case 532:
               addChild((ElementBase) child);
               return;
            case 533:
               addChild((ElementBase) child);
               return;
            case 717:
               addChild((ElementBase) child);
               return;
            case 718:
               addChild((ElementBase) child);
               return;
            case 794:
               addChild((ElementBase) child);
               return;
            case 795:
               addChild((ElementBase) child);
               return;
            case 796:
               addChild((ElementBase) child);
               return;
            case 797:
               addChild((ElementBase) child);
               return;
            case 798:
               addChild((ElementBase) child);
               return;
            case 799:
               addChild((ElementBase) child);
               return;
            case 800:
               addChild((ElementBase) child);
               return;
            case 801:
               addChild((ElementBase) child);
               return;
            case 802:
               addChild((ElementBase) child);
               return;
            case 861:
               addChild((ElementBase) child);
               return;
            case 880:
               addChild((ElementBase) child);
               return;
            case 1088:
               addChild((ElementBase) child);
               return;
            case 1264:
               addChild((ElementBase) child);
               return;
            case 1294:
               addChild((ElementBase) child);
               return;
            case 1511:
               addChild((ElementBase) child);
               return;
            case 1512:
               addChild((ElementBase) child);
               return;
            case 1513:
               addChild((ElementBase) child);
               return;
            case 1514:
               addChild((ElementBase) child);
               return;
            case 1515:
               addChild((ElementBase) child);
               return;
            case 1516:
               addChild((ElementBase) child);
               return;
            case 1678:
               addChild((ElementBase) child);
               return;
            case 1679:
               addChild((ElementBase) child);
               return;
            case 1759:
               addChild((ElementBase) child);
               return;
            case 1790:
               addChild((ElementBase) child);
               return;
            case 1939:
               addChild((ElementBase) child);
               return;
            case 2036:
               addChild((ElementBase) child);
               return;
            case 2139:
               addChild((ElementBase) child);
               return;
            default:
               break;
         }
      }
      // Reached for every code or id not matched above, leaving its handling to ElementBase.
      super.reportAttachError(code, elemid, child);
   }

   /**
    * Returns a MathChildCollector for 16/1598, a ContentBlock for 35/794 and a WrapperElement2 for
    * 35/1939, and defers every other pair to ElementBase. The same ids appear under the same codes
    * in reportAttachError, so these handlers are appended to children when they are reported back
    * there.
    */
   @Override
   public final ElementHandler createChild(int elamask, ElementId elemid) {
      if (elamask == 16) {
         switch (elemid.getId()) {
            case 1598:
               return new MathChildCollector(elamask, elemid);
            default:
               break;
         }
      }
      if (elamask == 35) {
         switch (elemid.getId()) {
            case 794:
               return new ContentBlock(elamask, elemid);
            case 1939:
               return new WrapperElement2(elamask, elemid);
            default:
               break;
         }
      }
      return super.createChild(elamask, elemid);
   }
}
