/*
 * Builds a list of generic values. createChild makes a GenericValue for each level-0 child with
 * code 1035, and when that child is attached, reportAttachError appends it to items in document
 * order. Other codes take the base paths for both creation and attachment.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class ValueList
    extends ElementBase
{

    public List<GenericValue> items;

    public ValueList(int level, ElementId id) {
        super(level, id);
    }

    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        if(level==0) {
            switch(id.getCode()) {
                case 1035:
                    // The list is created on the first value, so items is null, not empty, when no
                    // 1035 child appeared.
                    if(items==null) items = new ArrayList<>();
                    // createChild returns a GenericValue for this code at level 0, which is what
                    // makes this cast match.
                    items.add((GenericValue)handler);
                    return;
            }
        }
        super.reportAttachError(level, id, handler);
    }
    
    @Override
    public final ElementHandler createChild(int level, ElementId id) {
        if(level==0) {
            switch (id.getCode()) {
                case 1035: return new GenericValue(level, id);
            }
        }
        return super.createChild(level, id);
    }
}
