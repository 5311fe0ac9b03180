/*
 * Turns the character-property records of a Word binary document into styled text runs, pictures,
 * boxes and field results sent to the document's layout sink. The constructor reads the run
 * table's pages into the entries array, where each entry holds a starting file offset and the
 * location of its property bytes. getCharState layers defaults, table style, paragraph style, an
 * optional character style and the explicit property operations applied by applySprms into a
 * CharState. convertRun walks one run of characters from the piece-table iterator and buffers
 * plain text. It handles special characters and field marks, and flushes text through emitText and
 * emitRun. The field state and lastCharWide are instance fields, so they carry over from one run
 * to the next.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.format.LocaleDateFormatter;
import com.syvinex.metrics.MetricsException;
import com.syvinex.metrics.PhaseState;
import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.compatibility.FeatureTracker;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.InlineLayout;
import com.syvinex.zmps.conversion.layout.LayoutContext;
import com.syvinex.zmps.conversion.layout.LayoutTracker;
import com.syvinex.zmps.conversion.layout.WrapBox;

import java.util.Locale;

/**
 * Reads the character properties of the Word binary file format
 */
final class CharPropertyReader
{
	/**
	 * Details for a picture location
	 * 
	 */
	final class PicLocation
	{
		/** File offset of the picture */
		int fcPic;
	}
	
	/**
	 * Details for a character range
	 */
	final class ChpxEntry
	{
		/** File offset of the run */
		int fc;
		/** File offset of the location of the style information */
		int offset;
	}

	/*
	 * ----------------------------------------------------------------------
	 * Instance variables
	 * ----------------------------------------------------------------------
	 */
	private WordShapeConverter document;

	/**
	 * Tracks nested field begin, separator and end marks and supplies field results; it is fed
	 * every emitted text fragment.
	 */
	private FieldTracker fieldTracker;
	private SectorStream tableStream;
	private SectorStream dataStream;
	private SectorStream wordStream;
	private int counter = 0;
	/**
	 * After construction this holds the number of run entries read, which is also the index of the
	 * closing sentinel entry.
	 */
	int entryIndex = 0;
	/**
	 * Field code of the field being processed, taken from the second byte of the value found by
	 * findSprmValue; it is reset to -1 at a field end mark.
	 */
	private int fieldType;
	/**
	 * Instruction text gathered while inField is true; it is cleared at each field begin and
	 * searched for date formats, bookmarks and shape markers.
	 */
	private String fieldInstruction;
	/**
	 * Set at a field separator when the field code is 0x3a and the instruction names
	 * Equation.DSMT4; a picture converted while it is set is counted under the "Equation" label.
	 */
	private boolean inEquationField;
	/**
	 * True while field text is instruction text rather than displayed result; emitText then
	 * appends the text to fieldInstruction instead of sending it to the layout sink.
	 */
	private boolean inField = false;
	/**
	 * Set when a DATE pattern could not be formatted; until the field end mark, displayed text is
	 * given the colour 0xffffff.
	 */
	private boolean dateFieldFailed = false;
	/**
	 * Bookmark parsed from a "PAGEREF _Toc" instruction, used once by the next displayed run and
	 * then cleared.
	 */
	private String pageRefBookmark;

	/**
	 * 1 when the last buffered character was in one of the wide ranges, else 0; emitRun uses it to
	 * choose the high or the ASCII font code.
	 */
	private int lastCharWide = 0;

	/*
	 * ----------------------------------------------------------------------
	 * Initialization
	 * ----------------------------------------------------------------------
	 */

	ChpxEntry[] entries;

	/**
	 * Initialize the format reader
	 * 
	 * @param pDocument The document
	 */
	CharPropertyReader(WordShapeConverter pDocument)
	{
		document = pDocument;
		fieldTracker = new FieldTracker(document);
		// Uses the document streams under their own names: header words and run pages come from
		// tableStream, while page numbers and field tables come from wordStream.
		tableStream = document.documentStream;
		dataStream = document.dataStream;
		wordStream = document.tableStream;

		// The unsupported-feature counters are static, so they are registered once, on the first
		// construction, and shared by later readers.
		if(counters == null) counters = FeatureTracker.register(labels);

		// Get PLCFBTECHPX block offset and size
		int plcfOffset = tableStream.readInt(250);
		// A table of n entries takes (n+1)*4 + n*4 = 8n+4 bytes, so the size read here gives the
		// page count; for example 28 bytes gives (28-4)/8 = 3 pages.
		int numCharStyles = tableStream.readInt(254);
		int numSectThrowaway = (numCharStyles - 4) / 8;
		int numRunEntries     = 0;

		// First count the total number of style entries in all sectors
		for(int i = 0;i < numSectThrowaway;i++)
		{
			// Page numbers come after the n+1 offsets of the table, so page i sits at plcfOffset +
			// 4*(n+1+i).
			int nextSector = wordStream.readInt(plcfOffset + (4 * (numSectThrowaway + 1 + i)));
			int offsetBase = 512 * nextSector;
			// Pages are 512 bytes and the last byte of each holds its run count; for page 7 this
			// reads byte 3584+511 = 4095. The mask keeps the count in 0..255.
			numRunEntries += tableStream.readByte(offsetBase + 511) & 0xff;
		}

		// Create the entries array and fill it
		entries = new ChpxEntry[numRunEntries + 1];

		// Keeps the end offset of the most recent run so the sentinel can be filled after both
		// loops.
		int prevEntry = 0;
		for(int i = 0;i < numSectThrowaway;i++)
		{
			int bte = wordStream.readInt(plcfOffset + (4 * (numSectThrowaway + 1 + i)));
			int offsetBase = 512 * bte;
			int numEntries = tableStream.readByte(offsetBase + 511) & 0xff;

			for(int j = 0;j < numEntries;j++)
			{
				// Run j starts at the j-th int of the page and ends at the (j+1)-th int, so a page
				// with k runs begins with k+1 offsets.
				int entryOffset = offsetBase + (j << 2);
				int fc = tableStream.readInt(entryOffset);

				entryOffset = offsetBase + ((j+1) << 2);
				prevEntry = tableStream.readInt(entryOffset);

				// The property-offset bytes follow the k+1 offsets; for page base 3584, k=5 and
				// j=1 this is byte 3584+24+1 = 3609.
				entryOffset = offsetBase + ((numEntries + 1) * 4) + j;
				int chpxOffset = tableStream.readByte(entryOffset);

				// A non-zero byte is a word offset inside the page, so 10 becomes 3584+20 = 3604.
				// Zero means the run has no explicit properties, and callers skip entries whose
				// offset is 0.
				if(chpxOffset > 0)
				{
					chpxOffset = offsetBase + (chpxOffset * 2);
				}
				else
				{
					chpxOffset = 0;
				}

				ChpxEntry entry = new ChpxEntry();
				entry.fc = fc;
				entry.offset = chpxOffset;
				entries[entryIndex++] = entry;
			}
		}

		// The sentinel gets the last end offset and an offset of 0. With no pages at all it lands
		// in slot 0 with offset 0.
		ChpxEntry entry = new ChpxEntry();
		entry.fc = prevEntry;
		entries[entryIndex] = entry;

		int piecePlcfPos = tableStream.readInt(24);
		int tdcptBase    = tableStream.readInt(28);
	}

	/**
	 * Create a new character state
	 * NOTE: Don't forget to initialize these values!!!
	 */
	final CharState newCharState()
	{
		// A fresh state gets font size 20, which is half-points for a 10 point font; no style or
		// sprm data is applied.
		CharState charState = new CharState();

		// Initialize for default 10 point font
		charState.charLayout.fontSize = 20;

		return charState;
	}

	/**
	 * Get the properties from the character
	 */
	final CharState getCharState(ParaTableConverter.ParaState paraState,int sectionIndex,int charOffset,boolean tableHint)
	{
		// Builds the state in up to two passes: style props and then the explicit sprms at
		// entries[sectionIndex]. When the result names a character style, everything is rebuilt so
		// that the character style sits between the paragraph style and the explicit sprms.
		CharState charState = new CharState();

		// Copy the values
		applyStyleProps(charState,paraState,charOffset,tableHint);

		// Don't do this second step if there is no offset
		if(sectionIndex >= 0)
		{
			// Add explicit props if there are any
			int chpxOffset = entries[sectionIndex].offset;

			// The byte at the property offset is the byte length of the sprm list that follows, so
			// sprms run from offset+1 to offset+1+length.
			if(chpxOffset != 0)
			{
				int cbLen = tableStream.readByte(chpxOffset);
				chpxOffset = chpxOffset + 1;
				Log.logPrintf(0,"**Getting explicit char properties (1) chpx_p=%d\n",chpxOffset);
				applySprms(tableStream,chpxOffset,chpxOffset + cbLen,charState);
			}

			// The rebuild is skipped only when the paragraph style counts as a heading and the
			// istd counts as special, or when no positive istd is set.
			if((!document.textBoxHandler.isHeading(paraState.tableWidth) || !document.textBoxHandler.isSpecial(charState.istd))
				&& charState.istd > 0)
			{
				int priorIstd = charState.istd;
				Log.logPrintf(0,"**Starting over with istd=%d\n",charState.istd);
				// Starting from a new state throws away the first-pass sprms, so the character
				// style cannot overwrite them; they are applied again at the end.
				charState = new CharState();

				// Copy the values
				applyStyleProps(charState,paraState,charOffset,tableHint);

				Log.indent(2,4);
				// The character style goes between the style props and the explicit sprms, so
				// explicit values win over it and it wins over the paragraph style.
				document.textBoxHandler.applyCharStyle(charState,priorIstd,charOffset);
				Log.indent(2,0);

				// Add explicit props if there are any
				Log.logPrintf(0,"**Getting explicit char properties (2) chpx_p=%d\n",chpxOffset);
				chpxOffset = entries[sectionIndex].offset;

				if(chpxOffset != 0)
				{
					int cbLen = tableStream.readByte(chpxOffset);
					chpxOffset = chpxOffset + 1;
					applySprms(tableStream,chpxOffset,chpxOffset + cbLen,charState);
				}
			}
		}

		// When no alternate colour was set, the main colour is used, so colorAlt is never left at
		// -1 on return.
		if(charState.charLayout.colorAlt == -1)
		{
			charState.charLayout.colorAlt = charState.charLayout.color;
		}

		return charState;
	}

	/**
	 * Get the properties from the character
	 */
	private void applyStyleProps(CharState charState,ParaTableConverter.ParaState paraState,int charOffset,boolean tableHint)
	{
		// Font size starts at 20 half-points before the defaults, so a 10 point size remains when
		// neither the defaults nor a style set one.
		charState.charLayout.fontSize = 20;

		// Start from the default character settings
		document.textBoxHandler.applyDefaults(charState);
		int bse = Log.indents[2];

		// A positive styleId is applied first as a table style with the real character offset; the
		// paragraph style named by tableWidth then overrides it with offset -1.
		int paraStyle = paraState.styleId;

		if(paraStyle > 0)
		{
			Log.logPrintf(0,"**Getting char properties from given table style %d\n",paraStyle);
			Log.indent(2,bse + 4);
			document.textBoxHandler.applyCharStyle(charState,paraStyle,charOffset);
			Log.indent(2,bse);
		}

		// The paragraph style is applied even when it is 0.
		paraStyle = paraState.tableWidth;
		Log.logPrintf(0,"**Getting char properties from given para style %d\n",paraStyle);
		Log.indent(2,bse + 4);
		document.textBoxHandler.applyCharStyle(charState,paraStyle,-1);
		Log.indent(2,bse);

		// These flags are cleared after styles are applied, so later they report only values set
		// by explicit sprms or by the list character step below.
		charState.colorSet = false;
		charState.fontSizeSet = false;
		charState.fontCodeSet = false;
		charState.fontCodeHighSet = false;
		charState.boldSet = false;
		charState.italicSet = false;

		// Only with tableHint and a positive left margin is the list character formatting applied;
		// colorOverride then records whether that step set a colour.
		if(tableHint && (paraState.marginLeft > 0))
		{
			document.groupHandler.applyListCharacter(charState,paraState);
			charState.colorOverride = charState.colorSet;
		}
	}

	/**
	 * Get the properties from the character
	 */
	final void addExplicitCharProps(CharState charState,int sectionIndex)
	{
		// Add explicit props if there are any
		if((sectionIndex >= 0) && (entries[sectionIndex] != null))
		{
			int chpxOffset = entries[sectionIndex].offset;

			if(chpxOffset != 0)
			{
				int cbLen = tableStream.readByte(chpxOffset);
				chpxOffset = chpxOffset + 1;
				Log.logPrintf(0,"**Adding explicit char properties chpx_p=%d\n",chpxOffset);
				applySprms(tableStream,chpxOffset,chpxOffset + cbLen,charState);
			}
		}
	}

	/**
	 * Application of toggle operands
	 */
	static private boolean applyToggle(boolean oldFlag,int newValue)
	{
		// Maps a toggle operand: 0 clears, 1 sets, 128 keeps the current value, 129 inverts it,
		// and any other value clears. For example, a bold flag that is true with operand 129
		// becomes false.
		boolean result = false;

		switch(newValue)
		{
		case 0: result = false; break;
		case 1: result = true; break;
		case 128: result = oldFlag; break;
		case 129: result = !oldFlag; break;
		default: result = false;
		break;
		}

		return result;
	}

	/**
	 * Apply the sprms found between the two stream offsets to the character state
	 */
	final void applySprms(SectorStream stream,int pos,int end,CharState charState)
	{
		int operandSize;
		int operandPos;

		// Each iteration decodes one sprm, its operand size and its operand, then moves pos past
		// the operand. The list ends when pos reaches end, and any sprm not handled below is only
		// logged.
		for(;pos < end;pos = operandPos + operandSize)
		{
			// The top three bits give the size: 0x4A43 >> 13 = 2 gives 2 bytes, 0x6865 gives 3 and
			// so 4 bytes, 0x0835 gives 0 and so 1 byte, and 0xCA71 gives 6, a length byte followed
			// by that many bytes.
			int sprm = stream.readUnsignedShort(pos);
			operandPos = pos + 2;

			// The top three bits of the sprm give the operand size
			switch((sprm >> 13) & 7)
			{
			case 0:
			case 1:
				operandSize = 1;
				break;
			case 2:
			case 4:
			case 5:
				operandSize = 2;
				break;
			case 3:
				operandSize = 4;
				break;
			case 6:
				// Variable length operand; the size comes first
				operandSize = stream.readByte(operandPos) & 0xff;
				operandPos++;
				break;
			case 7:
				operandSize = 3;
				break;
			default:
				operandSize = 0;
				break;
			}

			int operand;

			// Only sizes 1, 2 and 4 produce an operand value; 3-byte and most variable operands
			// leave it at -1, and the cases that need them read the stream at operandPos
			// themselves.
			switch(operandSize)
			{
			case 1: operand = stream.readByte(operandPos); break;
			case 2: operand = stream.readUnsignedShort(operandPos); break;
			case 4: operand = stream.readInt(operandPos); break;
			default: operand = -1; break;
			}

			switch(sprm)
			{
			case 0x0001:
				charState.specialChar = (char) operand;
				break;

			case 0x0800:
				// Besides toggling hidden, this sprm is counted under the "UF-10 Track Changes"
				// label, which is counters[5].
				charState.charLayout.hidden = applyToggle(charState.charLayout.hidden,operand);
				++counters[5];
				break;

			case 0x0802:
			case 0x0811:
			case 0x085C:
			case 0x085D:
			case 0x0868:
			case 0x0875:
			case 0x286F:
			case 0x485F:
			case 0x486D:
			case 0x486E:
			case 0x4873:
			case 0x4874:
			case 0x4A51:
			case 0x4A5E:
			case 0x4A60:
			case 0x4A61:
			case 0x6815:
			case 0x6816:
				// Ignored
				break;

			case 0x0806:
				charState.binaryDataFlag = operand;
				break;

			case 0x080A:
				charState.oleFlag = (operand != 0);
				break;

			case 0x0835:
				charState.boldSet = true;
				charState.charLayout.bold = applyToggle(charState.charLayout.bold,operand);
				break;

			case 0x0836:
				charState.charLayout.italic = applyToggle(charState.charLayout.italic,operand);
				charState.italicSet = true;
				break;

			case 0x0837:
				charState.charLayout.strike = applyToggle(charState.charLayout.strike,operand);
				break;

			case 0x0838:
				charState.charLayout.outline = applyToggle(charState.charLayout.outline,operand);
				break;

			case 0x0839:
				charState.charLayout.shadow = applyToggle(charState.charLayout.shadow,operand);
				break;

			case 0x083A:
				charState.charLayout.smallCaps = applyToggle(charState.charLayout.smallCaps,operand);
				break;

			case 0x083B:
				charState.charLayout.caps = applyToggle(charState.charLayout.caps,operand);
				break;

			case 0x083C:
				charState.charLayout.hidden = applyToggle(charState.charLayout.hidden,operand);
				break;

			case 0x0854:
				charState.charLayout.imprint = (operand != 0);
				break;

			case 0x0855:
				charState.isSpecial = operand;
				break;

			case 0x0856:
				charState.embeddedFlag = (operand != 0);
				break;

			case 0x0858:
				charState.charLayout.emboss = (operand != 0);
				break;

			case 0x2A0C:
				charState.charLayout.highlight = operand;
				break;

			case 0x2A34:
				charState.charLayout.emphasisMark = operand;
				break;

			case 0x2A3E:
				charState.charLayout.underline = operand;
				break;

			case 0x2A42:
				// The operand is a palette index turned into a colour by Units.colorAt with mode
				// 1, unlike 0x6870, which stores its operand as the colour directly.
				charState.charLayout.color = Units.colorAt(operand,1);
				charState.colorSet = true;
				break;

			case 0x2A48:
				charState.charLayout.superSubscript = operand;
				break;

			case 0x2A53:
				charState.charLayout.doubleStrike = applyToggle(charState.charLayout.doubleStrike,operand);
				break;

			case 0x4845:
				charState.charLayout.position = (short) operand;
				break;

			case 0x484B:
				charState.charLayout.kerning = operand;
				break;

			case 0x484E:
				charState.charLayout.hyphenRule = operand;
				break;

			case 0x4852:
				charState.charLayout.scaling = operand;
				break;

			case 0x4866:
				// Splits the word into three fields: bits 0-4 foreground index, bits 5-9
				// background index and bits 10-15 pattern. For example, 0x0C22 gives foreground 2,
				// background 1 and pattern 3.
				charState.charLayout.shadingFore = Units.colorAt(operand & 0x1f,0);
				charState.charLayout.shadingBack = Units.colorAt((operand & 0x3e0) >> 5,0);
				charState.charLayout.shadingPattern = (operand & 0xfc00) >> 10;
				break;

			case 0x4888:
				if(operand != 0)
				{
					Log.logPrintf(1,"Picture bullet not implemented\n");
				}
				break;

			case 0x4A30:
				charState.istd = operand;
				break;

			case 0x4A43:
				charState.charLayout.fontSize = operand;
				charState.fontSizeSet = true;
				break;

			case 0x4A4F:
				charState.fontCodeAscii = operand;
				charState.fontCodeSet = true;
				break;

			case 0x4A50:
				charState.fontCodeHigh = operand;
				charState.fontCodeHighSet = true;
				break;

			case 0x6865:
				// Packs width in byte 0, type in byte 1, a colour index in byte 2, margin in bits
				// 24-28 times 20 and a shadow flag in bit 29. For example, 0x03060104 gives width
				// 4, type 1, colour index 6 and margin 60.
				charState.charLayout.border.width = operand & 0xff;
				charState.charLayout.border.type = (operand >> 8) & 0xff;
				charState.charLayout.border.color = Units.colorAt((operand >> 16) & 0xff,1);
				charState.charLayout.borderMargin = ((0x1f000000 & operand) >> 24) * 20;
				charState.charLayout.border.shadowed = ((operand & 0x20000000) != 0);
				break;

			case 0x6870:
				charState.charLayout.color = operand;
				charState.colorSet = true;
				break;

			case 0x6877:
				charState.charLayout.colorAlt = operand;
				break;

			case 0x6A03:
				charState.picLocation.fcPic = operand;
				charState.isSpecial = 1;
				break;

			case 0x6A09:
				charState.isSpecial = 1;
				// The symbol character is in the high 16 bits and its font code in the low 16
				// bits, so convertRun prints specialChar in that font.
				charState.specialChar = (char) (operand >>> 16);
				charState.fontCode = operand & 0xffff;
				break;

			case 0x8840:
				charState.charLayout.spaceAfter = (short) operand;
				break;

			// Two 4-byte colours and a 2-byte pattern are read from the variable operand. A top
			// byte of 255 turns a colour into 0xffffff, so 0xFF000000 becomes 0xffffff, while
			// 0x00336699 keeps its low 24 bits.
			case 0xCA71:
				// A top byte of 0xff means automatic
				charState.charLayout.shadingFore = stream.readInt(operandPos);

				if((charState.charLayout.shadingFore >>> 24) == 255)
				{
					charState.charLayout.shadingFore = 0xffffff;
				}
				else
				{
					charState.charLayout.shadingFore &= 0xffffff;
				}

				charState.charLayout.shadingBack = stream.readInt(operandPos + 4);

				if((charState.charLayout.shadingBack >>> 24) == 255)
				{
					charState.charLayout.shadingBack = 0xffffff;
				}
				else
				{
					charState.charLayout.shadingBack &= 0xffffff;
				}

				charState.charLayout.shadingPattern = stream.readUnsignedShort(operandPos + 8);
				break;

			case 0xCA72:
			{
				// Colour takes the low 24 bits of the first int. In the second int, byte 0 is
				// width, byte 1 is type, bits 16-20 times 20 give the margin and bit 21 is shadow;
				// for example, 0x00230108 gives width 8, type 1, margin 60 and shadowed.
				charState.charLayout.border.color = stream.readInt(operandPos) & 0xffffff;
				int brc = stream.readInt(operandPos + 4);
				charState.charLayout.border.width = brc & 0xff;
				charState.charLayout.border.type = (brc >> 8) & 0xff;
				charState.charLayout.borderMargin = ((0x1f0000 & brc) >> 16) * 20;
				Log.logPrintf(2,"Text Brc right w=%d, type=%d margin=%d color=0x%x",brc & 0xff,(brc >> 8) & 0xff,
						charState.charLayout.borderMargin,charState.charLayout.border.color);

				if((0x200000 & brc) != 0)
				{
					charState.charLayout.border.shadowed = true;
				}
				else
				{
					charState.charLayout.border.shadowed = false;
					Log.logPrintf(2," not");
				}

				Log.logPrintf(2," shadowed\n");
				break;
			}

			case 0xCA85:
			{
				// The index of the highest set bit selects the sub entry
				int bits = stream.readUnsignedShort(operandPos);

				if(bits < 0)
				{
					bits = 0;
				}

				// index becomes the count of significant bits, so 0 gives 0, 0x0004 gives 3 and
				// 0x8000 gives 16, which stays inside the 32-slot arrays.
				int index = 0;

				while(bits != 0)
				{
					bits >>= 1;
					index++;
				}

				// The start and length of the rest of the operand are stored by index, without
				// parsing; the length excludes the 2-byte selector.
				charState.subEntryStarts[index] = operandPos + 2;
				charState.subEntryLengths[index] = operandSize - 2;
				break;
			}

			default:
				Log.logPrintf(2,"!!! Unimplemented CHPX property %04x(" + sprmName(sprm) + "): %x\n",sprm,operand);
				break;
			}
		}
	}

	/**
	 * Counters for unsupported features
	 */
	private static int counters[] = null;
	/**
	 * Labels line up with counter indexes: 0 other picture formats, 1 OLE or embedded objects, 2
	 * and 3 picture format codes 0x62 and 0x63, 4 equation pictures and 5 sprm 0x0800.
	 */
	private static final String labels[] = {
		"UF-XX4 Obsolete/pre-2003 image format",
		"Ole or embedded object",
		"Bitmap image",
		"TIFF image",
		"Equation",
		"UF-10 Track Changes",
	};

	/*
	 * Look up the sprm display name
	 */
	private static String sprmName(int sprm)
	{
		// Used only to label unhandled sprms in the log; codes not listed return "UNKNOWN".
		String name = "UNKNOWN";

		switch(sprm)
		{
		case 0x0800: name = "fRMarkDel"; break;
		case 0x080A: name = "fOle2"; break;
		case 0x0835: name = "fBold"; break;
		case 0x0836: name = "fItalic"; break;
		case 0x083A: name = "fSmallCaps"; break;
		case 0x083B: name = "fCaps"; break;
		case 0x083C: name = "fVanish"; break;
		case 0x0855: name = "fSpecial"; break;
		case 0x0856: name = "fObj"; break;
		case 0x085C: name = "fBoldBi"; break;
		case 0x085D: name = "fItalicBi"; break;
		case 0x0868: name = "gUsePgsuSettings"; break;
		case 0x0875: name = "fNoProof"; break;
		case 0x286F: name = "idctHint"; break;
		case 0x2A3E: name = "Underline code"; break;
		case 0x2A42: name = "Color ICO"; break;
		case 0x4845: name = "Position"; break;
		case 0x484B: name = "Kerning"; break;
		case 0x4852: name = "Scaling"; break;
		case 0x485F: name = "RGLID"; break;
		case 0x4863: name = "CIbstRMarkDel"; break;
		case 0x486D: name = "RGLID"; break;
		case 0x486E: name = "RGLID"; break;
		case 0x4873: name = "RGLID"; break;
		case 0x4874: name = "RGLID"; break;
		case 0x4888: name = "CPbiGrf"; break;
		case 0x4A30: name = "istd"; break;
		case 0x4A43: name = "Half points"; break;
		case 0x4A4F: name = "Font code"; break;
		case 0x4A51: name = "Font code non-Asian"; break;
		case 0x4A5E: name = "ftcBi"; break;
		case 0x4A60: name = "IcoBi"; break;
		case 0x4A61: name = "Half points BI"; break;
		case 0x6815: name = "RSID"; break;
		case 0x6816: name = "RSID"; break;
		case 0x6817: name = "CRsidRMDel"; break;
		case 0x6864: name = "CDttmRMarkDel"; break;
		case 0x6865: name = "Char Brc80"; break;
		case 0x6870: name = "RGB"; break;
		case 0x6887: name = "CPbiIBullet"; break;
		case 0x6A03: name = "CPicLocation"; break;
		case 0x6A09: name = "CSymbol"; break;
		case 0x8840: name = "Space After"; break;
		case 0xCA72: name = "Char Brc"; break;
		case 0xCA85: name = "Cond. char format"; break;
		}

		return(name);
	}


	/**
	 * Convert this run into tokens
	 */
	final void convertRun(PieceTableIterator iterator,ParaTableConverter.ParaState paraState,ListTable.ListPrefix listPrefix,int pap_istd)
	{
		// The run is bounded by the property offset of the current character entry: characters are
		// taken while that offset stays the same, or until a paragraph boundary.
		int runCharOffset = this.document.drawingHandler.entries[iterator.charBinIndex].offset;	
		CharState charState = this.document.drawingHandler.getCharState(paraState,iterator.charBinIndex,pap_istd,false);

		// A hidden paragraph stays hidden only if its first run is hidden too; a visible run
		// clears the flag.
		if(paraState.paraProps.paraHidden)
		{
			paraState.paraProps.paraHidden = charState.charLayout.hidden;
		}

		charState.charLayout.bookmarkName = document.fieldHandler.findTocBookmark(iterator.cp);

		StringBuilder stringBuf = new StringBuilder();
		StringBuilder unescStringBuf = new StringBuilder();
		boolean pendingCR = false;

		// The entries of drawingHandler are the ones compared here, so the run ends when the
		// iterator moves to an entry with a different property offset.
		while(iterator.hasMore() && (this.document.drawingHandler.entries[iterator.charBinIndex].offset == runCharOffset))
		{
			// A CR or cell mark seen earlier is acted on at the next character. Buffered text is
			// flushed, and the paragraph is closed and reopened with the same props. Inside a
			// displayed field this is put off.
			if(pendingCR && !this.inField)
			{
				Log.logPrintf(1,"Breaking up string with CR\n");
				emitText(stringBuf.toString(),unescStringBuf.toString(),paraState,charState,pendingCR);
				stringBuf = new StringBuilder();
				unescStringBuf = new StringBuilder();
				pendingCR = false;

				document.layoutSink.endParagraph();
				document.layoutSink.addParagraph(paraState.paraProps);
			}

			char c = iterator.currentChar;

			// We're entering a note paragraph
			// need to modify the char properties
			if(document.paragraphHandler.hasRef(iterator.cp))
			{
				document.paragraphHandler.incrementRef();
				document.paragraphHandler.recordRef(iterator.cp);
			}

			// Special characters are sent straight to the layout sink or handled as field marks;
			// they never enter the text buffers.
			if(charState.isSpecial == 1)
			{
				// A pending list prefix is emitted once, before the first visible content of the
				// run, and then marked as done.
				if((listPrefix != null) && listPrefix.started)
				{
					this.emitText(listPrefix.prefixText,listPrefix.prefixText,paraState,listPrefix.charProps,false);
					listPrefix.started = false;
				}

				// A non-zero specialChar comes from sprm 0x6A09, which also supplies the font code
				// for the symbol.
				if(charState.specialChar != 0)
				{
					char[] chars = {charState.specialChar};
					String str = new String(chars);

					Log.logPrintf(2,"special: %s", "["+str+"]\n");
					charState.charLayout.setFontName( this.document.hostHandler.getFontName(charState.fontCode) );
					document.layoutSink.addText(str,charState.charLayout);

					paraState.marginTop = false;
				}
				else
				{
					// A fresh state is fetched so that changes made while handling one special
					// character do not leak into the run's shared charState.
					CharState charState2 = this.document.drawingHandler.getCharState(paraState,iterator.charBinIndex,pap_istd,false);
					char special = iterator.currentChar;
					int bse = Log.indents[2];

					switch(special)
					{
					case '\002': // Footnote mark
						if(document.paragraphHandler.hasRef(iterator.cp)
							|| document.paragraphHandler.busy)
						{
							String noteNumber = document.paragraphHandler.formatNumber();
							this.emitRun(noteNumber,charState2);
							document.paragraphHandler.advance();
						}
						break;

					case '\003': // Footnote separator
						Log.logPrintf(2,"Footnote separator\n");
						break;

					case '\004': // Footnote continuation
						Log.logPrintf(2,"Footnote continuation\n");
						break;

					case '\001':  // Picture
						// With the binary-data flag set, only field code 71 produces output, a
						// Wingdings "o"; other cases skip the character.
						if(charState2.binaryDataFlag != 0)
						{
							if(this.fieldType == 71)
							{
								charState2.charLayout.setFontName("Wingdings");
								document.layoutSink.addText("o",charState2.charLayout);
							}
							else
							{
								Log.logPrintf(1,"Skipping character with binary data\n");
							}
						}
						else if(charState2.oleFlag || charState2.embeddedFlag)
						{
							// For OLE2/Embedded objects, the picture location points to the embedded object
							EmbeddedObjectLoader object = new EmbeddedObjectLoader(this.document.storage,charState2.picLocation.fcPic);
							Log.logPrintf(2,"Skipping Ole/Embedded object tag=0x%x\n",charState2.picLocation.fcPic);

							charState2.charLayout.setFontName( this.document.hostHandler.getFontName(charState2.fontCodeAscii) );
							document.layoutSink.addText("[Embedded (Ole2) object]",charState2.charLayout);

							++counters[1];
						}
						else
						{
							convertPicture(charState2);
							PicLocation pLoc = charState2.picLocation;
						}
						break;

					case '\b':  // Formatted box
						FsaLocator.FsaResult box = document.placeholderHandler.lookup(iterator.cp);

						if(box == null)
						{
							Log.logPrintf(2,"!!! Couldn't find box; ignoring\n");
						}
						else
						{
							Log.logPrintf(2,">Drawing Box x=%d/%d y=%d/%d ",box.layout.getPositionX(0),box.layout.getOffsetX(0),box.layout.getPositionY(0),box.layout.getOffsetY(0));
							Log.logPrintf(2,"rel=%d/%x blwtxt=%d\n",box.layout.horizontalAlignment,box.layout.verticalAlignment,(box.layout.behindText) ? 1 : 0);
							Log.indent(2,bse + 4);
							document.layoutSink.addBox(box.layout);
							this.document.blipStore.convertDrawingBox(this.wordStream,box,document.layoutSink);
							document.layoutSink.endBox();
							Log.indent(2,bse);
						}
						break;

					case '\000':  // reserved
						break;

					case '\023':  // Field begin mark
						Log.logPrintf(2,"Field begin\n");
						fieldInstruction = "";
						// findSprmValue gives -1 when no field table matches, and (-1 >> 8) & 0xff
						// = 255, so an unmatched field gets code 0xff.
						this.fieldType = (this.findSprmValue(iterator.cp) >> 8) & 0xff;
						this.fieldTracker.start(this.fieldType);
						this.inField = this.fieldTracker.isDisplayed();
						break;

					case '\024':  // Field separator
						Log.logPrintf(2,"Field separator desc=%s\n",fieldInstruction);
						this.fieldTracker.separator();
						this.fieldType = this.fieldTracker.getType();

						// Equation state is checked at the separator because the instruction text
						// is only complete once the separator is reached.
						if((this.fieldType == 0x3a) && fieldInstruction.contains("Equation.DSMT4"))
						{
							this.inEquationField = true;
						}

						if(this.fieldType == 0x1f)   // DATE field
						{
							// The format is the first quoted part of the instruction, so a DATE
							// instruction with "d MMM" in quotes formats with d MMM; without
							// quotes MM/dd/yy is used.
							String[] parts = this.fieldInstruction.split("\"");
							LocaleDateFormatter ldf = new LocaleDateFormatter(Locale.US);
							String format = "MM/dd/yy";

							if((parts.length > 1) && (parts[1] != null))
							{
								format = parts[1];
							}

							String dateStr = ldf.formatPattern(format);

							// On failure the field is downgraded to type 0, and later displayed
							// text is coloured 0xffffff until the field end mark.
							if(dateStr == null)
							{
								this.dateFieldFailed = true;
								this.fieldType = 0;
								this.fieldTracker.clearType(0);
								this.inField = this.fieldTracker.isDisplayed();
							}
							else
							{
								this.emitRun(dateStr,charState2);
							}
						}
						else if((this.fieldType == 0x21) && (this.fieldTracker.getLevel() == 0))
						{
							// Field code 0x21 at tracker level 0 writes the literal "1" with
							// fieldKind 1.
							charState2.charLayout.fieldKind = 1;
							this.emitRun("1",charState2);
						}

						this.inField = this.fieldTracker.isDisplayed();
						break;

					case '\025':  // Field end mark
						Log.logPrintf(2,"**Field end\n");

						// The tracker's result, if any, is emitted before end() is called, then
						// all per-field state is reset so the next field starts clean.
						String result = this.fieldTracker.getResult();
						if(result != null)
						{
							this.emitRun(result,charState2);
						}
						this.fieldTracker.end();
						this.fieldType = -1;
						this.inField = this.fieldTracker.isDisplayed();
						this.dateFieldFailed = false;
						this.pageRefBookmark = null;
						this.inEquationField = false;
						break;

					case '%':
						Log.logPrintf(2,"Field PAGEREF\n");
						inField = true; 
						fieldInstruction = "";
						fieldType = (this.findSprmValue(iterator.cp) >> 8) & 0xff;
						break;

					case 0x1D:
						Log.logPrintf(2,"Field FileName\n");
						fieldType = (this.findSprmValue(iterator.cp) >> 8) & 0xff;
						inField = true; 
						break;

					default:
						Log.logPrintf(2,"Unknown special character %d\n",special);
						break;
					}
				}
			}
			else if((c == 0x0b) 
				|| (c == 0x0c) 
				|| (c == 0x0e))
			{
				// Buffered text is flushed first so the control character keeps its place in
				// order.
				if(unescStringBuf.length() > 0)
				{
					this.emitText(stringBuf.toString(),unescStringBuf.toString(),paraState,charState,pendingCR);
					pendingCR = false;
				}

				// The raw form is escaped, so 0x0b becomes "\0b", while the unescaped form is the
				// character itself, which emitText then sends unless inside a field.
				this.emitText("\\0" + Integer.toHexString((int) c),String.valueOf(c),paraState,charState,pendingCR);
				stringBuf = new StringBuilder();
				unescStringBuf = new StringBuilder();
				pendingCR = false;
			}
			else
			{
				if((listPrefix != null) && listPrefix.started)
				{
					this.emitText(listPrefix.prefixText,listPrefix.prefixText,paraState,listPrefix.charProps,false);
					listPrefix.started = false;
				}

				// Characters in these CJK and full-width ranges are treated as wide. A change of
				// width class flushes the buffer, so each emitted string uses one font; "abc"
				// followed by U+4E2D flushes "abc" first.
				boolean isWide = ((c >= 0x3000) && (c <= 0x33ff))
						|| ((c >= 0x4e00) && (c <= 0xd7a3))
						|| ((c >= 0xf900) && (c <= 0xfaff))
						|| ((c >= 0xfe20) && (c <= 0xfe6f))
						|| ((c >= 0xff00) && (c <= 0xffef));
			
				if((stringBuf.length() > 0) && ((isWide ? 1 : 0) != this.lastCharWide))
				{
					this.emitText(stringBuf.toString(),unescStringBuf.toString(),paraState,charState,pendingCR);
					stringBuf = new StringBuilder();
					unescStringBuf = new StringBuilder();
				}
 
				this.lastCharWide = (isWide) ? 1 : 0;

				// The raw buffer escapes control characters in hex: 0x09 becomes "\09" and 0x1e
				// becomes "\1e".
				String prefix = (c < 0x20)
						? ((c < 0x10) ? "\\0" : "\\") + Integer.toHexString((int) c)
						: String.valueOf(c);
				stringBuf.append(prefix);

				// If line separator; don't put in unescaped string
				if(iterator.currentChar == '\u001f')
				{
					// 0x1f is appended to the unescaped text here, since the test below would not
					// add it.
					unescStringBuf.append(c);
				}

				// CR and 0x07 are kept out of the unescaped text and only set pendingCR. Tab, 0x1e
				// and printable characters are added; other control characters stay only in the
				// raw buffer.
				if((c == 0x0d) || (c == 0x07))
				{
					pendingCR = true;
				}
				else if((c >= 0x20) || (c == 0x09) || (c == 0x1e))
				{
					unescStringBuf.append(c);
				}
			}

			if(charState.charLayout.bookmarkName == null)
			{
				charState.charLayout.bookmarkName = document.fieldHandler.findTocBookmark(iterator.cp);
			}

			// Advance to the next char
			iterator.advance();

			if(iterator.isAtParaBoundary())
			{
				break;
			}
		}

		// The last run of a paragraph is flagged through endsParagraph before the final flush.
		if((iterator.currentChar == 0x0d)
			|| (iterator.currentChar == 0x07)
			|| iterator.isAtParaBoundary())
		{
			charState.charLayout.endsParagraph = true;
		}
		this.emitText(stringBuf.toString(),unescStringBuf.toString(),paraState,charState,pendingCR);
	}
	
	/**
	 * Skip over this run
	 */
	final void skipRun(PieceTableIterator iterator)
	{
		// Uses the same run bound as convertRun but sends nothing to the sink and leaves field
		// state unchanged.
		int runCharOffset = this.document.drawingHandler.entries[iterator.charBinIndex].offset;	
		
		while(iterator.hasMore() && (this.document.drawingHandler.entries[iterator.charBinIndex].offset == runCharOffset))
		{
			iterator.advance();
			
			if(iterator.isAtParaBoundary()) break;
		}
	}


	private void emitText(String rawString,String unescString,ParaTableConverter.ParaState paraState,CharState charState,boolean pendingCR)
	{
		// Empty raw text is ignored. Otherwise the text goes to the field tracker, and then either
		// into the field instruction or, outside fields, to the sink.
		if((rawString != null) && (rawString.length() > 0))
		{
			this.fieldTracker.addText(unescString);

			if(this.inField)
			{
				String bookMark = null;
				// Instruction text builds up across calls until the next field begin clears it.
				fieldInstruction += unescString.toString();

				// For codes 0x31 and 0xff, the text between the first '(' and the first ',' is
				// emitted when both occur after position 0; "X(ab,c)" gives "ab".
				if((this.fieldType == 0x31) || (this.fieldType == 0xff))
				{
					int leftPos  = this.fieldInstruction.indexOf('(');
					int rightPos = this.fieldInstruction.indexOf(',');

					if((leftPos > 0) && (rightPos > 0))
					{
						this.emitRun(this.fieldInstruction.substring(leftPos + 1,rightPos),charState);
					}
				}
				else if(this.fieldType == 0x25)
				{
					if((unescString != null)
							&& (unescString.contains("PAGEREF _Toc")))
					{
						if((unescString != null) && unescString.contains("PAGEREF _Toc"))
						{
							// The second whitespace-separated word is taken as the bookmark, so
							// "PAGEREF _Toc12 \h" gives "_Toc12", and tracking for it starts at
							// once.
							String[] parts = unescString.trim().split("\\s");

							if(parts.length > 0)
							{
								bookMark = parts[1];  	
							}
						}

						this.pageRefBookmark = bookMark;

						if(bookMark != null)
						{
							LayoutTracker.startTracking(bookMark,0);
						}
					}
				}
			}
			else
			{
				// Displayed text after a failed DATE format gets the colour 0xffffff.
				if(this.dateFieldFailed)
				{
					charState.charLayout.color = 0xffffff;
				}

				if(rawString.length() > 64)
				{
					Log.logPrintf(2,"%s", "["+rawString.substring(0,64)+" TRUNCATED]\n");
				}
				else
				{
					Log.logPrintf(2,"%s", "["+rawString+"]\n");
				}

				// Text is emitted when it is non-empty. An empty string is still sent when the
				// paragraph has marginTop set and a CR is pending.
				if((unescString.length() > 0) || ((paraState.marginTop) & pendingCR))
				{
					// Field code 0x1a marks the run with fieldKind 2; PAGEREF marks it with kind 3
					// and uses the stored bookmark only once.
					if(this.fieldType == 0x1a) charState.charLayout.fieldKind = 2;
					else if(this.fieldType == 0x25)    // PAGEREF
					{
						charState.charLayout.fieldKind = 3;
						charState.charLayout.bookmarkName = this.pageRefBookmark;
						this.pageRefBookmark = null;
					}
					
					this.emitRun(unescString,charState);
				}
			}
		}
	}

	/*
	 * Emit the text run to the layout sink
	 */
	private void emitRun(String unescString,CharState charState)
	{
		// The font depends on the width class of the most recently buffered character: wide
		// characters use fontCodeHigh and others use fontCodeAscii.
		if(this.lastCharWide == 1)
		{
			charState.charLayout.setFontName( this.document.hostHandler.getFontName(charState.fontCodeHigh) );  		
		}
		else
		{
			charState.charLayout.setFontName( this.document.hostHandler.getFontName(charState.fontCodeAscii) );
		}
		
		this.document.layoutSink.addText(unescString.toString(),charState.charLayout);
	}
	
	/**
	 * Find the field value for a character position in the main, second and textbox tables
	 */
	private int findSprmValue(int cp)
	{
		// Three field tables are tried in order, each read from its own header offset and with its
		// own text base: main text from 0, the second table from mainTextLength and the textbox
		// table from textboxStart. The first match wins.
		int value = this.searchFcTable(cp,0x11a,0);

		if(value < 0)
		{
			value = this.searchFcTable(cp,0x122,this.document.mainTextLength);
			
			if(value < 0)
			{
				value = this.searchFcTable(cp,0x262,this.document.textboxStart);
				
				if(value < 0)
				{
					// -1 marks no match; callers take (value >> 8) & 0xff, which turns it into
					// 255.
					value = 0xffffffff;
				}
			}
		}
		
		return(value);
	}
	
	/**
	 * Search one table for an entry anchored at the character position
	 */
	private int searchFcTable(int cp,int offset,int textMark)
	{
		// The header gives the table's start and byte size in the field-table stream.
		int tableStart = this.tableStream.readInt(offset);
		int tableSize = this.tableStream.readInt(offset + 4);
		// A table of n entries is (n+1) 4-byte positions followed by n 2-byte values, 6n+4 bytes
		// in all, so size/6 gives n; 34 bytes gives 5 entries with values from start+24.
		int entries = tableSize / 6;
		int dataBase = entries * 4 + tableStart + 4;
		int value = -1;
		
		for(int i = 0;i < entries;++i)
		{
			int cpAnchor = this.wordStream.readInt((i * 4) + tableStart);
			value = this.wordStream.readUnsignedShort((i * 2) + dataBase);
			
			// A position matches when it plus the text base equals cp; a linear scan returns the
			// first match, and -1 when none match.
			if((cpAnchor + textMark) == cp) break;

			value = -1;
		}
		
		return(value);
	}
	
	/**
	 * Convert a picture
	 * @param charState The character state holding the picture location
	 */
	private void convertPicture(CharState charState)
	{
		int fileOffset = charState.picLocation.fcPic;

		Log.logPrintf(2,"Picture fcPic=%d\n",fileOffset);
		int bse = Log.indents[2];
		// lcb is the byte length of the picture record; picture data starting at or past
		// fileOffset+lcb is not loaded as a blip.
		int lcb = dataStream.readInt(fileOffset);
		int lcbToMFP = fileOffset + lcb;
		int cbHeader = this.dataStream.readUnsignedShort(fileOffset + 4);
		int mm = this.dataStream.readUnsignedShort(fileOffset + 6);

		Log.logPrintf(2,"Data %x/%x ",lcb,dataStream.readUnsignedShort(fileOffset + 4));
		Log.logPrintf(2,"mm=%d x/y=%d/%d hMF=%d\n",mm,dataStream.readUnsignedShort(fileOffset + 8),dataStream.readUnsignedShort(fileOffset + 10),dataStream.readUnsignedShort(fileOffset + 12));

		// Goal sizes at +28/+30 are scaled by per-mille factors at +32/+34; for example, goal 1440
		// at scale 500 gives an inline box of 720.
		int xPixels = this.dataStream.readUnsignedShort(fileOffset + 28);
		int yPixels = this.dataStream.readUnsignedShort(fileOffset + 30);
		int xScaling = this.dataStream.readUnsignedShort(fileOffset + 32);
		int yScaling = this.dataStream.readUnsignedShort(fileOffset + 34);
		Log.logPrintf(2,"Goal=%d/%d Scale=%d/%d\n",xPixels,yPixels,xScaling,yScaling);
		Log.logPrintf(2,"Crop=%d/%d/%d/%d\n",this.dataStream.readUnsignedShort(fileOffset + 36),this.dataStream.readUnsignedShort(fileOffset + 38),this.dataStream.readUnsignedShort(fileOffset + 40),this.dataStream.readUnsignedShort(fileOffset + 42));
		Log.logPrintf(2,"Misc=%x\n",this.dataStream.readUnsignedShort(fileOffset + 44));

		int cbDataStart = fileOffset + cbHeader;
		boolean ignorePn = false;

		// The picture is counted by its format code, or as an equation inside a Equation.DSMT4
		// field. Codes other than 0x62, 0x63 and 0x64 count as unsupported, and the equation case
		// passes ignorePn to loadBlip.
		if(mm == 0x62)
		{
			++counters[2];
		}
		else if(mm == 0x63)
		{
			++counters[3];
		}
		else if((this.fieldType == 0x3a) && this.inEquationField)
		{
			++counters[4];
			ignorePn = true;
		}
		else if(mm != 0x64)
		{
			Log.logPrintf(1,"Unsupported image format mm=%d\n",mm);
			++counters[0];
		}

		// Hidden pictures are still counted above but produce no output.
		if(!charState.charLayout.hidden)
		{
			TextRun data = new TextRun();
			int startDraw;

			try
			{
				// scanShape fills data with the shape properties and returns where drawing data
				// starts; a MetricsException ends the conversion before any box is opened.
				startDraw = document.blipStore.scanShape(this.dataStream,cbDataStart,-1,data);
			}
			catch(MetricsException ex)
			{
				Log.logPrintf(1,"Skipping over unrecognized picture format\n");
				return;
			}

			WrapBox wrapInfo = new WrapBox();
			wrapInfo.inline = true;

			wrapInfo.setPositionX(0);
			wrapInfo.setOffsetX(xPixels * xScaling / 1000);
			wrapInfo.setPositionY(0);
			wrapInfo.setOffsetY(yPixels * yScaling / 1000);
			document.layoutSink.addBox(wrapInfo);

			Log.logPrintf(2,">Box for blip [convertPicture()]\n");
			Log.indent(2,bse + 4);
			
			data.paraProps.getBoundRight(0);
			data.paraProps.setBoundLeft(0);
			data.paraProps.setBoundRight(wrapInfo.getOffsetX(0));
			data.paraProps.setBoundBottom(wrapInfo.getOffsetY(0));

			// Only one of three outputs is chosen: WordArt for a text frame, a blip when drawing
			// data starts inside the record, or an inline drawing item for shape type 0x4b when
			// the instruction lacks "SHAPE".
			if(data.paraProps.hasTextFrame())
			{
				DrawShape.drawWordArt(data.paraProps,document.layoutSink);
			}
			else if(startDraw < lcbToMFP)
			{
				data.paraProps.setOriginX(0);
				data.paraProps.setOriginY(0);
				document.blipStore.loadBlip(this.dataStream,startDraw,data,document.layoutSink,true,ignorePn);
			}
			else if(data.paraProps.shapeType == 0x4b)
			{
				if((fieldInstruction == null) || !fieldInstruction.contains("SHAPE"))
				{
					data.paraProps.shapeStyle.inline = true;

					if(PhaseState.isPhaseZero())
					{
						data.paraProps.verticalText = true;
					}
					document.layoutSink.startDrawingItem(new InlineLayout(data.paraProps));
					document.layoutSink.endDrawingItem();
				}
			}

			// The box opened by addBox is closed on every path that reaches it, whichever branch
			// ran.
			document.layoutSink.endBox();
			Log.indent(2,bse);
		}
	}

	/*
	 * ----------------------------------------------------------------------
	 * Inner class for character state
	 * ----------------------------------------------------------------------
	 */
	final class CharState
	{
		// These are working fields. We don't really want to expose them to clients
		private int istd;
		/**
		 * 1 makes convertRun treat the character as special; sprms 0x6A03 and 0x6A09 set it to 1,
		 * and 0x0855 sets it to its operand.
		 */
		private int isSpecial;
		/**
		 * Operand of sprm 0x0806; when it is non-zero a picture character is skipped except in
		 * field code 71.
		 */
		private int binaryDataFlag;
		private boolean oleFlag;
		private boolean embeddedFlag;
		private int fontCode;
		public char specialChar;

		int fontCodeAscii = 0;
		int fontCodeHigh  = 0;

		/**
		 * The Set flags are cleared in applyStyleProps after style application, so they report
		 * values set by explicit sprms or by the list character step.
		 */
		boolean colorSet = false;
		boolean colorOverride = false;
		boolean fontSizeSet = false;
		boolean boldSet = false;
		boolean italicSet = false;
		boolean fontCodeSet = false;
		boolean fontCodeHighSet = false;

		/**
		 * Slots indexed by the highest-bit position found by sprm 0xCA85, which is at most 16 for
		 * a 16-bit selector, holding operand start offsets and lengths.
		 */
		int[] subEntryStarts  = new int[32];
		int[] subEntryLengths = new int[32];

		// For style properties. There could be lots of these, so
		// cut the workload by putting them into a local struct and
		// copying the whole struct later
		FontInfo charLayout = new FontInfo((LayoutContext) null);
		/**
		 * File offset of a picture, set by sprm 0x6A03 and read by convertPicture, or used for the
		 * OLE or embedded object case.
		 */
		private PicLocation picLocation = new PicLocation();
	}
}
