/*
 * Collects table-related children during parsing: a grid column list and table style options go
 * into single slots, and table grids build up in a list. Reports with other codes go to the base
 * class.
 */
package app.docx.drawingml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class GradientStopHandler extends ElementBase {
    public GridColumnList gridColumns;
    public TableStyleOptions tableStyleOptions;
    /**
     * Null until the first grid attaches; after that it keeps every grid in arrival order.
     */
    public List<TableGrid> tableGrids;

    public GradientStopHandler(int type, ElementId id) {
        super(type, id);
    }

    @Override
    public final void reportAttachError(int type, ElementId id, ElementHandler child) {
        // For type 0, codes 2202 and 2209 overwrite their slot, so the last such child wins, while
        // 2276 appends. A child of the wrong class throws ClassCastException.
        if (type == 0) {
            switch (id.getCode()) {
                case 2202:
                    this.gridColumns = (GridColumnList) child;
                    return;
                case 2209:
                    this.tableStyleOptions = (TableStyleOptions) child;
                    return;
                case 2276:
                    TableGrid item = (TableGrid) child;
                    if (this.tableGrids == null) {
                        this.tableGrids = new ArrayList<>();
                    }
                    this.tableGrids.add(item);
                    return;
            }
        }
        super.reportAttachError(type, id, child);
    }
}
