package app.docx.parse.elements;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

/** Cached strings of a multi-level category reference (multiLvlStrCache): one list per level. */
public final class MultiLevelData extends ElementBase {
    public List<StringData> levels;

    public MultiLevelData(int namespace, ElementId id) {
        super(namespace, id);
    }

    @Override
    public final ElementHandler createChild(int namespace, ElementId id) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 1427:
                    return new StringData(namespace, id);
                case 1772:
                    return new BoxObject(namespace, id);
            }
        }
        return super.createChild(namespace, id);
    }

    @Override
    public final void reportAttachError(int namespace, ElementId id, ElementHandler child) {
        if (namespace == 1) {
            switch (id.getId()) {
                case 1427:
                    if (levels == null) {
                        levels = new ArrayList<>();
                    }
                    levels.add((StringData) child);
                    return;
                case 1036:
                case 1772:
                    return;
            }
        }
        super.reportAttachError(namespace, id, child);
    }
}
