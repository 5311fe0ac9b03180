/*
 * Sorts the children of one element into three typed lists by code: 334 goes to entries, 1583 to
 * markers and 1576 to ranges. Each list keeps document order.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class MixedContentElement extends ElementBase {
  /**
   * Each list stays null until its first child arrives, so readers must treat null as empty.
   */
  private List<AbstractNumElement> entries;
  private List<NumberingInstanceElement> ranges;
  private List<PictureBulletElement> markers;
  public MixedContentElement(int ns, ElementId id) { super(ns, id); }
  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler child) {
    if (ns==35) { switch(id.getCode()) {
      case 334: {
        AbstractNumElement element = (AbstractNumElement)child;
        if (entries == null) entries = new ArrayList<AbstractNumElement>();
        entries.add(element);
        return;
      }
      // Code 1581 is absorbed and not kept. Other codes, and every namespace but 35, go to
      // ElementBase.
      case 1581: {
        return;
      }
      case 1583: {
        PictureBulletElement element = (PictureBulletElement)child;
        if (markers == null) markers = new ArrayList<PictureBulletElement>();
        markers.add(element);
        return;
      }
      case 1576: {
        NumberingInstanceElement element = (NumberingInstanceElement)child;
        if (ranges == null) ranges = new ArrayList<NumberingInstanceElement>();
        ranges.add(element);
        return;
      }
    } }
    super.reportAttachError(ns,id,child);
  }
}
