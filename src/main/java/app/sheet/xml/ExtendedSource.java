/*
 * Keeps two kinds of children of one element. createChild builds the handlers for namespace code
 * 28: id 1799 gets a ChildCollectorHandler and id 2170 gets a plain ElementBase. reportAttachError
 * then stores them, so the ids in both switches must stay in step.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ExtendedSource extends ElementBase {
  public ExtendedSource(final int cpage, final ElementId name) {
    super(cpage, name);
  }

  /**
   * Null until a 1799 child attaches; a second such child replaces the first.
   */
  public ChildCollectorHandler ext;

  public String text11;

  @Override
  public final void reportAttachError(final int cpage, final ElementId name,
      final ElementHandler handler) {
    switch (cpage) {
    case 28:
      switch (name.getId()) {
      case 1799:
        ext = (ChildCollectorHandler) handler;
        return;
      case 2170:
        // Only the child's text is kept; the handler itself is not retained.
        text11 = ((ElementBase) handler).getText();
        return;
      }
    }
    super.reportAttachError(cpage, name, handler);
  }

  @Override
  public final ElementHandler createChild(final int namespace,
      final ElementId id) {
    switch (namespace) {
    case 28:
      switch (id.getId()) {
      case 2170:
        return new ElementBase(namespace, id);
      case 1799:
        return new ChildCollectorHandler(namespace, id);
      }
    }
    return super.createChild(namespace, id);
  }

}
