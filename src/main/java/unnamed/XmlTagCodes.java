/*
 * Maps an element's local name to a fixed integer code so that handlers can switch on numbers
 * instead of strings. The codes fall into loose bands by area, such as 1 to 19 for document
 * structure, 51 to 60 for paragraph properties, 100 to 113 for run properties, 150 to 158 for
 * section properties, 200 to 204 for styles, 250 to 263 for fonts, 300 to 304 for settings, 350 to
 * 383 for numbering, 400 to 420 for drawings, 450 to 452 for fields, 500 to 536 for tables, 1000
 * for relationships and 1100 to 1200 for shapes. Any name not listed yields 0.
 */
package unnamed;

public final class XmlTagCodes
{
	/**
	 * Tests the names one after another with case-sensitive compareTo and returns at the first
	 * match, so a late name such as srcRect costs well over a hundred comparisons; a null tag
	 * throws NullPointerException on the first test.
	 */
	public static final int tagCode(String tag)
	{
		int i;
		
		// Codes do not follow the order of the tests; for example, altName 258 is tested before
		// charset 251.
		if (tag.compareTo("document") == 0) {
			i = 1;
		} else if (tag.compareTo("body") == 0) {
			i = 2;
		} else if (tag.compareTo("p") == 0) {
			i = 3;
		} else if (tag.compareTo("r") == 0) {
			i = 4;
		} else if (tag.compareTo("t") == 0) {
			i = 5;
		} else if (tag.compareTo("br") == 0) {
			i = 6;
		} else if (tag.compareTo("tab") == 0) {
			i = 7;
		} else if (tag.compareTo("pPr") == 0) {
			i = 8;
		} else if (tag.compareTo("rPr") == 0) {
			i = 9;
		} else if (tag.compareTo("sectPr") == 0) {
			i = 10;
		} else if (tag.compareTo("jc") == 0) {
			// These are paragraph property codes; 53 (pStyle) is also the case LevelHandler uses
			// for a level's paragraph style, while 8 and 9 above start its pPr and rPr delegation.
			i = 51;
		} else if (tag.compareTo("spacing") == 0) {
			i = 52;
		} else if (tag.compareTo("pStyle") == 0) {
			i = 53;
		} else if (tag.compareTo("tabs") == 0) {
			i = 54;
		} else if (tag.compareTo("contextualSpacing") == 0) {
			i = 55;
		} else if (tag.compareTo("mirrorIndents") == 0) {
			i = 56;
		} else if (tag.compareTo("ind") == 0) {
			i = 57;
		} else if (tag.compareTo("rFonts") == 0) {
			// Run property codes are not in numeric order: rFonts 100 and rtl 107 are tested
			// before b 101.
			i = 100;
		} else if (tag.compareTo("cs") == 0) {
			i = 108;
		} else if (tag.compareTo("rtl") == 0) {
			i = 107;
		} else if (tag.compareTo("b") == 0) {
			i = 101;
		} else if (tag.compareTo("bCs") == 0) {
			i = 102;
		} else if (tag.compareTo("i") == 0) {
			i = 103;
		} else if (tag.compareTo("iCs") == 0) {
			i = 104;
		} else if (tag.compareTo("sz") == 0) {
			i = 105;
		} else if (tag.compareTo("szCs") == 0) {
			i = 106;
		} else if (tag.compareTo("u") == 0) {
			i = 109;
		} else if (tag.compareTo("vertAlign") == 0) {
			i = 110;
		} else if (tag.compareTo("vanish") == 0) {
			i = 113;
		} else if (tag.compareTo("rStyle") == 0) {
			i = 111;
		} else if (tag.compareTo("color") == 0) {
			i = 112;
		} else if (tag.compareTo("docDefaults") == 0) {
			i = 200;
		} else if (tag.compareTo("pPrDefault") == 0) {
			i = 201;
		} else if (tag.compareTo("rPrDefault") == 0) {
			i = 202;
		} else if (tag.compareTo("style") == 0) {
			i = 203;
		} else if (tag.compareTo("basedOn") == 0) {
			i = 204;
		} else if (tag.compareTo("font") == 0) {
			// Font codes 250 to 258 are the values FontTableHandler2 switches on; changing any of
			// them changes which font attributes it reads.
			i = 250;
		} else if (tag.compareTo("altName") == 0) {
			i = 258;
		} else if (tag.compareTo("charset") == 0) {
			i = 251;
		} else if (tag.compareTo("family") == 0) {
			i = 252;
		} else if (tag.compareTo("pitch") == 0) {
			i = 253;
		} else if (tag.compareTo("embedRegular") == 0) {
			i = 254;
		} else if (tag.compareTo("embedBold") == 0) {
			i = 255;
		} else if (tag.compareTo("embedItalic") == 0) {
			i = 256;
		} else if (tag.compareTo("embedBoldItalic") == 0) {
			i = 257;
		} else if (tag.compareTo("del") == 0) {
			i = 12;
		} else if (tag.compareTo("ins") == 0) {
			i = 11;
		} else if (tag.compareTo("settings") == 0) {
			// Settings codes 300 to 302 continue further down with themeFontLang 303 and
			// mirrorMargins 304.
			i = 300;
		} else if (tag.compareTo("defaultTabStop") == 0) {
			i = 301;
		} else if (tag.compareTo("evenAndOddHeaders") == 0) {
			i = 302;
		} else if (tag.compareTo("type") == 0) {
			// Section codes are spread out: type 150, cols 151, col 152, pgSz 153, pgMar 154,
			// header and footer references 155 and 156, titlePg 157 and pgNumType 158.
			i = 150;
		} else if (tag.compareTo("pgSz") == 0) {
			i = 153;
		} else if (tag.compareTo("pgMar") == 0) {
			i = 154;
		} else if (tag.compareTo("cols") == 0) {
			i = 151;
		} else if (tag.compareTo("col") == 0) {
			i = 152;
		} else if (tag.compareTo("numPr") == 0) {
			i = 58;
		} else if (tag.compareTo("numId") == 0) {
			i = 59;
		} else if (tag.compareTo("ilvl") == 0) {
			i = 60;
		} else if (tag.compareTo("abstractNum") == 0) {
			// In the numbering codes, 353 marks a level, and 354 to 361 are the level children
			// LevelHandler reads; for example, lvlText 358 sets the level text.
			i = 350;
		} else if (tag.compareTo("multiLevelType") == 0) {
			i = 351;
		} else if (tag.compareTo("numStyleLink") == 0) {
			i = 352;
		} else if (tag.compareTo("lvl") == 0) {
			i = 353;
		} else if (tag.compareTo("num") == 0) {
			i = 380;
		} else if (tag.compareTo("abstractNumId") == 0) {
			i = 381;
		} else if (tag.compareTo("lvlOverride") == 0) {
			i = 382;
		} else if (tag.compareTo("startOverride") == 0) {
			i = 383;
		} else if (tag.compareTo("isLgl") == 0) {
			i = 354;
		} else if (tag.compareTo("legacy") == 0) {
			i = 355;
		} else if (tag.compareTo("lvlJc") == 0) {
			i = 356;
		} else if (tag.compareTo("lvlRestart") == 0) {
			i = 357;
		} else if (tag.compareTo("lvlText") == 0) {
			i = 358;
		} else if (tag.compareTo("numFmt") == 0) {
			i = 359;
		} else if (tag.compareTo("start") == 0) {
			i = 360;
		} else if (tag.compareTo("suff") == 0) {
			i = 361;
		} else if (tag.compareTo("Relationship") == 0) {
			// Relationship stands alone at 1000; the border side names from top to insideV that
			// follow take codes 512 to 518 inside the table band.
			i = 1000;
		} else if (tag.compareTo("top") == 0) {
			i = 516;
		} else if (tag.compareTo("bottom") == 0) {
			i = 512;
		} else if (tag.compareTo("left") == 0) {
			i = 517;
		} else if (tag.compareTo("right") == 0) {
			i = 518;
		} else if (tag.compareTo("end") == 0) {
			i = 513;
		} else if (tag.compareTo("insideH") == 0) {
			i = 514;
		} else if (tag.compareTo("insideV") == 0) {
			i = 515;
		} else if (tag.compareTo("hdr") == 0) {
			i = 13;
		} else if (tag.compareTo("ftr") == 0) {
			i = 14;
		} else if (tag.compareTo("headerReference") == 0) {
			i = 155;
		} else if (tag.compareTo("footerReference") == 0) {
			i = 156;
		} else if (tag.compareTo("titlePg") == 0) {
			i = 157;
		} else if (tag.compareTo("drawing") == 0) {
			i = 400;
		} else if (tag.compareTo("inline") == 0) {
			i = 401;
		} else if (tag.compareTo("anchor") == 0) {
			i = 402;
		} else if (tag.compareTo("extent") == 0) {
			i = 403;
		} else if (tag.compareTo("graphic") == 0) {
			i = 404;
		} else if (tag.compareTo("graphicData") == 0) {
			i = 405;
		} else if (tag.compareTo("pic") == 0) {
			i = 406;
		} else if (tag.compareTo("blipFill") == 0) {
			i = 407;
		} else if (tag.compareTo("blip") == 0) {
			i = 408;
		} else if (tag.compareTo("wrapNone") == 0) {
			i = 409;
		} else if (tag.compareTo("wrapSquare") == 0) {
			i = 410;
		} else if (tag.compareTo("wrapThrough") == 0) {
			i = 411;
		} else if (tag.compareTo("wrapTight") == 0) {
			i = 412;
		} else if (tag.compareTo("wrapTopAndBottom") == 0) {
			i = 413;
		} else if (tag.compareTo("positionH") == 0) {
			i = 414;
		} else if (tag.compareTo("positionV") == 0) {
			i = 415;
		} else if (tag.compareTo("simplePos") == 0) {
			i = 416;
		} else if (tag.compareTo("posOffset") == 0) {
			i = 417;
		} else if (tag.compareTo("align") == 0) {
			i = 418;
		} else if (tag.compareTo("pgNumType") == 0) {
			i = 158;
		} else if (tag.compareTo("sdt") == 0) {
			i = 15;
		} else if (tag.compareTo("sdtContent") == 0) {
			i = 16;
		} else if (tag.compareTo("fldSimple") == 0) {
			i = 450;
		} else if (tag.compareTo("fldChar") == 0) {
			i = 451;
		} else if (tag.compareTo("instrText") == 0) {
			i = 452;
		} else if (tag.compareTo("tbl") == 0) {
			// Table, row and cell codes run from 500 to 536, with the gap filled by the border
			// names above; for example, tblW is 509, gridCol 511 and tblPrEx 519.
			i = 500;
		} else if (tag.compareTo("tblGrid") == 0) {
			i = 501;
		} else if (tag.compareTo("tblPr") == 0) {
			i = 502;
		} else if (tag.compareTo("tr") == 0) {
			i = 503;
		} else if (tag.compareTo("tblBorders") == 0) {
			i = 504;
		} else if (tag.compareTo("tblCellMar") == 0) {
			i = 505;
		} else if (tag.compareTo("tblCellSpacing") == 0) {
			i = 506;
		} else if (tag.compareTo("tblInd") == 0) {
			i = 507;
		} else if (tag.compareTo("tblStyle") == 0) {
			i = 508;
		} else if (tag.compareTo("tblW") == 0) {
			i = 509;
		} else if (tag.compareTo("tblLayout") == 0) {
			i = 510;
		} else if (tag.compareTo("gridCol") == 0) {
			i = 511;
		} else if (tag.compareTo("tblPrEx") == 0) {
			i = 519;
		} else if (tag.compareTo("trPr") == 0) {
			i = 520;
		} else if (tag.compareTo("trHeight") == 0) {
			i = 521;
		} else if (tag.compareTo("wBefore") == 0) {
			i = 522;
		} else if (tag.compareTo("wAfter") == 0) {
			i = 523;
		} else if (tag.compareTo("gridBefore") == 0) {
			i = 524;
		} else if (tag.compareTo("gridAfter") == 0) {
			i = 525;
		} else if (tag.compareTo("hidden") == 0) {
			i = 526;
		} else if (tag.compareTo("tc") == 0) {
			i = 527;
		} else if (tag.compareTo("tcPr") == 0) {
			i = 528;
		} else if (tag.compareTo("cellDel") == 0) {
			i = 529;
		} else if (tag.compareTo("gridSpan") == 0) {
			i = 530;
		} else if (tag.compareTo("hideMark") == 0) {
			i = 531;
		} else if (tag.compareTo("tcBorders") == 0) {
			i = 532;
		} else if (tag.compareTo("tcMar") == 0) {
			i = 533;
		} else if (tag.compareTo("hMerge") == 0) {
			i = 534;
		} else if (tag.compareTo("vMerge") == 0) {
			i = 535;
		} else if (tag.compareTo("tcW") == 0) {
			i = 536;
		} else if (tag.compareTo("smartTag") == 0) {
			i = 17;
		} else if (tag.compareTo("majorFont") == 0) {
			i = 259;
		} else if (tag.compareTo("minorFont") == 0) {
			i = 260;
		} else if (tag.compareTo("latin") == 0) {
			i = 261;
		} else if (tag.compareTo("ea") == 0) {
			i = 262;
		} else if (tag.compareTo("cs") == 0) {
			i = 263;
		} else if (tag.compareTo("themeFontLang") == 0) {
			i = 303;
		} else if (tag.compareTo("pict") == 0) {
			i = 419;
		} else if (tag.compareTo("shape") == 0) {
			// Shape codes start at 1100, textbox items at 1150 and wrap at 1200, keeping them
			// clear of the drawing band of 400 to 420.
			i = 1100;
		} else if (tag.compareTo("group") == 0) {
			i = 1101;
		} else if (tag.compareTo("oval") == 0) {
			i = 1102;
		} else if (tag.compareTo("roundrect") == 0) {
			i = 1103;
		} else if (tag.compareTo("rect") == 0) {
			i = 1104;
		} else if (tag.compareTo("imagedata") == 0) {
			i = 1152;
		} else if (tag.compareTo("textbox") == 0) {
			i = 1150;
		} else if (tag.compareTo("txbxContent") == 0) {
			i = 1151;
		} else if (tag.compareTo("wrap") == 0) {
			i = 1200;
		} else if (tag.compareTo("hyperlink") == 0) {
			i = 18;
		} else if (tag.compareTo("sym") == 0) {
			i = 19;
		} else if (tag.compareTo("mirrorMargins") == 0) {
			i = 304;
		} else if (tag.compareTo("srcRect") == 0) {
			i = 420;
		} else {
			// 0 is the code for every unlisted name; no listed name maps to 0, so callers'
			// switches simply skip it as unknown.
			i = 0;
		}

		
		return i;
	}
}
