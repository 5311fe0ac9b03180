/*
 * Element handler with no attributes or fields of its own; every attach report, at any position,
 * is forwarded to ElementBase.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class EffectBlock extends ElementBase {

  public EffectBlock(int localName, ElementId qName) {
    super(localName, qName);
  }

  @Override
  public final void reportAttachError(int position, ElementId childId, ElementHandler attachChild) {
    // With only a default case, no child id is accepted locally, so each report reaches the base
    // class unchanged.
    switch (position) {
      default: {
        super.reportAttachError(position, childId, attachChild);
        break;
      }
    }
  }
}
