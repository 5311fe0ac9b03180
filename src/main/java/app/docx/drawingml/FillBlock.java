/*
 * Element handler with no attributes or fields of its own. LineProperties builds it for child id
 * 488 and stores it in bevelJoin.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class FillBlock extends ElementBase {

  public FillBlock(int localName, ElementId qName) {
    super(localName, qName);
  }

  @Override
  public final void reportAttachError(int position, ElementId childId, ElementHandler attachChild) {
    // With only a default case, every attach report, at any position, is forwarded to ElementBase.
    switch (position) {
      default: {
        super.reportAttachError(position, childId, attachChild);
        break;
      }
    }
  }
}
