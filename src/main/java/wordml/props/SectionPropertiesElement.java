/*
 * Extends the shared property set with two more stored children and one absorbed code. Everything
 * else is delegated to BasePropertiesElement, in both reportAttachError and createChild.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Adds runProps and sectionProps to the inherited fields. Codes not handled here fall through to
 * BasePropertiesElement.
 */
public final class SectionPropertiesElement extends BasePropertiesElement {
  /**
   * Filled from code 1799, whose SectionProperties handler is built by createChild here.
   */
  public SectionProperties runProps;
  /**
   * Filled from code 1946. No createChild case exists for that code, so ElementBase must produce a
   * RevisionElement2 or the cast throws.
   */
  public RevisionElement2 sectionProps;
  public SectionPropertiesElement(int ns, ElementId id) { super(ns, id); }
  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler child) {
    if (ns==35) { switch(id.getCode()) {
      case 1650: {
        return;
      }
      case 1799: {
        SectionProperties element = (SectionProperties)child;
        runProps = element;
        return;
      }
      case 1946: {
        RevisionElement2 element = (RevisionElement2)child;
        sectionProps = element;
        return;
      }
    } }
    super.reportAttachError(ns,id,child);
  }
  @Override public final ElementHandler createChild(int ns, ElementId id) {
    if (ns==35) { switch(id.getCode()) {
      case 1799: {
        return new SectionProperties(ns,id);
      }
    } }
    // Falls back to BasePropertiesElement, which still builds its own handlers for 1324 and 2069.
    return super.createChild(ns,id);
  }
}
