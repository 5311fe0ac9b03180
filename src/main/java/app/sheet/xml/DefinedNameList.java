/*
 * Creates and collects DefinedName children for one element. For tagId 28 with code 857,
 * createChild builds a DefinedName and reportAttachError appends the reported handler to a lazily
 * created list. For any other pair, both methods defer to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class DefinedNameList extends ElementBase {
    private List<DefinedName> definedNames;
    public DefinedNameList(int tagId, ElementId elementId) {
        super(tagId, elementId);
    }

    @Override
    public final void reportAttachError(int tagId, ElementId elementId, ElementHandler handler) {
        if (tagId == 28) {
            switch (elementId.getCode()) {
                case 857:
                    // The cast matches the type createChild returns for code 857. A handler built
                    // elsewhere and reported with that code must also be a DefinedName, or
                    // ClassCastException is thrown.
                    DefinedName n = (DefinedName)handler;
                    if (definedNames == null) definedNames = new ArrayList<>();
                    definedNames.add(n);
                    return;
            }
        }
        super.reportAttachError(tagId, elementId, handler);
    }

    @Override
    public final ElementHandler createChild(int tagId, ElementId elementId) {
        if (tagId == 28) {
            switch (elementId.getCode()) {
                case 857:
                    return new DefinedName(tagId, elementId);
            }
        }

        return super.createChild(tagId, elementId);
    }
}
