/*
 * Stores five child handlers in typed fields chosen by code in namespace 4 and accepts four more
 * codes without keeping them. It reads no attributes of its own.
 */
package app.conversion.model;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ShapeChildren extends ElementBase {

  public IntegerValue  bulletEnabled;
  public IntegerOption chMax;

  public BooleanElement chPref;

  public  StyleValue  resizeHandles;
  public  StateValue  dir;

  public ShapeChildren(int level, ElementId id) {
    super(level, id);
  }

  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler handler) {
    if (ns == 4) {
      switch (id.getCode()) {
      case 407:
      case 409:
      case 1245:
      case 1631:
        return;  // accepted, not kept
      case 576:
           // Each field keeps only the latest report for its code, and the cast throws
           // ClassCastException if the handler has a different type.
           bulletEnabled = (IntegerValue) handler;  return;
      case 641:
           chMax = (IntegerOption) handler;  return;
      case 643:
           chPref = (BooleanElement) handler;  return;
      case 880:
           dir = (StateValue) handler;  return;
      case 1844:
           resizeHandles = (StyleValue) handler;  return;
      }
    }
                                    // Unmatched codes, and any report from another namespace, go
                                    // to the superclass.
                                    super.reportAttachError(ns, id, handler);
  }

}
