/*
 * Converts one worksheet of a spreadsheet package into a paged table for the document writer. The
 * constructor parses the sheet part, and onEnd passes the parsed sheet root to layoutSheet.
 * layoutSheet reads page setup, margins, print titles, page breaks, column widths, merged cells,
 * headers and footers, table styles and conditional formatting. It then walks the rows twice
 * through layoutRows: the first pass gathers row heights, numeric values and center-across spans,
 * and the second emits cells through layoutCell, the inherited sendCell, the emitCell override and
 * writeCellText. Drawings are parsed once before the table to learn how far they reach and once
 * after it to write them. Current row and column, extents and styles live in shared fields, so
 * these steps depend on running in this order.
 */
package com.syvinex.zmps.conversion.chart2;

import app.sheet.xml.AlignmentRecord;
import app.sheet.xml.BorderRecord;
import app.sheet.xml.CellDataType;
import app.sheet.xml.CellFormat;
import app.sheet.xml.CellRecord;
import app.sheet.xml.CellStyleRecord;
import app.sheet.xml.ChildCollectorHandler;
import app.sheet.xml.PivotRangeHandler;
import app.sheet.xml.ColorElement;
import app.sheet.xml.ColorPalette;
import app.sheet.xml.ColumnDefinition;
import app.sheet.xml.ConditionalRule;
import app.sheet.xml.CustomFilter;
import app.sheet.xml.DoubleValueNode;
import app.sheet.xml.EnumValueElement;
import app.sheet.xml.ExtendedSource;
import app.sheet.xml.ProtectionEntry;
import app.sheet.xml.ItemCollectionNode;
import app.sheet.xml.ItemListHandler;
import app.sheet.xml.OleObjectPropertiesHandler;
import app.sheet.xml.PageOrder;
import app.sheet.xml.PageOrientation;
import app.sheet.xml.PatternType;
import app.sheet.xml.RangeRecord;
import app.sheet.xml.Reference;
import app.sheet.xml.RelationshipRef;
import app.sheet.xml.RgbColor;
import app.sheet.xml.Row2;
import app.sheet.xml.CustomSheetViews;
import app.sheet.xml.SheetPartsHandler;
import app.sheet.xml.SheetView;
import app.sheet.xml.SpreadsheetRoot;
import app.sheet.xml.StyleType;
import app.sheet.xml.TextValueNode;
import app.sheet.xml.ValueElement2;
import app.sheet.xml.ValueFlag;
import app.sheet.xml.Worksheet;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.chart.TextMeasurer;
import com.syvinex.zmps.conversion.layout.BorderSegment;
import com.syvinex.zmps.conversion.layout.FallbackPropertySet;
import com.syvinex.zmps.conversion.layout.CellBox;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.PageLayout;
import com.syvinex.zmps.conversion.layout.ParagraphLayout;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.packaging.RelationshipKey;
import com.syvinex.metrics.Units;
import com.syvinex.metrics.MetricsException;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Serves as the parse listener for one sheet part and as the TableWriter subclass that supplies
 * column widths, row heights and per-cell formatting. One instance handles one sheet; sheetNumber
 * selects the sheet's defined names in the workbook.
 */
public final class SheetConverter extends TableWriter implements ParseListener {
    /**
     * Parsed Print_Area range, or null when the sheet defines none; applyPrintArea also copies it
     * into printRange, which layoutRows uses to cap lastColumn.
     */
    public CellRange printArea;
    private ColorTable drawingPart;
    private CellRange printRange;
    /**
     * Range from the sheet's dimension element, set by applyPrintArea; layoutRows compares its end
     * column with the row's last spans column to decide whether colCount drops by one.
     */
    private CellRange repeatRange;
    /**
     * Midpoint for the three-band color scale: the mean of minValue and maxValue, set only when a
     * value object of type percent carries the text "50".
     */
    private double midValue;
    private String percentText;
    /**
     * Packed RGB color of each color-scale color element that has an rgb value, in file order;
     * layoutCell reads entries 0, 1 and 2 for the low, middle and high bands.
     */
    private List<Integer> colorList;
    /**
     * Rules of type expression or cellIs that carry formulas, built in layoutSheet; emitCell
     * evaluates each rule whose ranges contain the current cell.
     */
    private List<ConditionalFormat> conditionalRules;
    private SheetPartsHandler tableStyle;
    /**
     * dxf index from the table part's header row, stored one-based; writeCellText looks up index
     * headerRowDxfId - 1, and a value of 0 turns header-row table fonts off.
     */
    private int headerRowDxfId;
    /**
     * dxf index from the table part's data area; writeCellText subtracts one when it is positive
     * and uses it as it stands otherwise.
     */
    private int dataDxfId;
    private String cellTextId;
    private String printTitles;
    /**
     * Column end taken from the last "first:last" spans entry of the row being laid out, or the
     * print range's end column when one is set; emitCell keeps a gridline on the right edge of a
     * merged cell that ends at this column.
     */
    private int lastColumn;
    private double headerMargin;
    private double footerMargin;
    /**
     * colCount as computed by the cell scan in applyPrintArea; layoutRows compares it with the
     * current colCount before trimming the last column.
     */
    private int previousEnd;
    /**
     * CellRange of every conditional formatting sqref, not of merge cells; layoutCell uses it to
     * decide which numbers feed the color scale, and layoutSheet uses its largest end row and
     * column as the sheet extent when a color scale is present.
     */
    private List mergedRanges;
    private ColorPalette colorScaleRule;
    /**
     * Numbers found inside conditional formatting ranges during the first row pass; their minimum
     * and maximum set the color-scale bands.
     */
    private List<Double> numericValues;
    private double maxValue;
    private double minValue;
    private int rowIndex = 0;
    /**
     * Print scale as a fraction, the page setup scale divided by 100 (75 gives 0.75); it
     * multiplies column widths, row heights, drawing offsets and font sizes.
     */
    public double scaleFactor = 1.0;
    /**
     * Zero-based sheet index passed to workbook.lookupName so that Print_Titles and Print_Area are
     * read for this sheet only.
     */
    private int sheetNumber = -1;
    private String sheetKey = "";             // sheet part name
    private String fileName = "";
    private String folderPath = "";
    /**
     * Last row and column reached by drawings, from the first parseDrawings pass; applyPrintArea
     * leaves pageIndex or colCount alone when they equal these values.
     */
    private CellPosition drawingBounds = new CellPosition();
    /**
     * Format type reported by XlsNumberFormatter for the cell being processed; 0 means the value
     * was not formatted as a number. Bit 0x10 makes it align like text, and bit 4 widens both
     * margins in emitCell.
     */
    private int cellType = 0;
    /**
     * Color index reported by the number formatter, or -1; when set, writeCellText takes the text
     * color from Palette.formatColors at this index.
     */
    private int cellFormat = -1;
    private boolean printGridLines = false;
    private int headingsFlag = 0;
    /**
     * Passed to parseDrawings: false on the first pass, which only measures the drawing, and true
     * on the second pass after the table.
     */
    private boolean drawingPending = true;
    /**
     * Hidden flag of the column definition being read; after the column loop in layoutSheet it
     * keeps the value of the last definition read, and getColumnWidth consults it.
     */
    private boolean hiddenCell = false;
    /**
     * Hidden flag of the row most recently read by layoutRows; isRowNewPage returns it.
     */
    private boolean hiddenRow = false;
    /**
     * Differential style of the conditional rule that won for the cell emitCell is building, or
     * null; it overrides fill, border, alignment, number format and font.
     */
    private SheetPartsHandler currentCellStyle = null;
    private ItemCollectionNode currentFontInfo = null;
    /**
     * Indents chosen by emitCell; writeCellText hands leftIndent to the paragraph's right indent
     * and rightIndent to its left indent, so a right-aligned cell is indented from its right edge.
     */
    private double leftIndent = 0.0;
    private double rightIndent = 0.0;
    private boolean scaleWithDoc = true;
    private boolean differentOddEven = false;
    private boolean hasTitles = false;
    private String pageOrder = "PAGEORDER_NONE";
    private boolean hasCellText = false;
    private boolean titlesOnLastRow = false;
    private boolean hasDataBar = false;
    private boolean hasColorScale = false;
    private boolean hasMin = false;
    private boolean hasMax = false;
    /**
     * Packed color chosen by the color scale for the current cell, or -1; emitCell uses it as both
     * fill colors when it is not -1.
     */
    private int currentColorIndex = -1;
    private boolean drawingVml = false;
    private boolean drawingLegacy = false;
    /**
     * Shape ids of up to five embedded OLE objects, given to the legacy drawing parse so it can
     * match them.
     */
    private String[] headerIds = new String[5];
    public boolean fixedWidthFlag = false;
    private boolean showRowStripes = false;
    /**
     * True while consecutive CENTER_CONTINUOUS cells in one row extend currentCenter during the
     * first row pass.
     */
    private boolean inCenterSpan = false;
    private TableWriter.Span currentCenter = null;
    /**
     * Columns past this limit are clamped when definitions are read, and getColumnWidth gives
     * columns beyond 255 the default width.
     */
    private int maxColumns = 256;
    private int maxRows = 1000;
    /**
     * Width per column: -1 marks a column that no definition covers and 0 a hidden column.
     * layoutSheet replaces -1 with the default width once all definitions are read.
     */
    private double[] columnWidths = new double[maxColumns];
    /**
     * Height per zero-based row, stored divided by 20; getRowHeight multiplies by 20 again. -1
     * marks a row that has not been set.
     */
    private float[] rowHeights = new float[maxRows];
    private CellFormat defaultRowStyle = null;
    /**
     * Row index whose row style is held in defaultRowStyle, so that emitCell applies that style
     * only to the matching row.
     */
    private int cachedRow = 0;
    /**
     * Row records of the sheet, the same list that layoutRows walks; entries past index 2000 are
     * set to null so that every scan stops there.
     */
    private ArrayList rowList = null;
    /**
     * Parsed sheet root when the part was read as element 2403, or null when it was read as a
     * Worksheet; layoutSheet checks both sources.
     */
    private SpreadsheetRoot sheetData = null;
    private WorkbookReader workbook;
    private ColorTable relationships;

    /**
     * Copies the workbook's shared writer, context, styles and properties, sets the default sizes,
     * and then parses the sheet part, so the whole sheet is converted before the constructor
     * returns.
     */
    SheetConverter(WorkbookReader reader, ColorTable relRef, Worksheet sheetNode, int index) {
        super();
        workbook = reader;
        relationships = relRef;
        sheetNumber = index;
        sheetKey = reader.partName;
        sheetProps = reader.context;
        writer = reader.pb;
        context = reader.lc;
        styles = reader.runFormats;

        // colWidthDefault scales the sheet's defaultColWidth. The inherited pageHeight field holds
        // the default column width and pageWidth the default row height, as getColumnWidth and
        // getRowHeight use them.
        colWidthDefault = 105.0;
        pageHeight = defaultRowHeight;
        pageWidth = 288.0 - margin / 2.0;

        // A configured document base name wins over the part's own name for the file and folder
        // shown in headers and footers.
        String n = Settings.documentBaseName;
        if (n != null)
            splitSheetPath(n);
        else {
            n = relRef.getName();
            splitSheetPath(n);
        }

        // -1 marks every slot as unset; later code fills unset columns with the default width and
        // falls back to the default height for rows whose height is not positive.
        for (int i = 0; i < columnWidths.length; i++)
            columnWidths[i] = -1.0;
        for (int i = 0; i < rowHeights.length; i++)
            rowHeights[i] = -1.0f;

        // Lenient parsing is enabled, and start listeners are registered for the same two element
        // ids that onEnd handles.
        MarkupParser markup = new MarkupParser();
        markup.enableLenientParsing();
        markup.addStartListener(this, 28, ElementId.forId(2403));
        markup.addStartListener(this, 28, ElementId.forId(656));

        // Parsing happens here, so layoutSheet runs as part of construction.
        markup.parseDocument(relRef);
    }

    /**
     * Maps the page order value to document.layoutMode: "overThenDown" gives 2, and "downThenOver"
     * or any other value, including the initial "PAGEORDER_NONE", gives 1.
     */
    private void applyPageOrder() {
        document.layoutMode = 1;
        if (pageOrder.equalsIgnoreCase("overThenDown"))
            document.layoutMode = 2;
        else if (pageOrder.equalsIgnoreCase("downThenOver"))
            document.layoutMode = 1;
    }

    /**
     * Splits a path at its last separator into folderPath and fileName; "dir/sub/book.xlsx" gives
     * folder "dir/sub" and file "book.xlsx", a name with no separator gives an empty folder, and
     * null sets both to "Unknown".
     */
    private void splitSheetPath(String sheetName) {
        if (sheetName == null)
            fileName = folderPath = "Unknown";
        else {
            int i = 0;
            // Forward slashes are looked for first; backslashes are used only when the name has no
            // forward slash.
            if (sheetName.indexOf('/') >= 0)
                i = sheetName.lastIndexOf('/');
            else
                i = sheetName.lastIndexOf('\\');

            if (i < 0) {
                fileName = sheetName;
                folderPath = "";
            } else {
                fileName = sheetName.substring(i + 1);
                folderPath = sheetName.substring(0, i);
            }
        }

    }

    // ----------------------------- ParseListener ----------------------------

    @Override
    public final void onStart(MarkupParser p) {
        p.getAncestor(0).elementId.getId();
        Log.logPrintf(2, "ParseSheet: Unknown Element\n");
    }

    /**
     * Runs layoutSheet for the finished root element. Each call leaves exactly one of sheetData
     * and worksheet non-null, and layoutSheet picks its source by that test throughout.
     */
    @Override
    public final void onEnd(MarkupParser p) {
        MarkupParser.ElementFrame ef = p.getAncestor(0);
        switch (ef.elementId.getId()) {
            // A Worksheet root: sheetData is cleared and the worksheet is passed in.
            case 656: {
                Worksheet worksheet = (Worksheet) ef.handler;
                sheetData = null;
                layoutSheet(worksheet);
                break;
            }
            // A SpreadsheetRoot root is kept in sheetData, and layoutSheet receives null for the
            // worksheet.
            case 2403:
                sheetData = (SpreadsheetRoot) ef.handler;
                layoutSheet(null);
                break;
            default:
                Log.logPrintf(logLevel(1), "ParseSheet: Unknown Element\n");
                break;
        }
    }

    /**
     * Lays out the whole sheet in a fixed order: page setup, the first drawing pass, the section
     * start, breaks and columns, the print area, merges, headers and footers, table parts,
     * conditional formats, two passes over the rows, padding of the last row, the table end, the
     * second drawing pass and the section end. Extents found by earlier steps (startRow, startCol,
     * pageIndex, colCount) bound the later ones.
     */
    private void layoutSheet(Worksheet worksheet) {
        TextMeasurer t = new TextMeasurer(context, sheetProps, null);
        boolean isAbsoluteLayout = false;
        // View entries may hold other types, so only SheetView entries are checked for the
        // tabSelected flag.
        if (sheetData != null && sheetData.sheetViews != null && sheetData.sheetViews.views != null) {
            ArrayList<SheetView> sv = (ArrayList) sheetData.sheetViews.views;
            for (int i = 0; i < sv.size(); i++) {
                Object entry = sv.get(i);
                if (entry instanceof SheetView) {
                    SheetView currSheetView = (SheetView) entry;
                    if (currSheetView.tabSelected != null && currSheetView.tabSelected) {
                        isAbsoluteLayout = true;
                        break;
                    }
                }
            }
        }

        if (worksheet != null && worksheet.sheetViews != null && worksheet.sheetViews.views != null) {
            List<SheetView> sv = worksheet.sheetViews.views;
            for (int i = 0; i < sv.size(); i++) {
                SheetView currSheetView2 = sv.get(i);
                if (currSheetView2.tabSelected != null && currSheetView2.tabSelected) {
                    isAbsoluteLayout = true;
                    break;
                }
            }
        }

        // Output is written only when a view of this sheet is marked tabSelected; otherwise
        // nothing is produced.
        if (isAbsoluteLayout) {
            // Row titles are parsed from values such as "Sheet1!$1:$2": the part after '!' splits
            // at ':' into "$1" and "$2", and dropping the first character gives firstRow 0 and
            // lastRow 1.
            printTitles = workbook.lookupName("_xlnm.Print_Titles", sheetNumber);
            if (printTitles != null) {
                for (String title : printTitles.split(",")) {
                    String[] printRanges = title.split("!");
                    String[] rowArea = printRanges[1].split(":");
                    // A start that does not end in a digit, such as "$A", names title columns,
                    // which are skipped; with several title ranges, the last row range read wins.
                    if (!Character.isDigit(rowArea[0].charAt(rowArea[0].length() - 1)))
                        continue;       // column titles
                    String dim = rowArea[0].substring(1, rowArea[0].length());
                    firstRow = Integer.parseInt(dim) - 1;
                    dim = rowArea[1].substring(1, rowArea[1].length());
                    lastRow = Integer.parseInt(dim) - 1;
                }

            }
            // Margins start at 1440 twips (one inch) on each side until pageMargins, if present,
            // replaces them.
            tableLayout = new PageLayout();
            tableLayout.setLeftMargin(1440);
            tableLayout.setRightMargin(1440);
            tableLayout.setTopMargin(1440);
            tableLayout.setBottomMargin(1440);

            // Paper size code used when the setup gives none, with portrait as the default
            // orientation.
            int pageScale = 1;
            boolean landscape = false;
            if (sheetData != null && sheetData.printOptions != null) {
                if (sheetData.printOptions.headings != null) {
                    sheetData.printOptions.headings.booleanValue();
                    headingsFlag = 1;
                    document.printHeadings = 1;
                }
                if (sheetData.printOptions.horizontalCentered != null) {
                    sheetData.printOptions.horizontalCentered.booleanValue();
                    document.hAlign = 1;
                }
            }
            // fitToPage sets hasTitles and forces one page across; fitToWidth and fitToHeight
            // below can change this.
            if (sheetData != null && sheetData.sheetProperties != null && sheetData.sheetProperties.pageSetUpPr != null
                    && sheetData.sheetProperties.pageSetUpPr.fitToPage != null
                    && sheetData.sheetProperties.pageSetUpPr.fitToPage) {
                hasTitles = true;
                document.fixedColumns = 1;
            }
            // The default row height is kept in twentieths, less half the inherited margin; a
            // default of 15 gives 300 - margin / 2, which getRowHeight later uses for rows without
            // their own height.
            if (sheetData != null && sheetData.sheetFormat != null && sheetData.sheetFormat.defaultRowHeight != 0.0) {
                pageWidth = sheetData.sheetFormat.defaultRowHeight * 20.0 - margin / 2.0;

                CellFormat hasContents = findColumnStyle(0);
                // With merged cells and a styled first column, the full margin is taken off twice
                // instead of half of it once.
                if (sheetData.mergeCells != null && hasContents != null)
                    pageWidth = sheetData.sheetFormat.defaultRowHeight * 20.0 - margin * 2.0;
            }

            // The default column width in characters times 105 becomes the width of every
            // undefined column.
            if (sheetData != null && sheetData.sheetFormat != null && sheetData.sheetFormat.defaultColWidth != null)
                pageHeight = sheetData.sheetFormat.defaultColWidth * colWidthDefault;

            if ((sheetData != null && sheetData.pageSetup != null) || (worksheet != null && worksheet.pageSetup != null)) {
                // page setup options
                if (sheetData != null && sheetData.pageSetup.pageOrder != null) {
                    // pageOrder takes the XML value of the enum so that applyPageOrder can compare
                    // it as text.
                    if (sheetData.pageSetup.pageOrder == PageOrder.DOWN_THEN_OVER)
                        pageOrder = PageOrder.DOWN_THEN_OVER.getXmlValue();
                    else if (sheetData.pageSetup.pageOrder == PageOrder.OVER_THEN_DOWN)
                        pageOrder = PageOrder.OVER_THEN_DOWN.getXmlValue();
                }

                // Orientation and paper size come from the worksheet source first and from the
                // sheet root otherwise; only one of the two is non-null in a given call.
                if (worksheet != null && worksheet.pageSetup.orientation == PageOrientation.LANDSCAPE)
                    landscape = true;
                else if (sheetData != null && sheetData.pageSetup.orientation == PageOrientation.LANDSCAPE)
                    landscape = true;

                if (worksheet != null && worksheet.pageSetup.paperSize != null)      // page size
                    pageScale = worksheet.pageSetup.paperSize.intValue();
                else if (sheetData != null && sheetData.pageSetup.paperSize != null)      // page size
                    pageScale = sheetData.pageSetup.paperSize.intValue();

                // A setup scale of 80 gives scaleFactor 0.8.
                if (sheetData != null && sheetData.pageSetup.scale != null)      // print scale
                    scaleFactor = sheetData.pageSetup.scale.doubleValue() / 100.0;

                // fitToWidth gives the number of pages across; when fitToPage is set and the count
                // is still -1, one page is used.
                if (sheetData != null && sheetData.pageSetup.fitToWidth != null)
                    document.fixedColumns = sheetData.pageSetup.fitToWidth.intValue();
                if (hasTitles && document.fixedColumns == -1)
                    document.fixedColumns = 1;

                if (sheetData != null && sheetData.pageSetup.fitToHeight != null)
                    document.fixedRows = sheetData.pageSetup.fitToHeight.intValue();
                // With fitToPage and no fitToHeight value, the sheet is fitted to one page high.
                if (hasTitles && sheetData.pageSetup.fitToHeight == null)
                    document.fixedRows = 1;
            }

            // Paper width and height are computed from the paper code, the orientation and the
            // scale factor.
            PaperSize paperSize = new PaperSize();
            paperSize.setPaperSize(pageScale, landscape, scaleFactor);
            tableLayout.setPaperWidth(paperSize.getPaperWidth());
            tableLayout.setPaperHeight(paperSize.getPaperHeight());
            Log.logPrintf(logLevel(1), "scale factor = %f\n", scaleFactor);
            if (scaleFactor != 1.0) {
                System.out.printf("!!!Warning: scale factor(%1.2f) applied!\n", scaleFactor);
            }
            // Font sizes of the workbook styles are scaled once here, before any text is measured
            // or written.
            workbook.scaleFontSizes(scaleFactor);

            if (sheetData != null && sheetData.printOptions != null && sheetData.printOptions.gridLines != null) {
                printGridLines = sheetData.printOptions.gridLines;
                document.gridLines = printGridLines;
            }

            // Margins are given in inches and stored in twips: 0.7 inches gives 1008. The raw
            // header and footer distances are kept for createHeaderFooter.
            if (sheetData != null && sheetData.pageMargins != null) {
                tableLayout.setLeftMargin((int) (sheetData.pageMargins.leftMargin * 1440.0));           // inch to twips
                tableLayout.setRightMargin((int) (sheetData.pageMargins.rightMargin * 1440.0));
                tableLayout.setTopMargin((int) (sheetData.pageMargins.topMargin * 1440.0));
                tableLayout.setBottomMargin((int) (sheetData.pageMargins.bottomMargin * 1440.0));
                headerMargin = sheetData.pageMargins.headerMargin;
                footerMargin = sheetData.pageMargins.footerMargin;
                tableLayout.setHeaderMargin((int) (sheetData.pageMargins.headerMargin * 1440.0));
                tableLayout.setFooterMargin((int) (sheetData.pageMargins.footerMargin * 1440.0));
            }
            else if (worksheet != null && worksheet.pageMargins != null) {
                tableLayout.setLeftMargin((int) (worksheet.pageMargins.leftMargin * 1440.0));
                tableLayout.setRightMargin((int) (worksheet.pageMargins.rightMargin * 1440.0));
                tableLayout.setTopMargin((int) (worksheet.pageMargins.topMargin * 1440.0));
                tableLayout.setBottomMargin((int) (worksheet.pageMargins.bottomMargin * 1440.0));
                headerMargin = worksheet.pageMargins.headerMargin;
                footerMargin = worksheet.pageMargins.footerMargin;
                tableLayout.setHeaderMargin((int) (worksheet.pageMargins.headerMargin * 1440.0));
                tableLayout.setFooterMargin((int) (worksheet.pageMargins.footerMargin * 1440.0));
            }

            int action[] = null;
            // First drawing pass, made with drawingPending false; its result gives the cell extent
            // the drawing needs, so the table can grow to cover it.
            if ((sheetData != null && sheetData.drawing != null) || (worksheet != null && worksheet.drawing != null)) {        // drawing of Absolute
                RelationshipKey sheetImageId = null;
                if (sheetData != null && sheetData.drawing != null) {
                    sheetImageId = new RelationshipKey(sheetData.drawing.relationId);
                }
                else if (worksheet != null && worksheet.drawing != null) {
                    sheetImageId = new RelationshipKey(worksheet.drawing.relationId);
                }
                Log.logPrintf(logLevel(1), "$$Drawing relId=" + sheetImageId.toString() + "\n");
                Log.shiftIndent(2, 4);
                drawingPart = relationships.getRelated(sheetImageId);
                drawingPending = false;
                // The four returned values are taken as start row, start column, last row and last
                // column.
                action = workbook.cc.parseDrawings(drawingPart, workbook.sheetContext, null, this, tableLayout, null, drawingPending, drawingVml, drawingLegacy);
            }

            // The legacy drawing part is found through the relationship type of VML drawings
            // rather than through its id, and header ids are passed so embedded objects can be
            // matched.
            if ((sheetData != null && sheetData.legacyDrawing != null) || (worksheet != null && worksheet.legacyDrawing != null)) {         // legacy drawing
                drawingPending = false;
                if (sheetData != null && sheetData.legacyDrawing != null) {
                    new RelationshipKey(sheetData.legacyDrawing.relationshipId);
                }
                else if (worksheet != null && worksheet.legacyDrawing != null) {
                    new RelationshipKey(worksheet.legacyDrawing.relationshipId);
                }
                ColorTable headr = relationships.getRelatedByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing");

                action = workbook.cc.parseDrawings(headr, workbook.sheetContext, null, this, tableLayout, headerIds, drawingPending, drawingVml, drawingLegacy);
            }
            // Drawing extents replace the table bounds only when at least one value is non-zero;
            // the last row and column are also kept in drawingBounds for applyPrintArea.
            if (action != null && (action[0] != 0 || action[1] != 0 || action[2] != 0 || action[3] != 0)) {
                startRow = action[0];
                startCol = action[1];
                pageIndex = action[2];
                colCount = action[3];
                drawingBounds.row = pageIndex;
                drawingBounds.col = colCount;
            }
            Log.logPrintf(logLevel(1), ">Section\n");
            // Everything written up to endSection belongs to this section.
            writer.startSection(tableLayout, 0, 0);
            Log.shiftIndent(2, 4);
            // Only managed breaks store their id; other slots stay 0. Fitted pages (hasTitles with
            // a page count) drop the break list.
            if (sheetData != null && sheetData.rowBreaks != null) {
                sheetData.rowBreaks.count.intValue();
                sheetData.rowBreaks.count.intValue();
                if (sheetData.rowBreaks.breaks != null) {
                    List<RangeRecord> pageCols = sheetData.rowBreaks.breaks;
                    int[] pageBreaks = new int[pageCols.size()];
                    for (int l = 0; l < pageCols.size(); l++) {
                        RangeRecord breakCol = pageCols.get(l);
                        if (breakCol.managed)
                            pageBreaks[l] = breakCol.recordId.intValue();
                        document.pageBreakRows = pageBreaks;
                    }
                    if (hasTitles && document.fixedRows != 0)
                        document.pageBreakRows = null;
                }
            }
            // Each cols group lists definitions covering columns min to max, one-based; widths are
            // stored zero-based.
            if (sheetData != null && sheetData.columns != null) {                                        // column definitions
                ListIterator<ItemListHandler> i = sheetData.columns.listIterator();
                while (i.hasNext()) {
                    ListIterator<ColumnDefinition> j = i.next().items.listIterator();
                    while (j.hasNext()) {
                        long styleId = 0L;
                        hiddenCell = false;
                        ColumnDefinition cd = j.next();
                        if (cd.hidden != null)
                            hiddenCell = cd.hidden;

                        long colEnd = cd.max;
                        // Definitions past maxColumns are clamped so the width array is not
                        // overrun.
                        if (colEnd > maxColumns)
                            colEnd = maxColumns;
                        if (cd.style != null) {
                            styleId = cd.style;
                            CellFormat checkCol = findCellInfo(Long.valueOf(styleId));
                            // A column whose style applies a fill extends limitCol, so empty cells
                            // up to it are still emitted and show the fill.
                            if (checkCol != null && checkCol.applyFill != null && colEnd - 1L > limitCol)
                                limitCol = (int) colEnd - 1;
                        }

                        ItemCollectionNode tempIC = null;
                        if (currentCellStyle != null)
                            tempIC = currentCellStyle.font;
                        // The width unit is the widest digit of the column's style font, measured
                        // in twips.
                        double charWidth = t.maxDigitWidth(workbook.buildRunFormat(0L, styleId, tempIC, null, false, showRowStripes, tableStyle));
                        // min is raised to 1 so that a definition starting at 0 still writes from
                        // the first slot.
                        for (int m = (int) Math.max(cd.min, 1L); m <= colEnd; m++) {
                            double columnWidth = charWidth / 1440.0 * 96.0;      // character width in pixels
                            if (!hiddenCell)
                                columnWidths[m - 1] = columnWidth * (((cd.width - 0.71) * 256.0 + 128.0 / columnWidth) / 256.0) * 15.0 + 60.0;
                            else
                                columnWidths[m - 1] = 0.0;
                        }
                    }
                    // Columns left unset by all definitions take the default column width.
                    for (int n = 0; n < columnWidths.length; n++)
                        if (columnWidths[n] == -1.0)
                            columnWidths[n] = pageHeight;
                }
            }

            // The print area and content scan run after the first drawing pass, so they can
            // compare their extents with drawingBounds.
            applyPrintArea(sheetData);

            // Each merge reference becomes a Cell numbered by cellCount; buildRegions runs once
            // all of them are stored.
            if (sheetData != null && sheetData.mergeCells != null) {  // merge cells
                ListIterator<Reference> mc = sheetData.mergeCells.refs.listIterator();
                while (mc.hasNext()) {
                    CellRange mcrRef = parseRange(mc.next().ref);
                    TableWriter.Cell mcell = new TableWriter.Cell();
                    mcell.startRow = mcrRef.start.row;
                    mcell.endRow = mcrRef.end.row;
                    mcell.startCol = mcrRef.start.col;
                    mcell.endCol = mcrRef.end.col;
                    mcell.index = cellCount;
                    // With a print area, merges wholly outside startCol..colCount are skipped and
                    // the rest are clipped; a merge B1:H1 with columns 2..5 printed becomes C1:F1.
                    if (fixedWidth) {
                        if (mcell.endCol < startCol || mcell.startCol > colCount)
                            continue;
                        if (mcell.startCol < startCol)
                            mcell.startCol = startCol;
                        if (mcell.endCol > colCount)
                            mcell.endCol = colCount;
                    } else {
                        // Without a print area, merges can widen and lengthen the table.
                        colCount = Math.max(mcell.endCol, colCount);
                        pageIndex = Math.max(mcell.endRow, pageIndex);
                    }
                    // hasCellText records that merges exist; applyPrintArea then widens colCount
                    // to the dimension instead of narrowing it.
                    hasCellText = true;
                    cells[cellCount++] = mcell;
                }
                buildRegions();
            }

            // Header and footer options: scaleWithDoc, differentOddEven and alignWithMargins each
            // come from whichever source is present, otherwise keeping their defaults.
            if ((sheetData != null && sheetData.headerFooter != null) || (worksheet != null && worksheet.headerFooter != null)) {    // headers and footers
                boolean alignWithMargins = true;
                if (sheetData != null && sheetData.headerFooter.scaleWithDoc != null)
                    scaleWithDoc = sheetData.headerFooter.scaleWithDoc;
                else if (worksheet != null && worksheet.headerFooter.scaleWithDoc != null)
                    scaleWithDoc = worksheet.headerFooter.scaleWithDoc;
                if (sheetData != null && sheetData.headerFooter.differentOddEven != null)
                    differentOddEven = sheetData.headerFooter.differentOddEven;
                else if (worksheet != null && worksheet.headerFooter.differentOddEven != null)
                    differentOddEven = worksheet.headerFooter.differentOddEven;
                if (sheetData != null && sheetData.headerFooter.alignWithMargins != null)
                    alignWithMargins = sheetData.headerFooter.alignWithMargins;
                else if (worksheet != null && worksheet.headerFooter.alignWithMargins != null)
                    alignWithMargins = worksheet.headerFooter.alignWithMargins;
                if (sheetData != null && sheetData.headerFooter != null && sheetData.headerFooter.differentFirst != null
                        && sheetData.headerFooter.differentFirst) {
                    tableLayout.differentFirstPage = true;
                }
                // When headers are not aligned with the margins, they are indented by the
                // inherited scale value in inches; otherwise their margins equal the page's top
                // and bottom margins.
                if (!alignWithMargins) {
                    tableLayout.setHeaderIndent((int) (scale * 1440.0));
                    tableLayout.setFooterIndent((int) (scale * 1440.0));
                } else {
                    tableLayout.setHeaderMargin(tableLayout.getTopMargin(0));
                    tableLayout.setFooterMargin(tableLayout.getBottomMargin(0));
                }
                // Each header or footer string is parsed with the first style's font; a page count
                // code in any of them turns fields on for the document.
                if ((sheetData != null && sheetData.headerFooter.oddHeader != null) || (worksheet != null && worksheet.headerFooter.oddHeader != null)) {     // odd header
                    HeaderFooter headerFooter = createHeaderFooter();
                    if (scaleWithDoc)
                        headerFooter.scale = scaleFactor;
                    if (sheetData != null && sheetData.headerFooter.oddHeader != null) {
                        headerFooter.parseCodes(sheetData.headerFooter.oddHeader.toString(), styles.get(0));
                    } else if (worksheet != null && worksheet.headerFooter.oddHeader != null)
                        headerFooter.parseCodes(worksheet.headerFooter.oddHeader.toString(), styles.get(0));
                    if (headerFooter.hasPageCount)
                        document.hasFields = true;
                    // Without separate odd and even pages, the odd header is written for both.
                    if (differentOddEven) {
                        headerFooter.writeOddHeader();
                    } else
                        headerFooter.writeEvenAndOddHeader();
                }
                if ((sheetData != null && sheetData.headerFooter.evenHeader != null) || (worksheet != null && worksheet.headerFooter.evenHeader != null)) {     // even header
                    HeaderFooter headerFooter = createHeaderFooter();
                    if (scaleWithDoc)
                        headerFooter.scale = scaleFactor;
                    if (sheetData != null && sheetData.headerFooter.evenHeader != null)
                        headerFooter.parseCodes(sheetData.headerFooter.evenHeader.toString(), styles.get(0));
                    else if (worksheet != null && worksheet.headerFooter.evenHeader != null)
                        headerFooter.parseCodes(worksheet.headerFooter.evenHeader.toString(), styles.get(0));
                    if (headerFooter.hasPageCount)
                        document.hasFields = true;
                    headerFooter.writeEvenHeader();
                }
                if ((sheetData != null && sheetData.headerFooter.firstHeader != null) || (worksheet != null && worksheet.headerFooter.firstHeader != null)) {     // first header
                    HeaderFooter headerFooter = createHeaderFooter();
                    if (scaleWithDoc)
                        headerFooter.scale = scaleFactor;
                    if (sheetData != null && sheetData.headerFooter.firstHeader != null) {
                        headerFooter.parseCodes(sheetData.headerFooter.firstHeader.toString(), styles.get(0));
                    } else if (worksheet != null && worksheet.headerFooter.firstHeader != null)
                        headerFooter.parseCodes(worksheet.headerFooter.firstHeader.toString(), styles.get(0));
                    if (headerFooter.hasPageCount)
                        document.hasFields = true;
                    headerFooter.writeFirstHeader();
                }
                if ((sheetData != null && sheetData.headerFooter.firstFooter != null) || (worksheet != null && worksheet.headerFooter.firstFooter != null)) {    // first footer
                    HeaderFooter headerFooter = createHeaderFooter();
                    if (scaleWithDoc)
                        headerFooter.scale = scaleFactor;
                    if (sheetData != null && sheetData.headerFooter.firstFooter != null)
                        headerFooter.parseCodes(sheetData.headerFooter.firstFooter.toString(), styles.get(0));
                    else if (worksheet != null && worksheet.headerFooter.firstFooter != null)
                        headerFooter.parseCodes(worksheet.headerFooter.firstFooter.toString(), styles.get(0));
                    if (headerFooter.hasPageCount)
                        document.hasFields = true;
                    headerFooter.writeFirstFooter();
                }
                if ((sheetData != null && sheetData.headerFooter.oddFooter != null) || (worksheet != null && worksheet.headerFooter.oddFooter != null)) {   // odd footer
                    HeaderFooter headerFooter = createHeaderFooter();
                    if (scaleWithDoc)
                        headerFooter.scale = scaleFactor;
                    if (sheetData != null && sheetData.headerFooter.oddFooter != null)
                        headerFooter.parseCodes(sheetData.headerFooter.oddFooter.toString(), styles.get(0));
                    else if (worksheet != null && worksheet.headerFooter.oddFooter != null)
                        headerFooter.parseCodes(worksheet.headerFooter.oddFooter.toString(), styles.get(0));
                    if (headerFooter.hasPageCount)
                        document.hasFields = true;
                    if (differentOddEven) {
                        headerFooter.writeOddFooter();
                    } else
                        headerFooter.writeEvenAndOddFooter();
                }
                // This footer always takes the scale factor, whatever scaleWithDoc says.
                if ((sheetData != null && sheetData.headerFooter.evenFooter != null) || (worksheet != null && worksheet.headerFooter.evenFooter != null)) {    // even footer
                    HeaderFooter headerFooter = createHeaderFooter();
                    headerFooter.scale = scaleFactor;
                    if (sheetData != null && sheetData.headerFooter.evenFooter != null)
                        headerFooter.parseCodes(sheetData.headerFooter.evenFooter.toString(), styles.get(0));
                    else if (worksheet != null && worksheet.headerFooter.evenFooter != null)
                        headerFooter.parseCodes(worksheet.headerFooter.evenFooter.toString(), styles.get(0));
                    if (headerFooter.hasPageCount)
                        document.hasFields = true;
                    headerFooter.writeEvenFooter();
                }
            }

            // table parts
            if (sheetData != null && sheetData.tableParts != null) {
                // Each table part is read through its relationship; when there are several, the
                // last one read sets the table style, banding and dxf ids.
                int m = sheetData.tableParts.count.intValue();
                for (int l = 0; l < m; l++) {
                    List<RelationshipRef> wS = sheetData.tableParts.relationships;
                    for (int n = 0; n < wS.size(); n++) {
                        String id = wS.get(n).relationshipId;
                        RelationshipKey relid = new RelationshipKey(id);
                        ColorTable relRef = relationships.getRelated(relid);
                        SheetHandler seSta = new SheetHandler(workbook, relRef);
                        tableStyle = seSta.getTableStyle();
                        showRowStripes = seSta.showRowStripes;
                        headerRowDxfId = seSta.headerRowDxfId;
                        dataDxfId = seSta.dataDxfId;
                        if (seSta.headerRowCellStyle != null) {
                            Integer.parseInt(seSta.headerRowCellStyle.split(" ")[1]);
                        }
                    }
                }
            }

            // Gathers conditional formatting: every sqref range goes into mergedRanges, and the
            // rules are turned into flags or ConditionalFormat entries.
            if (sheetData != null && sheetData.conditionalFormattings != null) {                   // ranges and rules for conditional formatting
                mergedRanges = new ArrayList<>();
                for (int l = 0; l < sheetData.conditionalFormattings.size(); l++) {
                    PivotRangeHandler mc = sheetData.conditionalFormattings.get(l);
                    if (mc.sqrefs != null) {
                        for (int n = 0; n < mc.sqrefs.size(); n++) {
                            CellRange mcrRef = parseRange(mc.sqrefs.get(n));
                            mergedRanges.add(mcrRef);
                        }
                    }
                    if (mc.rules != null) {
                        for (int n = 0; n < mc.rules.size(); n++) {
                            ConditionalRule condRule = mc.rules.get(n);
                            // Any rule with priority 1 sets hasDataBar; together with
                            // hasColorScale it enables the three-band coloring in layoutCell.
                            if (condRule.priority == 1)
                                hasDataBar = true;
                            if (condRule.type.getXmlValue().equalsIgnoreCase("colorScale"))
                                hasColorScale = true;
                            if (condRule.colorScale != null)
                                colorScaleRule = condRule.colorScale;
                            // Formula rules keep their first formula, dxf id, priority, type and
                            // operator, plus the ranges of their block as operands that emitCell
                            // tests against.
                            if ((condRule.type.getXmlValue().equalsIgnoreCase("expression") || condRule.type.getXmlValue().equalsIgnoreCase("cellIs"))
                                    && condRule.formulas != null) {
                                // A missing dxfId is stored as 0.
                                int p = condRule.dxfId != null ? condRule.dxfId.intValue() : 0;
                                ConditionalFormat rule = new ConditionalFormat(condRule.formulas.get(0), p, condRule.priority, condRule.type.toString());
                                if (condRule.operator != null) {
                                    String formulaFlag = condRule.operator.toString();
                                    rule.operator = new String(formulaFlag);
                                }
                                if (mc.sqrefs != null) {
                                    rule.operands = new ArrayList<>();
                                    for (int q = 0; q < mc.sqrefs.size(); q++) {
                                        CellRange mcrRef = parseRange(mc.sqrefs.get(q));
                                        rule.operands.add(mcrRef);
                                    }
                                }
                                if (conditionalRules == null)
                                    conditionalRules = new ArrayList<>();

                                conditionalRules.add(rule);
                            }
                        }
                    }
                    // With a color scale, the sheet extent becomes the largest end row and column
                    // over all conditional ranges read so far.
                    if (hasColorScale) {
                        int row = 0;
                        int col = 0;
                        for (int p = 0; p < mergedRanges.size(); p++) {
                            CellRange tt = (CellRange) mergedRanges.get(p);
                            if (tt.end.row > row)
                                row = tt.end.row;
                            if (tt.end.col > col)
                                col = tt.end.col;
                        }
                        colCount = col;
                        pageIndex = row;
                    }
                }
            }
            // Rows up to pageIndex get the default height in stored form (divided by 20); the
            // array is reallocated when pageIndex exceeds maxRows.
            for (int j = 0; j < pageIndex; j++) {
                if (pageIndex > maxRows)
                    rowHeights = new float[pageIndex];
                rowHeights[j] = (float) pageWidth / 20.0f;
            }
            if (sheetData != null) {
                CustomSheetViews sheetContent = sheetData.sheetContent;
                if (sheetContent.entries != null) {
                    rowList = (ArrayList) sheetContent.entries;
                    // rows beyond 2000 are ignored
                    for (int m = 2000; m < rowList.size(); m++) {
                        rowList.set(m, null);
                    }
                    // layoutRows stops at the first null entry, so nulling the rows from index
                    // 2000 on ends both passes there.
                    numericValues = new ArrayList<>();
                    // First pass: row heights, numeric values inside conditional ranges and
                    // center-across spans are collected, and nothing is written.
                    layoutRows(rowList, true);

                    if (numericValues != null) {

                        // Value objects of type min, max and percent configure the color scale;
                        // the text of a percent object is kept in percentText.
                        if (colorScaleRule != null) {   // color scale
                            if (colorScaleRule.valueObjects != null) {
                                List<CustomFilter> condList = colorScaleRule.valueObjects;
                                for (int i4 = 0; i4 < condList.size(); i4++) {
                                    CustomFilter cRule = condList.get(i4);
                                    if (cRule.operator.getXmlValue().equalsIgnoreCase("min"))
                                        hasMin = true;
                                    if (cRule.operator.getXmlValue().equalsIgnoreCase("max"))
                                        hasMax = true;
                                    if (cRule.operator.getXmlValue().equalsIgnoreCase("percent"))
                                        percentText = cRule.value;
                                }
                            }
                            if (colorScaleRule.colorList != null) {
                                colorList = new ArrayList<>();
                                List<ColorElement> colorList2 = colorScaleRule.colorList;
                                for (int i5 = 0; i5 < colorList2.size(); i5++) {
                                    ColorElement currCol = colorList2.get(i5);
                                    if (currCol.rgb != null) {
                                        byte[] rgb = currCol.rgb;
                                        // Only the last three bytes of the four-byte ARGB value
                                        // are packed, so the first byte (alpha) is dropped.
                                        int thisColor = com.syvinex.zmps.conversion.chart3.ChartConverter.packRgb(rgb[1] & 0xff, rgb[2] & 0xff, rgb[3] & 0xff);
                                        colorList.add(new Integer(thisColor));
                                    }
                                }
                            }
                        }
                        // Bands are computed only when the scale names both a min and a max and at
                        // least one number was collected; for values 3, 9 and 5 this gives
                        // minValue 3 and maxValue 9.
                        if (hasMax && hasMin && !numericValues.isEmpty()) {
                            minValue = maxValue = numericValues.get(0).doubleValue();
                            for (int ny = 1; ny < numericValues.size(); ny++) {
                                if (numericValues.get(ny).doubleValue() > maxValue)      // find max numeric value
                                    maxValue = numericValues.get(ny).doubleValue();
                                if (numericValues.get(ny).doubleValue() < minValue)      // find min numeric value
                                    minValue = numericValues.get(ny).doubleValue();
                            }
                        }
                        // With min 3 and max 9, a percent of "50" gives midValue 6.
                        if (percentText != null && percentText.equalsIgnoreCase("50"))
                            midValue = (minValue + maxValue) / 2.0;
                    }
                    // Second pass: cells are written using the heights and color bands from the
                    // first.
                    layoutRows(rowList, false);
                }
            }
            // output the remaining cells of the last row
            if (currentRow < pageIndex && !fixedWidth && limitCol != -1 && currentCol <= Math.max(limitCol, colCount)) {
                // Pads the last row out with empty cells: past the wider of limitCol and colCount
                // when there is no print area, otherwise to the narrower of the two.
                sendCell(pageIndex, Math.max(limitCol, colCount), null, null, -1);
            }
            else if (currentRow < pageIndex && currentCol <= Math.min(limitCol, colCount)) {
                sendCell(pageIndex, Math.min(limitCol, colCount), null, null, -1);
            }
            else if (currentRow < pageIndex && document.pageBreakRows != null) {              // printing selected breaks
                // Page order is applied here only when the layout mode is still unset.
                if (document.layoutMode == 0)
                    applyPageOrder();
                sendCell(pageIndex, Math.min(limitCol, colCount), null, null, -1);
            }

            // With gridlines on, empty cells fill out the grid to the last row and column so that
            // every grid cell is drawn.
            if (printGridLines && (currentRow < pageIndex || currentCol < colCount))
                sendCell(pageIndex, colCount, null, null, -1);

            // A cell left open by emitCell is closed by starting its paragraph.
            if (cellPending)
                beginParagraph();

            // The table is closed only when a header row was sent, which means a table was opened.
            if (headerSent) {
                writer.endTableRow();
                writer.endTable();
            }
            // A drawing together with OLE objects or a legacy drawing sets drawingVml; any single
            // one of them sets drawingLegacy. Both flags go to the second drawing passes.
            if (((sheetData != null && sheetData.drawing != null) || (worksheet != null && worksheet.drawing != null)) &&
                    ((sheetData != null && sheetData.oleObjects != null) || (sheetData != null && sheetData.legacyDrawing != null))) {
                drawingVml = true;
            }
            else if ((sheetData != null && sheetData.drawing != null) || (worksheet != null && worksheet.drawing != null) ||
                    (sheetData != null && sheetData.oleObjects != null) || (sheetData != null && sheetData.legacyDrawing != null)) {

                drawingLegacy = true;

            }
            // Second drawing pass, with drawingPending true, made after the table is closed.
            if ((sheetData != null && sheetData.drawing != null) || (worksheet != null && worksheet.drawing != null)) {        // drawing
                applyPageOrder();
                drawingPending = true;
                workbook.cc.parseDrawings(drawingPart, workbook.sheetContext, null, this, tableLayout, null, drawingPending, drawingVml, drawingLegacy);
            }

            // Shape ids of embedded objects fill headerIds up to its five slots; cellTextId keeps
            // the last id read.
            if (sheetData != null && sheetData.oleObjects != null) {    // shape ids of embedded objects
                List<OleObjectPropertiesHandler> txt = sheetData.oleObjects.items;
                if (txt != null)
                    for (int i6 = 0; i6 < txt.size(); i6++) {
                        cellTextId = Long.toString(txt.get(i6).shapeId);
                        if (i6 < headerIds.length)
                            headerIds[i6] = cellTextId;
                    }
            }

            // Second legacy drawing pass; drawingVml is reset first, so this pass always sees it
            // false.
            if ((sheetData != null && sheetData.legacyDrawing != null) || (worksheet != null && worksheet.legacyDrawing != null)) {         // legacy drawing

                applyPageOrder();
                drawingPending = true;
                if (sheetData != null && sheetData.legacyDrawing != null) {
                    new RelationshipKey(sheetData.legacyDrawing.relationshipId);
                }
                else if (worksheet != null && worksheet.legacyDrawing != null) {
                    new RelationshipKey(worksheet.legacyDrawing.relationshipId);
                }
                ColorTable headr2 = relationships.getRelatedByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing");
                drawingVml = false;
                workbook.cc.parseDrawings(headr2, workbook.sheetContext, null, this, tableLayout, headerIds, drawingPending, drawingVml, drawingLegacy);
            }

            if (workbook.partName != null) {
                PageLayout defaultLayout = context.defaultPageLayout;
            }
            // Ends the section opened after the first drawing pass.
            writer.endSection(1, 0);
            Log.shiftIndent(2, -4);
        }
    }

    /* ======================= Format processing =========================*/
    private void layoutRows(ArrayList rowList, boolean updateHeight) {
        // Walks row records in file order; updateHeight true is the measuring pass and false the
        // output pass. Rows before startRow are skipped, and the walk ends at the first null entry
        // or the first row past pageIndex.
        if (rowList != null) {
            for (int k = 0; k < rowList.size(); k++) {
                Row2 wbRow = (Row2) rowList.get(k);
                // Rows past index 2000 were nulled, so reaching one ends the walk.
                if (wbRow == null)
                    return;

                int wbRowIndex = (int) wbRow.rowIndex.longValue() - 1;
                if (wbRowIndex > pageIndex)
                    return;
                if (wbRowIndex < startRow)
                    continue;
                // A stored height has the margin taken off in points; if margin were 40, a height
                // of 15 becomes 13, which getRowHeight later turns into 260 times the scale
                // factor.
                if (updateHeight && wbRowIndex < rowHeights.length) {
                    if (wbRow.height != null)
                        rowHeights[wbRowIndex] = wbRow.height.floatValue() - (float) (margin / 20.0);
                    else
                        rowHeights[wbRowIndex] = rowHeights[wbRowIndex] - (float) (margin / 20.0);
                }
                hiddenRow = false;
                if (wbRow.hidden != null)
                    hiddenRow = wbRow.hidden;

                if (wbRow.cells != null) {
                    ArrayList<CellRecord> cellList = (ArrayList) wbRow.cells;
                    // Each spans entry has the form "first:last"; lastColumn keeps the last value
                    // of the last entry.
                    if (wbRow.spans != null) {
                        List<String> rowSpans = wbRow.spans;
                        for (int n = 0; n < rowSpans.size(); n++) {
                            String[] splitSpan = rowSpans.get(n).split(":");
                            lastColumn = Integer.parseInt(splitSpan[1]);
                        }
                    }
                    if (printRange != null && printRange.end.col != 0)
                        lastColumn = printRange.end.col;
                    // When the row's last spans column matches the dimension's end column and
                    // colCount equals it, colCount keeps that column if titlesOnLastRow is set,
                    // and otherwise drops by one when colCount has changed since the cell scan.
                    if (repeatRange != null && lastColumn - 1 == repeatRange.end.col && colCount == repeatRange.end.col && !fixedWidth) {
                        if (titlesOnLastRow)
                            colCount = repeatRange.end.col;
                        else if (previousEnd != colCount)
                            colCount = repeatRange.end.col - 1;
                    }

                    // The first cell's border decides the row's height correction: with a margin
                    // of 40 and a medium top border of weight 16, the height gains 1.0 - 0.8 =
                    // 0.2.
                    CellFormat row_fmt = findCellInfo(cellList.get(0));
                    if (updateHeight && row_fmt != null && row_fmt.borderId != null) {
                        long lastReference = 0L;
                        if (row_fmt != null && row_fmt.borderId != null)
                            lastReference = row_fmt.borderId;
                        BorderRecord row_fmt2 = findBorder(lastReference);

                        BorderSegment topBorder = new BorderSegment();
                        BorderSegment bottomBorder = new BorderSegment();
                        if (row_fmt2 != null) {
                            applyBorderStyle(row_fmt2.top, topBorder);
                            applyBorderStyle(row_fmt2.bottom, bottomBorder);
                        }
                        // Weight-0 borders, such as hair lines, leave the height unchanged.
                        if (topBorder.weight > 0.0 && wbRowIndex < rowHeights.length)
                            rowHeights[wbRowIndex] = (float) (rowHeights[wbRowIndex] + margin / 40.0 - topBorder.weight / 20.0);
                        if (bottomBorder.weight > 0.0 && wbRowIndex < rowHeights.length)
                            rowHeights[wbRowIndex] = (float) (rowHeights[wbRowIndex] + margin / 40.0 - bottomBorder.weight / 20.0);
                    }

                    // Cells in startCol..colCount are processed. The first cell past colCount is
                    // processed only when it lies in a merged cell, and the row stops there.
                    int k2 = 0;
                    while (k2 < cellList.size()) {
                        CellRecord wbCell = cellList.get(k2);
                        CellPosition lastRef = parseCellReference(wbCell.ref);
                        int cellCol = lastRef.col;
                        if (cellCol <= colCount) {
                            if (cellCol >= startCol)
                                layoutCell(wbCell, updateHeight);
                            k2++;
                            continue;
                        }
                        // cells past the last column are only used when they belong to a merged cell
                        if (findCellRange(lastRef) != null)
                            layoutCell(wbCell, updateHeight);
                        break;
                    }
                    // On the output pass, the rest of the row is padded with empty cells up to the
                    // wider of colCount and limitCol, or to colCount when there is a print area or
                    // limitCol is smaller.
                    if (currentCol < Math.max(colCount, limitCol) && !updateHeight) {           // last output cell
                        if (limitCol > colCount && !fixedWidth)
                            sendCell(currentRow, Math.max(colCount, limitCol), null, null, -1);
                        else
                            sendCell(currentRow, colCount, null, null, -1);
                    }
                }
            }
        }
    }

    /**
     * Handles one cell in either pass. It resolves shared strings and number formats. With update
     * true it gathers color-scale numbers and center-across spans; with update false it resolves
     * merged cells, picks the color band, sends the cell and writes its text.
     */
    private void layoutCell(CellRecord cellData, boolean update) {
        List<ExtendedSource> values = null;
        boolean numericFlag = false;
        double numericValue = 0.0;

        String cellReference = cellData.ref;
        CellPosition lastRef = parseCellReference(cellReference);
        int columnIndex = lastRef.col;
        int rowIndex = lastRef.row;
        cellType = 0;
        cellFormat = -1;

        CellDataType type = cellData.type;
        String cellValue = cellData.value;
        // A cell with no style index counts as style 1 for run formatting, although findCellInfo
        // uses 0 for the same cell.
        long styleIndex = cellData.style != null ? cellData.style.longValue() : 1L;

        // Inline strings are treated as plain text values.
        if (cellValue == null && cellData.inlineString != null && cellData.inlineString.text12 != null) {
            type = CellDataType.STR;
            cellValue = cellData.inlineString.text12;
        }
        CellFormat sStyle = findCellInfo(cellData);
        long numberFormatId = sStyle != null ? sStyle.numFmtId.longValue() : 0L;

        Log.logPrintf(logLevel(2), "$$Cell address=" + cellReference + " row=%d col=%d value=" + cellValue + " type=" + type, rowIndex, columnIndex);
        // A shared-string cell holds an index into workbook.entries; an index out of range gives
        // no value.
        if (type == CellDataType.S) {
            int si = Integer.parseInt(cellValue);
            if (workbook.entries != null && si >= 0 && si < workbook.entries.length) {
                cellValue = workbook.entries[si].name;
                if (cellValue == null && workbook.entries[si].elements != null)
                    values = workbook.entries[si].elements;     // rich text runs
            }
            else
                cellValue = null;
            // Rich text has no plain value, so the marker "TextExists" tells writeCellText to
            // write the runs instead.
            if (values != null)
                cellValue = "TextExists";
        }

        if (cellValue != null) {
            try {
                // Values that parse as numbers are formatted; other text raises
                // NumberFormatException, which is ignored, and the value is written as it is.
                numericValue = Double.parseDouble(cellValue);
                if (Double.isNaN(numericValue))
                    numericFlag = false;
                else {
                    // Measuring pass: a number is added once for each conditional range that
                    // contains the cell, so overlapping ranges count it more than once.
                    if (update && mergedRanges != null) {
                        for (int n = 0; n < mergedRanges.size(); n++) {
                            CellRange mcrRef = (CellRange) mergedRanges.get(n);
                            if (columnIndex >= mcrRef.start.col && columnIndex <= mcrRef.end.col
                                    && rowIndex >= mcrRef.start.row && rowIndex <= mcrRef.end.row)
                                numericValues.add(new Double(numericValue));
                        }
                        numericFlag = false;
                    } else if (!update && mergedRanges != null) {
                        // Output pass: the number takes part in color banding only when some
                        // conditional range contains it.
                        numericFlag = false;
                        for (int n = 0; n < mergedRanges.size(); n++) {
                            CellRange mcrRef = (CellRange) mergedRanges.get(n);
                            if (columnIndex >= mcrRef.start.col && columnIndex <= mcrRef.end.col
                                    && rowIndex >= mcrRef.start.row && rowIndex <= mcrRef.end.row)
                                numericFlag = true;
                        }
                    } else
                        numericFlag = false;
                    // The formatter turns the number into display text with the style's number
                    // format, and reports its type and color index.
                    XlsNumberFormatter renderer = new XlsNumberFormatter(null, sheetProps, numericValue, (int) numberFormatId, null);
                    cellValue = renderer.format();
                    cellType = renderer.formatType;
                    cellFormat = renderer.colorIndex;
                }
            }
            catch (NumberFormatException nfe) {}
        }
        if (!update) {
            TableWriter.Cell currMergedCell = findCellRange(lastRef);
            // check merged cells, get attributes
            if (currMergedCell != null && currMergedCell.merged) {
                // The top-left cell of a merge stores its style, value and rich runs on the merged
                // cell and is not emitted yet.
                if (lastRef.col == currMergedCell.startCol && lastRef.row == currMergedCell.startRow) {
                    currMergedCell.formula = findCellInfo(cellData);
                    currMergedCell.value = cellValue;
                    if (values != null)
                        currMergedCell.borders = values;
                    return;
                }
                // Cells inside the merge before its last column produce nothing.
                if (lastRef.col < currMergedCell.endCol)
                    return;
                // The last column of the merge's first row emits the merge: its own style is kept
                // as bottomBorder for the right edge, and the stored value, style and runs are
                // output at startCol.
                if (lastRef.col == currMergedCell.endCol && lastRef.row == currMergedCell.startRow) {
                    cellValue = currMergedCell.value;
                    currMergedCell.bottomBorder = sStyle;
                    sStyle = currMergedCell.formula;
                    columnIndex = currMergedCell.startCol;
                    values = currMergedCell.borders;
                }
            }
            // A quote prefix on a cell formatted with type 1 sets type 16, which is treated as
            // text.
            if (sStyle != null && sStyle.quotePrefix != null && sStyle.quotePrefix && cellType == 1)
                cellType = 16;

            // alignmentFlag 2 aligns numbers to the right; text, meaning type 0 or bit 0x10 set,
            // aligns left with 0.
            int alignmentFlag = 2;
            if (cellType == 0 || (cellType & 0x10) > 0)
                alignmentFlag = 0;

            applyPageOrder();

            // Three bands between min and max: with min 0, mid 50 and max 100, values in (0, 25]
            // take color 0, (25, 75] color 1 and (75, 100] color 2. A value outside all bands
            // keeps the previous color index.
            if (numericFlag && hasDataBar && hasColorScale) {
                if (numericValue > minValue && numericValue <= (minValue + midValue) / 2.0)
                    currentColorIndex = colorList.get(0).intValue();
                else if (numericValue > (minValue + midValue) / 2.0 && numericValue <= (midValue + maxValue) / 2.0)
                    currentColorIndex = colorList.get(1).intValue();
                else if (numericValue > (midValue + maxValue) / 2.0 && numericValue <= maxValue)
                    currentColorIndex = colorList.get(2).intValue();
            }
            else
                currentColorIndex = -1;

            // Rules receive the current row, the last row (both one-based) and the cell's text
            // before emitCell evaluates them.
            if (conditionalRules != null) {
                for (int g = 0; g < conditionalRules.size(); g++) {
                    ConditionalFormat target = conditionalRules.get(g);
                    target.firstRow = currentRow + 1;    // row numbers start with 1
                    target.lastRowNumber = pageIndex + 1;
                    if (cellValue != null) {
                        String workin = cellValue.toString();
                        target.cellValue = new String(workin);
                    }
                }
            }

            // The cell box must be added before its paragraph, because writeCellText writes into
            // the cell just opened.
            sendCell(rowIndex, columnIndex, cellData, sStyle, currentColorIndex);
            writeCellText(rowIndex, sStyle, cellValue, alignmentFlag, styleIndex, values, cellFormat);
        }
        else {          // process center across selection
            // Measuring pass: runs of CENTER_CONTINUOUS cells are recorded as spans so emitCell
            // can widen the first cell of each run. A differential style's alignment replaces the
            // cell's own.
            AlignmentRecord ar = null;
            if (sStyle != null && sStyle.cellAlignment != null)
                ar = sStyle.cellAlignment;
            if (currentCellStyle != null && currentCellStyle.alignment != null)
                ar = currentCellStyle.alignment;
            if (ar != null && ar.horizontal != null) {
                if (ar.horizontal.name().equals("CENTER_CONTINUOUS")) {
                    // A new span starts when the row changes, when the cell is not next to the
                    // span's end, or when the cell has a value. B3 holding text with empty C3 and
                    // D3 gives one span from column 1 to 3.
                    if (currentCenter != null && (currentCenter.rowIndex != rowIndex || currentCenter.endIndex != columnIndex - 1) || cellValue != null)
                        inCenterSpan = false;
                    if (!inCenterSpan) {
                        currentCenter = new TableWriter.Span();
                        currentCenter.rowIndex = rowIndex;
                        currentCenter.startIndex = columnIndex;
                        currentCenter.endIndex = columnIndex;
                        if (spans == null)
                            spans = new Vector<>();
                        spans.add(currentCenter);
                        inCenterSpan = true;
                    }
                    else if (currentCenter != null)
                        currentCenter.endIndex = columnIndex;
                }
                else
                    inCenterSpan = false;
            }
        }
    }

    /**
     * Looks up the cell format for a CellRecord's style or for a Long index; anything else, or a
     * missing style, means index 0. Negative or out-of-range indexes give null.
     */
    private CellFormat findCellInfo(Object xRef) {
        long cellStyle;
        if (xRef != null && xRef instanceof CellRecord) {
            CellRecord cellData = (CellRecord) xRef;
            if (cellData != null && cellData.style != null)
                cellStyle = cellData.style;
            else
                cellStyle = 0L;
        }
        else if (xRef != null && xRef instanceof Long)
            cellStyle = (Long) xRef;
        else
            cellStyle = 0L;

        if (cellStyle < 0L)
            return null;
        // An index equal to the declared count is moved to the last entry: with count 10, index 10
        // becomes 9.
        if (cellStyle == workbook.parsedPart.cellFormats.count.longValue())
            cellStyle--;
        if (cellStyle < 0L || cellStyle >= workbook.parsedPart.cellFormats.rules.size())
            return null;
        return workbook.parsedPart.cellFormats.rules.get((int) cellStyle);
    }

    /**
     * Border entry by index, or null when the index is out of range.
     */
    private BorderRecord findBorder(long borderId) {
        if (borderId < 0L || borderId >= workbook.parsedPart.borders.items.size())
            return null;
        return workbook.parsedPart.borders.items.get((int) borderId);
    }

    /**
     * Differential format by index, with the same rule as findCellInfo for an index equal to the
     * count; a count of zero or less gives null.
     */
    private SheetPartsHandler findDifferentialStyle(int cellStyle) {
        if (cellStyle < 0 || workbook.parsedPart.differentialFormats.count.longValue() <= 0L)
            return null;
        if (cellStyle == workbook.parsedPart.differentialFormats.count.longValue())
            cellStyle--;
        if (cellStyle < 0 || cellStyle >= workbook.parsedPart.differentialFormats.entries.size())
            return null;
        return workbook.parsedPart.differentialFormats.entries.get(cellStyle);
    }

    /**
     * Merged cell covering the position, or the one covering the current row and column when the
     * position is null.
     */
    private TableWriter.Cell findCellRange(CellPosition position) {
        if (position != null)
            return findCell(position.row, position.col);
        else
            return findCell(currentRow, currentCol);
    }

    /**
     * Raises the count to at least 1, and also turns 5 into 1.
     */
    private static int fitSpan(int spanWidth, int maxWidth) {
        spanWidth = Math.max(spanWidth, 1);
        if ((spanWidth <= 0) || (spanWidth == 5))
            spanWidth = 1;
        return spanWidth;
    }

    /**
     * Maps a border style to a line type code and weight on a BorderSegment; a null or NONE style
     * leaves the segment as it is. A missing color becomes 0.
     */
    private void applyBorderStyle(CellStyleRecord styleBorder, BorderSegment border) {
        if (styleBorder == null || border == null)
            ;
        else if (styleBorder.style == null || styleBorder.style == StyleType.NONE)
            ;
        else {
            if (styleBorder.font != null)
                border.color = workbook.resolveColor(styleBorder.font, -1.0);
            else
                border.color = 0;

            // Dashed and dotted styles weigh 8, the medium ones 16, and hair 0; any style not
            // listed gets type 1, weight 8.
            switch (styleBorder.style) {
                case NONE:
                    border.type = 0;
                    border.weight = 0.0;
                    break;
                case DASH_DOT:
                    border.type = 8;
                    border.weight = 8.0;
                    break;
                case DASH_DOT_DOT:
                    border.type = 9;
                    border.weight = 8.0;
                    break;
                case DASHED:
                    border.type = 7;
                    border.weight = 8.0;
                    break;
                case DOTTED:
                    border.type = 6;
                    border.weight = 8.0;
                    break;
                case DOUBLE:
                    border.type = 3;
                    border.weight = 8.0;
                    break;
                case HAIR:
                    border.type = 6;
                    border.weight = 0.0;
                    break;
                case MEDIUM:
                    border.type = 1;
                    border.weight = 16.0;
                    break;
                case MEDIUM_DASH_DOT:
                    border.type = 8;
                    border.weight = 16.0;
                    break;
                case MEDIUM_DASH_DOT_DOT:
                    border.type = 9;
                    border.weight = 16.0;
                    break;
                case MEDIUM_DASHED:
                    border.type = 7;
                    border.weight = 16.0;
                    break;
                case SLANT_DASH_DOT:
                    border.type = 23;
                    border.weight = 16.0;
                    break;
                case THICK:
                    border.type = 2;
                    border.weight = 8.0;
                    break;
                default:
                    border.type = 1;
                    border.weight = 8.0;
                    break;
            }
        }
    }

    /**
     * Same mapping as applyBorderStyle, written into slot index of a property set (0 top, 1 left,
     * 2 bottom, 3 right) as color, type code and weight.
     */
    private void applyBorderStyleAt(CellStyleRecord mb, FallbackPropertySet p, int index) {
        if (mb != null && p != null && mb.style != null && mb.style != StyleType.NONE) {
            if (mb.font != null)
                p.setInt(index, workbook.resolveColor(mb.font, -1.0));
            else
                p.setInt(index, 0);

            switch (mb.style) {
                case NONE:
                    p.setCount(index, 0);
                    p.setReal(index, 0.0);
                    break;
                case DASH_DOT:
                    p.setCount(index, 8);
                    p.setReal(index, 8.0);
                    break;
                case DASH_DOT_DOT:
                    p.setCount(index, 9);
                    p.setReal(index, 8.0);
                    break;
                case DASHED:
                    p.setCount(index, 7);
                    p.setReal(index, 8.0);
                    break;
                case DOTTED:
                    p.setCount(index, 6);
                    p.setReal(index, 8.0);
                    break;
                case DOUBLE:
                    p.setCount(index, 3);
                    p.setReal(index, 8.0);
                    break;
                case HAIR:
                    p.setCount(index, 6);
                    p.setReal(index, 0.0);
                    break;
                case MEDIUM:
                    p.setCount(index, 1);
                    p.setReal(index, 16.0);
                    break;
                case MEDIUM_DASH_DOT:
                    p.setCount(index, 8);
                    p.setReal(index, 16.0);
                    break;
                case MEDIUM_DASH_DOT_DOT:
                    p.setCount(index, 9);
                    p.setReal(index, 16.0);
                    break;
                case MEDIUM_DASHED:
                    p.setCount(index, 7);
                    p.setReal(index, 16.0);
                    break;
                case SLANT_DASH_DOT:
                    p.setCount(index, 23);
                    p.setReal(index, 16.0);
                    break;
                case THICK:
                    p.setCount(index, 2);
                    p.setReal(index, 8.0);
                    break;
                default:
                    p.setCount(index, 1);
                    p.setReal(index, 8.0);
                    break;
            }
        }
    }

    // Style of the visible column definition that covers the given column.
    private CellFormat findColumnStyle(int column) {
        CellFormat sStyle = null;

        if (sheetData != null && sheetData.columns != null) {                    // column definitions
            ListIterator<ItemListHandler> i = sheetData.columns.listIterator();
            sStyle = null;
            while (i.hasNext()) {
                // Columns are zero-based here while min and max are one-based; only the inner loop
                // ends on a match, so a match in a later cols group replaces an earlier one.
                ListIterator<ColumnDefinition> j = i.next().items.listIterator();
                while (j.hasNext()) {
                    ColumnDefinition cd = j.next();
                    long colStart = cd.min;
                    long colEnd = cd.max;
                    if ((cd.hidden == null || !cd.hidden) && cd.style != null
                            && column >= colStart - 1L && column <= colEnd - 1L) {
                        sStyle = findCellInfo(cd.style);
                        break;
                    }
                }
            }
        }
        return sStyle;
    }

    /**
     * Builds the CellBox for one grid cell: it picks the style, the winning conditional rule,
     * margins, alignment, fill, borders, gridlines and the merged-cell size, then adds the box and
     * leaves the cell open for its text.
     */
    @Override
    final void emitCell(int cellRow, int cellCol, Object xNode, Object xStyle, int colorIndex) {
        CellFormat sStyle = null;
        CellRecord cellData;

        if (xNode != null && xNode instanceof CellRecord)
            cellData = (CellRecord) xNode;
        else
            cellData = null;
        // Without an explicit format, the column style of currentCol is tried, then the style of
        // the row at currentRow.
        if (xStyle != null && xStyle instanceof CellFormat)
            sStyle = (CellFormat) xStyle;
        else {
            if (xStyle == null)
                sStyle = findColumnStyle(currentCol);
            // The row search clears defaultRowStyle for each row it passes, so only a matching row
            // with a style index leaves one set.
            if (sStyle == null) {
                int tempRow = currentRow;       // sheet row
                if (rowList != null) {
                    for (int k = 0; k < rowList.size(); k++) {
                        Row2 obRow = (Row2) rowList.get(k);
                        if (obRow == null)
                            break;
                        defaultRowStyle = null;
                        int obRowIndex = (int) obRow.rowIndex.longValue() - 1;
                        if (obRowIndex == tempRow) {
                            cachedRow = obRowIndex;
                            if (obRow.styleIndex != null)    // row style
                                defaultRowStyle = findCellInfo(Long.valueOf(obRow.styleIndex.longValue()));
                            break;
                        }
                    }
                }
                if (currentRow == cachedRow)
                    sStyle = defaultRowStyle;
            }
        }

        CellBox layoutCell = new CellBox();
        currentCellStyle = null;
        // Of the rules whose ranges contain the cell and whose formula evaluates true, the one
        // with the lowest priority value wins; a rule needs a priority below 100 to apply at all.
        if (conditionalRules != null) {
            // the matching rule with the lowest priority value wins
            int bestPriority = 100;
            for (int c = 0; c < conditionalRules.size(); c++) {
                ConditionalFormat target = conditionalRules.get(c);
                target.firstRow = currentRow + 1;    // row numbers start with 1
                target.lastRowNumber = pageIndex + 1;
                int col = currentCol;
                int row = currentRow;
                boolean selected = false;
                for (int n = 0; n < target.operands.size(); n++) {
                    CellRange mcrRef = (CellRange) target.operands.get(n);
                    if (col >= mcrRef.start.col && col <= mcrRef.end.col && row >= mcrRef.start.row && row <= mcrRef.end.row) {
                        selected = true;
                        break;
                    }
                }
                if (selected && target.evaluate() && target.priority < bestPriority) {
                    currentCellStyle = findDifferentialStyle(target.ruleId);
                    bestPriority = target.priority;
                }
            }
        }

        // The first cell of a center-across span gets a minimum width equal to the sum of all
        // columns in the span.
        if (spans != null) {      // center across
            for (int i = 0; i < spans.size(); i++) {
                TableWriter.Span mr = spans.get(i);
                if (cellRow == mr.rowIndex && cellCol == mr.startIndex) {
                    double cellWidth = 0.0;
                    for (int j = mr.startIndex; j <= mr.endIndex; j++)
                        cellWidth += getColumnWidth(j);
                    layoutCell.minWidth = cellWidth;
                    break;
                }
            }
        }
        // Margins start at 30 and are replaced below by half the width of a space in the cell's
        // font.
        layoutCell.leftMargin = 30.0;
        layoutCell.rightMargin = 30.0;
        TextMeasurer t = new TextMeasurer(context, sheetProps, null);
        FontInfo fontInfo = new FontInfo(context);

        int fontIndex = 0;
        if (sStyle != null && sStyle.applyFont != null && sStyle.applyFont)
            fontIndex = sStyle.fontId.intValue();
        if (styles != null && (fontIndex < 0 || fontIndex >= styles.size()))
            fontIndex = 0;
        if (styles != null)
            fontInfo = new FontInfo(styles.get(fontIndex));
        if (currentCellStyle != null && currentCellStyle.font != null)
            fontInfo = workbook.buildRunFormat(fontIndex, 0L, currentCellStyle.font, sStyle, false, showRowStripes, tableStyle);
        t.prepare(fontInfo);
        // For a space 120 twips wide, d_width is 60 and the side indents become min(60, 20) = 20.
        double d_width = fontInfo.glyphWidthTwips(' ') / 2.0F;
        layoutCell.leftMargin = d_width;
        layoutCell.rightMargin = d_width;
        layoutCell.alignment = 2;
        rightIndent = leftIndent = Math.min(d_width, 20.0);
        // Each indent level adds six half-space widths: with d_width 60, indent 2 gives 720.
        double tabIndent = 2.0 * d_width * 3.0;
        // Numbers keep only the right margin and text only the left one.
        if (cellType != 0 && (cellType & 0x10) <= 0)
            layoutCell.leftMargin = 0.0;
        else
            layoutCell.rightMargin = 0.0;

        // The cell's alignment counts only when applyAlignment is set; a differential style's
        // alignment replaces it in any case.
        AlignmentRecord cellAlignation = null;
        if (sStyle != null && sStyle.applyAlignment != null && sStyle.applyAlignment && sStyle.cellAlignment != null)
            cellAlignation = sStyle.cellAlignment;
        if (currentCellStyle != null && currentCellStyle.alignment != null)
            cellAlignation = currentCellStyle.alignment;
        int cellAlign;
        boolean wrapText;
        if (cellAlignation != null) {
            int indent_level = cellAlignation.indent != null ? cellAlignation.indent.intValue() : 0;
            double indentSpace = tabIndent * indent_level;

            if (cellAlignation.horizontal != null) {
                switch (cellAlignation.horizontal) {
                    case CENTER:
                        layoutCell.leftMargin = 0.0;
                        layoutCell.rightMargin = 0.0;
                        rightIndent = 0.0;
                        leftIndent = 0.0;
                        cellAlign = 0;
                        break;
                    // RIGHT puts the indent in leftIndent, which becomes the paragraph's right
                    // indent; LEFT does the opposite through rightIndent.
                    case RIGHT:
                        layoutCell.rightMargin = d_width;
                        if (indent_level != 0)
                            leftIndent = indentSpace;
                        layoutCell.leftMargin = 0.0;
                        cellAlign = 0;
                        break;
                    case LEFT:
                        layoutCell.leftMargin = d_width;
                        if (indent_level != 0)
                            rightIndent = indentSpace;
                        layoutCell.rightMargin = 0.0;
                        cellAlign = 0;
                        break;
                    // GENERAL aligns numbers like RIGHT and text like LEFT.
                    case GENERAL:
                        if (cellType != 0 && (cellType & 0x10) <= 0) {
                            layoutCell.rightMargin = d_width;
                            if (indent_level != 0)
                                leftIndent = indentSpace;
                            layoutCell.leftMargin = 0.0;
                            cellAlign = 0;
                            break;
                        }
                        layoutCell.leftMargin = d_width;
                        if (indent_level != 0)
                            rightIndent = indentSpace;
                        layoutCell.rightMargin = 0.0;
                        cellAlign = 0;
                        break;
                    // Flag 0x40 marks the cell as centered across.
                    case CENTER_CONTINUOUS:
                        layoutCell.flags |= 0x40;
                        cellAlign = 1;
                        layoutCell.leftMargin = 0.0;
                        layoutCell.rightMargin = d_width;
                        break;
                    default:
                        Log.logPrintf(logLevel(1), "cell alignment not supportted. Use left alignment as default.\n");
                        layoutCell.leftMargin = d_width;
                        if (indent_level != 0)
                            rightIndent = indentSpace;
                        layoutCell.rightMargin = 0.0;
                        cellAlign = 0;
                        break;
                }
            }
            else
                cellAlign = 0;
            // Vertical alignment codes: top 0, center 1, bottom 2, with bottom for anything else
            // and for cells without alignment.
            if (cellAlignation.vertical != null) {
                switch (cellAlignation.vertical) {
                    case TOP:
                        layoutCell.alignment = 0;
                        break;
                    case CENTER:
                        layoutCell.alignment = 1;
                        break;
                    case BOTTOM:
                        layoutCell.alignment = 2;
                        break;
                    default:
                        layoutCell.alignment = 2;
                        break;
                }
            }

            wrapText = cellAlignation.wrapText != null ? cellAlignation.wrapText.booleanValue() : false;

            if (cellAlignation.textRotation != null)
                layoutCell.rotation = cellAlignation.textRotation.doubleValue();
        }
        else {
            wrapText = false;
            cellAlign = 0;
        }

        // Flag 1 marks wrapping text and flag 2 text kept on one line; exactly one of them is set.
        if (wrapText)        // wrap text
            layoutCell.flags |= 1;
        else
            layoutCell.flags |= 2;

        // For numbers not centered across, flag 8 is set, and flag 0x20 when the number format is
        // General or text ("@"); a differential number format replaces the cell's.
        if (cellAlign == 0 && cellType != 0) {
            layoutCell.flags |= 8;
            String tempStyle = sheetProps.getFormat(0);
            if (sStyle != null && sStyle.numFmtId != null)
                tempStyle = sheetProps.getFormat(sStyle.numFmtId.intValue());
            if (currentCellStyle != null && currentCellStyle.numberFormat != null) {
                if (currentCellStyle.numberFormat.formatCode != null)
                    tempStyle = currentCellStyle.numberFormat.formatCode;
                else
                    tempStyle = sheetProps.getFormat((int) currentCellStyle.numberFormat.numFmtId);
            }
            if (tempStyle != null && (tempStyle.indexOf("General") >= 0 || tempStyle.equalsIgnoreCase("@")))  // Text
                layoutCell.flags |= 0x20;
        }

        // Types with bit 4 keep their type in textFlags and get margins twice as wide.
        if ((cellType & 4) > 0) {
            layoutCell.textFlags = cellType;
            layoutCell.rightMargin = 2.0 * d_width;
            layoutCell.leftMargin = 2.0 * d_width;
        }

        // The fill is taken from the cell's fillId, then replaced by the differential fill when
        // one is set.
        ProtectionEntry p = null;
        if (sStyle != null) {
            long fillIndex = sStyle.fillId;
            if (fillIndex >= 0L && fillIndex < workbook.parsedPart.fills.entries.size())
                p = workbook.parsedPart.fills.entries.get((int) fillIndex);
        }
        if (currentCellStyle != null && currentCellStyle.fill != null)
            p = currentCellStyle.fill;
        // With no fill or an empty pattern, the table style's fill applies; with banded rows, even
        // rows after the first get no fill.
        if (p == null || p != null && p.patternFill != null && p.patternFill.bgColor == null && p.patternFill.fgColor == null) {
            if (tableStyle != null && tableStyle.fill != null)
                p = tableStyle.fill;
            // banded rows: every second row keeps no fill
            if (showRowStripes && cellRow > 0 && cellRow % 2 == 0)
                p = null;
        }
        if (p != null) {
            if (p.options != null)
                Log.logPrintf(logLevel(1), "gradient fill\n");

            if (p.patternFill != null && p.patternFill.patternType == null)
                p.patternFill.patternType = PatternType.NONE;
            // A missing pattern type counts as NONE. In this box endRow holds the background color
            // and startRow the foreground color.
            if (p.patternFill != null && p.patternFill.patternType != null)
                switch (p.patternFill.patternType) {
                    case SOLID:
                    case NONE:
                        if (p.patternFill.bgColor != null)
                            layoutCell.endRow = resolveColor(p.patternFill.bgColor);
                        if (p.patternFill.fgColor != null) {
                            layoutCell.startRow = resolveColor(p.patternFill.fgColor);
                            // A solid foreground given by index, rgb or tint is also used as the
                            // background.
                            if (p.patternFill.fgColor != null) {
                                if (p.patternFill.fgColor.indexed != null || p.patternFill.fgColor.rgb != null)
                                    layoutCell.endRow = layoutCell.startRow;

                                if (p.patternFill.fgColor.tint != null)
                                    layoutCell.endRow = layoutCell.startRow;

                                // Background index 64 together with foreground theme 0 also copies
                                // the foreground.
                                if (p.patternFill.bgColor != null && p.patternFill.bgColor.indexed != null
                                        && p.patternFill.bgColor.indexed.intValue() >= 0
                                        && p.patternFill.bgColor.indexed.intValue() == 64
                                        && p.patternFill.fgColor.theme != null
                                        && p.patternFill.fgColor.theme.intValue() == 0)
                                    layoutCell.endRow = layoutCell.startRow;
                            }
                        }
                        break;
                    case GRAY_0625:
                        layoutCell.startRow = resolveColor(p.patternFill.fgColor);
                        layoutCell.endRow = resolveColor(p.patternFill.bgColor);
                        if (p.patternFill.bgColor == null) {
                            layoutCell.endRow = layoutCell.startRow;
                        }
                        // When neither color resolves, the pattern is drawn black on white.
                        if (layoutCell.endRow == -1 && layoutCell.startRow == -1) {
                            layoutCell.endRow = 0xffffff;
                            layoutCell.startRow = 0x000000;
                        }
                        layoutCell.rowIndex = 34;
                        break;
                    case GRAY_125:
                        layoutCell.startRow = resolveColor(p.patternFill.fgColor);
                        layoutCell.endRow = resolveColor(p.patternFill.bgColor);
                        if (p.patternFill.bgColor == null) {
                            layoutCell.endRow = layoutCell.startRow;
                        }
                        if (layoutCell.endRow == -1 && layoutCell.startRow == -1) {
                            layoutCell.endRow = 0xffffff;
                            layoutCell.startRow = 0x000000;
                        }
                        layoutCell.rowIndex = 37;
                        break;
                    case DARK_HORIZONTAL:
                    case DARK_DOWN:
                    case DARK_GRAY:
                    case DARK_GRID:
                    case DARK_TRELLIS:
                    case DARK_UP:
                    case DARK_VERTICAL:
                    case LIGHT_DOWN:
                    case LIGHT_GRAY:
                    case LIGHT_GRID:
                    case LIGHT_HORIZONTAL:
                    case LIGHT_TRELLIS:
                    case LIGHT_UP:
                    case LIGHT_VERTICAL:
                    case MEDIUM_GRAY:
                        layoutCell.startRow = resolveColor(p.patternFill.fgColor);
                        layoutCell.endRow = resolveColor(p.patternFill.bgColor);
                        if (p.patternFill.bgColor == null) {
                            layoutCell.endRow = layoutCell.startRow;
                        }
                        break;
                    default:
                        break;
                }
        }

        // A color-scale band replaces both fill colors.
        if (colorIndex != -1) {
            layoutCell.endRow = colorIndex;
            layoutCell.startRow = colorIndex;
        }

        // border sides: 0 top, 1 left, 2 bottom, 3 right
        if (sStyle != null && sStyle.borderId != null) {
            long m = sStyle != null && sStyle.borderId != null ? sStyle.borderId.longValue() : 0L;
            BorderRecord cellBorder = findBorder(m);
            // A differential border replaces the cell's border entry.
            if (currentCellStyle != null && currentCellStyle.border != null)
                cellBorder = currentCellStyle.border;
            if (cellBorder != null) {
                applyBorderStyleAt(cellBorder.top, layoutCell.style, 0);
                applyBorderStyleAt(cellBorder.left, layoutCell.style, 1);
                applyBorderStyleAt(cellBorder.bottom, layoutCell.style, 2);
                applyBorderStyleAt(cellBorder.right, layoutCell.style, 3);
            }
        }

        // With gridlines on, a cell whose background is unset or white gets thin black lines of
        // weight 3.6 on all four sides.
        if (printGridLines) {
            for (int m = 0; m < 4; m++)
                if (layoutCell.endRow == -1 || layoutCell.endRow == 0xFFFFFF) {
                    layoutCell.style.setCount(m, fitSpan(layoutCell.style.getCount(m), 1));
                    layoutCell.style.setReal(m, 3.6);
                    layoutCell.style.setInt(m, 0x000000);
                }
            // The outer edges of the printed grid (first row or startRow, last row, first column
            // or startCol, last column) get black lines of weight 8.
            if (currentRow == 0 || currentRow == startRow) {
                layoutCell.style.setCount(0, fitSpan(layoutCell.style.getCount(0), 1));
                layoutCell.style.setReal(0, 8.0);
                layoutCell.style.setInt(0, 0x000000);
            }
            if (currentRow == pageIndex) {
                layoutCell.style.setCount(2, fitSpan(layoutCell.style.getCount(2), 1));
                layoutCell.style.setReal(2, 8.0);
                layoutCell.style.setInt(2, 0x000000);
            }
            if (currentCol == 0 || currentCol == startCol) {
                layoutCell.style.setCount(1, fitSpan(layoutCell.style.getCount(1), 1));
                layoutCell.style.setReal(1, 8.0);
                layoutCell.style.setInt(1, 0x000000);
            }
            if (currentCol == colCount) {
                layoutCell.style.setCount(3, fitSpan(layoutCell.style.getCount(3), 1));
                layoutCell.style.setReal(3, 8.0);
                layoutCell.style.setInt(3, 0x000000);
            }
        }

        // The width comes from the cell's own column, or from the merge's first column when the
        // cell is the last column of a merge.
        int lastColspan = currentCol;
        CellPosition lastRef = null;
        if (cellData != null) {
            lastRef = parseCellReference(cellData.ref);
            lastColspan = lastRef.col;
        }
        TableWriter.Cell currMergedCell2 = findCellRange(lastRef);
        double currentWidth2 = getColumnWidth(cellData != null && currMergedCell2 != null && currMergedCell2.merged
                && lastRef.col == currMergedCell2.endCol ? currMergedCell2.startCol : lastColspan);

        layoutCell.contentHeight = getRowHeight(currentRow);
        // A merged cell spans the width of all its columns, and flag 4 tells the writer that the
        // width is given.
        if (currMergedCell2 != null) {
            layoutCell.index = currMergedCell2.index;
            currentWidth2 = 0.0;
            for (int j = currMergedCell2.startCol; j <= currMergedCell2.endCol; j++)
                currentWidth2 += getColumnWidth(j);
            if (currMergedCell2.merged) {
                // The right edge comes from the style of the merge's last cell when that has a
                // non-zero border id, otherwise from the emitting style.
                if (sStyle != null && sStyle.borderId != null) {
                    long m = sStyle.borderId;
                    long n = currMergedCell2.bottomBorder != null && currMergedCell2.bottomBorder.borderId != null
                            ? currMergedCell2.bottomBorder.borderId.longValue() : 0L;
                    BorderRecord cellBorder = findBorder(m);
                    BorderRecord cellBorder2 = findBorder(n);
                    if (n != 0L)
                        applyBorderStyleAt(cellBorder2 != null ? cellBorder2.right : null, layoutCell.style, 3);
                    else
                        applyBorderStyleAt(cellBorder != null ? cellBorder.right : null, layoutCell.style, 3);
                }
                if (currentCellStyle != null && currentCellStyle.border != null)
                    applyBorderStyleAt(currentCellStyle.border.right, layoutCell.style, 3);
                if (printGridLines && currMergedCell2.endCol == lastColumn)
                    layoutCell.style.setCount(3, fitSpan(layoutCell.style.getCount(3), 1));
            }

            layoutCell.flags |= 4;     // the cell width is passed

            // For a merge over several rows, the summed height is stored on the document cell, and
            // the placement marks the first row 1, the middle rows 2 and the last row 3.
            if (currMergedCell2.startRow != currMergedCell2.endRow) {
                double sumHeight = 0.0;
                for (int n = currMergedCell2.startRow; n <= currMergedCell2.endRow; n++)
                    sumHeight += getRowHeight(n);
                document.cells[layoutCell.index].height = sumHeight;
                if (currentRow == currMergedCell2.startRow)
                    layoutCell.placement = 1;
                else if (currentRow == currMergedCell2.endRow)
                    layoutCell.placement = 3;
                else if (currentRow > currMergedCell2.startRow && currentRow < currMergedCell2.endRow)
                    layoutCell.placement = 2;
            }
            // The placement is also stored as the merge mode of the document cell: 102 for the
            // first row, 101 for middle rows and 103 for the last row.
            if (layoutCell.placement == 1)
                document.cells[layoutCell.index].mergeMode = 102;
            else if (layoutCell.placement == 2)
                document.cells[layoutCell.index].mergeMode = 101;
            else if (layoutCell.placement == 3)
                document.cells[layoutCell.index].mergeMode = 103;

            // placeholder cells for the columns covered by the merged cell
            for (int j = currentCol; j < currMergedCell2.endCol; j++) {
                // One placeholder cell is written for each covered column up to the last one,
                // copying the top, left and bottom sides; the right side stays with the real cell.
                CellBox layoutCellTemp = new CellBox();
                for (int n = 0; n < 3; n++)
                    layoutCellTemp.style.copyEntry(n, layoutCell.style, n);
                writer.addTableCell(layoutCellTemp);
                writer.endTableCell();
            }
            // The current column jumps to the merge's last column, so the covered columns are not
            // emitted again.
            currentCol = currMergedCell2.endCol;
        }

        layoutCell.width = currentWidth2;

        Log.logPrintf(logLevel(2), " XParseSheet height = %f\n", layoutCell.contentHeight);
        // The cell stays open; cellPending tells the end of the sheet that a paragraph still has
        // to be started.
        writer.addTableCell(layoutCell);
        cellPending = true;
    }

    /**
     * Left edge of column i plus an offset, from the left page edge: column widths before i plus
     * the left margin, with ticks scaled and, when flag is set, converted at 9525 EMU each.
     */
    public final int toColumnTwips(int i, int ticks, boolean flag) {
        double left = 0;
        Log.logPrintf(logLevel(1), "scaleW: colum = %d, %d\n", i, ticks);

        for (int j = 0; j < i; j++)
            left += getColumnWidth(j);
        double offset;
        if (flag)    // offset in EMU
            offset = ((double) ticks) * scaleFactor * 9525.0;
        else
            offset = ((double) ticks) * scaleFactor;
        Log.logPrintf(logLevel(2), "col %d left/width=%d/%d ", i, left, getColumnWidth(i));
        Log.logPrintf(logLevel(2), " ticks/offset=%d/%d\n", ticks, offset);

        // The sum is rounded in EMU (635 per twip) and divided back: a margin of 1440, two columns
        // of 1000 and 10 EMU-converted ticks at scale 1 give (2184400 + 95250) / 635 = 3590.
        i = Units.roundDouble(635.0 * (tableLayout.getLeftMargin(0) + left) + offset);
        i = i / 635;

        return i;
    }

    /**
     * Top edge of row j plus an offset, from the top page edge: row heights before j plus the top
     * margin, with the same tick conversion and rounding as toColumnTwips.
     */
    public final int toRowTwips(int j, int ticks, boolean flag) {
        double top = 0;
        double offset;
        Log.logPrintf(logLevel(2), "scaleH: row = %d.%d\n", j, ticks);

        for (int i = 0; i < j; i++)
            top += getRowHeight(i);
        if (flag)    // offset in EMU
            offset = ((double) ticks) * scaleFactor * 9525.0;
        else
            offset = ((double) ticks) * scaleFactor;
        Log.logPrintf(logLevel(2), "row %d top/height=%d/%f ", j, top, getRowHeight(j));
        Log.logPrintf(logLevel(2), " ticks/offset=%d/%f\n", ticks, offset);

        j = Units.roundDouble(635.0 * (tableLayout.getTopMargin(0) + top) + offset);
        j = j / 635;

        return j;
    }

    /**
     * Resolves a fill color, or gives -1 for null and for theme 0 without a tint; a missing tint
     * is passed as -1.0.
     */
    private int resolveColor(ColorElement cr) {
        int index_double_color = -1;
        double tint;
        if (cr != null) {
            tint = -1.0;
            if (cr.tint != null)
                tint = cr.tint;
            else if (cr.tint == null && cr.theme != null && cr.theme.longValue() == 0L)
                return index_double_color;
            index_double_color = workbook.resolveColor(cr, tint);
        }
        else
            index_double_color = -1;

        return index_double_color;
    }

    /**
     * Writes the cell's paragraph: it sets alignment, indents and the numeric flag, picks the run
     * font from the table style or the cell style, scales its size, and writes either the plain
     * value or each rich text run. Any exception is rethrown as MetricsException.
     */
    private void writeCellText(int cellRow, CellFormat sStyle, String cellValue, int alignmentFlag, long styleIndex, List<ExtendedSource> values, int formatColor) {
        if (cellValue != null) {
            try {
                ParagraphLayout pl = new ParagraphLayout();
                pl.inTable = true;
                pl.leftIndent = Units.roundDouble(rightIndent);
                pl.rightIndent = Units.roundDouble(leftIndent);

                // Horizontal alignment applies only when the style enables alignment; otherwise
                // alignmentFlag from layoutCell decides. Type 4 is always left-aligned.
                if (sStyle != null && sStyle.applyAlignment != null && sStyle.applyAlignment) {
                    AlignmentRecord ar = sStyle.cellAlignment;
                    pl.alignment = alignmentFlag;
                    if (ar != null && ar.horizontal != null)
                        switch (ar.horizontal) {
                            case CENTER:
                            case CENTER_CONTINUOUS:
                                pl.alignment = 1;
                                break;
                            case RIGHT:
                                pl.alignment = 2;
                                break;
                            case LEFT:
                                pl.alignment = 0;
                                break;
                            case GENERAL:
                                if (cellType != 0 && (cellType & 0x10) <= 0) {
                                    pl.alignment = 2;
                                    break;
                                }
                                pl.alignment = 0;
                                break;
                            case JUSTIFY:
                                pl.alignment = 3;
                                break;
                            case DISTRIBUTED:
                                pl.alignment = 4;
                                break;
                            default:
                                break;
                        }
                    if (cellType == 4)
                        pl.alignment = 0;
                }
                else {
                    pl.alignment = alignmentFlag;
                    if (cellType == 4)
                        pl.alignment = 0;
                }

                // Number types not marked as text set the paragraph's numeric flag.
                if (cellType != 0 && (cellType & 0x10) <= 0)
                    pl.numeric = true;

                writer.addParagraph(pl);
                FontInfo xFont = null;
                ItemCollectionNode tempStyle = currentCellStyle != null ? currentCellStyle.font : null;
                boolean dxf = false;
                // Table header font: row 0 or rows strictly between the print title rows, when the
                // table defines a header dxf.
                if (tableStyle != null && headerRowDxfId != 0 && (cellRow == 0 || cellRow > firstRow && cellRow < lastRow)) {
                    SheetPartsHandler tempStyle2 = findDifferentialStyle(headerRowDxfId - 1);
                    if (tempStyle2 != null)
                        currentFontInfo = tempStyle2.font;
                    xFont = workbook.buildRunFormat(-1L, -1L, null, null, false, showRowStripes, tableStyle);
                    dxf = false;
                }
                // Table data font: the other rows after row 0, using the data dxf.
                if (tableStyle != null && cellRow > 0 && (cellRow <= firstRow || cellRow >= lastRow)) {
                    SheetPartsHandler tempStyle2;
                    if (dataDxfId > 0)
                        tempStyle2 = findDifferentialStyle(dataDxfId - 1);
                    else
                        tempStyle2 = findDifferentialStyle(dataDxfId);
                    if (tempStyle2 != null)
                        currentFontInfo = tempStyle2.font;
                    xFont = workbook.buildRunFormat(-1L, -1L, null, null, true, showRowStripes, tableStyle);
                    dxf = true;
                }
                // A cell font replaces the table font and includes any differential font of the
                // winning rule.
                if (sStyle != null && sStyle.fontId != null) {
                    xFont = workbook.buildRunFormat(sStyle.fontId.longValue(), styleIndex, tempStyle, sStyle, dxf, showRowStripes, tableStyle);
                }
                // Sizes are truncated after scaling: 22 at 0.9 gives 19.
                if (xFont != null) {
                    xFont.fontSize = (int) (xFont.fontSize * scaleFactor);
                }

                // Runs are written one at a time; each run starts again from the base font so its
                // properties do not carry over to the next one.
                if (cellValue.equals("TextExists") && xFont != null) {
                    boolean baseBold = xFont.bold;
                    boolean baseItalic = xFont.italic;
                    int baseUnderline = xFont.underline;
                    boolean baseStrikeout = xFont.strikeout;
                    int baseColor = xFont.color;
                    for (int i2 = 0; i2 < values.size(); i2++) {
                        ExtendedSource r = values.get(i2);
                        xFont.bold = baseBold;
                        xFont.italic = baseItalic;
                        xFont.underline = baseUnderline;
                        xFont.strikeout = baseStrikeout;
                        xFont.color = baseColor;
                        String cellText = r.text11;
                        ChildCollectorHandler xo = r.ext;
                        // Runs without text are skipped, and runs without properties are written
                        // with the base font.
                        if (cellText == null || xo != null) {
                            if (cellText == null || xo == null) {
                                continue;
                            }
                            else if (xo.elements != null) {
                                List<ElementBase> elems = xo.elements;
                                DoubleValueNode txtSize = null;
                                TextValueNode txtName = null;
                                ColorElement txtCol = null;
                                ValueFlag flag1 = null;      // bold
                                ValueFlag flag2 = null;      // italic
                                ValueElement2 flag4 = null;
                                ValueFlag flag3 = null;      // strike
                                EnumValueElement txtVertAlign = null;
                                // The last element of each kind wins; bold, italic and strike
                                // flags are told apart by their tag names "b", "i" and "strike".
                                for (int j = 0; j < elems.size(); j++) {
                                    if (elems.get(j) instanceof DoubleValueNode)
                                        txtSize = (DoubleValueNode) elems.get(j);
                                    if (elems.get(j) instanceof TextValueNode)
                                        txtName = (TextValueNode) elems.get(j);
                                    txtCol = elems.get(j) instanceof ColorElement ? (ColorElement) elems.get(j) : txtCol;
                                    flag4 = elems.get(j) instanceof ValueElement2 ? (ValueElement2) elems.get(j) : flag4;
                                    txtVertAlign = elems.get(j) instanceof EnumValueElement ? (EnumValueElement) elems.get(j) : txtVertAlign;
                                    if (elems.get(j) instanceof ValueFlag) {
                                        String tag = elems.get(j).elementId.toString();
                                        if (tag.equalsIgnoreCase("b"))
                                            flag1 = (ValueFlag) elems.get(j);
                                        if (tag.equalsIgnoreCase("i"))
                                            flag2 = (ValueFlag) elems.get(j);
                                        if (tag.equalsIgnoreCase("strike"))
                                            flag3 = (ValueFlag) elems.get(j);
                                    }
                                }
                                // An indexed color comes from the workbook palette when it has
                                // one, otherwise from the built-in indexed table; non-indexed
                                // colors are resolved with their tint.
                                int maRGB;
                                if (txtCol != null && txtCol.indexed != null)       // color
                                    maRGB = txtCol.indexed.intValue();
                                else
                                    maRGB = 0;
                                RgbColor bin;
                                if (workbook.palette != null)
                                    bin = workbook.palette.get(maRGB);     // overrides indexed colors
                                else
                                    bin = null;
                                int cardinal_color = bin == null ? Palette.indexed[maRGB] : 0;
                                if (txtCol == null)
                                    ;
                                else if (txtCol.indexed == null)
                                    xFont.color = workbook.resolveColor(txtCol, txtCol.tint != null ? txtCol.tint : -1.0);
                                else if (bin != null) {
                                    byte[] ab = bin.rgb;
                                    xFont.color = com.syvinex.zmps.conversion.chart3.ChartConverter.packRgb(ab[1] & 0xff, ab[2] & 0xff, ab[3] & 0xff);
                                }
                                else
                                    xFont.color = cardinal_color;
                                // A color chosen by the number format overrides the run color.
                                if (formatColor != -1) {
                                    xFont.color = Palette.formatColors[formatColor];
                                }
                                if (txtSize != null) {
                                    // Run sizes are doubled and scaled: 11 at scale 1 gives 22,
                                    // and at 0.8 gives 17.
                                    xFont.fontSize = (int) (2.0 * txtSize.amount * scaleFactor);
                                }
                                if (txtName != null) {
                                    xFont.setFaceName(txtName.value);
                                }
                                if (flag1 != null)
                                    xFont.bold = true;
                                if (flag2 != null)
                                    xFont.italic = true;
                                // Any underline element turns on single underline in the run's
                                // color.
                                if (flag4 != null) {     // underline
                                    xFont.underline = 1;
                                    xFont.underlineColor = xFont.color;
                                }
                                if (flag3 != null) {
                                    xFont.strikeout = true;
                                }
                                if (txtVertAlign != null) {
                                    if (txtVertAlign.value.name().equalsIgnoreCase("SUBSCRIPT"))
                                        xFont.verticalPosition = 2;
                                    if (txtVertAlign.value.name().equalsIgnoreCase("SUPERSCRIPT"))
                                        xFont.verticalPosition = 1;
                                }
                            }
                        }
                        writer.addText(cellText, xFont);
                    }
                }
                else if (xFont != null) {
                    if (formatColor != -1) {
                        xFont.color = Palette.formatColors[formatColor];
                    }
                    // Plain values are written with one font, recolored by the number format when
                    // it gives a color.
                    writer.addText(cellValue, xFont);
                }

                Log.logPrintf(logLevel(2), "    [%s]\n", cellValue);
                writer.endParagraph();
            }
            catch (Exception e) {
                throw new MetricsException(e.toString(), e);
            }
        }
    }

    // The address format is 'A1' or '$A1'
    private CellPosition parseCellReference(String a1Ref) {
        // Turns an A1 reference into zero-based row and column: "$B$12" gives column 1, row 11,
        // and "AA3" gives column 26, row 2. A reference without row digits makes Integer.parseInt
        // throw NumberFormatException.
        CellPosition pos = new CellPosition();
        int ci = 0;
        int nx = 0;
        if (a1Ref.charAt(0) == '$') {
            ci = 1;
        }
        StringBuffer alpha = new StringBuffer();
        for (int index = ci; index < a1Ref.length(); index++) {
            char ch = a1Ref.charAt(index);
            if (Character.isLetter(ch))
                alpha.append(Character.toLowerCase(ch));
            else {
                ci = index;
                char[] a = alpha.toString().toCharArray();
                // Letters count in base 26 with A as 1, so "aa" gives 1 * 26 + 1 = 27, stored as
                // 26.
                for (int i = 0; i < a.length; i++)
                    nx = nx * 26 + (a[i] - 'a' + 1);
                pos.col = nx - 1;
                break;
            }
        }
        // A '$' before the row digits is skipped.
        if (a1Ref.charAt(ci) == '$')
            ci++;
        a1Ref = a1Ref.substring(ci);
        pos.row = Integer.parseInt(a1Ref) - 1;
        return pos;
    }

    /**
     * Parses "Sheet!A1:C5" or "A1": a sheet prefix is dropped, and a single cell gives start and
     * end pointing to the same CellPosition.
     */
    public final CellRange parseRange(String range) {
        CellRange mcr = new CellRange();
        int n = range.indexOf('!');
        if (n >= 0) {
            n++;
            range = range.substring(n);
        }
        n = range.indexOf(':');
        if (n < 0) {
            mcr.start = parseCellReference(range);
            mcr.end = mcr.start;
        }
        else {
            mcr.start = parseCellReference(range.substring(0, n));
            n++;
            mcr.end = parseCellReference(range.substring(n));
        }
        return mcr;
    }


    /**
     * Header and footer writer for this sheet, sharing the section writer, layout, names and the
     * raw header and footer distances.
     */
    private HeaderFooter createHeaderFooter() {
        HeaderFooter o = new HeaderFooter();
        o.output = writer;
        o.layout = tableLayout;
        o.fileName = fileName;
        o.folderPath = folderPath;
        o.sheetName = sheetKey;
        o.topMargin = headerMargin;
        o.bottomMargin = footerMargin;
        return o;
    }

    // ------------------------ TableWriter support ---------------------------

    @Override
    final double getColumnWidth(int column) {
        // Columns past 255 and unset columns use the default width times the scale factor. A
        // stored width of 0 gives 0, and positive widths are scaled.
        double colWidth = 0;
        if (column > 255)
            colWidth = pageHeight * scaleFactor;
        else {
            double width = columnWidths[column];
            // When the last column definition read was hidden, non-positive widths are returned
            // scaled as they are.
            if (!(width > 0.0) && !hiddenCell) {
                if (width != 0.0)
                    colWidth = pageHeight * scaleFactor;
            }
            else
                colWidth = scaleFactor * width;
        }
        return colWidth;
    }

    @Override
    final double getRowHeight(int row) {
        // Rows past maxRows - 1 use the default height. Stored heights are multiplied by 20 and
        // scaled; hidden rows give 0, and rows without a positive height use the default.
        double rowHeight;

        if (row > maxRows - 1)
            rowHeight = pageWidth * scaleFactor;
        else {
            float height = rowHeights[row] * 20.0f;
            double defaultHeight = pageWidth;
            if (isHiddenRow(row)) {
                defaultHeight = 0.0;
                height = 0.0f;
            }
            if (height > 0.0f)
                rowHeight = height * scaleFactor;
            else
                rowHeight = defaultHeight * scaleFactor;
        }
        return rowHeight;
    }

    /**
     * Looks the row up in rowList by its one-based index; a row missing from the list is not
     * hidden.
     */
    private boolean isHiddenRow(int row) {
        if (rowList != null) {
            for (int k = 0; k < rowList.size(); k++) {
                Row2 r = (Row2) rowList.get(k);
                if (r != null && (int) r.rowIndex.longValue() - 1 == row)
                    return r.hidden != null && r.hidden;
            }
        }
        return false;
    }

    /**
     * Returns the hidden flag of the row most recently read by layoutRows, whatever row is passed.
     */
    @Override
    final boolean isRowNewPage(int row) {
        return hiddenRow;
    }

    /**
     * Reports no row as hidden; hidden rows get zero height from getRowHeight.
     */
    @Override
    final boolean isRowHidden(int row) {
        return false;
    }

    /**
     * Sets the table bounds. With a Print_Area they come from its first range; otherwise they come
     * from a scan of the cells, the dimension and the drawing extent, and pageIndex is capped at
     * 2000.
     */
    private void applyPrintArea(SpreadsheetRoot sheetSource) {
        String definedName = workbook.lookupName("_xlnm.Print_Area", sheetNumber);
        if (definedName != null) {
            int n = definedName.indexOf(',');
            // Only the text before the first comma is used when several areas are defined.
            if (n >= 0) {
                Log.logPrintf(1, "Multiple print areas; only printing first one\n");
                definedName = definedName.substring(0, n);
            }
            printArea = parseRange(definedName);
            printRange = printArea;

            if (printArea != null) {
                fixedWidth = true;
                startRow = printArea.start.row;
                startCol = printArea.start.col;
                pageIndex = printArea.end.row;
                colCount = printArea.end.col;
                // Print title rows above the area pull startRow up: an area starting at row 4 with
                // titles on rows 0 to 1 starts at row 0.
                if ((firstRow > 0 || lastRow > 0) && startRow > Math.min(firstRow, lastRow))
                    startRow = Math.min(firstRow, lastRow);
                // The printed rows and columns are also handed to the document as two-element
                // bounds.
                document.printRows = new int[2];
                document.printRows[0] = startRow;
                document.printRows[1] = pageIndex;
                document.printColumns = new int[2];
                document.printColumns[0] = startCol;
                document.printColumns[1] = colCount;
                return;
            }
        }
        startRow = 0;
        startCol = 0;

        CellPosition rr = new CellPosition();
        rr.row = pageIndex;
        rr.col = colCount;

        if (sheetSource != null && sheetSource.sheetContent != null && sheetSource.sheetContent.entries != null) {
            ArrayList<Row2> rowList = (ArrayList) sheetSource.sheetContent.entries;
            for (int k = 0; k < rowList.size(); k++) {
                Row2 wbRow = rowList.get(k);
                if (wbRow == null)
                    break;
                if (wbRow.cells != null) {
                    ArrayList<CellRecord> cellList = (ArrayList) wbRow.cells;
                    for (int k2 = 0; k2 < cellList.size(); k2++) {
                        CellRecord wbCell = cellList.get(k2);
                        // A cell with no value, type or formula counts only when its style applies
                        // a non-zero alignment parent, border or fill.
                        if (wbCell.value == null && wbCell.type == null && wbCell.formula == null) {        // no cell content
                            // an empty cell only counts when its style makes it visible
                            if (wbCell.style != null) {
                                CellFormat cs = findCellInfo(wbCell);
                                boolean hasCS = false;
                                if (cs != null) {
                                    if (cs.applyAlignment != null && cs.applyAlignment && cs.xfId != null
                                            && cs.xfId.longValue() != 0L)
                                        hasCS = true;
                                    if (cs.applyBorder != null && cs.applyBorder && cs.borderId != null
                                            && cs.borderId.longValue() != 0L)
                                        hasCS = true;
                                    if (cs.applyFill != null && cs.applyFill && cs.fillId != null
                                            && cs.fillId.longValue() != 0L)
                                        hasCS = true;
                                    if (hasCS) {
                                        // The row comes from the last counted cell, since rows are
                                        // read in file order, while the column keeps the maximum.
                                        CellPosition simple = parseCellReference(wbCell.ref);
                                        if (simple != null) {
                                            rr.row = simple.row;
                                            rr.col = Math.max(simple.col, rr.col);
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            CellPosition simple = parseCellReference(wbCell.ref);
                            if (simple != null) {
                                rr.row = simple.row;
                                rr.col = Math.max(simple.col, rr.col);
                            }
                        }
                    }
                }
            }
        }


        // Unless fixedWidthFlag is set, the scan can only widen bounds already set by drawings or
        // earlier steps.
        if (!fixedWidthFlag) {
            pageIndex = Math.max(rr.row, pageIndex);
            colCount = Math.max(rr.col, colCount);
            previousEnd = colCount;
        }

        if (sheetSource != null) {
            // The dimension caps the scanned extent unless a drawing set it. For columns, merges
            // (hasCellText) take the wider of the dimension and the scan, otherwise the narrower,
            // which also sets titlesOnLastRow.
            repeatRange = parseRange(sheetSource.dimension.ref);
            if (repeatRange != null && repeatRange.end != null) {
                if ((pageIndex == rr.row && pageIndex != drawingBounds.row) || (pageIndex == 0))
                    pageIndex = Math.min(repeatRange.end.row, rr.row);
                if (((colCount == rr.col && colCount != drawingBounds.col) || colCount == 0) && !hasCellText) {
                    colCount = Math.min(repeatRange.end.col, rr.col);
                    titlesOnLastRow = true;
                }
                else if ((colCount == rr.col && colCount != drawingBounds.col) || colCount == 0) {
                    colCount = Math.max(repeatRange.end.col, rr.col);
                }
            }
        }

        // Rows past 2000 are dropped from the output.
        if (pageIndex > 2000) {
            Log.logPrintf(1, "!!! Truncating large worksheet to 2000 rows\n");
            pageIndex = 2000;
        }
    }

    /**
     * Returns 0 for every argument, so all the messages that use it are logged at level 0.
     */
    private int logLevel(int sub) {
        return 0;
    }

    /**
     * A rectangular range of cells; start and end are zero-based and may be the same object.
     */
    public final class CellRange {
        public CellPosition start;
        public CellPosition end;
    }

    /**
     * Zero-based row and column of one cell.
     */
    public final class CellPosition {
        public int row;
        public int col;
    }

    /** Set when the sheet's VML drawing holds a picture (x:ClientData of type Pict). */
    public boolean hasPictures;
}
