/*
 * Collects child handlers reported under namespace 0 with one of six ids into a list that keeps
 * their arrival order. The list is created on first use. A child from any other namespace, or with
 * any other id, goes to ElementBase's attach handling instead.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the listed child elements in order; any other child goes to the base class.
 */
public final class ChildListHandler2 extends ElementBase {
    /**
     * Stays null until the first matching child arrives, so callers must treat null as "no
     * children". Only addChild fills the list, though the field is public and can be replaced from
     * outside.
     */
    public List<ElementBase> children;

    public ChildListHandler2(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    private void addChild(ElementBase child) {
        // The list is created lazily, so an element with no matching children never allocates one.
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }

    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        if (namespaceId == 0) {
            // All six ids take the same path. Repeats are appended, not replaced: two children
            // with id 0x494 give a list of size two.
            switch (elementId.getId()) {
            case 0x202:
                // The cast requires each handler reported under these ids to extend ElementBase;
                // any other type throws ClassCastException.
                addChild((ElementBase) child);
                break;
            case 0x494:
                addChild((ElementBase) child);
                break;
            case 0x4b1:
                addChild((ElementBase) child);
                break;
            case 0x60b:
                addChild((ElementBase) child);
                break;
            case 0x689:
                addChild((ElementBase) child);
                break;
            case 0x805:
                addChild((ElementBase) child);
                break;
            default:
                super
                    .reportAttachError(namespaceId, elementId, child);
            }
        } else {
            // Only namespace 0 is matched, so any other namespace is delegated even if its id
            // matches.
            super
                .reportAttachError(namespaceId, elementId, child);
        }
    }
}
