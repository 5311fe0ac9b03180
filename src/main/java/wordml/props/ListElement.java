/*
 * Collects children with index 1186 under namespace code 35 into items as WidthElement, in arrival
 * order and keeping duplicates. Other keys go to ElementBase.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public class ListElement extends ElementBase {
  /**
   * Public and null until the first 1186 child arrives, so readers must treat null as having no
   * items.
   */
  public List<WidthElement> items;

  public ListElement(int uri, ElementId nm) {
    super(uri, nm);
  }
  
  @Override
  public void reportAttachError(int uri, ElementId nm, ElementHandler value) {
    if (35 == uri) {
      switch (nm.getIndex()) {
      case 1186:
        final WidthElement we = (WidthElement) value;
        if (null == items)
          this.items = new ArrayList<WidthElement>();
        
        this.items.add(we);
        return;
      }
    }
    super.reportAttachError(uri, nm, value);
  }
}
