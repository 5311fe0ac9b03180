/*
 * Collects LineProperties children, reported with id 1399 at position 0, into the public
 * properties list in arrival order. Any other child goes to ElementBase.
 */
package app.docx.drawingml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class LineList extends ElementBase {
  public List<LineProperties> properties;

  public LineList(int localName, ElementId qName) {
    super(localName, qName);
  }

  @Override
  public final void reportAttachError(int position, ElementId childId, ElementHandler attachChild) {
    switch (position) {
      case 0: {
        switch (childId.getId()) {
          case 1399: {
            // The cast requires the handler for id 1399 to be a LineProperties; any other type
            // throws ClassCastException before the list is touched.
            final LineProperties lineProperties = (LineProperties)attachChild;
            // The list is created only on the first match, so properties is null when no such
            // child was seen, and is never an empty list.
            if (properties == null) {
              properties = new ArrayList<LineProperties>();
            }
            properties.add(lineProperties);
            return;
          }
          default: {
            break;
          }
        }
        break;
      }
    }
    super.reportAttachError(position, childId, attachChild);
  }
}
