package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

/**
 * Both creates and collects children. a(int, c) builds handlers for two ids, and a(int, c, d)
 * stores seven ids in arrival order.
 */
public final class ChildListHandler extends b {

    private List<b> children;

    public ChildListHandler(final int contentType, final c elementId) {
        super(contentType, elementId);
    }

    /**
     * The list is created lazily, so it is null until a matching child arrives.
     */
    private void addChild(final b child) {
        if (children == null) {
            children = new ArrayList<b>();
        }
        children.add(child);
    }

    @Override
    final public void a(final int contentType, final c elementId, final d handler) {
        switch (contentType) {
            case 28: {
                switch (elementId.b()) {
                    case 455:
                    case 810:
                    case 975:
                    case 1442:
                    case 1528:
                    case 1903:
                    case 2419: {
                        // Throws ClassCastException if a handler for one of these ids is not a b.
                        addChild((b) handler);
                        return;
                    }
                }
                break;
            }
        }
        super.a(contentType, elementId, handler);
    }

    @Override
    final public d a(final int contentType, final c elementId) {
        switch (contentType) {
            case 28: {
                switch (elementId.b()) {
                    case 455:
                        return new CellData(contentType, elementId);
                    case 2419:
                        return new NumericValueHandler(contentType, elementId);
                }
                break;
            }
        }
        return super.a(contentType, elementId);
    }
}
