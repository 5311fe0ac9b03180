package com.syvinex.zmps.conversion.docx;

import wordml.props.RevisionElement;
import wordml.props.ExtendedPropertiesElement;
import wordml.props.GroupHolderHandler;
import wordml.props.DocumentBody;
import wordml.props.TableLookElement;
import wordml.props.TableElementBase;
import wordml.props.TypedElement2;
import wordml.props.ContainerElement4;
import wordml.props.BorderSetElement2;
import wordml.props.SideBordersElement;
import wordml.props.ExtendedPropertyElement;
import wordml.props.ShadingElement;
import wordml.props.StyleElement;
import wordml.props.CellBorders;
import wordml.props.ShadingPatternType;
import wordml.props.BorderProperties;

import com.syvinex.zmps.conversion.layout.CellBox;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.StyleCodes;

import java.util.List;

/**
 * This object processes a table element and its table, row and cell properties
 */
public final class TableConverter extends CellBox {
    private DocxConverter owner;
    private MarkupParser docStyles;
    private int columnIndex;
    private TableBuilder tableModel;
    /**
     * Both counts must match what was pushed, so the end of the table pops exactly these entries
     * and no more.
     */
    private int borderCount = 0; // number of entries pushed onto the content stack
    private int styleCount = 0; // number of entries pushed onto the style stack

    public TableConverter() {
        super();
    }

    /**
     * Construct a table object
     *
     * @param owner      Conversion object which is processing this table
     * @param docStyles  markup parser handed on to other handlers
     * @param tableModel table state holding the current position
     */
    public TableConverter(DocxConverter owner, MarkupParser docStyles, TableBuilder tableModel) {
        super();

        this.owner = owner;
        this.docStyles = docStyles;
        this.tableModel = tableModel;
        // The column index is fixed when the converter is created and drives the column banding
        // and first/last column checks.
        this.columnIndex = tableModel.itemCount;
    }

    /**
     * Process an element contained in a docx table
     *
     * @param element element to process
     * @return true if we successfully processed that element
     */
    public final boolean processElement(ElementHandler element) {
        boolean success = true;

        if (element instanceof ContainerElement4) {
            ContainerElement4 table = (ContainerElement4) element;

            // Read in the table geometry
            int cols = 1;
            // A table without the column value is measured as one column.
            if ((table.cellProps != null) && (table.cellProps.gridSpan != null)) {
                cols = table.cellProps.gridSpan.value.intValue();
            }
            this.width = tableModel.measureWidth(cols);

            // Apply default table style
            applyCellProperties(owner.getStyleByName("table"), null);

            if (owner.conversionState.frameStack != null) {
                for (int i = 0; i < owner.conversionState.frameStack.size(); i++) {
                    owner.conversionState.frameStack.get(i);
                    applyCellProperties(null, null);
                }
            }

            // Apply the table's own properties (tblPr)
            applyTableProperties(tableModel.layout.getFirstRow());

            // Apply the cell properties (tcPr)
            applyCellContent(table.cellProps);
            // The box is opened before the children are converted and closed after, so their
            // content is nested inside this table.
            owner.document.addTableCell(this);

            processChildren(table.children);
            owner.document.endTableCell();

            // Restores both stacks to their state before this table, undoing every push made by
            // applyRowProperties.
            TextConverter.popStyles(styleCount);
            FieldConverter.trimStyles(borderCount);

        } else if (element instanceof RevisionElement) {
            RevisionElement ins = (RevisionElement) element;
            // Fields are converted only when placement is neither 2 nor 3; applyCellContent sets
            // placement 1 to start a merged group and 3 to end it.
            if ((this.placement != 2) && (this.placement != 3)) {
                success = FieldConverter.convertParagraph(owner, docStyles, ins);
            }
        } else if (element instanceof GroupHolderHandler) {
            GroupHolderHandler authors = (GroupHolderHandler) element;
            processChildren(authors.group.children);
        } else {
            // Everything else is handed to the shared conversion state
            success = owner.conversionState.processElement(docStyles, element);
        }
        return success;
    }

    /**
     * Process a list of child elements
     *
     * @param children list of elements to process
     */
    private void processChildren(List<?> children) {
        int i;

        // Descend into subelements
        if (children != null) {
            for (i = 0; i < children.size(); i++) {
                Object child = children.get(i);
                if (child instanceof ElementHandler) {
                    processElement((ElementHandler) child);
                }
            }
        }
    }

    /**
     * Apply table border and shading properties
     *
     * @param style Style element with properties which control table layout
     * @param tableLook Structure containing flags which control which components format is applied
     * @return true if those properties could be applied
     */
    private boolean applyCellProperties(StyleElement style, TableLookElement tableLook) {
        if (style == null) {
            return false;
        }

        // Apply base style
        if (style.basedOn != null) {
            // The base style is applied first, recursively, so the settings of the derived style
            // override those it inherits.
            StyleElement baseStyle = owner.getStyleByNameAndType("table", style.basedOn.value);

            applyCellProperties(baseStyle, tableLook);
        }

        // Apply table properties
        applyTableProperties(style.tableProps);
        applyCellContent(style.cellProps);

        // Apply the conditional formatting bands
        TableBandSet bands = TableConverter2.resolveBands(tableLook, style.children);
        // Bands are applied from general to specific; later calls override earlier ones, so
        // first/last row settings win over column and banding settings.
        applyRowProperties(bands.wholeTable);

        int pageCount = tableModel.getPageCount();
        // Band size must not be zero. With size 1, indices 0, 2, 4 get band2 and 1, 3 get band1;
        // with size 2, indices 0-1 get band2 and 2-3 get band1.
        if ((pageCount / tableModel.layout.rowBandSize & 1) == 0) {
            applyRowProperties(bands.band2Horz);
        } else {
            applyRowProperties(bands.band1Horz);
        }
        if ((columnIndex / tableModel.layout.colBandSize & 1) == 0) {
            applyRowProperties(bands.band2Vert);
        } else {
            applyRowProperties(bands.band1Vert);
        }

        if (columnIndex == 0) {
            applyRowProperties(bands.firstCol);
        }

        // Matches the final column only when storyCount holds the column count; an index outside
        // 0..storyCount-1 gets neither first- nor last-column settings.
        if (columnIndex == (tableModel.storyCount - 1)) {
            applyRowProperties(bands.lastCol);
        }
        if (pageCount == 0) {
            applyRowProperties(bands.firstRow);
        }
        if (tableModel.repeatHeader) {
            applyRowProperties(bands.lastRow);
        }

        return true;
    }

    /**
     * Import table cell formatting properties from the indicated table row block
     *
     * @param table row block with properties to apply
     * @return true if settings could be applied, otherwise false
     */
    private boolean applyTableProperties(TableElementBase table) {
        if (table == null) {
            return false;
        }

        // Inherit properties from the referenced table style
        if (table.style != null) {
            StyleElement baseStyle = owner.getStyleByNameAndType("table", table.style.value);
            applyCellProperties(baseStyle, table.look);
        }

        // Read in cell margins
        CellBorders margins = table.cellMargins;
        if (margins != null) {
            if (margins.bottom != null) {
                // Table-level margins pass 0.0 as the second argument, whereas cell margins below
                // pass the current width.
                this.bottomMargin = TableConverter2.parseWidth(margins.bottom, 0.0);
            }
            if (margins.left != null) {
                this.leftMargin = TableConverter2.parseWidth(margins.left, 0.0);
            }
            if (margins.right != null) {
                this.rightMargin = TableConverter2.parseWidth(margins.right, 0.0);
            }
            if (margins.top != null) {
                this.topMargin = TableConverter2.parseWidth(margins.top, 0.0);
            }
        }
        return true;
    }

    /**
     * Apply table formatting properties
     *
     * @param row row block with properties to apply
     * @return true if settings could be applied, otherwise false
     */
    private boolean applyRowProperties(TypedElement2 row) {
        if (row == null) {
            return false;
        }

        // Apply table properties
        applyTableProperties(row.tableProps);

        // Apply cell properties
        applyCellContent(row.cellProps);

        // Push content properties if present
        ExtendedPropertiesElement content = row.paragraphProps;
        if (content != null) {
            // Each push is counted so processElement can pop exactly these entries when the table
            // ends.
            FieldConverter.pushStyle(content);
            this.borderCount++;
        }
        // If there's a style, apply it
        DocumentBody style = row.runProps;
        if (style != null) {
            TextConverter.pushStyle(style);
            this.styleCount++;
        }

        return true;
    }

    /**
     * Apply any settings in 'cellProps' to the current cell
     *
     * @param cellProps table cell properties to apply
     * @return true if the cell content was applied, otherwise false
     */
    private boolean applyCellContent(ExtendedPropertyElement cellProps) {
        if (cellProps == null) {
            return false;
        }

        // Width is only taken when none is set yet
        if ((this.width == 0) && (cellProps.widthElem != null)) {
            this.width = TableConverter2.parseWidth(cellProps.widthElem, 0.0);
        }
        if (cellProps.verticalAlign != null) {
            this.alignment = StyleCodes.vAnchorCode(cellProps.verticalAlign._value);
        }
        // Set up the background
        ShadingElement shading = cellProps.shading;
        if (shading != null) {
            if (shading.pattern != null) {
                // The pattern is read first because both colour fallbacks below compare against
                // it.
                this.rowIndex = StyleCodes.patternCode(shading.pattern);
            }

            // Background color
            if (shading.fill != null) {
                this.endRow = shading.fill.getValue();

                // If there's a pattern, set the background
                if ((this.endRow == -1) &&
                        (this.rowIndex != StyleCodes.patternCode(ShadingPatternType.CLEAR))) {
                    // With no background colour (-1) but a pattern other than clear, the
                    // background defaults to white.
                    this.endRow = 0xffffff;
                }
            }
            // Pattern color
            if (shading.color != null) {
                this.startRow = shading.color.getValue();
                if ((this.startRow == -1) &&
                        (this.rowIndex != StyleCodes.patternCode(ShadingPatternType.CLEAR))) {
                    // A missing pattern colour with a non-clear pattern defaults to black.
                    this.startRow = 0x0;
                }
            }
        }
        // Border properties
        BorderSetElement2 borders = cellProps.borders;
        if (borders != null) {
            // Slots: top 0, left 1, bottom 2, right 3, insideH 4, insideV 5 (the fields hold the elements
            // their reportAttachError attaches).
            applyBorder(0, borders.topBorder);
            applyBorder(1, borders.leftBorder);
            applyBorder(2, borders.bottomBorder);
            applyBorder(3, borders.rightBorder);
            applyBorder(4, borders.insideHBorder);
            applyBorder(5, borders.insideVBorder);
        }
        // Cell margins, relative to the cell width
        SideBordersElement margins = cellProps.margins;
        if (margins != null) {
            // bottom, top, left and right as SideBordersElement attaches them
            if (margins.bottom != null) {
                this.bottomMargin = TableConverter2.parseWidth(margins.bottom, this.width);
            }
            if (margins.top != null) {
                this.topMargin = TableConverter2.parseWidth(margins.top, this.width);
            }
            if (margins.left != null) {
                this.leftMargin = TableConverter2.parseWidth(margins.left, this.width);
            }
            if (margins.right != null) {
                this.rightMargin = TableConverter2.parseWidth(margins.right, this.width);
            }
        }
        // Save line group information for merged cells
        int column = tableModel.getPageCount();
        int row = tableModel.getCursor();
        if (column >= 0) {
            // A negative column means no cell position, which is treated as not part of a merged
            // group.
            this.placement = tableModel.layout.getCellFlag(column, row);
        } else {
            this.placement = 0;
        }
        if (this.placement != 0) {
            // search in reverse so that the last open group is extended
            int i;

            TableConverter2 layout = tableModel.layout;
            // Searches from the newest record backwards, skipping records not marked 102, so the
            // latest open group for this row is found. Ends with i = -1 when there is none.
            for (i = layout.cellCount; --i >= 0;) {
                if (!(layout.cells[i].mergeMode == 102)) {
                    continue;
                }
                if (layout.cells[i].column == row) {
                    break;
                }
            }

            // New group - create a new record
            if (i < 0) {
                // The cells array must have room at index cellCount; the new record is marked open
                // (102) for this row.
                layout.cells[layout.cellCount] = layout.newCell();
                layout.cells[layout.cellCount].column = row;
                layout.cells[layout.cellCount].mergeMode = 102;
                // Uses the current count as the index and then increments it, so the new record is
                // the last entry.
                i = layout.cellCount++;
            }
            this.index = i;

            // Update group membership
            if (owner.document.layout.currentTable() != null) {
                // The span is stored one-based: column 0 gives 1.
                owner.document.layout.currentTable().cells[index].endRow = column + 1;
            }

            // Start a new group
            if (this.placement == 1) {
                tableModel.layout.cells[index].row = column + 1;
            }
            // Terminate the current group
            if (this.placement == 3) {
                // Marking the record 103 takes it out of the open-group search above, so the next
                // group for this row gets a new record.
                tableModel.layout.cells[index].mergeMode = 103;
            }
        }

        // Report success
        return true;
    }

    /**
     * Apply border properties to the indicates border
     *
     * @param borderIndex offset of the border to apply properties to
     * @param properties border properties to apply
     */
    private void applyBorder(int borderIndex, BorderProperties properties) {
        if (properties == null) {
            return;
        }
        // Border color
        if (properties.color != null) {
            // A negative colour from the property falls back to black.
            int color = properties.color.getValue();

            // Negative values fall back to black
            if (color < 0) {
                color = 0x000000;
            }
            style.setInt(borderIndex, color);
        }
        // Border width
        if (properties.size != null) {
            style.setReal(borderIndex, (double) properties.size.intValue());
        }
        // Border shadow
        if (properties.shadow != null) {
            style.setBool(borderIndex, properties.shadow.value);
        }
        // Border style
        style.setCount(borderIndex, StyleCodes.pageBorderArtCode(properties.value));
    }
}
