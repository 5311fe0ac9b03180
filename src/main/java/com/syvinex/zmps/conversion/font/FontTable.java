/*
 * Holds two lookup tables for font substitution: a flat array of alias and family name pairs, and
 * an array of font entries. A static case-insensitive search reads the alias pairs and needs no
 * instance. The entries are built afresh each time a FontTable is constructed, which only code in
 * this package can do. Each entry comes from one of several private factories, and the factory
 * chosen decides which of the inherited descriptor fields and this class's weight, width, rank and
 * flag fields are set, and which keep their defaults. Many alias targets are spelled like entry
 * names, but no code here links the two tables.
 */
package com.syvinex.zmps.conversion.font;

import com.syvinex.zmps.conversion.params.FontDescriptor;

/**
 * Table of font family aliases and of font entries with their weight ranges
 * and on-disk file names.
 */
public final class FontTable {

    /**
     * Inner, non-static class, so each FontEntry keeps a reference to the FontTable that built it
     * and can only be created through an instance; that is why the factories below are instance
     * methods. It adds weight ranges, width, rank and style flags to the name, file names and
     * nonLatin flag it inherits from FontDescriptor. The field initializers here run before any
     * factory assignment, so a factory only has to set what differs from zero, false and kind 0.
     */
    final class FontEntry extends FontDescriptor {
        /**
         * Lower bound of the primary weight range. The two entry overloads, rankedEntry and
         * titlingEntry set it; the file-only, non-Latin, calligraphy and script factories leave it
         * 0. Values in the table run from -1000 up to 1450, so no fixed scale is enforced here.
         */
        int weightMin;
        /**
         * Upper bound of the primary range. The factories copy the bounds without ordering them,
         * and several rows pass a nonzero minimum with 0 here and in both alternate bounds, so
         * readers must handle weightMax below weightMin.
         */
        int weightMax;
        /**
         * Lower bound of a second weight range, filled by the same factories as the primary one.
         * It often equals weightMin, but some rows give a different or zero alternate minimum, so
         * the two ranges have to be read separately.
         */
        int altWeightMin;
        /**
         * Upper bound of the second range. In a few rows it is 0 while altWeightMin is positive,
         * the same pattern seen in the primary bounds.
         */
        int altWeightMax;
        /**
         * Only calligraphyEntry, scriptEntry and titlingEntry set this, and every other factory
         * leaves it 0. Titling rows pass values from 0 to 1000, and calligraphy rows go as low as
         * 1.
         */
        int width;
        /**
         * Only rankedEntry sets this, and the ranked rows use values from 0 to 1000. Every
         * non-ranked row also carries 0, so a rank of 0 alone does not tell a ranked entry from
         * any other; test kind == 3 instead.
         */
        int rank;
        /**
         * True for entries built by fileEntry and nonLatinEntry, whose weight ranges, width and
         * rank all stay 0. The other factories rely on the explicit false initializer rather than
         * setting the flag themselves.
         */
        boolean fileOnly = false;
        /**
         * Both entry overloads take this from the caller, and calligraphyEntry and titlingEntry
         * force it true. File-only, non-Latin, script and ranked entries keep false. The flag does
         * not depend on whether a bold file is supplied: rows with bold false may still list a
         * bold file, and rows with bold true may list none.
         */
        boolean bold = false;
        /**
         * Only titlingEntry sets this, and that factory leaves kind at 0, so this flag is what
         * separates titling entries from plain entries built by entry.
         */
        boolean synthetic = false;
        /**
         * Only the eleven-argument entry overload sets this. The ten-argument overload and every
         * other factory leave it false, even when an italic file name is given.
         */
        boolean italic = false;
        // 0 = plain entry; 1, 2 and 3 are set by calligraphyEntry, scriptEntry and rankedEntry
        int kind = 0;
    }

    // pairs of alias name and the font family it maps to
    private static String aliases[] = {
            "Arial-(WE)", "Arial", "Arial-(WT)", "Arial", "ArialMT", "Arial", "Arial-MT-Black",
            "Arial-Black", "Arial-Unicode-MS", "Arial", "Banner", "Courier-New", "Berlin-Sans-FB-Demi-Bold",
            "Berlin-Sans-FB-Demi", "Botanical", "Symbol", "Brush-Script", "English111-Vivace-BT", "Busso",
            "Courier-New", "Chaz", "Vrinda", "Cobalt", "Vrinda", "CommercialScript-BT", "English111-Vivace-BT",
            "CommonBullets", "Symbol", "Courier", "Courier-New", "Enview", "Courier-New", "Flat-Brush", "Courier-New",
            "FreeSerif", "Times-New-Roman", "Futura-Medium", "Futura", "Gill", "Gill-Sans-Ultra-Bold", "Helv",
            "Helvetica", "HPSimplified", "HP-Simplified", "HPSimplified-Light", "HP-Simplified-Light", "Jolt",
            "Courier-New", "Kauflinn", "Courier-New", "Letter-Gothic", "Nimbus-Mono-L", "Math-C", "Symbol",
            "Marker-Felt", "Marker-Felt-Thin", "Modern-Regular", "Modern-No.-20", "MS-Sans-Serif", "Segoe-UI",
            "MS-Serif", "Helvetica", "Mural-Script", "English111-Vivace-BT", "OCR-A-Extended", "Courier-New",
            "Palatino", "Palatino-Linotype", "Roboto-Cn", "Roboto-Condensed", "Small-Fonts", "Segoe-UI",
            "", "Arial-Black", "Times", "Times-New-Roman", "", "Times-New-Roman",
            "Univers-Condensed", "Arial-Narrow", "VAG-Round", "Gabriola", "Vivante-DTC", "Courier-New", "WP-CyrillicA",
            "Symbol", "WP-IconicSymbols", "Symbol", "ZapfDingbats", "", "Zapf-Dingbats",
            "", "Albertus-Extra-Bold", "Arial", "Albertus-MT-STd", "Arial", "Aparajita", "Arial",
            "Baskerville-BE-Regular", "Arial", "BernhardFashion-BT", "Arial", "Binner-Gothic", "Arial", "Boton-Regular",
            "Arial", "Boulevard", "Arial", "Chicago", "Arial", "CorpoS", "Arial", "", "Arial", "Critter",
            "Arial", "Cutout", "Arial", "Ebrima", "Arial", "ExPonto-Regular", "Arial", "Futura-Bk", "Arial",
            "Futura-Hv", "Arial", "Futura-Lt", "Arial", "Futura-Md", "Arial", "Gautami", "Arial", "", "Arial",
            "Gill-Sans", "Arial", "GillSans-Bold", "Arial", "Greymantle-MVB", "Arial", "Hobo", "Arial",
            "Horley-Old-Style", "Arial", "", "Arial", "Lithos-Regular", "Arial", "Lubalin-Graph", "Arial",
            "Mahogany-Script-Std", "Arial", "Marriage", "Arial", "Metrosyle", "Arial", "Mojo", "Arial", "Myriad-Roman",
            "Arial", "Myriad-Tilt", "Arial", "Ouch", "Arial", "", "Arial", "Pompeia-Inline", "Arial",
            "Poppl-Laudatio-Regular", "Arial", "Postino-Italic", "Arial", "Segoe", "Arial", "Segoe-Light", "Arial",
            "Segoe-Semibold", "Arial", "Shiruken-Boy", "Arial", "Spumoni-LP", "Arial", "", "Arial",
            "TektoMM", "Arial", "", "Arial", "", "Arial",
            "", "Arial", "", "Arial", "", "Arial",
            "", "Arial", "", "Arial", "", "Arial",
            "", "Arial", "", "Arial", "", "Arial",
            "", "Arial", "", "Arial", "", "Arial",
            "", "Arial", "", "Arial", "", "Arial",
            "", "Arial", "", "Arial", "", "Arial",
            "Tekton-BoldOblique", "Arial", "Typewriter", "Arial", "TypoUpright-BT", "Arial", "Xerox-Sans", "Arial",
            "Univers", "Arial", "Xerox-Sans-Light", "Arial", "", "Arial", "Meiryo", "MS-Gothic",
            "Meiryo UI", "MS-PGothic", "MS UI Gothic", "MS-PGothic", "", "MS-Gothic", "DFStarGothic-W12",
            "MS-Gothic", "", "MS-Gothic", "DFPRomanOtori-W7", "MS-Gothic",
            "\uff2d\uff33 \uff30\u30b4\u30b7\u30c3\u30af", "MS-PGothic", "\uff2d\uff33 \u30b4\u30b7\u30c3\u30af",
            "MS-Gothic", "", "MS-Mincho", "", "MS-PMincho",
            "Meiryo-UI", "Meiryo-UI", "MS-UI-Gothic", "MS-UI-Gothic", "\uff2d\uff33-\uff30\u30b4\u30b7\u30c3\u30af",
            "MS-PGothic", "\uff2d\uff33-\u30b4\u30b7\u30c3\u30af", "MS-Gothic", "",
            "MS-Mincho", "", "MS-PMincho", "", "Osaka-B",
            "", "MS-Mincho", "\u5e73\u6210\u89d2\u30b4\u30b7\u30c3\u30af", "MS-Gothic",
            "", "MS-Mincho", "", "MS-Gothic",
            "\uff28\uff27\u30b4\u30b7\u30c3\u30afE", "HGGothicE", "", "HGGothicE",
            "", "HGPGothicE", "", "HGSGothicE",
            "", "",
            "", "",
            "", "",
            "", "", "", "",
            "", "", "", "",
            "", "HGKyokashoTai", "", "",
            "", "", "", "HGKyokashoTai",
            "", "HGMinchoB", "", "HGPMinchoB", "", "HGSMinchoB",
            "", "",
            "", "",
            "", "", "",
            "HGMinchoE", "", "HGPMinchoE", "", "HGSMinchoE",
            "", "HGGothicM", "", "HGPGothicM",
            "", "HGSGothicM", "",
            "", "", "",
            "", "",
            "", "", "",
            "HGMaruGothicM-PRO", "", "Hiragino-Kaku-Gothic-ProN-W3",
            "", "Hiragino-Kaku-Gothic-ProN-W6",
            "", "Hiragino-Kaku-Gothic-Std-W8",
            "", "Hiragino-Kaku-Gothic-StdN-W8",
            "", "Hiragino-Maru-Gothic-Pro-W4",
            "", "Hiragino-Maru-Gothic-ProN-W4",
            "", "Hiragino-Mincho-Pro-W3",
            "", "Hiragino-Mincho-ProN-W3",
            "", "Hiragino-Mincho-Pro-W6",
            "", "Hiragino-Mincho-ProN-W6",
            "\u30e2\u30c8\u30e4L\u30b7\u30fc\u30bf\u309b3\u7b49\u5e45", "MotoyaLCedar",
            "\u30e2\u30c8\u30e4L\u30de\u30eb\u30d9\u30ea3\u7b49\u5e45", "MotoyaLMaru", "",
            "IPAGothic", "", "IPAPGothic", "", "",
            "", "IPAMincho", "", "IPAPMincho", "", "",
            "", "HGGothicE", "",
            "HGSeikaishotaiPRO", "\uff28\uff27\u4e38\u30b4\u30b7\u30c3\u30afM", "HGMaruGothicMPRO",
            "\uff28\uff27\u4e38\u30b4\u30b7\u30c3\u30afB", "HGMaruGothicMPRO", "", "MS-Gothic",
            "", "MS-PGothic", "", "MS-Gothic",
            "", "MS-PGothic",
            "\uff24\uff26\u7279\u592a\u30b4\u30b7\u30c3\u30af", "MS-Gothic",
            "\uff24\uff26\uff30\u7279\u592a\u30b4\u30b7\u30c3\u30af", "MS-PGothic",
            "\uff24\uff26\u7279\u592a\u30b4\u30b7\u30c3\u30af\u4f53", "MS-Gothic",
            "\uff24\uff26\uff30\u7279\u592a\u30b4\u30b7\u30c3\u30af\u4f53", "MS-PGothic",
            "", "MS-Mincho", "",
            "MS-PGothic", "", "MS-Gothic",
            "", "MS-Mincho", "",
            "MS-PMincho", "", "MS-Mincho",
            "", "MS-Gothic", "FangSong_GB2312", "FangSong",
            "", "", "", "", "", "FangSong",
            "", "STZhongsong", "", "STCaiyun",
            "", "", "", "", "",
            "", "", "YouYuan", "", "", "",
            "", "", "FangSong", "", "", "",
            "Microsoft-JhengHei", "", "Microsoft-YaHei", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "", "", "Gulim",
            "", "Malgun-Gothic", "", "Dotum", "",
            "Batang", "", "BatangChe", "", "Dotum", "", "DotumChe",
            "", "GulimChe", "", "Gungsuh", "", "GungsuhChe",
            "", "Malgun-Gothic", "HeadlineA", ""
    };

    /**
     * The instance initializer builds this array while a FontTable is being constructed, before
     * the constructor body runs, so each table instance gets its own new array and entry objects.
     * The field is public and non-final, so any holder of a table can read or replace elements. In
     * every row the four file arguments come in the order regular, bold, italic and bold-italic,
     * matching each factory's parameters. Several file names end in '#' plus a number after a
     * collection file name. The same collection file recurs under different rows with different
     * numbers, and the suffix stays inside the stored string.
     */
    public FontEntry entries[] = {
            entry("Abadi-MT-Condensed-Extra-Bold", 800, 1000, 800, 1000, false, true, "AbadiMTCondensedExtraBold.ttf", "", "", ""),
            entry("Abadi-MT-Condensed-Light", 100, 300, 100, 300, false, true, "AbadiMTCondensedLight.ttf", "", "", ""),
            entry("Agency-FB", 500, 800, 500, 800, false, false, "AGENCYR.ttf", "AGENCYB.ttf", "", ""),
            titlingEntry("Algerian", 500, 700, 500, 700, 1000, "ALGER.ttf", "", "", ""),
            entry("American-Typewriter", 450, 900, 450, 900, true, true, "AmericanTypewriter.ttf", "AmericanTypewriter-Bold.ttf", "", ""),
            entry("American-Typewriter-Condensed", 320, 520, 320, 520, true, true, "AmericanTypewriter-Condensed.ttf", "AmericanTypewriter-CondensedBold.ttf", "", ""),
            entry("American-Typewriter-Condensed-L", 50, 200, 50, 200, true, true, "AmericanTypewriter-CondensedLight.ttf", "", "", ""),
            entry("Andale-Mono", -500, 100, -500, 100, false, "andalemo.ttf", "", "", ""),
            entry("AndroidClock-Large", 50, 200, 50, 200, false, true, "AndroidClock_Solid.ttf", "", "", ""),
            rankedEntry("Apple-Casual", 400, 800, 400, 800, 0, "AppleCasual.ttf", "", "", ""),
            calligraphyEntry("Apple-Chancery", 573, "", "", "", ""),
            fileEntry("Arial", "arial.ttf", "arialbd.ttf", "ariali.ttf", "arialbi.ttf"),
            entry("Arial-Black", 1053, 0, 0, 0, false, false, "ariblk.ttf", "ariblk.ttf", "", ""),
            entry("Arial-Narrow", 379, 725, 725, 725, false, false, "arialn.ttf", "arialnb.ttf", "arialni.ttf", "arialnbi.ttf"),
            entry("Arial-Rounded-MT-Bold", 695, 0, 0, 0, false, false, "", "", "", ""),
            rankedEntry("Balker", 1, 21, 11, 21, 0, "BALKER__.ttf", "", "", ""),
            entry("Baskerville", 300, 700, 275, 700, true, true, "Baskerville.ttf", "Baskerville-Bold.ttf", "Baskerville-Italic.ttf", "Baskerville-BoldItalic.ttf"),
            entry("Baskerville-Old-Face", 300, 600, 275, 600, true, true, "BASKVILL.TTF", "", "", ""),
            entry("Baskerville-Semibold", 600, 600, 600, 600, true, true, "Baskerville-Semibold.ttf", "", "Baskerville-SemiboldItalic.ttf", ""),
            entry("Bauhaus-93", 1100, 1100, 1100, 1100, false, false, "", "", "", ""),
            titlingEntry("Beesknees-ITC", 1200, 1400, 1200, 1400, 0, "beesknees-itc-2.ttf", "", "", ""),
            entry("Bell-MT", 175, 450, 159, 430, true, true, "", "BELLB.TTF", "BELLI.TTF", ""),
            entry("Berlin-Sans-FB", 400, 950, 0, 950, false, true, "", "", "", ""),
            entry("Berlin-Sans-FB-Demi", 750, 750, 750, 750, false, true, "", "", "", ""),
            entry("Bernard-MT-Condensed", 700, 750, 500, 750, true, false, "", "", "", ""),
            entry("Big-Caslon", 240, 360, 240, 360, true, false, "BigCaslon-Medium.ttf", "", "", ""),
            titlingEntry("Biondi", 400, 500, 400, 500, 0, "biondi.ttf", "", "", ""),
            entry("Bitstream-Charter", 250, 450, 250, 450, true, true, "Bitstream Charter.ttf", "", "", ""),
            entry("Bitstream-Vera-Sans", 500, 950, 500, 950, false, false, "", "", "", ""),
            entry("Bitstream-Vera-Sans-Mono", 100, 1000, 100, 1000, false, "VeraMono.ttf", "", "", ""),
            entry("Bitstream-Vera-Serif", 300, 600, 300, 600, true, false, "", "", "", ""),
            calligraphyEntry("Blackadder-ITC", 900, "ITCBLKAD.ttf", "", "", ""),
            entry("Bodoni-MT", 450, 750, 450, 750, true, true, "", "", "", ""),
            entry("Bodoni-MT-Black", 850, 0, 0, 0, true, true, "", "", "", ""),
            entry("Bodoni-MT-Condensed", 340, 640, 340, 640, true, true, "", "", "", ""),
            entry("Bodoni-MT-Poster-Compressed", 750, 900, 750, 900, true, true, "", "", "", ""),
            entry("Book-Antiqua", 300, 416, 270, 357, true, false, "BKANT.TTF", "ANTQUAB.TTF", "ANTQUAI.TTF", "ANTQUABI.TTF"),
            entry("Bookman-Old-Style", 300, 550, 300, 550, true, false, "BOOKOS.ttf", "", "BOOKOSI.ttf", ""),
            calligraphyEntry("Bradley-Hand-ITC", 900, "BRADHITC.ttf", "", "", ""),
            entry("Braggadocio", 1300, 1400, 1300, 1400, false, false, "Braggadocio.ttf", "", "", ""),
            entry("Britannic-Bold", 825, 925, 775, 875, false, false, "BRITANIC.TTF", "", "", ""),
            entry("Broadway", 900, 1000, 900, 1000, false, true, "BROADW.ttf", "", "", ""),
            entry("Broadway-BT", 950, 990, 950, 990, false, true, "", "", "", ""),
            rankedEntry("Brush-Script-MT", 400, 900, 400, 900, 800, "brushsci.ttf", "", "brushsci.ttf", ""),
            entry("Calibri", 210, 653, 630, 653, false, true, "calibri.ttf", "calibrib.ttf", "calibrii.ttf", "calibriz.ttf"),
            entry("Californian-FB", 197, 297, 0, 297, true, false, "califr.ttf", "califb.ttf", "califi.ttf", ""),
            entry("Calisto-MT", 271, 425, 244, 375, true, false, "CALIST.TTF", "CALISTB.TTF", "CALISTI.TTF", "CALISTBI.TTF"),
            entry("Cambria", 230, 667, 398, 667, true, true, "cambria.ttc#1", "cambriab.ttf", "cambriai.ttf", "cambriaz.ttf"),
            entry("Cambria-Math", 260, 0, 0, 0, true, true, "cambria.ttc#2", "", "", ""),
            titlingEntry("Capitals", 600, 800, 600, 800, 500, "CapitalsRegular.ttf", "", "", ""),
            entry("Candara", 140, 623, 623, 623, false, true, "candara.ttf", "candarab.ttf", "candarai.ttf", "candaraz.ttf"),
            titlingEntry("Castellar", 300, 400, 300, 400, 1000, "CASTELAR.TTF", "", "", ""),
            entry("Centaur", 100, 400, 50, 375, true, true, "CENTAUR.TTF", "", "", ""),
            entry("Century", 300, 400, 300, 400, true, false, "CENTURY.ttf", "", "", ""),
            entry("Century-Gothic", 350, 750, 350, 750, false, false, "gothic.ttf", "gothicb.ttf", "gothici.ttf", "gothicbi.ttf"),
            entry("Century-Schoolbook", 300, 500, 300, 500, true, false, "censcbk.ttf", "", "", ""),
            entry("Century-Schoolbook-L", 300, 400, 300, 400, true, false, "century-schoolbook-l-roman.ttf", "", "", ""),
            rankedEntry("Chalkboard", 310, 900, 100, 900, 0, "Chalkboard.ttf", "Chalkboard-Bold.ttf", "", ""),
            rankedEntry("ChalkDust", 700, 1000, 700, 1000, 0, "chalkdust.ttf", "", "", ""),
            rankedEntry("Chalkduster", 500, 1000, 500, 1000, 250, "Chalkduster.ttf", "", "", ""),
            rankedEntry("Chiller", 0, 500, 0, 500, 0, "CHILLER.ttf", "", "", ""),
            entry("Clockopia", 400, 650, 500, 650, false, false, "Clockopia.ttf", "", "", ""),
            entry("Cochin", 250, 400, 250, 400, true, false, "Cochin.ttf", "Cochin-Bold.ttf", "Cochin-Italic.ttf", ""),
            entry("Colonna-MT", 200, 300, 200, 300, true, true, "colonna.ttf", "", "", ""),
            rankedEntry("Comic-Sans-MS", 0, 1000, 0, 1000, 0, "comic.ttf", "comicbd.ttf", "", ""),
            entry("Consolas", 150, 850, 150, 850, false, "consola.ttf", "consolab.ttf", "consolai.ttf", "consolaz.ttf"),
            entry("Constantia", 264, 405, 405, 0, true, true, "constan.ttf", "constanb.ttf", "constani.ttf", "constanz.ttf"),
            entry("Cooper-Black", 730, 780, 730, 780, true, false, "coopbl.ttf", "", "", ""),
            titlingEntry("Copperplate", 300, 500, 300, 500, 500, "Copperplate.ttf", "", "", ""),
            titlingEntry("Copperplate-Gothic-Bold", 500, 700, 500, 650, 500, "coprgtb.ttf", "", "", ""),
            titlingEntry("Copperplate-Gothic-Light", 200, 400, 200, 350, 500, "coprgtl.ttf", "", "", ""),
            entry("Corbel", 200, 350, 200, 350, false, true, "corbel.ttf", "corbelb.ttf", "corbeli.ttf", "corbelz.ttf"),
            fileEntry("Courier-New", "", "courbd.ttf", "couri.ttf", "courbi.ttf"),
            calligraphyEntry("", 300, "", "", "", ""),
            entry("DejaVu-Sans", 500, 950, 500, 950, false, false, "DejaVuSans_0.ttf", "DejaVuSans-Bold_0.ttf", "DejaVuSans-Oblique_0.ttf", "DejaVuSans-BoldOblique_0.ttf"),
            entry("DejaVu-Sans-Condensed", 500, 950, 500, 950, false, false, "DejaVuSansCondensed_0.ttf", "DejaVuSansCondensed-Bold_0.ttf", "DejaVuSansCondensed-Oblique_0.ttf", "DejaVuSansCondensed-BoldOblique_0.ttf"),
            entry("DejaVu-Sans-Mono", 100, 1000, 100, 1000, false, "DejaVuSansMono_0.ttf", "DejaVuSansMono-Bold_0.ttf", "DejaVuSansMono-Oblique_0.ttf", "DejaVuSansMono-BoldOblique_0.ttf"),
            entry("DejaVu-Serif", 300, 600, 300, 600, true, false, "DejaVuSerif_0.ttf", "DejaVuSerif-Bold_0.ttf", "DejaVuSerif-Italic_0.ttf", "DejaVuSerif-BoldItalic_0.ttf"),
            entry("DejaVu-Serif-Condensed", 300, 600, 300, 600, true, false, "DejaVuSerifCondensed_0.ttf", "DejaVuSerifCondensed-Bold_0.ttf", "DejaVuSerifCondensed-Italic_0.ttf", "DejaVuSerifCondensed-BoldItalic_0.ttf"),
            titlingEntry("Desdemona", 200, 300, 200, 300, 1000, "Desdemona.ttf", "", "", ""),
            entry("Dialog", 400, 600, 400, 600, false, true, "ufonts.com_dialog.ttf", "", "", ""),
            entry("Didot", 250, 500, 250, 500, true, true, "Didot.ttf", "Didot-Bold.ttf", "Didot-Italic.ttf", ""),
            rankedEntry("Domestic-Manners", 0, 50, 0, 50, 300, "Domestic_Manners.ttf", "", "", ""),
            entry("Droid-Sans", 500, 800, 500, 800, false, false, "DroidSans.ttf", "DroidSans-Bold.ttf", "", ""),
            entry("Droid-Sans-Mono", 1, 400, 1, 400, false, "DroidSansMono.ttf", "", "", ""),
            entry("Droid-Serif", 250, 500, 250, 500, true, false, "DroidSerif-Regular.ttf", "DroidSerif-Bold.ttf", "DroidSerif-Italic.ttf", "DroidSerif-BoldItalic.ttf"),
            entry("Dustismo", 100, 200, 100, 200, false, true, "Dustismo.ttf", "dustismo_bold.ttf", "dustismo_italic.ttf", "dustismo_bold_italic.ttf"),
            scriptEntry("Edwardian-Script-ITC", 300, "", "", "", ""),
            entry("Elephant", 600, 750, 400, 750, true, false, "ELEPHNT.ttf", "", "ELEPHNTI.ttf", ""),
            scriptEntry("English111-Vivace-BT", 300, "english-111-vivace-bt-3714.ttf", "", "", ""),
            titlingEntry("Engravers-MT", 416, 0, 0, 0, 1000, "", "", "", ""),
            entry("Eras-Bold-ITC", 800, 900, 800, 900, false, true, "ERASBD.ttf", "", "", ""),
            entry("Eras-Demi-ITC", 500, 700, 500, 700, false, true, "ERASDEMI.ttf", "", "", ""),
            entry("Eras-Light-ITC", 100, 200, 100, 200, false, true, "ERASLGHT.ttf", "", "", ""),
            entry("Eras-Medium-ITC", 300, 450, 300, 450, false, true, "ERASMD.ttf", "", "", ""),
            entry("Eras-Ultra-ITC", 950, 1000, 950, 1000, false, true, "Eras-Ultra-Itc.ttf", "", "", ""),
            entry("Estrangelo-Edessa", 300, 450, 300, 450, false, true, "estre.ttf", "", "", ""),
            entry("Eurostile", 400, 500, 400, 500, false, false, "Eurosti.ttf", "", "", ""),
            titlingEntry("Felix-Titling", 150, 300, 150, 300, 1000, "FELIXTI.ttf", "", "", ""),
            entry("Footlight-MT-Light", 300, 500, 300, 500, true, true, "", "", "", ""),
            rankedEntry("Forte", 800, 1000, 800, 1000, 600, "FORTE.ttf", "", "", ""),
            entry("Franklin-Gothic-Book", 200, 500, 200, 500, false, true, "frabk.ttf", "", "frabkit.ttf", ""),
            entry("Franklin-Gothic-Demi", 650, 850, 650, 850, false, true, "FRADM.ttf", "", "FRADMIT.ttf", ""),
            entry("Franklin-Gothic-Demi-Cond", 800, 950, 800, 950, false, true, "", "", "", ""),
            entry("Franklin-Gothic-Heavy", 850, 950, 850, 950, false, true, "", "", "FRAHVIT.ttf", ""),
            entry("Franklin-Gothic-Medium", 440, 0, 0, 0, false, true, "framd.ttf", "", "framdit.ttf", ""),
            entry("Franklin-Gothic-Medium-Cond", 440, 540, 440, 540, false, true, "", "", "", ""),
            entry("FreeMono", -1000, 500, -1000, 500, true, "FreeMono.ttf", "FreeMonoBold.ttf", "FreeMonoOblique.ttf", "FreeMonoBoldOblique.ttf"),
            entry("FreeSans", 400, 800, 400, 800, false, false, "FreeSans.ttf", "FreeSansBold.ttf", "FreeSansOblique.ttf", "FreeSansBoldOblique.ttf"),
            scriptEntry("French-Script-MT", 500, "FRSCRIPT.ttf", "", "", ""),
            rankedEntry("Freestyle-Script", 0, 300, 0, 300, 1000, "FREESCPT.ttf", "", "", ""),
            entry("Futura", 550, 950, 550, 950, false, false, "Futura-Medium.ttf", "", "", "Futura-MediumItalic.ttf"),
            entry("Futura-Condensed", 550, 950, 550, 950, false, false, "Futura-CondensedMedium.ttf", "Futura-CondensedExtraBold.ttf", "", ""),
            calligraphyEntry("Gabriola", 900, "Gabriola.ttf", "", "", ""),
            entry("Garamond", 140, 440, 140, 440, true, true, "", "garabd.ttf", "garait.ttf", ""),
            entry("Geneva", 450, 600, 450, 600, false, false, "Geneva.ttf", "", "", ""),
            entry("Gentium", 200, 400, 200, 400, true, true, "Gentium-R.ttf", "", "Gentium-I.ttf", ""),
            entry("Georgia", 270, 470, 466, 0, true, false, "georgia.ttf", "georgiab.ttf", "georgiai.ttf", "georgiaz.ttf"),
            rankedEntry("Gigi", 0, 300, 0, 300, 800, "", "", "", ""),
            entry("Gill-Sans-MT", 463, 769, 693, 769, false, false, "", "", "", "gilbi___.ttf"),
            entry("Gill-Sans-MT-Condensed", 410, 0, 0, 0, false, false, "", "", "", ""),
            entry("Gill-Sans-MT-Ext-Condensed", 410, 0, 0, 0, false, false, "glecb.ttf", "", "", ""),
            entry("Gill-Sans-MT-Ext-Condensed-Bold", 610, 0, 0, 0, false, false, "", "", "", ""),
            entry("Gill-Sans-Ultra-Bold", 1450, 0, 0, 0, false, false, "gilsanub.ttf", "", "", ""),
            entry("Gloucester-MT-Extra-Condensed", 392, 492, 392, 442, true, false, "GLECB.TTF", "", "", ""),
            entry("Goudy-Old-Style", 175, 350, 175, 350, true, true, "goudos.ttf", "", "goudosi.ttf", ""),
            titlingEntry("Goudy-Stout", 950, 1000, 950, 1000, 1000, "GOUDYSTO.ttf", "", "", ""),
            entry("Haettenschweiler", 800, 1000, 750, 950, false, false, "HATTEN.TTF", "", "", ""),
            rankedEntry("Harlow-Solid-Italic", 700, 1000, 700, 1000, 800, "HARLOWSI.ttf", "", "", ""),
            calligraphyEntry("Harrington", 300, "HARNGTON.TTF", "", "", ""),
            entry("HeadLineA", 950, 1000, 950, 1000, false, true, "", "", "", ""),
            fileEntry("Helvetica", "Helvetica.ttf", "Helvetica-Bold.ttf", "Helvetica-Oblique.ttf", "Helvetica-BoldOblique.ttf"),
            entry("Helvetica-Neue", 600, 800, 600, 800, false, false, "HelveticaNeue.ttf", "HelveticaNeue-Bold.ttf", "HelveticaNeue-Italic.ttf", "HelveticaNeue-BoldItalic.ttf"),
            entry("Helvetica-Neue-Black-Condensed", 900, 1100, 900, 1100, false, false, "HelveticaNeue-CondensedBlack.ttf", "", "", ""),
            entry("Helvetica-Neue-Bold-Condensed", 750, 950, 750, 950, false, false, "HelveticaNeue-CondensedBold.ttf", "", "", ""),
            entry("Helvetica-Neue-Light", 300, 400, 300, 400, false, false, "HelveticaNeue-Light.ttf", "", "HelveticaNeue-LightItalic.ttf", ""),
            entry("Helvetica-Neue-Medium", 600, 800, 600, 800, false, false, "HelveticaNeue-Medium.ttf", "", "", ""),
            entry("Helvetica-Neue-UltraLight", 100, 200, 100, 200, false, false, "HelveticaNeue-UltraLight.ttf", "", "HelveticaNeue-UltraLightItalic.ttf", ""),
            rankedEntry("Herculanum", 0, 1000, 0, 1000, 0, "Herculanum_0.ttf", "", "", ""),
            entry("High-Tower-Text", 200, 350, 200, 350, true, false, "HTOWERT.ttf", "", "HTOWERTI.ttf", ""),
            entry("Hoefler-Text", 300, 500, 300, 500, true, false, "HoeflerText-Regular.ttf", "HoeflerText-Black.ttf", "HoeflerText-Italic.ttf", "HoeflerText-BlackItalic.ttf"),
            entry("Hoefler-Text-Black", 500, 500, 500, 800, true, false, "HoeflerText-Black.ttf", "", "HoeflerText-BlackItalic.ttf", ""),
            entry("HP-Simplified", 350, 800, 350, 800, false, true, "", "HPSimplified.ttf", "HPSimplified_It.ttf", ""),
            entry("HP-Simplified-Light", 0, 250, 0, 250, false, true, "", "", "", ""),
            entry("Imprint-MT-Shadow", 300, 400, 350, 400, true, false, "IMPRISHA.TTF", "", "", ""),
            entry("Impact", 1300, 1400, 1300, 1400, false, false, "impact.ttf", "", "", ""),
            entry("Informal-Roman", 200, 300, 200, 300, true, true, "INFROMAN.ttf", "", "", ""),
            entry("Jokerman", 700, 800, 700, 800, false, false, "JOKERMAN.ttf", "", "", ""),
            entry("Juice-ITC", 150, 250, 150, 250, true, false, "JUICE___.ttf", "", "", ""),
            rankedEntry("Kristen-ITC", 0, 600, 0, 600, 0, "ITCKRIST.ttf", "", "", ""),
            scriptEntry("Kunstler-Script", 500, "KUNSTLER.ttf", "", "", ""),
            entry("Liberation-Mono", 0, 800, 0, 800, false, "LiberationMono-Regular.ttf", "LiberationMono-Bold.ttf", "LiberationMono-Italic.ttf", "LiberationMono-BoldItalic.ttf"),
            entry("Liberation-Sans", 500, 800, 500, 800, false, false, "LiberationSans-Regular.ttf", "LiberationSans-Bold.ttf", "LiberationSans-Italic.ttf", "LiberationSans-BoldItalic.ttf"),
            entry("Liberation-Sans-Narrow", 400, 700, 400, 700, false, false, "LiberationSansNarrow-Regular.ttf", "LiberationSansNarrow-Bold.ttf", "LiberationSansNarrow-Italic.ttf", "LiberationSansNarrow-BoldItalic.ttf"),
            entry("Liberation-Serif", 325, 500, 325, 500, true, true, "LiberationSerif-Regular.ttf", "LiberationSerif-Bold.ttf", "LiberationSerif-Italic.ttf", "LiberationSerif-BoldItalic.ttf"),
            entry("Lucida-Blackletter", 400, 500, 400, 500, true, false, "LucidaBlackletter.ttf", "", "", ""),
            entry("Lucida-Bright", 282, 423, 275, 416, true, false, "LBRITE.TTF", "LBRITED.TTF", "LBRITEI.TTF", "LBRITEDI.TTF"),
            calligraphyEntry("Lucida-Calligraphy", 500, "lcallig.ttf", "", "lcallig.ttf", ""),
            entry("Lucida-Console", 100, 450, 100, 450, false, "lucon.ttf", "", "", ""),
            entry("Lucida-Fax", 268, 725, 263, 725, true, false, "", "", "", ""),
            entry("Lucida-Grande", 758, 758, 758, 0, false, true, "lucida grande bold.ttf", "lucida grande bold.ttf", "", ""),
            rankedEntry("Lucida-Handwriting", 0, 500, 0, 500, 900, "lhandw.ttf", "", "", ""),
            entry("Lucida-Sans", 505, 758, 505, 745, false, false, "lsans.ttf", "lsansd.ttf", "lsansi.ttf", "lsansdi.ttf"),
            entry("Lucida-Sans-Typewriter", 150, 1000, 150, 1000, false, "LTYPE.TTF", "LTYPEB.TTF", "LTYPEO.TTF", "LTYPEBO.TTF"),
            entry("Lucida-Sans-Unicode", 505, 0, 0, 0, false, false, "", "", "", ""),
            entry("", 0, 800, 0, 800, true, "", "luximb.ttf", "", "luximbi.ttf"),
            entry("", 400, 700, 400, 700, false, false, "", "", "", ""),
            entry("", 300, 500, 300, 500, true, false, "luxirr.ttf", "", "", ""),
            rankedEntry("Magneto", 700, 1000, 700, 1000, 1000, "MAGNETOB.ttf", "", "", ""),
            entry("Maiandra-GD", 300, 600, 300, 600, false, true, "MAIAN.ttf", "Maiandra_GD_Demi_Bold.ttf", "Maiandra_GD_Italic.ttf", ""),
            entry("Marker-Felt-Thin", 800, 1000, 800, 1000, false, false, "MarkerFelt-Thin.ttf", "", "", ""),
            entry("Marker-Felt-Wide", 1000, 1200, 1000, 1200, false, false, "MarkerFelt-Wide.ttf", "", "", ""),
            fileEntry("Marlett", "marlett.ttf", "", "", ""),
            rankedEntry("Matisse-ITC", 200, 1000, 200, 1000, 0, "Matisse-ITC-Regular.ttf", "", "", ""),
            calligraphyEntry("Matura-MT-Script-Capitals", 1, "MATURASC.TTF", "", "", ""),
            rankedEntry("Mead-Bold", 0, 400, 0, 400, 0, "mead-bold.ttf", "", "", ""),
            entry("Menlo", 50, 950, 50, 950, false, "Menlo-Regular.ttf", "Menlo-Bold.ttf", "Menlo-Italic.ttf", "Menlo-BoldItalic.ttf"),
            rankedEntry("Mercurius-Script-MT-Bold", 700, 1000, 700, 1000, 500, "mercurius-script-mt-bold.ttf", "", "", ""),
            entry("Metal-Font", 1300, 1300, 1300, 1300, false, true, "METAL.ttf", "", "", ""),
            entry("MgOpen-Canonica", 250, 450, 250, 450, true, true, "MgOpenCanonicaRegular.ttf", "MgOpenCanonicaBold.ttf", "MgOpenCanonicaItalic.ttf", "MgOpenCanonicaBoldItalic.ttf"),
            entry("MgOpen-Cosmetica", 400, 900, 400, 900, false, true, "MgOpenCosmeticaRegular.ttf", "MgOpenCosmeticaBold.ttf", "MgOpenCosmeticaOblique.ttf", "MgOpenCosmeticaBoldOblique.ttf"),
            rankedEntry("MgOpen-Modata", 1, 1000, 1, 1000, 0, "MgOpenModataRegular.ttf", "MgOpenModataBold.ttf", "MgOpenModataOblique.ttf", "MgOpenModataBoldOblique.ttf"),
            entry("MgOpen-Moderna", 400, 800, 400, 800, false, false, "MgOpenModernaRegular.ttf", "MgOpenModernaBold.ttf", "MgOpenModernaOblique.ttf", "MgOpenModernaBoldOblique.ttf"),
            entry("Microsoft-Sans-Serif", 484, 0, 0, 0, false, false, "micross.ttf", "", "", ""),
            scriptEntry("Mistral", 300, "MISTRAL.TTF", "", "", ""),
            entry("Monaco", 100, 450, 100, 450, false, "Monaco.ttf", "", "", ""),
            entry("Modern-No.-20", 276, 0, 0, 0, true, false, "", "", "", ""),
            calligraphyEntry("Monotype-Corsiva", 600, "MTCORSVA.TTF", "", "", ""),
            fileEntry("Monotype-Sorts", "mtsorts.ttf", "", "", ""),
            entry("MS-Reference-Sans-Serif", 300, 450, 300, 450, false, true, "REFSAN.ttf", "", "", ""),
            entry("News-Gothic-MT", 300, 400, 300, 400, true, false, "", "", "", ""),
            entry("Niagara-Engraved", 150, 700, 150, 700, true, true, "NIAGENG.ttf", "", "", ""),
            entry("Niagara-Solid", 350, 700, 350, 700, true, true, "NIAGSOL.ttf", "", "", ""),
            entry("Nimbus-Mono-L", -500, 0, -500, 0, true, "nimbus-mono-l-regular.ttf", "", "", ""),
            entry("Nimbus-Roman-No9-L", 300, 500, 300, 500, true, true, "nimbus-roman-no9-l-regular.ttf", "", "", ""),
            entry("Nimbus-Sans-L", 200, 300, 200, 300, false, true, "nimbus-sans-l-regular.ttf", "", "", ""),
            entry("Old-English-Text-MT", 526, 0, 0, 0, true, true, "oldengl.ttf", "", "", ""),
            entry("", 371, 471, 371, 471, true, false, "", "", "", ""),
            entry("Optima", 250, 550, 250, 550, false, true, "Optima-Regular.ttf", "Optima-Bold.ttf", "Optima-Italic.ttf", "Optima-BoldItalic.ttf"),
            entry("Optima-extrablack", 700, 800, 700, 800, false, true, "Optima-ExtraBlack.ttf", "", "", ""),
            scriptEntry("Palace-Script-MT", 600, "palscri.ttf", "", "", ""),
            entry("Palatino-Linotype", 250, 400, 250, 400, true, false, "", "palab.ttf", "palai.ttf", "palabi.ttf"),
            entry("Papyrus", 229, 0, 0, 0, false, false, "papyrus.ttf", "", "", ""),
            scriptEntry("Parchment", 900, "PARCHM.ttf", "", "", ""),
            rankedEntry("Penguin-Attack", 0, 300, 0, 300, 200, "PenguinAttack.ttf", "", "", ""),
            entry("Perpetua", 189, 725, 163, 725, true, true, "", "", "", "PERBI___.TTF"),
            titlingEntry("Perpetua-Titling-MT", 200, 600, 200, 600, 1000, "PERTILI.TTF", "PERTIBD.TTF", "", ""),
            titlingEntry("Perpetua-Titling-MT-Light", 150, 300, 150, 300, 1000, "PERTILI.TTF", "", "", ""),
            entry("Placard-MT-Condensed", 650, 750, 650, 750, false, false, "Placard_MT_Condensed.ttf", "", "", ""),
            entry("Plantagenet-Cherokee", 231, 431, 0, 431, true, false, "plantc.ttf", "", "", ""),
            entry("Playbill", 376, 676, 376, 676, true, false, "PLAYBILL.TTF", "", "", ""),
            entry("Poor-Richard", 300, 400, 300, 400, true, true, "POORICH.ttf", "", "", ""),
            calligraphyEntry("Pristina", 500, "PRISTINA.ttf", "", "", ""),
            rankedEntry("Rage-Italic", 0, 600, 0, 600, 900, "", "", "", ""),
            entry("Ransom", 400, 600, 400, 600, false, true, "ransom.ttf", "ransom-bold.ttf", "ransom-italic.ttf", "ransom-bold-italic.ttf"),
            entry("Ravie", 700, 750, 700, 750, true, false, "RAVIE.ttf", "", "", ""),
            entry("Roboto", 375, 750, 375, 750, false, true, "Roboto-Regular.ttf", "Roboto-Bold.ttf", "Roboto-Italic.ttf", "Roboto-BoldItalic.ttf"),
            entry("Roboto-Condensed", 375, 750, 375, 750, false, true, "Roboto-Condensed.ttf", "Roboto-BoldCondensed.ttf", "Roboto-CondensedItalic.ttf", "Roboto-BoldCondensedItalic.ttf"),
            entry("Rockwell", 400, 600, 400, 600, true, true, "", "rockb.ttf", "rocki.ttf", "rockbi.ttf"),
            entry("Rockwell-Condensed", 400, 600, 400, 600, true, true, "", "", "", ""),
            entry("Rockwell-Extra-Bold", 723, 723, 723, 723, true, true, "rockeb.ttf", "", "", ""),
            scriptEntry("Script-MT-Bold", 200, "scriptbl.ttf", "", "", ""),
            rankedEntry("Segoe-Print", 0, 700, 0, 700, 500, "segoepr.ttf", "", "", ""),
            rankedEntry("Segoe-Script", 0, 700, 0, 700, 1000, "segoesc.ttf", "", "", ""),
            entry("Segoe-UI", 479, 875, 484, 875, false, false, "", "", "", ""),
            entry("Segoe-UI-Light", 200, 300, 200, 300, false, false, "", "", "", ""),
            entry("Segoe-UI-Semibold", 600, 700, 600, 700, false, false, "seguisb.ttf", "", "", ""),
            titlingEntry("Showcard-Gothic", 950, 1000, 950, 1000, 1000, "SHOWG.ttf", "", "", ""),
            entry("", 700, 750, 700, 750, true, false, "", "", "", ""),
            rankedEntry("Staccato222-BT", 50, 500, 50, 500, 1000, "", "", "", ""),
            titlingEntry("Stencil", 750, 900, 750, 900, 1000, "Stencil.ttf", "", "", ""),
            entry("Swis721-BT", 700, 800, 700, 800, false, false, "", "", "", ""),
            entry("Swis721Greek-Lt-BT", 250, 400, 250, 400, false, false, "", "", "", ""),
            entry("", 100, 250, 100, 250, false, false, "", "", "", ""),
            entry("", 285, 385, 285, 385, true, true, "", "", "", ""),
            fileEntry("Symbol", "symbol.ttf", "", "", ""),
            entry("Tahoma", 600, 1100, 600, 1100, false, false, "tahoma.ttf", "tahomabd.ttf", "", ""),
            entry("Tempus-Sans-ITC", 200, 300, 200, 300, false, false, "TEMPSITC.ttf", "", "", ""),
            fileEntry("Times-New-Roman", "times.ttf", "timesbd.ttf", "timesi.ttf", "timesbi.ttf"),
            entry("Trebuchet-MS", 484, 642, 628, 0, false, false, "trebuc.ttf", "trebucbd.ttf", "trebucit.ttf", "trebucbi.ttf"),
            entry("", 192, 242, 192, 242, false, true, "", "", "", ""),
            entry("", 421, 632, 632, 0, false, true, "", "", "", ""),
            entry("Tw-Cen-MT-Condensed-Extra-Bold", 748, 0, 0, 0, false, true, "", "", "", ""),
            entry("Ubuntu", 400, 800, 400, 800, false, false, "Ubuntu-R.ttf", "Ubuntu-B.ttf", "", ""),
            entry("Ubuntu-Condensed", 500, 700, 500, 700, false, false, "Ubuntu-C.ttf", "", "", ""),
            entry("Ubuntu-Light", 300, 700, 300, 700, false, false, "Ubuntu-L.ttf", "Ubuntu-M.ttf", "", "Ubuntu-MI.ttf"),
            entry("URW-Bookman-L", 300, 400, 300, 400, true, false, "urw-bookman-l-light.ttf", "", "", ""),
            calligraphyEntry("URW-Chancery-L", 200, "urw-chancery-l-medium-italic.ttf", "", "", ""),
            entry("URW-Gothic-L", 400, 500, 400, 500, false, false, "", "", "", ""),
            entry("URW-Palladio-L", 250, 350, 250, 350, true, false, "urw-palladio-l-roman.ttf", "", "", ""),
            entry("Utopia", 250, 450, 250, 450, true, false, "Utopia-Regular.ttf", "Utopia-Bold.ttf", "Utopia-Italic.ttf", "Utopia-BoldItalic.ttf"),
            entry("Verdana", 484, 927, 911, 927, false, false, "verdana.ttf", "verdanab.ttf", "verdanai.ttf", "verdanaz.ttf"),
            scriptEntry("Vivaldi", 300, "VIVALDII.ttf", "", "", ""),
            scriptEntry("Vladimir-Script", 100, "VLADIMIR.ttf", "", "", ""),
            rankedEntry("Viner-Hand-ITC", 0, 400, 0, 400, 300, "VINERITC.ttf", "", "", ""),
            entry("Vrinda", 200, 500, 200, 500, false, true, "vrinda.ttf", "vrindab.ttf", "", ""),
            entry("Webdings", 642, 0, 0, 0, false, true, "webdings.ttf", "", "", ""),
            entry("Wide-Latin", 790, 790, 790, 790, true, false, "LATINWD.TTF", "", "", ""),
            fileEntry("Wingdings", "wingding.ttf", "", "", ""),
            fileEntry("Wingdings-2", "wingdng2.ttf", "", "", ""),
            fileEntry("Wingdings-3", "wingdng3.ttf", "", "", ""),
            fileEntry("", "", "", "", ""),
            nonLatinEntry("Droid-Sans-Fallback", "DroidSansFull.ttf", "", "", ""),
            nonLatinEntry("HGGothicE",          "HGRGE.ttc#1",  "", "", ""),
            nonLatinEntry("HGPGothicE",         "HGRGE.ttc#2",  "", "", ""),
            nonLatinEntry("HGSGothicE",         "HGRGE.ttc#3",  "", "", ""),
            nonLatinEntry("",                   "HGRPRE.ttc#1", "", "", ""),
            nonLatinEntry("",                   "HGRPRE.ttc#2", "", "", ""),
            nonLatinEntry("",                   "HGRPRE.ttc#3", "", "", ""),
            nonLatinEntry("HGGyoshotai",        "", "", "", ""),
            nonLatinEntry("HGPGyoshotai",       "", "", "", ""),
            nonLatinEntry("HGSGyoshotai",       "", "", "", ""),
            nonLatinEntry("HGKyokashotai",      "", "", "", ""),
            nonLatinEntry("HGPKyokashotai",     "", "", "", ""),
            nonLatinEntry("HGSKyokashotai",     "", "", "", ""),
            nonLatinEntry("HGMinchoB",          "", "", "", ""),
            nonLatinEntry("HGPMinchoB",         "", "", "", ""),
            nonLatinEntry("HGSMinchoB",         "", "", "", ""),
            nonLatinEntry("HGSoeiKakupoptai",   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("HGMinchoE",          "HGRME.ttc#1",  "", "", ""),
            nonLatinEntry("HGPMinchoE",         "HGRME.ttc#2",  "", "", ""),
            nonLatinEntry("HGSMinchoE",         "HGRME.ttc#3",  "", "", ""),
            nonLatinEntry("HGGothicM",          "", "", "", ""),
            nonLatinEntry("HGPGothicM",         "", "", "", ""),
            nonLatinEntry("HGSGothicM",         "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("HGSeikaishotaiPRO",  "", "", "", ""),
            nonLatinEntry("HGMaruGothicMPRO",   "", "", "", ""),
            nonLatinEntry("Hiragino-Kaku-Gothic-Std-W8",    "", "", "", ""),
            nonLatinEntry("Hiragino-Kaku-Gothic-StdN-W8",   "", "", "", ""),
            nonLatinEntry("Hiragino-Kaku-Gothic-ProN-W3",   "", "", "", ""),
            nonLatinEntry("Hiragino-Kaku-Gothic-ProN-W6",   "", "", "", ""),
            nonLatinEntry("Hiragino-Maru-Gothic-Pro-W4",    "Hiragino Maru Gothic Pro W4.otf", "", "", ""),
            nonLatinEntry("Hiragino-Maru-Gothic-ProN-W4",   "Hiragino Maru Gothic ProN W4.otf", "", "", ""),
            nonLatinEntry("Hiragino-Mincho-Pro-W3",     "Hiragino Mincho Pro W3.otf", "", "", ""),
            nonLatinEntry("Hiragino-Mincho-ProN-W3",    "Hiragino Mincho ProN W3.otf", "", "", ""),
            nonLatinEntry("Hiragino-Mincho-Pro-W6",     "Hiragino Mincho Pro W6.otf", "", "", ""),
            nonLatinEntry("Hiragino-Mincho-ProN-W6",    "Hiragino Mincho ProN W6.otf", "", "", ""),
            nonLatinEntry("Hiragino-Sans-GB-W3",        "Hiragino Sans GB W3.otf", "", "", ""),
            nonLatinEntry("Hiragino-Sans-GB-W6",        "Hiragino Sans GB W6.otf", "", "", ""),
            nonLatinEntry("IPAGothic",      "", "", "", ""),
            nonLatinEntry("IPAPGothic",     "", "", "", ""),
            nonLatinEntry("",               "", "", "", ""),
            nonLatinEntry("IPAMincho",      "", "", "", ""),
            nonLatinEntry("IPAPMincho",     "", "", "", ""),
            nonLatinEntry("",               "", "", "", ""),
            nonLatinEntry("IPAMonaGothic",      "ipag-mona.ttf", "", "", ""),
            nonLatinEntry("IPAMonaPGothic",     "", "", "", ""),
            nonLatinEntry("IPAMonaUIGothic",    "ipagui-mona.ttf", "", "", ""),
            nonLatinEntry("IPAMonaMincho",      "ipam-mona.ttf", "", "", ""),
            nonLatinEntry("IPAMonaPMincho",     "ipamp-mona.ttf", "", "", ""),
            nonLatinEntry("Kochi-Mincho",       "kochi-mincho-subst.ttf", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("",                   "", "", "", ""),
            nonLatinEntry("Meiryo",         "meiryo_0.ttc#1", "meiryob_0.ttc#1", "meiryo_0.ttc#2", "meiryob.ttc#2"),
            nonLatinEntry("Meiryo-UI",      "meiryo_0.ttc#3", "meiryob_0.ttc#3", "meiryo_0.ttc#4", "meiryob.ttc#4"),
            nonLatinEntry("Mona", "", "", "", ""),
            nonLatinEntry("MotoyaLCedar",       "", "", "", ""),
            nonLatinEntry("MotoyaLMaru",        "", "", "", ""),
            nonLatinEntry("MS-Gothic",      "msgothic.ttc#1", "", "", ""),
            nonLatinEntry("MS-Mincho",      "msmincho.ttc#1", "", "", ""),
            nonLatinEntry("MS-PGothic",     "msgothic.ttc#2", "", "", ""),
            nonLatinEntry("MS-PMincho",     "msmincho.ttc#2", "", "", ""),
            nonLatinEntry("MS-UI-Gothic",   "msgothic.ttc#3", "", "", ""),
            nonLatinEntry("Osaka",          "Osaka.ttc#1", "", "", ""),
            nonLatinEntry("Osaka-UI",       "Osaka.ttc#2", "", "", ""),
            nonLatinEntry("Osaka-B",        "Osaka.ttc#3", "", "", ""),
            nonLatinEntry("Sazanami-Gothic",    "sazanami-gothic.ttf", "", "", ""),
            nonLatinEntry("Sazanami-Mincho",    "sazanami-mincho_0.ttf", "", "", ""),
            nonLatinEntry("VL-Gothic",      "VL-Gothic-Regular.ttf", "", "", ""),
            nonLatinEntry("VL-PGothic",     "VL-PGothic-Regular.ttf", "", "", ""),
            nonLatinEntry("",                    "AdobeFanHeitiStd-Bold.otf", "", "", ""),
            nonLatinEntry("Adobe-Heiti-Std-R",   "AdobeHeitiStd-Regular.otf", "", "", ""),
            nonLatinEntry("Adobe-Ming-Std-L",    "AdobeMingStd-Light.otf", "", "", ""),
            nonLatinEntry("Adobe-Song-Std-L",    "AdobeSongStd-Light.otf", "", "", ""),
            nonLatinEntry("Apple-LiGothic",      "", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("FangSong",            "simfang.ttf", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("",                    "simli.ttf", "", "", ""),
            nonLatinEntry("Microsoft-JhengHei",  "", "", "", ""),
            nonLatinEntry("Microsoft-YaHei",     "", "", "", ""),
            nonLatinEntry("",                    "mingliu.ttc#1", "", "", ""),
            nonLatinEntry("",                    "mingliub.ttc#1", "", "", ""),
            nonLatinEntry("",                    "mingliu.ttc#3", "", "", ""),
            nonLatinEntry("",                    "mingliub.ttc#3", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("MS-Song",             "mssong.ttf", "", "", ""),
            nonLatinEntry("",                    "simsun.ttc#2", "", "", ""),
            nonLatinEntry("",                    "PMINGLIU.ttf", "", "", ""),
            nonLatinEntry("",                    "mingliub.ttc#1", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("",                    "simsun.ttc#1", "", "", ""),
            nonLatinEntry("",                    "simsunb.ttf", "", "", ""),
            nonLatinEntry("STCaiyun",            "stcaiyun.ttf", "", "", ""),
            nonLatinEntry("STFangsong",          "stfangso.ttf", "", "", ""),
            nonLatinEntry("STHupo",              "sthupo.ttf", "", "", ""),
            nonLatinEntry("STLiti",              "stliti.ttf", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("",                    "stxingka.ttf", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("STZhongsong",         "stzhongs.ttf", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("WenQuanYi-Micro-Hei-Mono",    "", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("YouYuan",             "simyou.ttf", "", "", ""),
            nonLatinEntry("Adobe-Myungjo-Std-M", "AdobeMyungjoStd-Medium.otf", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("Batang",              "batang.ttc#1", "", "", ""),
            nonLatinEntry("BatangChe",           "batang.ttc#2", "", "", ""),
            nonLatinEntry("Dotum",               "gulim.ttc#3", "", "", ""),
            nonLatinEntry("DotumChe",            "gulim.ttc#4", "", "", ""),
            nonLatinEntry("Gulim",               "gulim.ttc#1", "", "", ""),
            nonLatinEntry("GulimChe",            "gulim.ttc#2", "", "", ""),
            nonLatinEntry("Gungsuh",             "batang.ttc#3", "", "", ""),
            nonLatinEntry("GungsuhChe",          "batang.ttc#4", "", "", ""),
            nonLatinEntry("Malgun-Gothic",       "malgun.ttf", "", "", ""),
            nonLatinEntry("NanumGothic", "NanumGothic.ttc#1", "NanumGothic.ttc#2", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("Nanum-Brush-Script",  "NanumScript.ttc#1", "", "", ""),
            nonLatinEntry("Nanum-Pen-Script",    "NanumScript.ttc#2", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("UnBatang",            "Unbatang.ttf", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("UnDinaru",            "", "", "", ""),
            nonLatinEntry("UnDotum",             "", "", "", ""),
            nonLatinEntry("UnGraphic",           "", "UnGraphicBold.ttf", "", ""),
            nonLatinEntry("UnGungseo",           "", "", "", ""),
            nonLatinEntry("UnJamoBatang",    "UnJamoBatang.ttf", "", "", ""),
            nonLatinEntry("UnJamoDotum",     "UnJamoDotum.ttf", "", "", ""),
            nonLatinEntry("UnJamoNovel",     "UnJamoNovel.ttf", "", "", ""),
            nonLatinEntry("UnJamoSora",      "UnJamoSora.ttf", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("UnPenheulim",         "UnPenheulim.ttf", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("UnShinmun",           "", "", "", ""),
            nonLatinEntry("",                    "", "", "", ""),
            nonLatinEntry("Droid-Arabic-Kufi",   "DroidKufi-Regular.ttf", "", "", ""),
            nonLatinEntry("Droid-Arabic-Naskh",  "DroidNaskh-Regular.ttf", "", "", ""),
            nonLatinEntry("Droid-Sans-Arabic",   "DroidSansArabic.ttf", "", "", ""),
            nonLatinEntry("Droid-Sans-Armenian", "DroidSansArmenian.ttf", "", "", ""),
            nonLatinEntry("Droid-Sans-Ethiopic", "DroidSansEthiopic-Regular.ttf", "DroidSansEthiopic-Bold.ttf", "", ""),
            nonLatinEntry("Droid-Sans-Georgian", "DroidSansGeorgian.ttf", "", "", ""),
            nonLatinEntry("Droid-Sans-Hebrew",   "DroidSansHebrew-Regular.ttf", "DroidSansHebrew-Bold.ttf", "", ""),
            nonLatinEntry("Droid-Sans-Thai",     "DroidSansThai.ttf", "", "", ""),
    };

    /**
     * Package-private and empty: all the work is done by the entries field initializer, which Java
     * runs as part of this constructor. Code outside the package can use the static alias lookup
     * but cannot build the entry table.
     */
    FontTable() {}

    /**
     * Builds an entry that carries only a name and the four style file names. Weights, width and
     * rank stay 0, kind stays 0, bold, italic and synthetic stay false, and nonLatin is not
     * touched here.
     */
    private FontEntry fileEntry(String name, String regularFile, String boldFile, String italicFile,
            String boldItalicFile) {
        // Created through this table instance, as the inner class requires; its own initializers
        // have already set every flag false and kind to 0.
        FontEntry entry = new FontEntry();
        // This flag is the only thing that sets these rows apart from a plain entry with all-zero
        // weights. nonLatinEntry sets it too, so fileOnly alone does not mean a Latin font.
        entry.fileOnly = true;
        // Stored as given; no factory trims the name, normalizes its case or checks it against
        // names already in the table.
        entry.name = name;
        // The four file fields are copied verbatim, including any '#' and number suffix after a
        // collection file name.
        entry.regularFile = regularFile;
        // No style falls back to another: a bold, italic or bold-italic argument that is empty
        // stays empty rather than taking regularFile's value.
        entry.boldFile = boldFile;
        entry.italicFile = italicFile;
        entry.boldItalicFile = boldItalicFile;
        // Returned without being registered anywhere; the entry joins the table only by being an
        // element of the entries initializer.
        return entry;
    }

    /**
     * Builds a plain entry of kind 0 with both weight ranges, the bold and italic flags and the
     * four file names, while width and rank stay 0. It differs from the ten-argument overload only
     * by the italic parameter. Java picks between the two by argument count, so adding or dropping
     * one boolean in a row quietly switches overloads and changes whether italic is set.
     */
    private FontEntry entry(String name, int weightMin, int weightMax, int altWeightMin, int altWeightMax,
            boolean bold, boolean italic, String regularFile, String boldFile, String italicFile,
            String boldItalicFile) {
        // A new object for each call, so rows never share state even when their arguments are
        // identical.
        FontEntry entry = new FontEntry();
        entry.name = name;
        // Bounds are copied without validation or reordering. A row passing 1053, 0, 0, 0 ends
        // with weightMin 1053 and the other three bounds 0.
        entry.weightMin = weightMin;
        entry.weightMax = weightMax;
        // The alternate range is independent of the primary one. A row passing 379, 725, 725, 725
        // ends with a primary range of 379 to 725 and an alternate range that collapses to the
        // single value 725.
        entry.altWeightMin = altWeightMin;
        entry.altWeightMax = altWeightMax;
        // The caller's flag is taken as is, unlike calligraphyEntry and titlingEntry, which force
        // it true.
        entry.bold = bold;
        // This is the only place in the class where italic is set; every other factory leaves the
        // initializer's false.
        entry.italic = italic;
        // File names are stored unchanged, and one row may repeat the same file in two slots, for
        // example regular and bold.
        entry.regularFile = regularFile;
        entry.boldFile = boldFile;
        entry.italicFile = italicFile;
        entry.boldItalicFile = boldItalicFile;
        // Width, rank, synthetic and fileOnly were not touched, so they return with their defaults
        // of 0 and false.
        return entry;
    }

    /**
     * Builds a kind 1 entry that has a width but no weight ranges and no rank, so all four bounds
     * stay 0. Bold is forced true and italic stays false, whatever files are passed.
     */
    private FontEntry calligraphyEntry(String name, int width, String regularFile, String boldFile,
            String italicFile, String boldItalicFile) {
        FontEntry entry = new FontEntry();
        // Kind 1 is the only marker for this shape. Code that must tell calligraphy rows from
        // script rows has to compare kind, because both set width and neither sets weights.
        entry.kind = 1;
        entry.name = name;
        // Width is the only numeric property these rows carry; table values range from 1 to 900.
        entry.width = width;
        // Files are copied verbatim; one calligraphy row names the same file in both the regular
        // and italic slots.
        entry.regularFile = regularFile;
        entry.boldFile = boldFile;
        entry.italicFile = italicFile;
        entry.boldItalicFile = boldItalicFile;
        // Set after the files and without condition, so even rows that pass no bold file come out
        // with bold true. scriptEntry, which is otherwise the same, does not do this.
        entry.bold = true;
        // The width is kept but weightMin through altWeightMax stay 0, so range checks against
        // calligraphy rows always see 0 to 0.
        return entry;
    }

    /**
     * Same shape as calligraphyEntry, a width plus file names with zero weights and rank, but
     * marked kind 2 and leaving bold false.
     */
    private FontEntry scriptEntry(String name, int width, String regularFile, String boldFile,
            String italicFile, String boldItalicFile) {
        FontEntry entry = new FontEntry();
        // Kind 2 is the only difference from a plain row holding a width and files, and consumers
        // must test it. Width alone is not enough, because titling entries also set width and keep
        // kind 0.
        entry.kind = 2;
        entry.name = name;
        // Table values for these rows run from 100 to 900, copied without clamping.
        entry.width = width;
        // Files are copied as given; most script rows supply only a regular file.
        entry.regularFile = regularFile;
        entry.boldFile = boldFile;
        entry.italicFile = italicFile;
        entry.boldItalicFile = boldItalicFile;
        // Only kind and width were changed, so bold, italic, synthetic and fileOnly all remain
        // false.
        return entry;
    }

    /**
     * Builds a kind 3 entry with both weight ranges and a rank, but no width and no bold or italic
     * flag. Its rows use the same four-bound layout as entry, so a row moves between the two
     * factories by swapping the boolean arguments for one rank integer.
     */
    private FontEntry rankedEntry(String name, int weightMin, int weightMax, int altWeightMin, int altWeightMax,
            int rank, String regularFile, String boldFile, String italicFile, String boldItalicFile) {
        FontEntry entry = new FontEntry();
        // Kind 3 is what makes a rank meaningful, since 0 is also the default on every other row
        // and several ranked rows pass 0 themselves.
        entry.kind = 3;
        entry.name = name;
        // Table ranks run from 0 to 1000, and the value is copied without clamping.
        entry.rank = rank;
        // Bounds are copied as in entry. Some ranked rows start their range at 0 or 1, and a few
        // have alternate bounds that differ from the primary ones, for example 1 to 21 with an
        // alternate range of 11 to 21.
        entry.weightMin = weightMin;
        entry.weightMax = weightMax;
        entry.altWeightMin = altWeightMin;
        entry.altWeightMax = altWeightMax;
        // Files are copied verbatim, and some ranked rows supply no file at all.
        entry.regularFile = regularFile;
        entry.boldFile = boldFile;
        entry.italicFile = italicFile;
        entry.boldItalicFile = boldItalicFile;
        // bold, italic and synthetic stay false and width stays 0 for every ranked entry.
        return entry;
    }

    /**
     * Builds a plain entry like the eleven-argument overload but with no italic parameter, so
     * italic stays false. Its rows pass a single boolean after the four bounds, and every table
     * row with a negative weight minimum goes through this overload.
     */
    private FontEntry entry(String name, int weightMin, int weightMax, int altWeightMin, int altWeightMax,
            boolean bold, String regularFile, String boldFile, String italicFile, String boldItalicFile) {
        // A new object for each call, as in the other factories.
        FontEntry entry = new FontEntry();
        entry.name = name;
        // Bounds are copied unchanged. A row passing -1000, 500, -1000, 500 keeps both negative
        // minimums.
        entry.weightMin = weightMin;
        entry.weightMax = weightMax;
        entry.altWeightMin = altWeightMin;
        entry.altWeightMax = altWeightMax;
        // The single boolean lands here, not in italic: the first boolean after the bounds means
        // the same thing in both overloads.
        entry.bold = bold;
        // Files are stored verbatim, and these rows often fill all four style slots while italic
        // stays false.
        entry.regularFile = regularFile;
        entry.boldFile = boldFile;
        entry.italicFile = italicFile;
        entry.boldItalicFile = boldItalicFile;
        // Width, rank and kind keep their zero defaults, so these rows differ from the
        // eleven-argument rows only in italic.
        return entry;
    }

    /**
     * Builds an entry with both weight ranges and a width, forces bold and synthetic true, and
     * leaves kind and rank at 0. It is the only factory that sets both a width and weight ranges,
     * and the only one that sets synthetic.
     */
    private FontEntry titlingEntry(String name, int weightMin, int weightMax, int altWeightMin, int altWeightMax,
            int width, String regularFile, String boldFile, String italicFile, String boldItalicFile) {
        FontEntry entry = new FontEntry();
        // Forced before any argument is stored, and no parameter can turn it off, so every titling
        // row reports bold.
        entry.bold = true;
        // This is the only assignment of synthetic in the class. Together with kind 0, it is what
        // distinguishes these rows from plain entries.
        entry.synthetic = true;
        // Name copied verbatim; two titling rows share the same regular file.
        entry.name = name;
        // Table values run from 0 to 1000; several rows use 1000 and some use 0.
        entry.width = width;
        // Weight bounds follow the same four-value layout as entry. One row passes 416, 0, 0, 0,
        // so the zero-upper-bound pattern occurs here too.
        entry.weightMin = weightMin;
        entry.weightMax = weightMax;
        entry.altWeightMin = altWeightMin;
        entry.altWeightMax = altWeightMax;
        // Files are copied as given; one titling row supplies both a regular and a bold file, and
        // the rest at most a regular one.
        entry.regularFile = regularFile;
        entry.boldFile = boldFile;
        entry.italicFile = italicFile;
        entry.boldItalicFile = boldItalicFile;
        // Italic, fileOnly and rank remain at their defaults for every titling entry.
        return entry;
    }

    /**
     * Builds a file-only entry that is also marked nonLatin. Like fileEntry, it sets no weights,
     * width, rank, bold or italic, and kind stays 0. The non-Latin rows sit together at the end of
     * the table, and most give at most a regular file.
     */
    private FontEntry nonLatinEntry(String name, String regularFile, String boldFile, String italicFile,
            String boldItalicFile) {
        FontEntry entry = new FontEntry();
        // Shares fileOnly with fileEntry, so consumers that want only Latin file-only rows must
        // also test nonLatin.
        entry.fileOnly = true;
        // nonLatin is a FontDescriptor field, and this factory is the only one here that assigns
        // it, so every other entry keeps its inherited value.
        entry.nonLatin = true;
        // Names are stored without normalization, just as in the other factories.
        entry.name = name;
        // Each file argument, with its suffix, is copied on its own, so one row's regular and
        // italic slots may name different members of one collection file, as the four-file
        // non-Latin rows do.
        entry.regularFile = regularFile;
        entry.boldFile = boldFile;
        entry.italicFile = italicFile;
        entry.boldItalicFile = boldItalicFile;
        // The returned entry has zero weights and width, like a fileEntry row, and differs from it
        // only in nonLatin.
        return entry;
    }

    /**
     * Scans the alias pairs in order, comparing only the even indexes, which hold alias keys, with
     * the given name while ignoring case. It returns the paired family at the next odd index.
     * Being static, it works without a FontTable instance and reads only the static array. It
     * returns null when no key matches, and a null name also yields null, because
     * String.equalsIgnoreCase returns false for a null argument. The result is one substitution
     * step: a returned family is not looked up again, even if it also appears as a key.
     */
    public static String lookupAlias(String name) {
        // Stepping by 2 keeps i on keys, and family values are never compared, so a name that
        // appears only as a target is not found. For a key at index 6, the result is read from
        // index 7.
        for (int i = 0; i < aliases.length; i += 2) {
            // Because the comparison ignores case, keys that differ only in case match the same
            // input. Where a name occurs as a key more than once, the earliest pair wins, because
            // the loop returns at the first match.
            if (aliases[i].equalsIgnoreCase(name)) {
                // Reads i + 1 directly, relying on the array holding keys and families in strict
                // pairs. A pair whose two halves are spelled the same returns the table's own
                // spelling, which may differ in case from the input.
                return aliases[i + 1];
            }
        }
        // null means no alias; callers must handle it before using the result as a family name.
        return null;
    }

}
