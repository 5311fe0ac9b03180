/*
 * Collects LevelSpec children reported under context 24 with code 2264, in the order they are
 * attached. Other reports go to ElementBase.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class LevelList extends ElementBase {
  /**
   * Null until the first 2264 child arrives, and duplicates are all kept. A child that is not a
   * LevelSpec throws ClassCastException before the list is touched.
   */
  private List<LevelSpec> items;

  public LevelList(int type, ElementId id) {
    super(type, id);
  }

  @Override
  public final void reportAttachError(int attachTo, ElementId elementId, ElementHandler child) {
    switch (attachTo) {
    case 24:

      switch(elementId.getCode()) {
      case 2264: {
        LevelSpec c = (LevelSpec)child;
        if(items == null) items = new ArrayList<LevelSpec>();
        items.add(c);
        return;
      }
      }
      break;
    }

    super.reportAttachError(attachTo, elementId, child);
  }
}
