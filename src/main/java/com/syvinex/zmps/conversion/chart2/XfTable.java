package com.syvinex.zmps.conversion.chart2;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.charprops.BinaryReader;
import com.syvinex.zmps.conversion.charprops.NumberFormats;
import com.syvinex.zmps.conversion.layout.BorderSegment;

/**
 * Table of XF records in the order they were read. The array starts with 1000 slots and grows by
 * 1000 when it is full.
 */
final public class XfTable
{

	/**
	 * XFRec describes the general format of a cell or a style.
	 * The record is read from 24 bytes.
	 */
	public final class XfRecord {
		/**
		 * index to FONT record
		 * [2 bytes]
		 */
		public int fontId;
		/**
		 * 0-based index to FORMAT record or built-in format code
		 * [2 bytes]
		 */
		public int formatId;
		/**
		 * 1 for a cell XF, 0 for a style XF
		 * [1 bit]
		 */
		public int isCellXf;
		/**
		 *  bits 0-2 horizontal alignment,
		 *  bit 3 whether the text in this cell is wrapped,
		 *  bits 4-6 vertical alignment,
		 *  bits 8-15 indent
		 */
		public boolean wrapText;
		private int alignmentCode;
		public int verticalAlign;
		/**
		 * number of space characters by which to indent the text in the cell
		 * [1 byte]
		 */
		public int indent;

		/**
		 * horizontal alignment mapped from alignmentCode
		 */
		public int allocation;

		/**
		 * background pattern
		 * [4 bits]
		 */
		public int fillId;
		/**
		 * line styles of the four borders, 4 bits each
		 * [2 bytes]
		 */
		public int borderSides;
		/**
		 * color palette indexes for the left/right borders of the cell
		 * [2 bytes]
		 */
		public int leftColorId;
		public int rightColorId;
		/**
		 * color palette indexes for the top/bottom borders of the cell
		 */
		public int topColorId;
		public int bottomColorId;
		/**
		 * color palette indexes read from the last 2 bytes of the record
		 */
		public int diagonalColorId;
		public int diagonalLineColorId;
		
		
		/**
		 *	Cell Border Names Top Left Bottom Right
		 */
		public BorderSegment[] borders = new BorderSegment[6];
		
		/**
		 * Whether the cell is locked.
		 */
		public boolean locked;
		/**
		 * Reference to format code name if there is any
		 */
		public String formatCode;
		
		
		public XfRecord() {
			locked = true;
			fillId = 0;
		}
	}//class XfRecord


	/**
	 * count is the number of records appended so far. It is also the slot that the next addRecord
	 * fills.
	 */
	private int cursor, count;
	public XfRecord[] records;
	
	public XfTable() {
		records = new XfRecord[1000];
		cursor = 0;
	}



	/**
	 * Reads an XF record at the given offset and appends it to the table.
	 */
	public final void addRecord(BinaryReader rdrInput, int cbOffsetEntry) {
		// Reads bytes +4 to +23 of the entry. The int at +18 overlaps the short read at +22, but
		// only its low 14 bits are used.
		XfRecord xfRec = new XfRecord();

		int nVal;
		xfRec.fontId = rdrInput.readUnsignedShort(cbOffsetEntry + 4);
		xfRec.formatId = rdrInput.readUnsignedShort(cbOffsetEntry + 6);
		nVal = rdrInput.readUnsignedShort(cbOffsetEntry + 8);
		nVal = (nVal & 4) >> 2;
		xfRec.isCellXf = nVal;
		nVal = rdrInput.readUnsignedShort(cbOffsetEntry + 10);

		xfRec.wrapText = (nVal & 8) != 0;

		// For example, 0x0219 gives alignment 1, wrap on, vertical 1 and indent 2.
		xfRec.alignmentCode = nVal & 7;
		xfRec.verticalAlign = (nVal & 112) >> 4;
		nVal >>= 8;
		xfRec.indent = nVal & 255;

		int nMask = (1 << 4) - 1;
		nVal = rdrInput.readUnsignedShort(cbOffsetEntry + 12);
		xfRec.fillId = nVal & nMask;


		xfRec.borderSides = rdrInput.readUnsignedShort(cbOffsetEntry + 14);

		nVal = rdrInput.readUnsignedShort(cbOffsetEntry + 16);
		// These are two 7-bit indexes: left in bits 0-6 and right in bits 7-13 (16256 is 0x3F80).
		// For example, 0x0408 gives left 8 and right 8.
		nMask = (1 << 7) - 1;
		xfRec.leftColorId = nVal & nMask;
		xfRec.rightColorId = (nVal & 16256) >> 7;

		int iVal;

		iVal = rdrInput.readInt(cbOffsetEntry + 18);
		xfRec.topColorId = iVal & nMask;
		xfRec.bottomColorId = (iVal & 16256) >> 7;
		nVal = rdrInput.readUnsignedShort(cbOffsetEntry + 22);
		xfRec.diagonalColorId = nVal & nMask;
		// The mask becomes 0x3F80, the same field as 16256 above.
		nMask <<= 7;
		xfRec.diagonalLineColorId = (nVal & nMask) >> 7;

		// Only slots 0-3 (top, left, bottom, right) are created. Slots 4 and 5 stay null.
		for (int i = 0; i < 4; i++) {
			xfRec.borders[i] = new BorderSegment();
		}
		ColorPalette cxClr = new ColorPalette();

		// The nibbles in borderSides are left 0-3, right 4-7, top 8-11 and bottom 12-15. For
		// example, 0x2130 gives left 0, right 3, top 1 and bottom 2.
		xfRec.borders[0].color = cxClr.resolveColor(xfRec.topColorId, -1);
		xfRec.borders[0].weight = 0.00;
		xfRec.borders[0].type = (xfRec.borderSides & 0xf00) >> 8;

		xfRec.borders[1].color = cxClr.resolveColor(xfRec.leftColorId, -1);
		xfRec.borders[1].weight = 0.00;
		xfRec.borders[1].type = xfRec.borderSides & 0xf;

		xfRec.borders[2].color = cxClr.resolveColor(xfRec.bottomColorId, -1);
		xfRec.borders[2].weight = 0.00;
		xfRec.borders[2].type = (xfRec.borderSides & 0xf000) >> 12;

		xfRec.borders[3].color = cxClr.resolveColor(xfRec.rightColorId, -1);
		xfRec.borders[3].weight = 0.00;
		xfRec.borders[3].type = (xfRec.borderSides & 0xf0) >> 4;
		// This replaces each raw 4-bit style with an output type and weight. Codes 14 and 15 fall
		// to the default of type 1 and weight 4.
		for (int i = 0; i < 4; i++) {
			switch (xfRec.borders[i].type) {
				case 0:
					xfRec.borders[i].type = 0;
					xfRec.borders[i].weight = 0.00;
					break;
				case 1:
					xfRec.borders[i].type = 0x01;
					xfRec.borders[i].weight = 8.00;
					break;
				case 2:
					xfRec.borders[i].type = 0x01;
					xfRec.borders[i].weight = 12.00;
					break;
				case 3:
					xfRec.borders[i].type = 0x16;
					xfRec.borders[i].weight = 8.00;
					break;
				case 4:
					xfRec.borders[i].type = 0x6;
					xfRec.borders[i].weight = 8.00;
					break;
				case 5:
					xfRec.borders[i].type = 0x2;
					xfRec.borders[i].weight = 20.00;
					break;
				case 6:
					xfRec.borders[i].type = 0x3;
					xfRec.borders[i].weight = 8.00;
					break;
				case 7:
					xfRec.borders[i].type = 0x1;
					xfRec.borders[i].weight = 0.00;
					break;
				case 8:
					xfRec.borders[i].type = 0x7;
					xfRec.borders[i].weight = 16.00;
					break;
				case 9:
					xfRec.borders[i].type = 0x8;
					xfRec.borders[i].weight = 8.00;
					break;
				case 10:
					xfRec.borders[i].type = 0x8;
					xfRec.borders[i].weight = 16.00;
					break;
				case 11:
					xfRec.borders[i].type = 0x9;
					xfRec.borders[i].weight = 8.00;
					break;
				case 12:
					xfRec.borders[i].type = 0x9;
					xfRec.borders[i].weight = 16.00;
					break;
				case 13:
					xfRec.borders[i].type = 0x7;
					xfRec.borders[i].weight = 12.00;
					break;
				default:
					xfRec.borders[i].type = 0x1;
					xfRec.borders[i].weight = 4.00;
					break;
			}// case
		}// for

		// Codes 0, 4 and 7 all map to 7.
		switch (xfRec.alignmentCode) {
			case 1 :
				xfRec.allocation = 0;
				break;
			case 2 :
				xfRec.allocation = 1;
				break;
			case 3 :
				xfRec.allocation = 2;
				break;
			case 5 :
				xfRec.allocation = 3;
				break;
			case 6 :
				xfRec.allocation = 6;
				break;
			default:
				xfRec.allocation = 7;
				break;
		}

		if (xfRec.isCellXf == 1) {
			Log.logPrintf(0,"XF(cell) %d \n", count);
		} else {
			Log.logPrintf(0,"XF(style) %d \n", count);
		}
		Log.logPrintf(0,"\t ifnt=0x%x ifmt=%d Wraped=%d Alc = %d\n",xfRec.fontId, xfRec.formatId, (xfRec.wrapText)?1:0, xfRec.allocation);

		// see if arrays need to be expanded
		if (count >= records.length) {
			Log.logPrintf(2,"!!!XFProperties exceeds the limit. Add 1000 more\n");
			XfRecord[] buf = records;
			records = new XfRecord[buf.length + 1000];
			System.arraycopy(buf, 0, records, 0, buf.length);
		}

		records[count++] = xfRec;
	}

	/**
	 * An index that is out of range or points to an empty slot returns record 0 instead. At least
	 * one record must have been added, or that fallback is null.
	 */
	public final XfRecord getRecord(int ixfe, NumberFormats fs) {
		XfRecord xf;
		if (ixfe < 0 || ixfe >= records.length) {
			xf = null;
		} else {
			xf = records[ixfe];
		}
		if (xf == null) {
			Log.logPrintf(2,"!!! can't find ixfe %d\n", ixfe);
			xf = records[0]; // default xf
		}

		// The format code is resolved once and cached on the record. Later calls with a different
		// fs return the first result. An unknown or empty formatId uses fs.formats[0].
		if (xf.formatCode==null && fs!=null) {
			if (xf.formatId >= 0 && xf.formatId < fs.formats.length) {
				xf.formatCode = fs.formats[xf.formatId];
			}
			if (xf.formatCode==null) {
				xf.formatCode = fs.formats[0];
			}
		}

		return xf;
	}

}
