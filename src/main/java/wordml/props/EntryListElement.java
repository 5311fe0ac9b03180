/*
 * Gathers namespace 35 children with id 1799 into a private list of DocumentBody entries, and
 * sends any other child to the inherited handling. There is no createChild override here, so the
 * DocumentBody handlers come from the inherited factory.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class EntryListElement
  extends ElementBase
{
  private List<DocumentBody> entries;
  
  public EntryListElement(int namespaceId, ElementId elementId)
  {
    super(namespaceId, elementId);
  }
  
  @Override
  public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child)
  {
    if (namespaceId == 35)
    {
      switch (elementId.getId())
      {
      case 1799: 
        // Throws ClassCastException if the handler built for id 1799 is not a DocumentBody.
        DocumentBody entry = (DocumentBody)child;
        if (this.entries == null) {
          this.entries = new ArrayList();
        }
        this.entries.add(entry);
        return;
      default: 
        break;
      }
    }
    super.reportAttachError(namespaceId, elementId, child);
  }
}
