/*
 * Reads a spreadsheet package and turns its font, color and name tables into values for the layout
 * and playback objects. The constructor parses the shared strings, theme, styles, workbook and
 * optional chartsheet parts in that order, handing each to a listener along with this reader, then
 * flushes the playback buffer. buildRunFormat, resolveColor and lookupName then read the shared
 * fields parsedPart, palette, cellFormats, sheetContext and definedNames, which the constructor
 * does not assign itself. scaleFontSizes rescales the collected runFormats in place.
 */
package com.syvinex.zmps.conversion.chart2;

import app.docx.drawingml.StyleReference;
import app.sheet.xml.CellFormat;
import app.sheet.xml.ColorElement;
import app.sheet.xml.DefinedNameHandler;
import app.sheet.xml.DoubleValueNode;
import app.sheet.xml.EnumValueElement;
import app.sheet.xml.ItemCollectionNode;
import app.sheet.xml.RgbColor;
import app.sheet.xml.SheetPartsHandler;
import app.sheet.xml.StyleSheetParts;
import app.sheet.xml.TextValueNode;
import app.sheet.xml.ValueElement2;
import app.sheet.xml.ValueFlag;
import wordml.props.ThemeColorType2;

import com.syvinex.metrics.PhaseState;
import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.charprops.BlipStore;
import com.syvinex.zmps.conversion.charprops.NumberFormats;
import com.syvinex.zmps.conversion.chart3.ChartConverter;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.LayoutContext;
import com.syvinex.zmps.conversion.markup.ColorRef;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.packaging.ContentType;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.opc.OpcPackage;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.xml.sax.SAXException;

public final class WorkbookReader {
	public WorkbookReader(final OpcPackage parts, String partName,
			PostScriptOutput output) {

		// Logging goes to standard output, and the layout context is switched off before the
		// playback buffer and chart converter are built on it. The BlipStore is constructed only
		// for what its constructor does with the buffer.
		Log.setStream(System.out);
		PhaseState.setPhase(true, 2);
		this.lc = new LayoutContext("file", output);
		this.lc.enabled = false;
		this.pb = new PlaybackBuffer(this.lc);
		this.cc = new ChartConverter(this.pb);
		new BlipStore(this.pb, null);

		try {
			/* Parse the shared string table */
			final ColorTable sharedStringTable = parts
					.getPartByType(new ContentType(
							"application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml"));
			// Each listener is handed this reader and the part; a part missing from the package
			// reaches the listener as whatever getPartByType returns.
			new StyleSheetListener(this, sharedStringTable);

			/* Parse the theme */
			final ColorTable theme = parts
					.getPartByType(new ContentType(
							"application/vnd.openxmlformats-officedocument.theme+xml"));
			new ThemeListener(this, theme);

			/* Parse the shared formats table */
			final ColorTable styleSheet = parts
					.getPartByType(new ContentType(
							"application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml"));
			new FormatsListener(this, styleSheet);

			/* Parse workbook part */
			final ColorTable workbook = parts.getPart(partName);
			new WorkbookListener(this, workbook);

			/* Parse the chartsheet part, if present */
			final ColorTable chartsheet = parts
					.getPartByType(new ContentType(
							"application/vnd.openxmlformats-officedocument.spreadsheetml.chartsheet+xml"));
			// The chartsheet part is optional and is read with the same listener type as the
			// workbook part.
			if (chartsheet != null)
				new WorkbookListener(this, chartsheet);

			/* Flush the PlaybackBuffer */
			this.pb.flush();
		} catch (final IOException ioe) {
			// An I/O failure is only printed, so the constructor still returns normally, but the
			// buffer flush is skipped.
			System.err.println("Failed to open part");
		} catch (final SAXException e) {
			// A parse error is logged at level 2 and, as with I/O errors, leaves the buffer
			// unflushed.
			Log
					.logPrintf(
							2,
							this.getClass().getName()
									+ " parsing main part for section properties threw SAXException(\""
									+ e + "\")\n");
		}
	}

	/**
	 * Returns the text of the first defined name with the same name whose localSheetId equals
	 * sheetId. Names without a localSheetId never match, and the result is null when nothing
	 * matches or no names were collected.
	 */
	final String lookupName(String name, int sheetId) {
		if (this.definedNames != null) {
			for (int i = 0; i < this.definedNames.size(); i++) {
				final DefinedNameHandler dn = (DefinedNameHandler) this.definedNames.get(i);
				if (dn.name.equals(name) && dn.localSheetId != null
						&& dn.localSheetId.longValue() == sheetId)
					return dn.getText();
			}
		}
		return null;
	}

	/**
	 * Multiplies every collected run format's size by f and rounds it with Units.roundDouble, so f
	 * = 0.5 turns 24 into 12. It does nothing when runFormats is null.
	 */
	public final void scaleFontSizes(double f) {
		if (this.runFormats != null) {
			for (int i = 0; i < this.runFormats.size(); i++) {
				final FontInfo format = this.runFormats.get(i);
				format.fontSize = Units.roundDouble(format.fontSize * f);
			}
		}
	}

	/**
	 * Builds a FontInfo from the font at iFont, falling back to the font of the cell format.
	 * Properties are taken from the font's child elements, and those in xfrm then override them,
	 * with one exception: xfrm sets the family only when no cell format was found.
	 */
	public final FontInfo buildRunFormat(long iFont, long iFmt,
			ItemCollectionNode xfrm, CellFormat xf,
			boolean allowThemedFontColor, boolean useDefaultColorIfNoTheme,
			SheetPartsHandler fd) {
		// cellFormats and palette are refreshed from parsedPart on every call. If parsedPart lacks
		// them, the values from an earlier call are kept. parsedPart and its fonts must already be
		// set.
		if (this.parsedPart.cellFormats != null && this.parsedPart.cellFormats.rules != null)
			this.cellFormats = this.parsedPart.cellFormats.rules;
		if (this.parsedPart.colors != null
				&& this.parsedPart.colors.child != null
				&& this.parsedPart.colors.child.colors != null)
			this.palette = this.parsedPart.colors.child.colors;
		final List<ItemCollectionNode> fonts = this.parsedPart.fonts.items;

		CellFormat fmt = null;
		// An iFmt equal to the list size is clamped to the last entry, so with 5 formats iFmt 5
		// reads index 4. Only -1 means that no format is given.
		if (this.cellFormats != null && iFmt != -1L)
			if (iFmt == cellFormats.size())
				fmt = this.cellFormats.get(this.cellFormats.size() - 1);
			else
				fmt = this.cellFormats.get((int) iFmt);
		if (xf == null)
			xf = fmt;

		// With iFont -1, the font comes from xf.fontId. When xf is also null, no font is read and
		// only xfrm can supply properties.
		if (iFont == -1L && xf != null)
			iFont = xf.fontId.intValue();

		ItemCollectionNode font = null;
		if (iFont != -1L)
			font = fonts.get((int) iFont);

		FontInfo rf = new FontInfo();

		List<ElementBase> content = null;
		if (font != null)
			content = font.children;
		List<ElementBase> txfrmContent = null;
		if (xfrm != null)
			txfrmContent = xfrm.children;

		DoubleValueNode size = null;
		TextValueNode family = null;
		ColorElement color = null;
		ValueFlag bold = null;
		ValueFlag italic = null;
		ValueElement2 underline = null;
		EnumValueElement vertAlign = null;
		ValueFlag strikethrough = null;

		if (content != null) {
			size = null;
			family = null;
			color = null;
			underline = null;
			bold = null;
			vertAlign = null;
			italic = null;

			// In each list, a later child of the same type replaces an earlier one. Bold, italic
			// and strike are told apart by the case-insensitive element id "b", "i" or "strike".
			for (int i = 0; i < content.size(); i++) {
				size = content.get(i) instanceof DoubleValueNode ? (DoubleValueNode) content
						.get(i)
						: size;
				if (content.get(i) instanceof TextValueNode)
					family = (TextValueNode) content.get(i);
				if (content.get(i) instanceof ColorElement)
					color = (ColorElement) content.get(i);
				if (content.get(i) instanceof ValueElement2)
					underline = (ValueElement2) content
							.get(i);
				if (content.get(i) instanceof EnumValueElement)
					vertAlign = (EnumValueElement) content
							.get(i);
				if (content.get(i) instanceof ValueFlag) {
					String o = content.get(i).elementId.toString();
					if (o.equalsIgnoreCase("b"))
						bold = (ValueFlag) content.get(i);
					if (o.equalsIgnoreCase("i"))
						italic = (ValueFlag) content
								.get(i);
					if (o.equalsIgnoreCase("strike"))
						strikethrough = (ValueFlag) content.get(i);
				}
			}
		}
		if (txfrmContent != null) {
			for (int i = 0; i < txfrmContent.size(); i++) {
				size = txfrmContent.get(i) instanceof DoubleValueNode ? (DoubleValueNode) txfrmContent
						.get(i)
						: size;
				if (txfrmContent.get(i) instanceof TextValueNode && xf == null)
					family = (TextValueNode) txfrmContent.get(i);
				if (txfrmContent.get(i) instanceof ColorElement)
					color = (ColorElement) txfrmContent.get(i);
				if (txfrmContent.get(i) instanceof ValueElement2)
					underline = (ValueElement2) txfrmContent
							.get(i);
				if (txfrmContent.get(i) instanceof EnumValueElement)
					vertAlign = (EnumValueElement) txfrmContent
							.get(i);
				if (txfrmContent.get(i) instanceof ValueFlag) {
					String o = txfrmContent.get(i).elementId.toString();
					if (o.equalsIgnoreCase("b"))
						bold = (ValueFlag) txfrmContent.get(i);
					if (o.equalsIgnoreCase("i"))
						italic = (ValueFlag) txfrmContent
								.get(i);
					if (o.equalsIgnoreCase("strike"))
						strikethrough = (ValueFlag) txfrmContent.get(i);
				}
			}
		}

		int theme = -1;
		if (color != null && color.theme != null)
			theme = color.theme.intValue();
		int indexedColor = -1;
		byte[] rgb = null;
		RgbColor rgbColor = null;
		// An indexed color wins over an explicit rgb value. It is looked up in the parsed palette
		// when there is one, and otherwise in Palette.indexed.
		if (color != null && color.indexed != null) {
			indexedColor = color.indexed.intValue();
		} else if (color != null && color.rgb != null) {
			rgb = color.rgb;
		}

		// The indexed value must be within the palette, and without a palette within Palette.indexed;
		// otherwise the lookup throws.
		if (this.palette != null && indexedColor != -1)
			rgbColor = this.palette.get(indexedColor);
		int colorRef = 0;
		if (rgbColor == null && indexedColor != -1)
			colorRef = Palette.indexed[indexedColor];
		// With no explicit color, a theme color is used only under all five conditions; otherwise
		// colorRef keeps the Palette.indexed value or 0. themeColor may return -1 here, and it is
		// stored unmasked.
		if (rgbColor == null && rgb == null) {
			if (this.sheetContext != null && theme != -1 && !allowThemedFontColor
					&& useDefaultColorIfNoTheme && fd != null)
				colorRef = themeColor(theme, 0.0D);
		} else {
			if (rgbColor != null)
				rgb = rgbColor.rgb;
			// The explicit or palette bytes are read from positions 1 to 3; position 0 is ignored.
			colorRef = ChartConverter.packRgb(rgb[1] & 0xFF, rgb[2] & 0xFF, rgb[3] & 0xFF);
		}

		rf.color = colorRef;

		if (size != null)
			rf.fontSize = ((int) size.amount) << 1;
		if (family != null)
			rf.setFontName(family.value);
		// Only the presence of a flag element matters; its value is never read, so any "b" child
		// sets bold.
		if (bold != null)
			rf.bold = true;
		if (italic != null)
			rf.italic = true;
		// The underline color copies the already resolved text color, and any underline element
		// gives style 1.
		if (underline != null) {
			rf.underline = 1;
			rf.underlineColor = rf.color;
		}
		if (strikethrough != null)
			rf.strikethrough = true;
		// The enum name is compared case-insensitively. SUBSCRIPT gives 2, SUPERSCRIPT gives 1,
		// and any other name leaves the default.
		if (vertAlign != null) {
			if (vertAlign.value.name().equalsIgnoreCase("SUBSCRIPT"))
				rf.verticalAlign = 2;
			if (vertAlign.value.name().equalsIgnoreCase("SUPERSCRIPT"))
				rf.verticalAlign = 1;
		}

		return rf;
	}

	/**
	 * Maps a color element to a 24-bit value. Indexes 0 to 63 use the palette or Palette.indexed,
	 * 64 gives 0 and 65 gives 0xFFFFFF. An index outside 0 to 65 falls through to rgb, then theme,
	 * then Palette.indexed[0]; a null element also gets Palette.indexed[0].
	 */
	public final int resolveColor(ColorElement element, double fd) {

		int cc = 0;
		int col = Palette.indexed[0];
		if (element != null) {

			ColorRef hsl = new ColorRef();
			if (element.indexed != null && element.indexed.intValue() >= 0
					&& element.indexed.intValue() <= 65) {
				if (element.indexed.intValue() <= 63) {

					// As in buildRunFormat, the palette is refreshed from parsedPart before use.
					// An index past the palette's end makes get throw.
					if (this.parsedPart.colors != null
							&& this.parsedPart.colors.child != null
							&& this.parsedPart.colors.child.colors != null)
						this.palette = this.parsedPart.colors.child.colors;
					if (this.palette != null) {
						cc = colorFromBytes(this.palette
								.get(element.indexed.intValue()).rgb);
					} else {

						hsl.set(Palette.indexed[element.indexed
								.intValue()]);
						cc = packRgb(hsl.red, hsl.green, hsl.blue);
					}
				} else if (element.indexed.intValue() == 64) {
					// index 64 leaves the result at 0
				} else if (element.indexed.intValue() == 65) {
					cc = 0x00FFFFFF;
				}
			} else if (element.rgb != null) {
				cc = colorFromBytes(element.rgb);
			} else if (element.theme != null)
				cc = themeColor(element.theme.longValue(), fd);
			else
				cc = col;

		} else {
			cc = col;
		}

		// The mask also applies to the -1 that themeColor returns for an unknown theme id, so
		// theme 12 yields 0xFFFFFF.
		return cc & 0xFFFFFF;
	}

	/**
	 * Bytes 1 to 3 are packed with byte 3 as the high byte, so {0xFF, 0x12, 0x34, 0x56} gives
	 * 0x563412.
	 */
	private int colorFromBytes(byte[] bb) {
		return packRgb(bb[1], bb[2], bb[3]);
	}

	/* The first argument ends up in the low byte, the third in the high byte. */
	private static int packRgb(int b1, int b2, int b3) {
		return ((b3 & 0xFF) << 16) + ((b2 & 0xFF) << 8) + (b1 & 0xFF);
	}

	/**
	 * Theme ids 0 to 11 select dark 1, light 1, dark 2, light 2, accents 1 to 6, hyperlink and
	 * followed hyperlink, all resolved against sheetContext with fd passed through. Any other id
	 * gives -1.
	 */
	private int themeColor(long id, double fd) {
		switch ((int) id) {
		case 0:
			return ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.DARK_1, this.sheetContext,
					null, fd);
		case 1:
			return ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.LIGHT_1, this.sheetContext,
					null, fd);
		case 2:
			return ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.DARK_2, this.sheetContext,
					null, fd);
		case 3:
			return ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.LIGHT_2, this.sheetContext,
					null, fd);
		case 4:
			return ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.ACCENT_1, this.sheetContext,
					null, fd);
		case 5:
			return ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.ACCENT_2, this.sheetContext,
					null, fd);
		case 6:
			return ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.ACCENT_3, this.sheetContext,
					null, fd);
		case 7:
			return ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.ACCENT_4, this.sheetContext,
					null, fd);
		case 8:
			return ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.ACCENT_5, this.sheetContext,
					null, fd);
		case 9:
			return ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.ACCENT_6, this.sheetContext,
					null, fd);
		case 10:
			return ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.HYPERLINK, this.sheetContext,
					null, fd);
		case 11:
			return ChartConverter.ColorResolver.resolveSchemeColor(ThemeColorType2.FOLLOWED_HYPERLINK,
					this.sheetContext, null, fd);
		}
		return -1;
	}

	LayoutContext lc;
	PlaybackBuffer pb;
	long sectionStart;
	com.syvinex.zmps.conversion.chart2.StyleSheetListener.StyleEntry[] entries;
	ChartConverter cc;

	/* [RUN PROPERTIES TABLE] */
	Vector<FontInfo> runFormats;

	StyleSheetParts parsedPart;
	/**
	 * When set, this overrides Palette.indexed for indexed colors.
	 */
	List<RgbColor> palette;
	NumberFormats context = new NumberFormats();
	/**
	 * Theme colors are resolved against this; buildRunFormat uses a theme color only when it is
	 * non-null.
	 */
	public StyleReference sheetContext = null;
	private List<CellFormat> cellFormats;
	/**
	 * Holds DefinedNameHandler objects; lookupName casts each entry to that type.
	 */
	ArrayList definedNames = null;
	String partName = null;
}
