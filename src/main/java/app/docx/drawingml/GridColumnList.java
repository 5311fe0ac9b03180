/*
 * Gathers the column handlers attached as level-0 children with code 1186 into a list, in document
 * order. Any other attachment goes to the base implementation.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class GridColumnList
    extends ElementBase
{

    /**
     * Created lazily on the first column, so it stays null, not empty, for an element with no
     * columns.
     */
    public List<GridColumn> columns;

    public GridColumnList(int level, ElementId id) {
        super(level, id);
    }


    @Override
    public final void reportAttachError(int level, ElementId id, ElementHandler handler) {
        if(level==0) {
            switch(id.getCode()) {
            case 1186:
                if(columns==null) {columns=new ArrayList<>();}
                columns.add((GridColumn)handler);
                return;
            } 
        }
        super.reportAttachError(level, id, handler);
    }
    
}
