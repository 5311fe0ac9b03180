/*
 * Element handler with no attributes or fields of its own. LineProperties stores it in roundJoin
 * when it arrives as child id 1871.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class LineBlock extends ElementBase {

  public LineBlock(int localName, ElementId qName) {
    super(localName, qName);
  }

  @Override
  public final void reportAttachError(int position, ElementId childId, ElementHandler attachChild) {
    // With only a default case, each position reaches super.reportAttachError, so this handler
    // keeps no children.
    switch (position) {
      default: {
        super.reportAttachError(position, childId, attachChild);
        break;
      }
    }
  }
}
