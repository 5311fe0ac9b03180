package com.syvinex.zmps.conversion.chart2;

import com.syvinex.metrics.DataException;
import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.charprops.BinaryReader;
import com.syvinex.zmps.conversion.charprops.Bounds;
import com.syvinex.zmps.conversion.charprops.CompoundFileReader;
import com.syvinex.zmps.conversion.charprops.SectorStream;
import com.syvinex.zmps.conversion.charprops.TextRun;
import com.syvinex.zmps.conversion.chart.ChartBinding;
import com.syvinex.zmps.conversion.chart.ChartConverter;
import com.syvinex.zmps.conversion.chart.ChartOptions;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.DrawingGroup;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.InlineLayout;
import com.syvinex.zmps.conversion.layout.CellBox;
import com.syvinex.zmps.conversion.layout.LayoutContext;
import com.syvinex.zmps.conversion.layout.ParagraphLayout;
import com.syvinex.zmps.conversion.layout.WrapBox;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;

import java.util.TreeMap;
import java.util.Vector;

/**
 * Reads a binary (BIFF8) Workbook stream: the globals (sheet list, shared strings, fonts, number
 * formats, XF records, palette, selected tabs), then one sheet at a time, whose cells, merged
 * areas, column widths, row heights, page setup and page breaks it lays out as a table, with the
 * charts that the sheet holds drawn at their anchors.
 */
public final class SheetLayout extends TableWriter
{
	/** A sheet of the workbook, as its BOUNDSHEET record gives it. */
	public final class LayoutEntry {
		public String name;
		/** Stream offset of the sheet's BOF record. */
		int offset;
		/** 0 worksheet, 1 macro sheet, 2 chart sheet, 6 VB module. */
		int type;
		/** 0 visible, 1 hidden, 2 very hidden. */
		int state;
	}

	/** A column's COLINFO: width in 1/256 of a character, format and hidden flag. */
	public final class ColumnInfo {
		public boolean hidden;
		int width;
		int xf;
	}

	/** One cell value: the XF index and a number, a text, or neither (blank). */
	final class CellValue {
		int xf;
		boolean isNumber;
		double number;
		String text;
	}

	/** The cells of one row, by column. */
	public final class RowData {
		final TreeMap<Integer, CellValue> cells = new TreeMap<Integer, CellValue>();
		/** Height in twips, -1 for the sheet's default. */
		int height = -1;
		boolean hidden;

		/** The cell's number, 0 when the cell is empty or holds text. */
		public double getNumber(int column) {
			CellValue v = cells.get(column);
			return (v != null && v.isNumber) ? v.number : 0.0;
		}

		/** The cell's text, null when the cell is empty or holds a number. */
		public String getText(int column) {
			CellValue v = cells.get(column);
			return v != null && !v.isNumber ? v.text : null;
		}
	}

	private final SectorStream stream;
	public Vector<LayoutEntry> entries = new Vector<LayoutEntry>();
	/** Number of selected sheet tabs (WINDOW1); each selected sheet is printed. */
	public int remaining = 1;
	/** The active sheet tab (WINDOW1), or the one selectSheet chose. */
	public int selectedIndex = -1;
	private int activeTab = 0;
	public ColumnInfo[] cellInfos;
	/** The rows read so far; a row past them reads as empty, as a chart's data range may run on past the cells. */
	public Vector<RowData> rows = new Vector<RowData>() {
		@Override
		public synchronized RowData get(int row) {
			return row < size() ? super.get(row) : new RowData();
		}
	};
	XfTable xfTable = new XfTable();
	private final Vector<String> sharedStrings = new Vector<String>();
	private final Vector<Integer> fontOffsets = new Vector<Integer>();
	private final Vector<ChartConverter> charts = new Vector<ChartConverter>();
	private final Vector<Integer> rowBreaks = new Vector<Integer>();
	private int[] anchor = null;
	/** Texts of the sheet's text boxes (TXO), in order, and the next one a shape takes. */
	public Vector<String> textList = new Vector<String>();
	public int textIndex = 0;
	private int pendingTextLength = 0;
	/** The drawing shape being placed and its bounds on the page. */
	public TextRun hostShape;
	public Bounds hostBounds;
	private boolean selected = false;
	private int defaultColumnChars = 8;
	private int defaultRowTwips = 255;
	private double scaleFactor = 1.0;
	private CellValue pendingFormula = null;

	public SheetLayout(CompoundFileReader cxReader, BinaryReader reader, PostScriptOutput cxPsOut)
	{
		stream = (SectorStream) reader;
		context = new LayoutContext(cxReader.rootName != null ? cxReader.rootName : "file", cxPsOut);
		context.enabled = false;
		writer = new PlaybackBuffer(context);
		acceptor = new com.syvinex.zmps.conversion.charprops.BlipStore(writer, stream);
		palette = new ColorPalette();
		styles = new Vector<FontInfo>();
	}

	/** Makes the sheet with this index the selected one. */
	public final void selectSheet(int index)
	{
		selectedIndex = index;
	}

	/** Reads the workbook globals, from the BOF at the given offset to their EOF. */
	public final void loadSheet(int offset)
	{
		entries.clear();
		sharedStrings.clear();
		fontOffsets.clear();
		xfTable = new XfTable();
		int p = offset;
		while (p + 4 <= stream.size) {
			int type = stream.readUnsignedShort(p);
			int len = stream.readUnsignedShort(p + 2);
			int d = p + 4;
			Log.logPrintf(0, "Globals record 0x%x (%s) size=%d\n", type, recordName(type), len);
			switch (type) {
				case 0x0809:
					if (stream.readUnsignedShort(d) != 0x0600)
						throw new DataException("Unsupported MSO file: Probably Excel 95");
					break;
				case 0x002F:
					throw new DataException("File is encrypted");
				case 0x0085: {
					LayoutEntry e = new LayoutEntry();
					e.offset = stream.readInt(d);
					e.state = stream.readByte(d + 4) & 3;
					e.type = stream.readByte(d + 5);
					e.name = readString(d + 6, stream.readByte(d + 6), 1)[0];
					entries.add(e);
					break;
				}
				case 0x003D:
					activeTab = stream.readUnsignedShort(d + 10);
					if (selectedIndex < 0)
						selectedIndex = activeTab;
					remaining = stream.readUnsignedShort(d + 14);
					break;
				case 0x00FC:
					readSharedStrings(d, len);
					break;
				case 0x041E: {
					int index = stream.readUnsignedShort(d);
					if (index < sheetProps.formats.length)
						sheetProps.formats[index] = readString(d + 2, stream.readUnsignedShort(d + 2), 2)[0];
					break;
				}
				case 0x0031:
					fontOffsets.add(d);
					break;
				case 0x00E0:
					xfTable.addRecord(stream, p);
					break;
				case 0x0092: {
					int count = stream.readUnsignedShort(d);
					palette.customColors = new int[count];
					for (int i = 0; i < count; i++) {
						int q = d + 2 + i * 4;
						palette.customColors[i] = (stream.readByte(q) << 16) | (stream.readByte(q + 1) << 8) | stream.readByte(q + 2);
					}
					break;
				}
				default:
					break;
			}
			p = d + len;
			if (type == 0x000A)
				break;
		}
		if (selectedIndex < 0 || selectedIndex >= entries.size())
			selectedIndex = 0;
		// Fonts are built once the palette is known; BIFF numbers them without index 4.
		styles.clear();
		for (int i = 0; i < fontOffsets.size(); i++) {
			if (i == 4)
				styles.add(null);
			styles.add(readFont(fontOffsets.get(i)));
		}
	}

	private FontInfo readFont(int d)
	{
		FontInfo f = new FontInfo(context);
		f.fontSize = stream.readUnsignedShort(d) / 10;
		int flags = stream.readUnsignedShort(d + 2);
		f.italic = (flags & 2) != 0;
		f.strikethrough = (flags & 8) != 0;
		int icv = stream.readUnsignedShort(d + 4);
		f.color = (icv == 0x7FFF) ? 0 : palette.colorForIndex(icv, -1);
		if (f.color == -1)
			f.color = 0;
		f.bold = stream.readUnsignedShort(d + 6) >= 700;
		if (stream.readByte(d + 10) != 0) {
			f.underline = 1;
			f.underlineColor = f.color;
		}
		f.setFontName(readString(d + 14, stream.readByte(d + 14), 1)[0]);
		return f;
	}

	/**
	 * Reads an XLUnicodeString whose count field is countSize bytes at offset: the characters
	 * follow the option byte (and the run count and extended data sizes when flagged). Returns the
	 * text, and its end offset as a decimal string.
	 */
	private String[] readString(int offset, int count, int countSize)
	{
		int p = offset + countSize;
		int flags = stream.readByte(p++);
		int runs = 0, ext = 0;
		if ((flags & 8) != 0) {
			runs = stream.readUnsignedShort(p);
			p += 2;
		}
		if ((flags & 4) != 0) {
			ext = stream.readInt(p);
			p += 4;
		}
		String s;
		if ((flags & 1) != 0) {
			s = stream.readUtf16FixedString(p, count);
			p += count * 2;
		} else {
			s = stream.readFixedString(p, count);
			p += count;
		}
		return new String[] {s, Integer.toString(p + runs * 4 + ext)};
	}

	/**
	 * The SST record and its CONTINUE records. A string's characters may go on in the next
	 * CONTINUE, which then starts with a new option byte (8-bit or 16-bit characters).
	 */
	private void readSharedStrings(int data, int length)
	{
		Vector<int[]> segments = new Vector<int[]>();
		segments.add(new int[] {data, data + length});
		int p = data + length;
		while (p + 4 <= stream.size && stream.readUnsignedShort(p) == 0x003C) {
			int l = stream.readUnsignedShort(p + 2);
			segments.add(new int[] {p + 4, p + 4 + l});
			p += 4 + l;
		}
		int[] cursor = {0, data + 8};
		int unique = stream.readInt(data + 4);
		for (int i = 0; i < unique && cursor[0] < segments.size(); i++) {
			int count = readByte(segments, cursor) | (readByte(segments, cursor) << 8);
			int flags = readByte(segments, cursor);
			int runs = 0, ext = 0;
			if ((flags & 8) != 0)
				runs = readByte(segments, cursor) | (readByte(segments, cursor) << 8);
			if ((flags & 4) != 0)
				for (int k = 0; k < 4; k++)
					ext |= readByte(segments, cursor) << (8 * k);
			boolean wide = (flags & 1) != 0;
			StringBuilder sb = new StringBuilder(count);
			for (int c = 0; c < count; c++) {
				if (cursor[1] >= segments.get(cursor[0])[1]) {
					if (++cursor[0] >= segments.size())
						break;
					cursor[1] = segments.get(cursor[0])[0];
					wide = (readByte(segments, cursor) & 1) != 0;
				}
				int ch = readByte(segments, cursor);
				if (wide)
					ch |= readByte(segments, cursor) << 8;
				sb.append((char) ch);
			}
			sharedStrings.add(sb.toString());
			for (int k = runs * 4 + ext; k > 0; k--)
				readByte(segments, cursor);
		}
	}

	private int readByte(Vector<int[]> segments, int[] cursor)
	{
		while (cursor[1] >= segments.get(cursor[0])[1]) {
			if (cursor[0] + 1 >= segments.size())
				return 0;
			cursor[0]++;
			cursor[1] = segments.get(cursor[0])[0];
		}
		return stream.readByte(cursor[1]++) & 0xFF;
	}

	/**
	 * Lays out the sheet of this name when it is a selected tab (its WINDOW2 says so, or it is the
	 * workbook's active tab), and tells whether it was one. A chart sheet is drawn on a page of
	 * its own.
	 */
	public final boolean processEntry(String name)
	{
		LayoutEntry entry = null;
		for (int i = 0; i < entries.size(); i++)
			if (entries.get(i).name.equals(name))
				entry = entries.get(i);
		if (entry == null || (entry.type != 0 && entry.type != 2))
			return false;
		readSheet(entry.offset);
		if (!selected && entries.indexOf(entry) != activeTab) {
			charts.clear();
			return false;
		}
		Log.logPrintf(2, ">Sheet [%s]\n", name);
		Log.shiftIndent(2, 4);
		writer.startSection(tableLayout, 0, 0);
		if (entry.type == 0)
			layoutCells();
		draw();
		writer.endSection(1, 0);
		writer.flush();
		Log.shiftIndent(2, -4);
		return true;
	}

	/** Reads a sheet's substream from its BOF to the matching EOF. */
	private void readSheet(int offset)
	{
		rows.clear();
		cellInfos = null;
		cellCount = 0;
		rowBreaks.clear();
		textList.clear();
		textIndex = 0;
		tableLayout.setLeftMargin(1440);
		tableLayout.setRightMargin(1440);
		tableLayout.setTopMargin(1440);
		tableLayout.setBottomMargin(1440);
		int p = offset;
		int depth = 0;
		while (p + 4 <= stream.size) {
			int type = stream.readUnsignedShort(p);
			int len = stream.readUnsignedShort(p + 2);
			int d = p + 4;
			if (type == 0x0809 && depth > 0 && stream.readUnsignedShort(d + 2) == 0x0020) {
				// An embedded chart: its records run to their own EOF.
				ChartParser parser = new ChartParser(this);
				p += parser.parseGraphic(stream, p);
				if (anchor != null) {
					parser.chart.setLocation(anchor[0], anchor[2], anchor[1], anchor[3], false);
					charts.add(parser.chart);
				}
				anchor = null;
				continue;
			}
			if (type == 0x0809 && depth == 0 && stream.readUnsignedShort(d + 2) == 0x0020) {
				// A chart sheet fills the printable page.
				ChartParser parser = new ChartParser(this);
				int length = parser.parseGraphic(stream, p);
				parser.chart.setLocation(0, tableLayout.pageWidth - tableLayout.getLeftMargin(0) - tableLayout.getRightMargin(0),
						0, tableLayout.getContentHeight(), false);
				charts.add(parser.chart);
				scanSelection(p, p + length);
				return;
			}
			readSheetRecord(type, d, len);
			if (type == 0x0809)
				depth++;
			p = d + len;
			if (type == 0x000A && --depth <= 0)
				break;
		}
	}

	/** Finds the WINDOW2 record of a chart sheet between the offsets. */
	private void scanSelection(int p, int end)
	{
		while (p + 4 <= end) {
			if (stream.readUnsignedShort(p) == 0x023E)
				selected = (stream.readUnsignedShort(p + 4) & 0x0200) != 0;
			p += 4 + stream.readUnsignedShort(p + 2);
		}
	}

	private void readSheetRecord(int type, int d, int len)
	{
		switch (type) {
			case 0x023E:
				selected = (stream.readUnsignedShort(d) & 0x0200) != 0;
				break;
			case 0x0055:
				defaultColumnChars = stream.readUnsignedShort(d);
				break;
			case 0x0225:
				defaultRowTwips = stream.readUnsignedShort(d + 2);
				break;
			case 0x007D: {
				int first = stream.readUnsignedShort(d);
				int last = Math.min(stream.readUnsignedShort(d + 2), 255);
				if (cellInfos == null)
					cellInfos = new ColumnInfo[256];
				for (int c = first; c <= last; c++) {
					ColumnInfo ci = new ColumnInfo();
					ci.width = stream.readUnsignedShort(d + 4);
					ci.xf = stream.readUnsignedShort(d + 6);
					ci.hidden = (stream.readUnsignedShort(d + 8) & 1) != 0;
					cellInfos[c] = ci;
				}
				break;
			}
			case 0x0208: {
				RowData row = getRow(stream.readUnsignedShort(d));
				int height = stream.readUnsignedShort(d + 6);
				int flags = stream.readUnsignedShort(d + 12);
				if ((height & 0x7FFF) != 0)
					row.height = height & 0x7FFF;
				row.hidden = (flags & 0x20) != 0;
				break;
			}
			case 0x0203:
				putNumber(d, stream.readDouble(d + 6));
				break;
			case 0x027E:
				putNumber(d, decodeRk(stream.readInt(d + 6)));
				break;
			case 0x00BD: {
				int row = stream.readUnsignedShort(d);
				int col = stream.readUnsignedShort(d + 2);
				for (int q = d + 4; q + 6 <= d + len - 2; q += 6, col++) {
					CellValue v = putCell(row, col, stream.readUnsignedShort(q));
					v.isNumber = true;
					v.number = decodeRk(stream.readInt(q + 2));
				}
				break;
			}
			case 0x00FD: {
				CellValue v = putCell(stream.readUnsignedShort(d), stream.readUnsignedShort(d + 2), stream.readUnsignedShort(d + 4));
				int index = stream.readInt(d + 6);
				v.text = index >= 0 && index < sharedStrings.size() ? sharedStrings.get(index) : "";
				break;
			}
			case 0x0204: {
				CellValue v = putCell(stream.readUnsignedShort(d), stream.readUnsignedShort(d + 2), stream.readUnsignedShort(d + 4));
				v.text = readString(d + 6, stream.readUnsignedShort(d + 6), 2)[0];
				break;
			}
			case 0x0201:
				putCell(stream.readUnsignedShort(d), stream.readUnsignedShort(d + 2), stream.readUnsignedShort(d + 4));
				break;
			case 0x00BE: {
				int row = stream.readUnsignedShort(d);
				int col = stream.readUnsignedShort(d + 2);
				for (int q = d + 4; q + 2 <= d + len - 2; q += 2, col++)
					putCell(row, col, stream.readUnsignedShort(q));
				break;
			}
			case 0x0205: {
				CellValue v = putCell(stream.readUnsignedShort(d), stream.readUnsignedShort(d + 2), stream.readUnsignedShort(d + 4));
				int value = stream.readByte(d + 6);
				v.text = stream.readByte(d + 7) != 0 ? errorText(value) : (value != 0 ? "TRUE" : "FALSE");
				break;
			}
			case 0x0006: {
				// The cached result of the formula: a number, or a marker in the top two bytes.
				CellValue v = putCell(stream.readUnsignedShort(d), stream.readUnsignedShort(d + 2), stream.readUnsignedShort(d + 4));
				if (stream.readUnsignedShort(d + 12) != 0xFFFF) {
					v.isNumber = true;
					v.number = stream.readDouble(d + 6);
				} else {
					int kind = stream.readByte(d + 6);
					int value = stream.readByte(d + 8);
					if (kind == 0)
						pendingFormula = v;
					else if (kind == 1)
						v.text = value != 0 ? "TRUE" : "FALSE";
					else if (kind == 2)
						v.text = errorText(value);
				}
				break;
			}
			case 0x0207:
				if (pendingFormula != null)
					pendingFormula.text = readString(d, stream.readUnsignedShort(d), 2)[0];
				pendingFormula = null;
				break;
			case 0x00E5: {
				int count = stream.readUnsignedShort(d);
				for (int i = 0; i < count && cellCount < cells.length; i++) {
					int q = d + 2 + i * 8;
					Cell merge = new Cell();
					merge.startRow = stream.readUnsignedShort(q);
					merge.endRow = stream.readUnsignedShort(q + 2);
					merge.startCol = stream.readUnsignedShort(q + 4);
					merge.endCol = stream.readUnsignedShort(q + 6);
					merge.index = cellCount;
					colCount = Math.max(merge.endCol, colCount);
					pageIndex = Math.max(merge.endRow, pageIndex);
					cells[cellCount++] = merge;
				}
				break;
			}
			case 0x001B: {
				int count = stream.readUnsignedShort(d);
				for (int i = 0; i < count; i++)
					rowBreaks.add(stream.readUnsignedShort(d + 2 + i * 6));
				break;
			}
			case 0x00A1:
				parseSetup(d);
				break;
			case 0x0026:
				tableLayout.setLeftMargin((int) (stream.readDouble(d) * 1440.0));
				break;
			case 0x0027:
				tableLayout.setRightMargin((int) (stream.readDouble(d) * 1440.0));
				break;
			case 0x0028:
				tableLayout.setTopMargin((int) (stream.readDouble(d) * 1440.0));
				break;
			case 0x0029:
				tableLayout.setBottomMargin((int) (stream.readDouble(d) * 1440.0));
				break;
			case 0x00EC:
				findAnchor(d, d + len);
				break;
			case 0x01B6:
				pendingTextLength = stream.readUnsignedShort(d + 10);
				break;
			case 0x003C:
				// The first CONTINUE after a TXO holds its text: an option byte, then the characters.
				if (pendingTextLength > 0) {
					boolean wide = (stream.readByte(d) & 1) != 0;
					textList.add(wide ? stream.readUtf16FixedString(d + 1, pendingTextLength)
							: stream.readFixedString(d + 1, pendingTextLength));
				}
				pendingTextLength = 0;
				break;
			default:
				break;
		}
	}

	/**
	 * SETUP: paper size, print scale, orientation, header and footer margins. The paper, scale
	 * and orientation are left alone when the record marks them as not set.
	 */
	public final void parseSetup(int offset)
	{
		int paper = stream.readUnsignedShort(offset);
		int scale = stream.readUnsignedShort(offset + 2);
		int flags = stream.readUnsignedShort(offset + 10);
		if ((flags & 4) == 0) {
			if (scale >= 10 && scale <= 400)
				scaleFactor = scale / 100.0;
			PaperSize size = new PaperSize();
			size.setPaperSize(paper, (flags & 2) == 0, scaleFactor);
			tableLayout.setPaperWidth(size.getPaperWidth());
			tableLayout.setPaperHeight(size.getPaperHeight());
		}
		tableLayout.setHeaderMargin((int) (stream.readDouble(offset + 16) * 1440.0));
		tableLayout.setFooterMargin((int) (stream.readDouble(offset + 24) * 1440.0));
	}

	/** The client anchor (0xF010) of the drawing's shape: columns and rows with their offsets. */
	private void findAnchor(int p, int end)
	{
		while (p + 8 <= end) {
			int version = stream.readUnsignedShort(p) & 0xF;
			int type = stream.readUnsignedShort(p + 2);
			int length = stream.readInt(p + 4);
			if (type == 0xF010 && length >= 18) {
				int q = p + 8;
				hostBounds = new Bounds();
				hostBounds.left = scaleWidth(stream.readUnsignedShort(q + 2), stream.readUnsignedShort(q + 4));
				hostBounds.top = scaleHeight(stream.readUnsignedShort(q + 6), stream.readUnsignedShort(q + 8));
				hostBounds.right = scaleWidth(stream.readUnsignedShort(q + 10), stream.readUnsignedShort(q + 12));
				hostBounds.bottom = scaleHeight(stream.readUnsignedShort(q + 14), stream.readUnsignedShort(q + 16));
				updateHost();
			}
			// Containers (version 0xF) hold their children; other records are skipped whole.
			p += 8 + (version == 0xF ? 0 : Math.max(length, 0));
		}
	}

	/** The host shape's bounds become the anchor of the chart that follows. */
	public final void updateHost()
	{
		if (hostBounds != null)
			anchor = new int[] {hostBounds.left, hostBounds.top, hostBounds.right, hostBounds.bottom};
	}

	/**
	 * Draws the sheet's charts at their anchors: as an XLSX sheet's drawings are framed
	 * (chart3/ChartConverter.parseDrawings), a box at the sheet's origin holds a group that places
	 * each chart's group at its anchor. Each chart's group holds its shapes, then its texts, then
	 * the legend in a group of its own. A chart that fails to convert is left out.
	 */
	public final void draw()
	{
		if (charts.isEmpty())
			return;
		WrapBox box = new WrapBox();
		box.position.x = box.setPositionX(0);
		box.position.y = box.setPositionY(0);
		box.setOffsetX(tableLayout.marginLeft);
		box.setOffsetY(tableLayout.marginTop);
		box.horizontalAlignment = 1;
		box.verticalAlignment = 1;
		writer.addBox(box);
		DrawShape shape = new DrawShape();
		shape.setBoundRight(box.getOffsetX(0));
		shape.setBoundBottom(box.getOffsetY(0));
		DrawingGroup frame = new DrawingGroup(shape);
		frame.right = box.getOffsetX(0);
		frame.bottom = box.getOffsetY(0);
		writer.startDrawingGroup(frame);
		for (int i = 0; i < charts.size(); i++) {
			ChartConverter chart = charts.get(i);
			chart.convert();
			if (chart.failed || chart.layoutBox == null)
				continue;
			writer.layout.chartMode = true;
			writer.startDrawingGroup(chart.layoutBox);
			drawChartItems(chart, chart.drawItems);
			drawChartTexts(chart, chart.extraItems);
			if (chart.legend != null && chart.legend.chartFrame != null) {
				writer.startDrawingGroup(chart.legend.chartFrame);
				drawChartItems(chart, chart.legend.entries);
				drawChartTexts(chart, chart.legend.bars);
				writer.endDrawingGroup();
			}
			writer.endDrawingGroup();
			writer.layout.chartMode = false;
		}
		writer.endDrawingGroup();
		writer.endBox();
		charts.clear();
	}

	/** A chart's shapes that lie inside it, each as a drawing item. */
	private void drawChartItems(ChartConverter chart, Vector<ChartBinding> items)
	{
		if (items == null)
			return;
		for (int i = 0; i < items.size(); i++) {
			DrawShape shape = items.get(i).layoutData;
			if (shape == null || !chart.isInside(shape))
				continue;
			writer.startDrawingItem(new InlineLayout(shape));
			writer.endDrawingItem();
		}
	}

	/** A chart's texts (titles, axis labels, legend names): one paragraph in each text's frame. */
	private void drawChartTexts(ChartConverter chart, Vector<ChartOptions> texts)
	{
		if (texts == null)
			return;
		for (int i = 0; i < texts.size(); i++) {
			ChartOptions text = texts.get(i);
			if (text.numberFormat == null || text.fill == null || text.fill.numberFormat == null)
				continue;
			DrawShape frame = chart.buildShape(text);
			if (!chart.isInside(frame))
				continue;
			frame.wordWrap = text.fill.showHighlight;
			writer.startDrawingItem(new InlineLayout(frame));
			ParagraphLayout paragraph = new ParagraphLayout();
			paragraph.fixedWidth = true;
			writer.addParagraph(paragraph);
			FontInfo font = text.font != null ? text.font : chart.getDefaultTextStyle();
			writer.addText(text.numberFormat, font.toFontInfo());
			writer.endParagraph();
			writer.endDrawingItem();
		}
	}

	/** Ends the current shape: the next one starts without a host. */
	public final void finishDraw()
	{
		hostShape = null;
		hostBounds = null;
	}

	/** Moves on to the next text box text. */
	public final void nextText()
	{
		textIndex++;
	}

	public final boolean isValidIndex(int index)
	{
		return index < textList.size();
	}

	private RowData getRow(int row)
	{
		while (rows.size() <= row)
			rows.add(new RowData());
		return rows.get(row);
	}

	private CellValue putCell(int row, int col, int xf)
	{
		CellValue v = new CellValue();
		v.xf = xf;
		getRow(row).cells.put(col, v);
		colCount = Math.max(col, colCount);
		pageIndex = Math.max(row, pageIndex);
		return v;
	}

	private void putNumber(int d, double value)
	{
		CellValue v = putCell(stream.readUnsignedShort(d), stream.readUnsignedShort(d + 2), stream.readUnsignedShort(d + 4));
		v.isNumber = true;
		v.number = value;
	}

	/** An RK number: bit 1 marks a 30-bit integer, else the top 30 bits of a double; bit 0 divides by 100. */
	static double decodeRk(int rk)
	{
		double value = (rk & 2) != 0 ? (double) (rk >> 2) : Double.longBitsToDouble(((long) (rk & 0xFFFFFFFC)) << 32);
		return (rk & 1) != 0 ? value / 100.0 : value;
	}

	private static String errorText(int code)
	{
		switch (code) {
			case 0x00: return "#NULL!";
			case 0x07: return "#DIV/0!";
			case 0x0F: return "#VALUE!";
			case 0x17: return "#REF!";
			case 0x1D: return "#NAME?";
			case 0x24: return "#NUM!";
			default: return "#N/A";
		}
	}

	/** The number as the cell's XF number format shows it. */
	public final String formatNumber(double value, int xfIndex)
	{
		return new XlsNumberFormatter(xfTable, sheetProps, value, xfIndex, null).format();
	}

	/** Sends every cell, row by row, then closes the table. */
	private void layoutCells()
	{
		buildRegions();
		for (int r = 0; r < rows.size(); r++) {
			for (Integer c : rows.get(r).cells.keySet()) {
				CellValue v = rows.get(r).cells.get(c);
				sendCell(r, c, v, xfTable.getRecord(v.xf, sheetProps), 7);
			}
		}
		// The last row runs to the last column, as the rows before it do.
		if (headerSent && currentCol < colCount)
			sendCell(currentRow, colCount, null, null, 7);
		if (cellPending)
			beginParagraph();
		if (headerSent) {
			writer.endTableRow();
			writer.endTable();
		}
	}

	/**
	 * Emits the cell at the cursor (currentRow, currentCol), which is where sendCell emits, with
	 * the value and XF given. A merged area's first column carries the area's width, and the
	 * cursor moves to its last column.
	 */
	@Override
	final void emitCell(int cellRow, int cellColumn, Object value, Object formula, int align)
	{
		int row = this.currentRow;
		int column = this.currentCol;
		CellValue v = value instanceof CellValue ? (CellValue) value : null;
		XfTable.XfRecord xf = formula instanceof XfTable.XfRecord ? (XfTable.XfRecord) formula : null;
		CellBox box = new CellBox();
		box.width = getColumnWidth(column);
		Cell merge = findCell(row, column);
		if (merge != null) {
			box.index = merge.index;
			box.placement = row == merge.startRow ? 1 : 2;
			for (int c = merge.startCol + 1; c <= merge.endCol; c++)
				box.width += getColumnWidth(c);
			if (row == merge.startRow && column == merge.startCol && v == null) {
				// The merged area shows its top-left cell.
				RowData data = row < rows.size() ? rows.get(row) : null;
				v = data != null ? data.cells.get(column) : null;
			}
			this.currentCol = Math.max(this.currentCol, merge.endCol);
		}
		// The XF's vertical alignment places the text in the cell, its horizontal one on the line.
		int horizontal = 7;
		if (xf != null) {
			box.style.setDefaults(xf.borders);
			box.alignment = xf.verticalAlign;
			horizontal = xf.allocation;
		}
		this.cellPending = true;
		if (v == null || (!v.isNumber && v.text == null)) {
			writer.addTableCell(box);
			return;
		}
		String text = v.text;
		int colorIndex = -1;
		if (v.isNumber) {
			XlsNumberFormatter formatter = new XlsNumberFormatter(xfTable, sheetProps, v.number, v.xf, null);
			text = formatter.format();
			colorIndex = formatter.colorIndex;
			// General numbers are right-aligned, general text left-aligned.
			if (horizontal == 7)
				horizontal = 2;
		} else if (horizontal == 7) {
			horizontal = 0;
		}
		writer.addTableCell(box);
		FontInfo font = null;
		if (xf != null && xf.fontId < styles.size() && styles.get(xf.fontId) != null)
			font = new FontInfo(styles.get(xf.fontId));
		if (font == null) {
			font = new FontInfo(context);
			font.setFontName("Arial");
			font.fontSize = 20;
		}
		font.fontSize = Units.roundDouble(font.fontSize * scaleFactor);
		if (colorIndex != -1)
			font.color = Palette.formatColors[colorIndex];
		ParagraphLayout paragraph = new ParagraphLayout(paragraphLayout);
		paragraph.alignment = horizontal;
		writer.addParagraph(paragraph);
		writer.addText(text != null ? text : "", font);
		writer.endParagraph();
	}

	/** Column width in twips: a COLINFO width is 1/256 of a digit's 7 pixels, of 15 twips each. */
	@Override
	final double getColumnWidth(int column)
	{
		ColumnInfo info = cellInfos != null && column < cellInfos.length ? cellInfos[column] : null;
		if (info == null)
			return (defaultColumnChars * 7 + 5) * 15 * scaleFactor;
		if (info.hidden)
			return 0.0;
		return info.width * 105.0 / 256.0 * scaleFactor;
	}

	/** Row height in twips, the sheet's default when the row has none, 0 when hidden. */
	@Override
	final double getRowHeight(int row)
	{
		RowData data = row < rows.size() ? rows.get(row) : null;
		if (data != null && data.hidden)
			return 0.0;
		int height = (data != null && data.height >= 0) ? data.height : defaultRowTwips;
		return height * scaleFactor;
	}

	@Override
	final boolean isRowHidden(int row)
	{
		return row < rows.size() && rows.get(row).hidden;
	}

	/** A horizontal page break starts a new page at its row. */
	@Override
	final boolean isRowNewPage(int row)
	{
		return rowBreaks.contains(row);
	}

	/** The name of a BIFF record type, for the log. */
	static String recordName(int type)
	{
		switch (type) {
			case 0x0006: return "FORMULA";
			case 0x000A: return "EOF";
			case 0x001A: return "VERTICALPAGEBREAKS";
			case 0x001B: return "HORIZONTALPAGEBREAKS";
			case 0x0022: return "DATEMODE";
			case 0x0026: return "LEFTMARGIN";
			case 0x0027: return "RIGHTMARGIN";
			case 0x0028: return "TOPMARGIN";
			case 0x0029: return "BOTTOMMARGIN";
			case 0x002F: return "FILEPASS";
			case 0x0031: return "FONT";
			case 0x003C: return "CONTINUE";
			case 0x003D: return "WINDOW1";
			case 0x0055: return "DEFCOLWIDTH";
			case 0x005D: return "OBJ";
			case 0x007D: return "COLINFO";
			case 0x0085: return "BOUNDSHEET";
			case 0x0092: return "PALETTE";
			case 0x00A1: return "SETUP";
			case 0x00BD: return "MULRK";
			case 0x00BE: return "MULBLANK";
			case 0x00E0: return "XF";
			case 0x00E5: return "MERGEDCELLS";
			case 0x00EB: return "MSODRAWINGGROUP";
			case 0x00EC: return "MSODRAWING";
			case 0x00FC: return "SST";
			case 0x00FD: return "LABELSST";
			case 0x01B6: return "TXO";
			case 0x0200: return "DIMENSIONS";
			case 0x0201: return "BLANK";
			case 0x0203: return "NUMBER";
			case 0x0204: return "LABEL";
			case 0x0205: return "BOOLERR";
			case 0x0207: return "STRING";
			case 0x0208: return "ROW";
			case 0x0225: return "DEFAULTROWHEIGHT";
			case 0x023E: return "WINDOW2";
			case 0x027E: return "RK";
			case 0x041E: return "FORMAT";
			case 0x0809: return "BOF";
			default: return "Unknown";
		}
	}

	/** The workbook's picture store (the drawing group's BLIPs), that a chart's shapes draw their pictures from. */
	public com.syvinex.zmps.conversion.charprops.BlipStore acceptor;
}
