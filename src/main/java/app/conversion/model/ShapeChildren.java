package app.conversion.model;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Keeps at most one child per field. A repeated code replaces the earlier child.
 */
public final class ShapeChildren extends ElementBase {

  public IntegerValue  bounds;
  public IntegerOption options;

  public BooleanElement fragment;

  public  StyleValue  styles;
  public  StateValue  params;

  public ShapeChildren(int level, ElementId id) {
    super(level, id);
  }

  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler handler) {
    if (ns == 4) {
      switch (id.getCode()) {
      // These codes are consumed without keeping a reference. Unlisted codes fall through to the
      // superclass.
      case 407:
      case 409:
      case 1245:
      case 1631:
        return;  // accepted, not kept
      case 576:
           bounds = (IntegerValue) handler;  return;
      case 641:
           options = (IntegerOption) handler;  return;
      case 643:
           fragment = (BooleanElement) handler;  return;
      case 880:
           params = (StateValue) handler;  return;
      case 1844:
           styles = (StyleValue) handler;  return;
      }
    }
                                    super.reportAttachError(ns, id, handler);
  }

}
