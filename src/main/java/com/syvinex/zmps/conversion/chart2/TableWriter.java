package com.syvinex.zmps.conversion.chart2;

import app.sheet.xml.CellFormat;
import app.sheet.xml.ExtendedSource;

import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.charprops.NumberFormats;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.LayoutBox;
import com.syvinex.zmps.conversion.layout.CellBox;
import com.syvinex.zmps.conversion.layout.LayoutContext;
import com.syvinex.zmps.conversion.layout.PageLayout;
import com.syvinex.zmps.conversion.layout.ParagraphLayout;
import com.syvinex.zmps.conversion.layout.TableLayout;

import java.util.List;
import java.util.Vector;

public abstract class TableWriter {
	public PlaybackBuffer writer;
	LayoutContext context;
	public Vector<Span> spans;
	int cellCount;
	public ColorPalette palette;
	public Vector<FontInfo> styles;
	private int pendingRows = 0;
	int defaultRowHeight = 1012;
	public PageLayout tableLayout = new PageLayout();
	public NumberFormats sheetProps = new NumberFormats();
	double colWidthDefault = 120;
	double pageHeight = 720;
	double margin = 8;
	/**
	 * Field initializers run in textual order, so margin must stay declared above this line; this
	 * gives 632.
	 */
	double pageWidth = 640 - margin;
	double scale = 0.75;
	int firstRow = -1;
	int lastRow = -1;
	public boolean fixedWidth = false;
	public final class Span {
		int rowIndex;
		int startIndex;
		int endIndex;
	}
	
	boolean headerSent = false;
	boolean cellPending = false;
	boolean paraStart = true;
	int indent = 0;
	int startRow = 0;
	int pageIndex = 0;
	int startCol = 0;
	int colCount = 0;
	int currentRow = 0;
	int currentCol = 0;
	int rowExtent = 0;
	int colExtent = 0;
	int limitCol = -1;
	XlsNumberFormatter pendingPara = null;
	public final class Cell {
		int index;
		
		int startRow;
		int endRow;
		int startCol;
		int endCol;
		
		/** Content. */
		String value;
		CellFormat formula;
	
		CellFormat topBorder;
		int alignment;
		int styleIndex;
		CellFormat bottomBorder;
		List<ExtendedSource> borders;
		
		boolean merged = false;
	}
	public TableLayout document = new TableLayout();
	CellBox frameBox = new CellBox();
	ParagraphLayout paragraphLayout;
	private LayoutBox rowBox;
	Cell cells[];
	
	{
		rowBox = new LayoutBox();
		paragraphLayout = new ParagraphLayout();
		// This is a fixed capacity, so cellCount must not exceed 10000.
		cells = new Cell[10000]; 
	}
	
	/** Sends a cell to the Converter. */
	final void sendCell (int row, int column, Object value, Object formula, int align) {
		// Calls must come in row-major order. The cursor (currentRow, currentCol) only moves
		// forward, and skipped positions are filled with blank cells.
		if (!this.headerSent) {
			Log.logPrintf(0, ">Table [sendCell]\n");
			Log.shiftIndent(2, 4);
			this.document.keepTogether = true;
			this.writer.startTable(this.document);
		
			// Starts from the first row and column.
			if (this.currentRow < this.startRow) {
				this.currentRow = this.startRow;
			}
	
			this.rowBox = new LayoutBox();
			
			this.rowBox.index = this.indent;
			// Rows firstRow..lastRow are inclusive; with both at -1, no row index 0 or above
			// matches.
			if (inRowRange(this.currentRow)) {
				this.rowBox.centered = true;
			}
			this.rowBox.autoSize = isRowNewPage(this.currentRow);
			this.rowBox.x = getRowHeight(this.currentRow);
			this.rowBox.fixedWidth = isRowHidden(this.currentRow);
	
			this.writer.addTableRow(this.rowBox);
			this.paraStart = true;
			this.headerSent = true;
			// The first row box uses the row from the check above, but the cursor always restarts
			// at startRow.
			this.currentRow = this.startRow;
			this.currentCol = this.startCol;
		}
	
		// If no cell is pending, emits one now.
		if (!this.cellPending) {
			// Emits the value only at the first cell of the table;
			// otherwise emits a blank cell.
			if ((row == 0 && column == 0) || column == startCol && row == startRow) {
				emitCell(row, column, value, formula, align);
			}
			else {
				emitCell(row, column, null, null, align);
			}
		}
		
		// Iterates over the blank cells to the current cell.
		if (this.currentRow < row) {
			beginParagraph();
			this.currentCol++;
	
			// Sends blank cells to the end of the row and start a new row.
			while (this.currentRow < row) {
				// Uses the column count, or the column limit if it is
				// larger and the width is not fixed.
				int count = this.colCount;
				// Example: colCount 3 and limitCol 5 without fixed width give 5. The loop below is
				// inclusive, so columns through 5 are filled.
				if (this.limitCol >= 0 && !this.fixedWidth) {
					count = Math.max(this.limitCol, count);
				}
				while (this.currentCol <= count) {
					emitCell(this.currentRow, this.currentCol, null, null, align);
					beginParagraph();
					this.currentCol++;
				}
				this.writer.endTableRow();
				this.currentRow++;
				this.rowBox = new LayoutBox();
				this.rowBox.index = this.indent;
				if (inRowRange(this.currentRow)) {
					this.rowBox.centered = true;
				}
				this.rowBox.autoSize = isRowNewPage(this.currentRow);
				this.rowBox.x = getRowHeight(this.currentRow);
				this.rowBox.fixedWidth = this.isRowHidden(this.currentRow);
	
				this.writer.addTableRow(this.rowBox);
				this.paraStart = true;
				this.currentCol = this.startCol;
			}
			
			// Emits the value in column 0, or when column 0 of the row
			// lies in a merged region. Else, emits a blank cell in column 0.
			if (column == 0) {
				emitCell(this.currentRow, column, value, formula, align);
			}
			else if (findCell(row, 0) != null) {
				emitCell(this.currentRow, column, value, formula, align);
			}
			else {
				emitCell(this.currentRow, 0, null, null, align);
			}
		}
		
		// Iterates over the blank cells to this column. If we reach
		// the column we want, emits the value. Else, emits a null.
		while (this.currentCol < column) {
			beginParagraph();
			this.currentCol++;
			if (this.currentCol == column) {
				emitCell(this.currentRow, this.currentCol, value, formula, align);
			}
			else if (findCell(row, this.currentCol) != null) {
				// Inside a stored region the value is emitted again at the target column while the
				// cursor keeps advancing.
				emitCell(this.currentRow, column, value, formula, align);
			}
			else {
				emitCell(this.currentRow, this.currentCol, null, null, align);
			}
		}
	}
	
	private boolean inRowRange(int rowIndex) {
		return (rowIndex >= this.firstRow && rowIndex <= this.lastRow);
	}
	
	/**
	 * offset is in 1/1024 of the column width: width 120 with offset 512 adds 60 to the summed
	 * widths of the earlier columns. This also lowers startCol and grows colExtent.
	 */
	public final int scaleWidth(int col, int offset) {
		Log.logPrintf(0, "scaleW: colum = %d, %d\n", col, offset);
		double pos = 0;
		for (int i = 0; i < col; i++) {
			pos += getColumnWidth(i);
		}
		if (col < this.startCol) {
			this.startCol = col;
		}
		double addOffset = getColumnWidth(col) * offset / (double)1024;
		Log.logPrintf(0, "col %d left/width=%f/%f ", col, pos, getColumnWidth(col));
		Log.logPrintf(0, " ticks/offset=%d/%f\n", offset, addOffset);
		pos = Units.roundDouble(this.tableLayout.getLeft(0) + pos + addOffset);
		this.colExtent = Math.max(col + 1, this.colExtent);
		
		int retVal = (int)pos;

		return retVal;
	}
	
	/**
	 * offset is in 1/256 of the row height: height 20 with offset 128 adds 10. This also lowers
	 * startRow and grows rowExtent.
	 */
	public final int scaleHeight(int row, int offset) {
		Log.logPrintf(0, "scaleH: row = %d.%d\n", row, offset);
		double pos = 0;
		for (int i = 0; i < row; i++) {
			pos += getRowHeight(i);
		}
		if (row < this.startRow) {
			this.startRow = row;
		}
		double addOffset = this.getRowHeight(row) * offset / (double)256;
		Log.logPrintf(0, "row %d top/height=%f/%f ", row, pos, getRowHeight(row));
		Log.logPrintf(0, " ticks/offset=%d/%f\n", offset, addOffset);
		pos = Units.roundDouble(this.tableLayout.getTop(0) + pos + addOffset);
		this.rowExtent = Math.max(row + 1, this.rowExtent);
		
		int retVal = (int)pos;

		return retVal;
	}
	
	/** Finalizes the merged areas. */
	public final void buildRegions() {
		// The array is indexed by cell.index, so each index must lie in 0..cellCount.
		this.document.cells = new TableLayout.ColumnInfo[this.cellCount + 1];
		TableLayout.ColumnInfo tableCell;
		for (int i = 0; i < this.cellCount; i++) {
			Cell cell = this.cells[i];
			
			// Adds the merge region.
			tableCell = this.document.newCell();
			// Row bounds are stored one-based; column bounds are stored as they are.
			tableCell.row = cell.startRow + 1;
			tableCell.endRow = cell.endRow + 1;
			tableCell.columnStart = cell.startCol;
			tableCell.columnEnd = cell.endCol;
			this.document.cells[cell.index] = tableCell;
	
			// Sets the merge flag for the cell.
			if (cell.startCol != cell.endCol) {
				cell.merged = true;
			}
		}
	}
	
	/** Abstract methods to get table attributes and emit cells. */
	abstract double getColumnWidth(int colIndex);
	abstract void emitCell(int row, int column, Object value, Object formula, int align);
	abstract double getRowHeight(int rowIndex);
	abstract boolean isRowHidden(int rowIndex);
	abstract boolean isRowNewPage(int rowIndex);
	
	/** Returns the cell in a given row and column. */
 	public final Cell findCell (int row, int column) {
		for (int i = 0; i < this.cellCount; i++) {
			Cell e = this.cells[i];
			// Bounds are inclusive, and where regions overlap, the first stored match in insertion
			// order wins.
			if (e.startRow <= row && row <= e.endRow) {
				if (e.startCol <= column && column <= e.endCol) {
					return e;
				}
			}
		}
		return null;
	}
	
	/** Ends the current cell, adding an empty paragraph first if none was started. */
	final void beginParagraph() {
		// The empty Arial run is written only when no paragraph was started in this cell; the cell
		// is closed either way.
		if (this.paraStart) {
			Log.logPrintf(0, ">Para\n");
			Log.shiftIndent(2, 4);
			this.writer.addParagraph(this.paragraphLayout);
	
			// Adds an empty text run with a default font.
			String text = "";
			Log.logPrintf(0, "[%s]\n", text);
			FontInfo textFormat = new FontInfo(this.context);
			textFormat.setFontName("Arial");
			textFormat.style = 0;
			this.writer.addText(text, textFormat);
			
			this.writer.endParagraph();
			Log.shiftIndent(2, -4);
			this.paraStart = false;
	    }
		this.writer.endTableCell();
		this.pendingPara = null;
		this.cellPending = false;
	}
}
