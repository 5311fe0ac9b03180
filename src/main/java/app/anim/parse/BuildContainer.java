package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class BuildContainer extends ElementBase {
  public Border commonBehavior;

  public BuildContainer(int type, ElementId id) {
    super(type, id);
  }

  /**
   * Under attachTo 24, a 579 child is kept in commonBehavior; a later one replaces it, and another type
   * throws ClassCastException. Code 2268 is accepted and dropped.
   */
  @Override
  public final void reportAttachError(int attachTo, ElementId elementId, ElementHandler child) {
    switch (attachTo) {
    case 24:

      switch(elementId.getCode()) {
      case 579:
        commonBehavior = (Border) child; return;

      case 2268:
        return;
      }
      break;
    }

    super.reportAttachError(attachTo, elementId, child);
  }

  /**
   * Code 2268 under type 24 is built as a SkipSetHandler. reportAttachError likewise accepts 2268
   * without keeping it.
   */
  @Override
  public final ElementHandler createChild(int type, ElementId id) {
    switch (type) {
    case 24:

      switch(id.getCode()) {
      case 2268:
        return new SkipSetHandler(type, id);
      }
      break;

    }

    return super.createChild(type, id);
  }
}
