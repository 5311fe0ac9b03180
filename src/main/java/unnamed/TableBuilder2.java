/*
 * Builds a TableRows layout for one table section by layering table-style properties, then row,
 * column and cell properties, onto it. configure sizes the arrays from the section's column
 * widths, applies the named table style chain and the section's own properties, turns the widths
 * into cumulative cell bounds and snapshots the rows. Callers then call applyRow, applyColumn and
 * applyCell as content arrives; applyCell advances rowIndex and cellIndex, so cells are consumed
 * in call order. resetTable restores the snapshot for the next pass.
 */
package unnamed;

import java.util.Iterator;

import unnamed.Measures.HorizontalMeasure;
import unnamed.StyleDefinitions.CellStyle;
import unnamed.StyleDefinitions.ColumnStyle;
import unnamed.StyleDefinitions.RowHeight;
import unnamed.StyleDefinitions.RowStyle;
import unnamed.StyleDefinitions.StyleProperties;
import unnamed.TableRows.RowProps;

public final class TableBuilder2 extends StyleResolver {

    private TableRows table;
    private StyleProperties style;
    /**
     * Snapshot of table.rows taken at the end of configure; resetTable copies it back.
     */
    private RowProps[] columns;
    /**
     * Row height as configure left it, restored by resetTable.
     */
    private int defaultRowHeight;
    /**
     * Index into table.rows for the next cell; applyCell advances it and resetTable sets it back
     * to 0.
     */
    private int rowIndex;
    /**
     * Index in cellValues where the next cell starts; applyRow sets it from rowOffset and
     * applyCell advances it by the cell's columnCount.
     */
    private int cellIndex;

    public TableBuilder2(StyleProperties sect, StyleSheet builder) throws Exception {
        super(builder);
        configure(sect);
    }

    private void configure(StyleProperties sect) throws Exception {
        style = sect;

        table = new TableRows();

        // rowCount is the number of column widths; cellValues has one extra entry for the leading
        // bound.
        table.rowCount = style.columnWidths.size();
        table.cellValues = new short[table.rowCount + 1];
        // Six border slots, each given a default BorderStyle so lower levels can copy from them.
        table.rowBorders = new BorderStyle[6];

        for (int i = 0; i < table.rowBorders.length; i++) {
            table.rowBorders[i] = new BorderStyle();
        }
        table.initRows();

        // Finds default hierarchy
        applyStyleByName(style.styleName, (byte) 3);

        // Override and apply additional information based on table section (directly applied settings)
        applyProperties(sect, (byte) 0);

        // Bounds are running sums from cellValues[0], which a type-6 property may have set just
        // above; for example, start 100 and widths 50 and 70 give bounds 100, 150 and 220. The
        // cast to short wraps sums above 32767.
        for (int j = 1; j < table.rowCount + 1; j++) {
            int width = (Integer) sect.columnWidths.get(j - 1);

            // Exact cell bounds
            table.cellValues[j] = (short) (width + table.cellValues[j - 1]);
        }

        // Cache rows
        columns = new RowProps[table.rowCount];
        // Each row is wrapped in a new RowProps for resetTable to restore.
        for (int i = 0; i < table.rowCount; i++) {
            columns[i] = new RowProps(table.rows[i]);
        }
        defaultRowHeight = table.rowHeight;
    }

    /**
     * Applies row-level properties, then starts the cell cursor at rowOffset, which a type-13
     * property in this row may have just set.
     */
    public final void applyRow(RowStyle content) throws Exception {
        applyProperties(content, (byte) 1);
        cellIndex = table.rowOffset;
    }

    /**
     * Column-level borders and padding are applied to every entry of table.rows.
     */
    public final void applyColumn(ColumnStyle content) throws Exception {
        applyProperties(content, (byte) 2);
    }

    /**
     * Applies cell properties to table.rows[rowIndex], then stores the cell's width as the bound
     * difference across its columnCount. For example, cellIndex 1 and columnCount 2 with bounds
     * 150 at index 1 and 300 at index 3 give width 150, and cellIndex moves to 3. If cellIndex
     * plus columnCount passes rowCount, the array access throws.
     */
    public final void applyCell(CellStyle content) throws Exception {
        applyProperties(content, (byte) 3);

        RowProps row = table.rows[rowIndex];

        int colCount = row.columnCount;
        int width = table.cellValues[cellIndex + colCount] - table.cellValues[cellIndex];
        row.values.set(width, (byte) 3);

        cellIndex += colCount;
        rowIndex++;
    }

    /**
     * Dispatches each item by exact class: BorderBinding sets padding measures, SpanStyle sets
     * border lines, RowHeight sets the row height, and TypedValue2 sets the span, offset or start
     * bound; anything else is skipped. level selects the target: 0 the table, 2 every row, 3 the
     * current row.
     */
    private void applyProperties(PropertyList properties, byte level) {

        Iterator<?> props = properties.iterator();

        while (props.hasNext()) {

            Object e = props.next();
            if (e.getClass() == BorderBinding.class) {

                BorderBinding b = (BorderBinding) e;

                HorizontalMeasure meas = b.getMeasure();

                switch (b.getType()) {

                case 2: // fall-through
                case 3:
                case 4: // fall-through
                case 5:
                    // Maps binding types 2, 3, 4 and 5 to slots 0, 2, 1 and 3; other binding types
                    // are ignored.
                    int idx = 0;
                    if (b.getType() == 2) {
                        idx = 0;
                    } else if (b.getType() == 3) {
                        idx = 2;
                    } else if (b.getType() == 4) {
                        idx = 1;
                    } else {
                        idx = 3;
                    }
                    // There is no branch for level 1, so row-level bindings change nothing.
                    if (level == 0) {
                        table.rowBorders[idx].colorMap = meas;
                    } else if (level == 2) {
                        // applies to all cells in a column
                        for (int i = 0; i < table.rowCount; i++) {
                            applyCellPadding(table.rows[i], (byte) idx, meas);
                        }
                    } else if (level == 3) {
                        applyCellPadding(table.rows[rowIndex], (byte) idx, meas);
                    }
                    break;
                }
                continue;
            } else if (e.getClass() == SpanStyle.class) {
                SpanStyle s = (SpanStyle) e;
                if (level == 0) {
                    applyBorder(table.rowBorders, s);
                } else if (level == 2) {
                    for (int i = 0; i < table.rowCount; i++) {
                        applyBorder(table.rows[i].borders,s);
                    }
                } else if (level == 3) {
                    applyBorder(table.rows[rowIndex].borders, s);
                }
                continue;
            } else if (e.getClass() == RowHeight.class) {
                // always reset property
                RowHeight h = (RowHeight) e;
                // heightType 2 stores the value negated; for example, 300 becomes -300, while any
                // other type keeps 300. This applies at every level.
                table.rowHeight = (h.heightType == 2) ? -h.value : h.value;
                continue;
            } else if (e.getClass() != TypedValue2.class) {
                continue;
            }

            TypedValue2 val = (TypedValue2) e;

            switch (val.type) {
            case 15:
                int cols = val.value;
                // Type 15 sets the current row's columnCount when the value is within 0 to
                // rowCount; values out of range are dropped.
                if (cols >= 0 && cols <= table.rowCount) table.rows[rowIndex].columnCount = cols;
                break;
            case 13:
                int index = val.value;
                // Type 13 sets rowOffset only for an index inside the row range; continue and
                // break both simply move on to the next item here.
                if (index < 0 || index >= table.rowCount) continue;
                table.rowOffset = index;
                break;
            case 6:
                // Type 6 sets the first bound only at table level.
                if (level == 0) {
                    // Start bound value
                    table.cellValues[0] = (short) val.value;
                } // Else no action
                break;
            }
        }
    }

    /**
     * Fills an empty slot with a copy of the table-level border in the same slot, then sets line
     * style, indent and width from the span; a mode outside the array throws.
     */
    private void applyBorder(BorderStyle[] borders, SpanStyle style) {
        byte type = style.mode;
        if (type < 0 || type >= borders.length) {
            throw new IllegalArgumentException(
                            "Invalid array index when applying border description");
        }

        if (borders[type] == null) {
            borders[type] = new BorderStyle(table.rowBorders[type]);
        }

        borders[type].lineStyle = style.version;
        borders[type].indent = ColorUtils.swapRedBlueAlias(style.offset);
        borders[type].lineWidth = style.flag;
    }

    /**
     * Fills an empty slot the same way from the table-level border, then sets only the measure;
     * type must index row.borders.
     */
    private void applyCellPadding(RowProps row, byte type, HorizontalMeasure measure) {

        if (type < 0 || type >= row.borders.length) {
            throw new IllegalArgumentException(
                            "Border to set index out of range when applying cell padding");
        }
        if (row.borders[type] == null) {
            row.borders[type] = new BorderStyle(table.rowBorders[type]);
        }
        row.borders[type].colorMap = measure;
    }

    public final TableRows getTable() {
        return table;
    }

    /**
     * Applies one table style entry's table, row and cell lists at levels 0, 1 and 3; the cell
     * list reaches table.rows[rowIndex], which is row 0 during configure.
     */
    @Override
    protected final void applyStyle(StyleEntry style) {
        if (style.type != 3) {
            throw new IllegalArgumentException("Table style type expected");
        } else {
            applyProperties(style.tableProps, (byte) 0);
            applyProperties(style.rowProps, (byte) 1);
            applyProperties(style.cellProps, (byte) 3);
        }
    }

    /**
     * Rewinds rowIndex and rowOffset and restores the row height and the rows saved by configure;
     * cellIndex stays as it is until the next applyRow.
     */
    public final void resetTable() {
        rowIndex = 0;
        table.rowOffset = 0;
        table.rowHeight = defaultRowHeight;
        table.copyRows(columns);
    }
}
