/*
 * Stores the child attached under namespace code 35 with index 1799 in body, cast to DocumentBody,
 * so a later one replaces it. Other keys go to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class DocumentBodyHolder extends ElementBase {
  public DocumentBody body;

  public DocumentBodyHolder(int uri, ElementId nm) {
    super(uri, nm);
  }
  
  @Override
  public final void reportAttachError(int uri, ElementId nm, ElementHandler value) {
    if (35 == uri) {
      switch (nm.getIndex()) {
      case 1799:
        this.body = (DocumentBody) value;
        return;
      }
    }
    super.reportAttachError(uri, nm, value);
  }
}
