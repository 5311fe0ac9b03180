/*
 * Builds a fixed font catalogue as pure data: each FontDescriptor pairs a name with file names
 * and, for many entries, a FontMetrics record made from numbers, flags and a constant from
 * MultiMasterFonts. The metrics records are private static constants, created once when the class
 * is first initialised. Each record is handed to exactly one descriptor whose first argument
 * repeats the record's own name string, so renaming one side means renaming the other. The public
 * fonts array is an instance field, so every new FontTable allocates fresh descriptors while all
 * of them share the same static metrics objects. There are no methods: callers construct the class
 * and read or scan fonts directly, and the entries that pass null instead of a record include
 * every entry from the fallback group to the end.
 */
package com.syvinex.zmps.conversion.presets;

import com.syvinex.zmps.conversion.params.FontDescriptor;
import com.syvinex.zmps.conversion.params.FontMetrics;
import com.syvinex.zmps.conversion.params.MultiMasterFonts;

/**
 * Every FontMetrics call below passes, in order, a name string, five short values, a
 * MultiMasterFonts constant, four boolean flags and two int values; the field comments refer to
 * them by that position. The shorts carry explicit (short) casts because Java does not narrow int
 * literals when passing arguments, so removing a cast stops compilation; each literal here,
 * including the negative ones, fits the signed short range. With no declared constructor the class
 * gets the implicit public no-argument one, whose only work is running the fonts initialiser.
 */
public final class FontTable {

    /**
     * The pair 800, 1000 appears twice and the fifth short is zero; only the fourth flag is set
     * and both trailing ints are zero. Only the "Abadi-MT-Condensed-Extra-Bold" descriptor uses
     * it, and that descriptor fills just its first file slot.
     */
    private static final FontMetrics abadiMtCondensedExtraBold = new FontMetrics(
            "Abadi-MT-Condensed-Extra-Bold", (short)800, (short)1000, (short)800, (short)1000, (short)0, MultiMasterFonts.AbadiMTCondensedExtraBoldFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * Same flags and zero trailing ints as abadiMtCondensedExtraBold, with the smaller pair 100,
     * 300 repeated, so the two Abadi records differ only in their shorts and their
     * MultiMasterFonts constant.
     */
    private static final FontMetrics abadiMtCondensedLight = new FontMetrics(
            "Abadi-MT-Condensed-Light", (short)100, (short)300, (short)100, (short)300, (short)0, MultiMasterFonts.AbadiMTCondensedLightFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 500, 800 repeats and all four flags are false; droidSans and liberationSans are
     * built from the same numbers. Its descriptor names two files, in the first and second slots.
     */
    private static final FontMetrics agencyFb = new FontMetrics(
            "Agency-FB", (short)500, (short)800, (short)500, (short)800, (short)0, MultiMasterFonts.AgencyFBFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * Has both the second and third flags set and a nonzero fifth short of 1000, with the pair
     * 500, 700 repeated; castellar and several other entries share this flag combination.
     */
    private static final FontMetrics algerian = new FontMetrics(
            "Algerian", (short)500, (short)700, (short)500, (short)700, (short)1000, MultiMasterFonts.AlgerianFBBox,
            false, true, true, false, 0, 0
    );

    /**
     * The pair 450, 900 repeats, with the second and fourth flags set and zero trailing ints; its
     * descriptor fills the first two file slots and leaves the other two as "".
     */
    private static final FontMetrics americanTypewriter = new FontMetrics(
            "American-Typewriter", (short)450, (short)900, (short)450, (short)900, (short)0, MultiMasterFonts.AmericanTypewriterFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * Keeps americanTypewriter's flags, second and fourth set, with the narrower repeated pair
     * 320, 520; the descriptor again fills only the first two file slots.
     */
    private static final FontMetrics americanTypewriterCondensed = new FontMetrics(
            "American-Typewriter-Condensed", (short)320, (short)520, (short)320, (short)520, (short)0, MultiMasterFonts.AmericanTypewriterCondensedFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The third typewriter record: same flags as the other two, with the pair 50, 200 repeated;
     * its descriptor fills a single file slot.
     */
    private static final FontMetrics americanTypewriterCondensedL = new FontMetrics(
            "American-Typewriter-Condensed-L", (short)50, (short)200, (short)50, (short)200, (short)0, MultiMasterFonts.AmericanTypewriterCondensedLFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The first and third shorts are negative (-500), so the shorts are signed values and not
     * limited to positives. It is one of thirteen records in this table with the first flag set;
     * the other three flags are false.
     */
    private static final FontMetrics andaleMono = new FontMetrics(
            "Andale-Mono", (short)-500, (short)100, (short)-500, (short)100, (short)0, MultiMasterFonts.AndaleMonoFBBox,
            true, false, false, false, 0, 0
    );

    /**
     * The pair 50, 200 repeats, the same shorts as americanTypewriterCondensedL, but only the
     * fourth flag is set here instead of the second and fourth.
     */
    private static final FontMetrics androidClockLarge = new FontMetrics(
            "AndroidClock-Large", (short)50, (short)200, (short)50, (short)200, (short)0, MultiMasterFonts.AndroidClockLargeFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * All four flags are false and the first trailing int is 3 with the second int zero. Each
     * record with a first trailing int of 3 in this table also has all four flags false.
     */
    private static final FontMetrics appleCasual = new FontMetrics(
            "Apple-Casual", (short)400, (short)800, (short)400, (short)800, (short)0, MultiMasterFonts.AppleCasualFBBox,
            false, false, false, false, 3, 0
    );

    /**
     * The first four shorts are zero and the fifth is 573. The first trailing int is 1 with only
     * the second flag set, a combination shared by every int-1 record in this table, all of which
     * also have zero leading shorts.
     */
    private static final FontMetrics appleChancery = new FontMetrics(
            "Apple-Chancery", (short)0, (short)0, (short)0, (short)0, (short)573, MultiMasterFonts.AppleChanceryFBBox,
            false, true, false, false, 1, 0
    );

    /**
     * Only the first short (1053) is nonzero; the other four are zero and no flag is set. Its
     * descriptor repeats "ariblk.ttf" in the first and second file slots, so both slots name one
     * file.
     */
    private static final FontMetrics arialBlack = new FontMetrics(
            "Arial-Black", (short)1053, (short)0, (short)0, (short)0, (short)0, MultiMasterFonts.ArialBlackFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The first short 379 differs from the 725 that fills the next three positions, showing the
     * shorts need not form two equal pairs. The descriptor fills all four file slots.
     */
    private static final FontMetrics arialNarrow = new FontMetrics(
            "Arial-Narrow", (short)379, (short)725, (short)725, (short)725, (short)0, MultiMasterFonts.ArialNarrowFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * Like arialBlack, only the first short (695) is nonzero and every flag is false; its
     * descriptor fills a single file slot.
     */
    private static final FontMetrics arialRoundedMtBold = new FontMetrics(
            "Arial-Rounded-MT-Bold", (short)695, (short)0, (short)0, (short)0, (short)0, MultiMasterFonts.ArialRoundedMTBoldFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * Small values 1, 21, 11, 21: the third short (11) is larger than the first (1), while the
     * second and fourth match. The first trailing int is 3 and no flag is set.
     */
    private static final FontMetrics balker = new FontMetrics(
            "Balker", (short)1, (short)21, (short)11, (short)21, (short)0, MultiMasterFonts.BalkerFBBox,
            false, false, false, false, 3, 0
    );

    /**
     * The third short (275) sits 25 below the first (300) while the second and fourth match at
     * 700. The second and fourth flags are set and the descriptor fills all four file slots.
     */
    private static final FontMetrics baskerville = new FontMetrics(
            "Baskerville", (short)300, (short)700, (short)275, (short)700, (short)0, MultiMasterFonts.BaskervilleFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * Same shape as baskerville, 300, 600, 275, 600, with the third 25 below the first and the
     * same flags, but its descriptor fills only one file slot.
     */
    private static final FontMetrics baskervilleOldFace = new FontMetrics(
            "Baskerville-Old-Face", (short)300, (short)600, (short)275, (short)600, (short)0, MultiMasterFonts.BaskervilleOldFaceFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * All four leading shorts are 600, with baskerville's flags. Its descriptor fills the first
     * and third file slots and leaves the second and fourth as "".
     */
    private static final FontMetrics baskervilleSemibold = new FontMetrics(
            "Baskerville-Semibold", (short)600, (short)600, (short)600, (short)600, (short)0, MultiMasterFonts.BaskervilleSemiboldFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * All four leading shorts are 1100, the fifth is zero and no flag is set; its descriptor names
     * a single file.
     */
    private static final FontMetrics bauhaus93 = new FontMetrics(
            "Bauhaus-93", (short)1100, (short)1100, (short)1100, (short)1100, (short)0, MultiMasterFonts.Bauhaus93FBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 1200, 1400 repeats with the second and third flags set, yet the fifth short is
     * zero, so in this table the third flag does not always come with a nonzero fifth short.
     */
    private static final FontMetrics beeskneesItc = new FontMetrics(
            "Beesknees-ITC", (short)1200, (short)1400, (short)1200, (short)1400, (short)0, MultiMasterFonts.BeeskneesITCFBBox,
            false, true, true, false, 0, 0
    );

    /**
     * Neither pair matches: 175, 450 then 159, 430, the second pair lower by 16 and 20. The
     * descriptor fills three file slots and leaves the fourth as "".
     */
    private static final FontMetrics bellMt = new FontMetrics(
            "Bell-MT", (short)175, (short)450, (short)159, (short)430, (short)0, MultiMasterFonts.BellMTFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The third short is zero while the first is 400, and the second and fourth are both 950; only
     * the fourth flag is set. The descriptor fills the first two file slots.
     */
    private static final FontMetrics berlinSansFb = new FontMetrics(
            "Berlin-Sans-FB", (short)400, (short)950, (short)0, (short)950, (short)0, MultiMasterFonts.BerlinSansFBFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * All four leading shorts are 750, with the same single fourth flag as berlinSansFb; its
     * descriptor fills one file slot.
     */
    private static final FontMetrics berlinSansFbDemi = new FontMetrics(
            "Berlin-Sans-FB-Demi", (short)750, (short)750, (short)750, (short)750, (short)0, MultiMasterFonts.BerlinSansFBDemiFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The first (700) and third (500) differ while the second and fourth are both 750; only the
     * second flag is set.
     */
    private static final FontMetrics bernardMtCondensed = new FontMetrics(
            "Bernard-MT-Condensed", (short)700, (short)750, (short)500, (short)750, (short)0, MultiMasterFonts.BernardMTCondensedFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 240, 360 repeats with only the second flag set; its descriptor names a single file.
     */
    private static final FontMetrics bigCaslon = new FontMetrics(
            "Big-Caslon", (short)240, (short)360, (short)240, (short)360, (short)0, MultiMasterFonts.BigCaslonFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 400, 500 repeats with the second and third flags set, and, like beeskneesItc, the
     * fifth short is zero.
     */
    private static final FontMetrics biondi = new FontMetrics(
            "Biondi", (short)400, (short)500, (short)400, (short)500, (short)0, MultiMasterFonts.BiondiFBBox,
            false, true, true, false, 0, 0
    );

    /**
     * The pair 250, 450 repeats with the second and fourth flags set. Its descriptor's only file
     * name contains a space, kept verbatim in the first slot.
     */
    private static final FontMetrics bitstreamCharter = new FontMetrics(
            "Bitstream-Charter", (short)250, (short)450, (short)250, (short)450, (short)0, MultiMasterFonts.BitstreamCharterFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The pair 500, 950 repeats and no flag is set; dejaVuSans and dejaVuSansCondensed use
     * identical numbers and flags, differing only in name and MultiMasterFonts constant.
     */
    private static final FontMetrics bitstreamVeraSans = new FontMetrics(
            "Bitstream-Vera-Sans", (short)500, (short)950, (short)500, (short)950, (short)0, MultiMasterFonts.BitstreamVeraSansFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 100, 1000 repeats with the first flag set; dejaVuSansMono is built from the same
     * numbers and flags. All four file slots are filled.
     */
    private static final FontMetrics bitstreamVeraSansMono = new FontMetrics(
            "Bitstream-Vera-Sans-Mono", (short)100, (short)1000, (short)100, (short)1000, (short)0, MultiMasterFonts.BitstreamVeraSansMonoFBBox,
            true, false, false, false, 0, 0
    );

    /**
     * The pair 300, 600 repeats with the second flag set, matching dejaVuSerif and
     * dejaVuSerifCondensed; its descriptor fills the first two file slots.
     */
    private static final FontMetrics bitstreamVeraSerif = new FontMetrics(
            "Bitstream-Vera-Serif", (short)300, (short)600, (short)300, (short)600, (short)0, MultiMasterFonts.BitstreamVeraSerifFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * Zero leading shorts, a fifth short of 900 and a first trailing int of 1 with the second flag
     * set: appleChancery's shape with a different fifth value.
     */
    private static final FontMetrics blackadderItc = new FontMetrics(
            "Blackadder-ITC", (short)0, (short)0, (short)0, (short)0, (short)900, MultiMasterFonts.BlackadderITCFBBox,
            false, true, false, false, 1, 0
    );

    /**
     * The pair 450, 750 repeats with the second and fourth flags set; the descriptor fills all
     * four file slots.
     */
    private static final FontMetrics bodoniMt = new FontMetrics(
            "Bodoni-MT", (short)450, (short)750, (short)450, (short)750, (short)0, MultiMasterFonts.BodoniMTFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * Only the first short (850) is nonzero, yet it keeps bodoniMt's flags. Its descriptor uses
     * "bod_blar.ttf" for the first two slots and "bod_blai.ttf" for the last two, so each file
     * appears twice.
     */
    private static final FontMetrics bodoniMtBlack = new FontMetrics(
            "Bodoni-MT-Black", (short)850, (short)0, (short)0, (short)0, (short)0, MultiMasterFonts.BodoniMTBlackFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The pair 340, 640 repeats with bodoniMt's flags, and the descriptor fills all four file
     * slots.
     */
    private static final FontMetrics bodoniMtCondensed = new FontMetrics(
            "Bodoni-MT-Condensed", (short)340, (short)640, (short)340, (short)640, (short)0, MultiMasterFonts.BodoniMTCondensedFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The pair 750, 900 repeats with bodoniMt's flags; its descriptor fills a single file slot.
     */
    private static final FontMetrics bodoniMtPosterCompressed = new FontMetrics(
            "Bodoni-MT-Poster-Compressed", (short)750, (short)900, (short)750, (short)900, (short)0, MultiMasterFonts.BodoniMTPosterCompressedFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * Four distinct shorts, 300, 416, 270, 357: the second pair is lower than the first by 30 and
     * 59. Only the second flag is set; all four file slots are filled.
     */
    private static final FontMetrics bookAntiqua = new FontMetrics(
            "Book-Antiqua", (short)300, (short)416, (short)270, (short)357, (short)0, MultiMasterFonts.BookAntiquaFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 300, 550 repeats with only the second flag set; the descriptor fills all four file
     * slots.
     */
    private static final FontMetrics bookmanOldStyle = new FontMetrics(
            "Bookman-Old-Style", (short)300, (short)550, (short)300, (short)550, (short)0, MultiMasterFonts.BookmanOldStyleFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * Same shape as blackadderItc: zero leading shorts, a fifth short of 900, first trailing int 1
     * and only the second flag set.
     */
    private static final FontMetrics bradleyHandItc = new FontMetrics(
            "Bradley-Hand-ITC", (short)0, (short)0, (short)0, (short)0, (short)900, MultiMasterFonts.BradleyHandITCFBBox,
            false, true, false, false, 1, 0
    );

    /**
     * The pair 1300, 1400 repeats and no flag is set; impact is built from exactly the same
     * numbers and flags.
     */
    private static final FontMetrics braggadocio = new FontMetrics(
            "Braggadocio", (short)1300, (short)1400, (short)1300, (short)1400, (short)0, MultiMasterFonts.BraggadocioFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * Four distinct values 825, 925, 775, 875: each value of the second pair is the matching value
     * of the first pair minus 50. No flags.
     */
    private static final FontMetrics britannicBold = new FontMetrics(
            "Britannic-Bold", (short)825, (short)925, (short)775, (short)875, (short)0, MultiMasterFonts.BritannicBoldFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 900, 1000 repeats with only the fourth flag set; broadwayBt uses the same flag with
     * slightly different numbers.
     */
    private static final FontMetrics broadway = new FontMetrics(
            "Broadway", (short)900, (short)1000, (short)900, (short)1000, (short)0, MultiMasterFonts.BroadwayFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * Close to broadway, with the pair 950, 990 repeated and the same single fourth flag; its
     * descriptor names one file.
     */
    private static final FontMetrics broadwayBt = new FontMetrics(
            "Broadway-BT", (short)950, (short)990, (short)950, (short)990, (short)0, MultiMasterFonts.BroadwayBTFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * Trailing ints are 3 and 800; in this table the second int is nonzero only in records whose
     * first int is 3. The descriptor repeats "brushsci.ttf" in the first and third slots.
     */
    private static final FontMetrics brushScriptMt = new FontMetrics(
            "Brush-Script-MT", (short)400, (short)900, (short)400, (short)900, (short)0, MultiMasterFonts.BrushScriptMTFBBox,
            false, false, false, false, 3, 800
    );

    /**
     * The first short 210 sits well below the third (630), while the second and fourth are both
     * 653. Only the fourth flag is set; all four file slots are filled.
     */
    private static final FontMetrics calibri = new FontMetrics(
            "Calibri", (short)210, (short)653, (short)630, (short)653, (short)0, MultiMasterFonts.CalibriFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The third short is zero, with a first of 197 and second and fourth both 297. Only the second
     * flag is set; the descriptor fills three file slots.
     */
    private static final FontMetrics californianFb = new FontMetrics(
            "Californian-FB", (short)197, (short)297, (short)0, (short)297, (short)0, MultiMasterFonts.CalifornianFBFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * Four distinct values 271, 425, 244, 375, the second pair lower by 27 and 50. Only the second
     * flag is set; all four file slots are filled.
     */
    private static final FontMetrics calistoMt = new FontMetrics(
            "Calisto-MT", (short)271, (short)425, (short)244, (short)375, (short)0, MultiMasterFonts.CalistoMTFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * 230, 667, 398, 667: the third exceeds the first while the second and fourth match. The
     * descriptor's first slot is "cambria.ttc#1", the same collection file cambriaMath names with
     * "#2".
     */
    private static final FontMetrics cambria = new FontMetrics(
            "Cambria", (short)230, (short)667, (short)398, (short)667, (short)0, MultiMasterFonts.CambriaFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * Only the first short (260) is nonzero, with cambria's flags. It shares the "cambria.ttc"
     * file with cambria, told apart by the "#2" suffix.
     */
    private static final FontMetrics cambriaMath = new FontMetrics(
            "Cambria-Math", (short)260, (short)0, (short)0, (short)0, (short)0, MultiMasterFonts.CambriaMathFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * A fifth short of 500 with the second and third flags set, the pair 600, 800 repeated. Both
     * this field and its descriptor come before candara, breaking the alphabetical run.
     */
    private static final FontMetrics capitals = new FontMetrics(
            "Capitals", (short)600, (short)800, (short)600, (short)800, (short)500, MultiMasterFonts.CapitalsFBBox,
            false, true, true, false, 0, 0
    );

    /**
     * 140, then 623 in the next three positions; only the fourth flag is set. The descriptor fills
     * all four file slots.
     */
    private static final FontMetrics candara = new FontMetrics(
            "Candara", (short)140, (short)623, (short)623, (short)623, (short)0, MultiMasterFonts.CandaraFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 300, 400 repeats with a fifth short of 1000 and the same second and third flags as
     * algerian.
     */
    private static final FontMetrics castellar = new FontMetrics(
            "Castellar", (short)300, (short)400, (short)300, (short)400, (short)1000, MultiMasterFonts.CastellarFBBox,
            false, true, true, false, 0, 0
    );

    /**
     * 100, 400, 50, 375: the third is half the first and the fourth is 25 below the second. The
     * second and fourth flags are set.
     */
    private static final FontMetrics centaur = new FontMetrics(
            "Centaur", (short)100, (short)400, (short)50, (short)375, (short)0, MultiMasterFonts.CentaurFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The pair 300, 400 repeats with only the second flag set; centurySchoolbookL, newsGothicMt
     * and urwBookmanL use the same numbers and flags.
     */
    private static final FontMetrics century = new FontMetrics(
            "Century", (short)300, (short)400, (short)300, (short)400, (short)0, MultiMasterFonts.CenturyFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 350, 750 repeats and no flag is set; its descriptor fills all four file slots.
     */
    private static final FontMetrics centuryGothic = new FontMetrics(
            "Century-Gothic", (short)350, (short)750, (short)350, (short)750, (short)0, MultiMasterFonts.CenturyGothicFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 300, 500 repeats with only the second flag set. The descriptor fills all four slots
     * with files from two different name stems, "censcbk" and "schlbk".
     */
    private static final FontMetrics centurySchoolbook = new FontMetrics(
            "Century-Schoolbook", (short)300, (short)500, (short)300, (short)500, (short)0, MultiMasterFonts.CenturySchoolbookFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * Identical numbers and flags to century; only the name, the MultiMasterFonts constant and its
     * single file name differ.
     */
    private static final FontMetrics centurySchoolbookL = new FontMetrics(
            "Century-Schoolbook-L", (short)300, (short)400, (short)300, (short)400, (short)0, MultiMasterFonts.CenturySchoolbookLFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * 310, 900, 100, 900, with the third well below the first; trailing ints 3 and 0. The
     * descriptor fills two file slots.
     */
    private static final FontMetrics chalkboard = new FontMetrics(
            "Chalkboard", (short)310, (short)900, (short)100, (short)900, (short)0, MultiMasterFonts.ChalkboardFBBox,
            false, false, false, false, 3, 0
    );

    /**
     * The pair 700, 1000 repeats with trailing ints 3 and 0; chalkduster differs in its first
     * short pair and its nonzero second int.
     */
    private static final FontMetrics chalkDust = new FontMetrics(
            "ChalkDust", (short)700, (short)1000, (short)700, (short)1000, (short)0, MultiMasterFonts.ChalkDustFBBox,
            false, false, false, false, 3, 0
    );

    /**
     * The pair 500, 1000 repeats with trailing ints 3 and 250; no flags, as with every int-3
     * record here.
     */
    private static final FontMetrics chalkduster = new FontMetrics(
            "Chalkduster", (short)500, (short)1000, (short)500, (short)1000, (short)0, MultiMasterFonts.ChalkdusterFBBox,
            false, false, false, false, 3, 250
    );

    /**
     * 0, 500, 0, 500, with zero first and third shorts; trailing ints 3 and 0. lucidaHandwriting
     * has the same shorts but a nonzero second int.
     */
    private static final FontMetrics chiller = new FontMetrics(
            "Chiller", (short)0, (short)500, (short)0, (short)500, (short)0, MultiMasterFonts.ChillerFBBox,
            false, false, false, false, 3, 0
    );

    /**
     * 400, 650, 500, 650: the third is 100 above the first while the second and fourth match. No
     * flags.
     */
    private static final FontMetrics clockopia = new FontMetrics(
            "Clockopia", (short)400, (short)650, (short)500, (short)650, (short)0, MultiMasterFonts.ClockopiaFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 250, 400 repeats with only the second flag set; the descriptor fills three file
     * slots.
     */
    private static final FontMetrics cochin = new FontMetrics(
            "Cochin", (short)250, (short)400, (short)250, (short)400, (short)0, MultiMasterFonts.CochinFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 200, 300 repeats with the second and fourth flags set; its descriptor names one
     * file.
     */
    private static final FontMetrics colonnaMt = new FontMetrics(
            "Colonna-MT", (short)200, (short)300, (short)200, (short)300, (short)0, MultiMasterFonts.ColonnaMTFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * 0, 1000, 0, 1000 with trailing ints 3 and 0; herculanum has the same numbers. The descriptor
     * fills two file slots.
     */
    private static final FontMetrics comicSansMs = new FontMetrics(
            "Comic-Sans-MS", (short)0, (short)1000, (short)0, (short)1000, (short)0, MultiMasterFonts.ComicSansMSFBBox,
            false, false, false, false, 3, 0
    );

    /**
     * The pair 150, 850 repeats with the first flag set; all four file slots are filled.
     */
    private static final FontMetrics consolas = new FontMetrics(
            "Consolas", (short)150, (short)850, (short)150, (short)850, (short)0, MultiMasterFonts.ConsolasFBBox,
            true, false, false, false, 0, 0
    );

    /**
     * 264, 405, 405, 0: the fourth short is zero while the other three are not, a shape shared
     * with georgia, lucidaGrande, trebuchetMs and twCenMtCondensed.
     */
    private static final FontMetrics constantia = new FontMetrics(
            "Constantia", (short)264, (short)405, (short)405, (short)0, (short)0, MultiMasterFonts.ConstantiaFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The pair 730, 780 repeats with only the second flag set; its descriptor names one file.
     */
    private static final FontMetrics cooperBlack = new FontMetrics(
            "Cooper-Black", (short)730, (short)780, (short)730, (short)780, (short)0, MultiMasterFonts.CooperBlackFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 300, 500 repeats with a fifth short of 500 and the second and third flags set.
     */
    private static final FontMetrics copperplate = new FontMetrics(
            "Copperplate", (short)300, (short)500, (short)300, (short)500, (short)500, MultiMasterFonts.CopperplateFBBox,
            false, true, true, false, 0, 0
    );

    /**
     * 500, 700, 500, 650 with a fifth of 500: only the fourth departs from the pair, 50 below the
     * second.
     */
    private static final FontMetrics copperplateGothicBold = new FontMetrics(
            "Copperplate-Gothic-Bold", (short)500, (short)700, (short)500, (short)650, (short)500, MultiMasterFonts.CopperplateGothicBoldFBBox,
            false, true, true, false, 0, 0
    );

    /**
     * 200, 400, 200, 350 with a fifth of 500; as in copperplateGothicBold, the fourth is 50 below
     * the second.
     */
    private static final FontMetrics copperplateGothicLight = new FontMetrics(
            "Copperplate-Gothic-Light", (short)200, (short)400, (short)200, (short)350, (short)500, MultiMasterFonts.CopperplateGothicLightFBBox,
            false, true, true, false, 0, 0
    );

    /**
     * The pair 200, 350 repeats with only the fourth flag set; the descriptor fills all four file
     * slots.
     */
    private static final FontMetrics corbel = new FontMetrics(
            "Corbel", (short)200, (short)350, (short)200, (short)350, (short)0, MultiMasterFonts.CorbelFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * Zero leading shorts, a fifth short of 300, first trailing int 1 and only the second flag
     * set.
     */
    private static final FontMetrics curlzMt = new FontMetrics(
            "Curlz-MT", (short)0, (short)0, (short)0, (short)0, (short)300, MultiMasterFonts.CurlzMTFBBox,
            false, true, false, false, 1, 0
    );

    /**
     * The pair 500, 950 repeats with no flags, equal to bitstreamVeraSans; all four file slots are
     * filled.
     */
    private static final FontMetrics dejaVuSans = new FontMetrics(
            "DejaVu-Sans", (short)500, (short)950, (short)500, (short)950, (short)0, MultiMasterFonts.DejaVuSansFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * Identical numbers and flags to dejaVuSans; only the name, MultiMasterFonts constant and file
     * names differ.
     */
    private static final FontMetrics dejaVuSansCondensed = new FontMetrics(
            "DejaVu-Sans-Condensed", (short)500, (short)950, (short)500, (short)950, (short)0, MultiMasterFonts.DejaVuSansCondensedFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 100, 1000 repeats with the first flag set, as in bitstreamVeraSansMono; all four
     * file slots are filled.
     */
    private static final FontMetrics dejaVuSansMono = new FontMetrics(
            "DejaVu-Sans-Mono", (short)100, (short)1000, (short)100, (short)1000, (short)0, MultiMasterFonts.DejaVuSansMonoFBBox,
            true, false, false, false, 0, 0
    );

    /**
     * The pair 300, 600 repeats with only the second flag set, as in bitstreamVeraSerif; all four
     * file slots are filled.
     */
    private static final FontMetrics dejaVuSerif = new FontMetrics(
            "DejaVu-Serif", (short)300, (short)600, (short)300, (short)600, (short)0, MultiMasterFonts.DejaVuSerifFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * Identical numbers and flags to dejaVuSerif apart from name, MultiMasterFonts constant and
     * file names.
     */
    private static final FontMetrics dejaVuSerifCondensed = new FontMetrics(
            "DejaVu-Serif-Condensed", (short)300, (short)600, (short)300, (short)600, (short)0, MultiMasterFonts.DejaVuSerifCondensedFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 200, 300 repeats with a fifth short of 1000 and the second and third flags set.
     */
    private static final FontMetrics desdemona = new FontMetrics(
            "Desdemona", (short)200, (short)300, (short)200, (short)300, (short)1000, MultiMasterFonts.DesdemonaFBBox,
            false, true, true, false, 0, 0
    );
    
    /**
     * The pair 400, 600 repeats with only the fourth flag set; its descriptor names a single file.
     */
    private static final FontMetrics dialog = new FontMetrics(
            "Dialog", (short)400, (short)600, (short)400, (short)600, (short)0, MultiMasterFonts.DialogFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 250, 500 repeats with the second and fourth flags set; the descriptor fills three
     * file slots and leaves the fourth as "".
     */
    private static final FontMetrics didot = new FontMetrics(
            "Didot", (short)250, (short)500, (short)250, (short)500, (short)0, MultiMasterFonts.DidotFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * 0, 50, 0, 50 with trailing ints 3 and 300, the smallest nonzero second short among these
     * records.
     */
    private static final FontMetrics domesticManners = new FontMetrics(
            "Domestic-Manners", (short)0, (short)50, (short)0, (short)50, (short)0, MultiMasterFonts.DomesticMannersFBBox,
            false, false, false, false, 3, 300
    );

    /**
     * The pair 500, 800 repeats with no flags, equal to agencyFb and liberationSans; the
     * descriptor fills two file slots.
     */
    private static final FontMetrics droidSans = new FontMetrics(
            "Droid-Sans", (short)500, (short)800, (short)500, (short)800, (short)0, MultiMasterFonts.DroidSansFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * 1, 400, 1, 400 with the first flag set; its descriptor names one file.
     */
    private static final FontMetrics droidSansMono = new FontMetrics(
            "Droid-Sans-Mono", (short)1, (short)400, (short)1, (short)400, (short)0, MultiMasterFonts.DroidSansMonoFBBox,
            true, false, false, false, 0, 0
    );

    /**
     * The pair 250, 500 repeats with only the second flag set; all four file slots are filled.
     */
    private static final FontMetrics droidSerif = new FontMetrics(
            "Droid-Serif", (short)250, (short)500, (short)250, (short)500, (short)0, MultiMasterFonts.DroidSerifFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 100, 200 repeats with only the fourth flag set; all four file slots are filled.
     */
    private static final FontMetrics dustismo = new FontMetrics(
            "Dustismo", (short)100, (short)200, (short)100, (short)200, (short)0, MultiMasterFonts.DustismoFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * Zero leading shorts, a fifth of 300 and first trailing int 2 with all flags false; every
     * int-2 record here has zero leading shorts and no flags.
     */
    private static final FontMetrics edwardianScriptItc = new FontMetrics(
            "Edwardian-Script-ITC", (short)0, (short)0, (short)0, (short)0, (short)300, MultiMasterFonts.EdwardianScriptITCFBBox,
            false, false, false, false, 2, 0
    );

    /**
     * 600, 750, 400, 750: the third is 200 below the first. Only the second flag is set; the
     * descriptor fills the first and third slots.
     */
    private static final FontMetrics elephant = new FontMetrics(
            "Elephant", (short)600, (short)750, (short)400, (short)750, (short)0, MultiMasterFonts.ElephantFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * Same shape as edwardianScriptItc: zero leading shorts, a fifth of 300, first trailing int 2
     * and no flags.
     */
    private static final FontMetrics english111VivaceBt = new FontMetrics(
            "English111-Vivace-BT", (short)0, (short)0, (short)0, (short)0, (short)300, MultiMasterFonts.English111VivaceBTFBBox,
            false, false, false, false, 2, 0
    );

    /**
     * Only the first short (416) of the leading four is nonzero, combined with a fifth of 1000 and
     * the second and third flags set.
     */
    private static final FontMetrics engraversMt = new FontMetrics(
            "Engravers-MT", (short)416, (short)0, (short)0, (short)0, (short)1000, MultiMasterFonts.EngraversMTFBBox,
            false, true, true, false, 0, 0
    );

    /**
     * The pair 800, 900 repeats with only the fourth flag set; the five Eras records share these
     * flags and differ only in their shorts.
     */
    private static final FontMetrics erasBoldItc = new FontMetrics(
            "Eras-Bold-ITC", (short)800, (short)900, (short)800, (short)900, (short)0, MultiMasterFonts.ErasBoldITCFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 500, 700 repeats with the Eras records' single fourth flag; its descriptor names
     * one file.
     */
    private static final FontMetrics erasDemiItc = new FontMetrics(
            "Eras-Demi-ITC", (short)500, (short)700, (short)500, (short)700, (short)0, MultiMasterFonts.ErasDemiITCFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 100, 200 repeats, the lowest of the Eras records, again with only the fourth flag
     * set.
     */
    private static final FontMetrics erasLightItc = new FontMetrics(
            "Eras-Light-ITC", (short)100, (short)200, (short)100, (short)200, (short)0, MultiMasterFonts.ErasLightITCFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 300, 450 repeats with only the fourth flag; estrangeloEdessa and
     * msReferenceSansSerif use the same numbers and flags.
     */
    private static final FontMetrics erasMediumItc = new FontMetrics(
            "Eras-Medium-ITC", (short)300, (short)450, (short)300, (short)450, (short)0, MultiMasterFonts.ErasMediumITCFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 950, 1000 repeats, the highest of the Eras records, with only the fourth flag set.
     */
    private static final FontMetrics erasUltraItc = new FontMetrics(
            "Eras-Ultra-ITC", (short)950, (short)1000, (short)950, (short)1000, (short)0, MultiMasterFonts.ErasUltraITCFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 300, 450 repeats with only the fourth flag set, identical to erasMediumItc apart
     * from name and MultiMasterFonts constant.
     */
    private static final FontMetrics estrangeloEdessa = new FontMetrics(
            "Estrangelo-Edessa", (short)300, (short)450, (short)300, (short)450, (short)0, MultiMasterFonts.EstrangeloEdessaFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 400, 500 repeats with no flags; its descriptor names a single file.
     */
    private static final FontMetrics eurostile = new FontMetrics(
            "Eurostile", (short)400, (short)500, (short)400, (short)500, (short)0, MultiMasterFonts.EurostileFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 150, 300 repeats with a fifth of 1000 and the second and third flags set;
     * perpetuaTitlingMtLight uses the same numbers.
     */
    private static final FontMetrics felixTitling = new FontMetrics(
            "Felix-Titling", (short)150, (short)300, (short)150, (short)300, (short)1000, MultiMasterFonts.FelixTitlingFBBox,
            false, true, true, false, 0, 0
    );

    /**
     * The pair 300, 500 repeats with the second and fourth flags set; its descriptor names one
     * file.
     */
    private static final FontMetrics footlightMtLight = new FontMetrics(
            "Footlight-MT-Light", (short)300, (short)500, (short)300, (short)500, (short)0, MultiMasterFonts.FootlightMTLightFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The pair 800, 1000 repeats with trailing ints 3 and 600; no flags.
     */
    private static final FontMetrics forte = new FontMetrics(
            "Forte", (short)800, (short)1000, (short)800, (short)1000, (short)0, MultiMasterFonts.ForteFBBox,
            false, false, false, false, 3, 600
    );

    /**
     * The pair 200, 500 repeats; all six Franklin records have only the fourth flag set. The
     * descriptor fills the first and third file slots.
     */
    private static final FontMetrics franklinGothicBook = new FontMetrics(
            "Franklin-Gothic-Book", (short)200, (short)500, (short)200, (short)500, (short)0, MultiMasterFonts.FranklinGothicBookFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 650, 850 repeats with the Franklin records' single fourth flag; the descriptor
     * fills the first and third slots.
     */
    private static final FontMetrics franklinGothicDemi = new FontMetrics(
            "Franklin-Gothic-Demi", (short)650, (short)850, (short)650, (short)850, (short)0, MultiMasterFonts.FranklinGothicDemiFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 800, 950 repeats with only the fourth flag set; its descriptor names one file.
     */
    private static final FontMetrics franklinGothicDemiCond = new FontMetrics(
            "Franklin-Gothic-Demi-Cond", (short)800, (short)950, (short)800, (short)950, (short)0, MultiMasterFonts.FranklinGothicDemiCondFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 850, 950 repeats with only the fourth flag; the descriptor fills the first and
     * third file slots.
     */
    private static final FontMetrics franklinGothicHeavy = new FontMetrics(
            "Franklin-Gothic-Heavy", (short)850, (short)950, (short)850, (short)950, (short)0, MultiMasterFonts.FranklinGothicHeavyFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * Only the first short (440) is nonzero; franklinGothicMediumCond instead repeats 440 as a
     * pair with 540.
     */
    private static final FontMetrics franklinGothicMedium = new FontMetrics(
            "Franklin-Gothic-Medium", (short)440, (short)0, (short)0, (short)0, (short)0, MultiMasterFonts.FranklinGothicMediumFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 440, 540 repeats with only the fourth flag set; its descriptor names one file.
     */
    private static final FontMetrics franklinGothicMediumCond = new FontMetrics(
            "Franklin-Gothic-Medium-Cond", (short)440, (short)540, (short)440, (short)540, (short)0, MultiMasterFonts.FranklinGothicMediumCondFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * -1000 and 500 repeated, the lowest short in this table; the first and second flags are set
     * together, as in luxiMono and nimbusMonoL.
     */
    private static final FontMetrics freeMono = new FontMetrics(
            "FreeMono", (short)-1000, (short)500, (short)-1000, (short)500, (short)0, MultiMasterFonts.FreeMonoFBBox,
            true, true, false, false, 0, 0
    );

    /**
     * The pair 400, 800 repeats with no flags; all four file slots are filled.
     */
    private static final FontMetrics freeSans = new FontMetrics(
            "FreeSans", (short)400, (short)800, (short)400, (short)800, (short)0, MultiMasterFonts.FreeSansFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * Zero leading shorts, a fifth of 500, first trailing int 2 and no flags.
     */
    private static final FontMetrics frenchScriptMt = new FontMetrics(
            "French-Script-MT", (short)0, (short)0, (short)0, (short)0, (short)500, MultiMasterFonts.FrenchScriptMTFBBox,
            false, false, false, false, 2, 0
    );

    /**
     * 0, 300, 0, 300 with trailing ints 3 and 1000; gigi and penguinAttack share the shorts but
     * not the second int.
     */
    private static final FontMetrics freestyleScript = new FontMetrics(
            "Freestyle-Script", (short)0, (short)300, (short)0, (short)300, (short)0, MultiMasterFonts.FreestyleScriptFBBox,
            false, false, false, false, 3, 1000
    );

    /**
     * The pair 550, 950 repeats with no flags. Its descriptor fills the first and fourth slots and
     * leaves the second and third as "".
     */
    private static final FontMetrics futura = new FontMetrics(
            "Futura", (short)550, (short)950, (short)550, (short)950, (short)0, MultiMasterFonts.FuturaFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * Identical numbers and flags to futura; its descriptor fills the first and second file slots
     * instead.
     */
    private static final FontMetrics futuraCondensed = new FontMetrics(
            "Futura-Condensed", (short)550, (short)950, (short)550, (short)950, (short)0, MultiMasterFonts.FuturaCondensedFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * Zero leading shorts, a fifth of 900, first trailing int 1 and only the second flag set.
     */
    private static final FontMetrics gabriola = new FontMetrics(
            "Gabriola", (short)0, (short)0, (short)0, (short)0, (short)900, MultiMasterFonts.GabriolaFBBox,
            false, true, false, false, 1, 0
    );

    /**
     * The pair 140, 440 repeats with the second and fourth flags set; the descriptor fills three
     * file slots.
     */
    private static final FontMetrics garamond = new FontMetrics(
            "Garamond", (short)140, (short)440, (short)140, (short)440, (short)0, MultiMasterFonts.GaramondFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The pair 450, 600 repeats with no flags; its descriptor names one file.
     */
    private static final FontMetrics geneva = new FontMetrics(
            "Geneva", (short)450, (short)600, (short)450, (short)600, (short)0, MultiMasterFonts.GenevaFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 200, 400 repeats with the second and fourth flags; the descriptor fills the first
     * and third slots.
     */
    private static final FontMetrics gentium = new FontMetrics(
            "Gentium", (short)200, (short)400, (short)200, (short)400, (short)0, MultiMasterFonts.GentiumFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * 270, 470, 466, 0: the fourth short is zero and the third nearly equals the second. Only the
     * second flag is set; all four file slots are filled.
     */
    private static final FontMetrics georgia = new FontMetrics(
            "Georgia", (short)270, (short)470, (short)466, (short)0, (short)0, MultiMasterFonts.GeorgiaFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * 0, 300, 0, 300 with trailing ints 3 and 800, the freestyleScript shape with a smaller second
     * int.
     */
    private static final FontMetrics gigi = new FontMetrics(
            "Gigi", (short)0, (short)300, (short)0, (short)300, (short)0, MultiMasterFonts.GigiFBBox,
            false, false, false, false, 3, 800
    );

    /**
     * 463, 769, 693, 769: the third is 230 above the first. No flags; all four file slots are
     * filled.
     */
    private static final FontMetrics gillSansMt = new FontMetrics(
            "Gill-Sans-MT", (short)463, (short)769, (short)693, (short)769, (short)0, MultiMasterFonts.GillSansMTFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * Only the first short (410) is nonzero and no flag is set; gillSansMtExtCondensed is
     * identical apart from name and constant.
     */
    private static final FontMetrics gillSansMtCondensed = new FontMetrics(
            "Gill-Sans-MT-Condensed", (short)410, (short)0, (short)0, (short)0, (short)0, MultiMasterFonts.GillSansMTCondensedFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * Same numbers and flags as gillSansMtCondensed; its descriptor names one file.
     */
    private static final FontMetrics gillSansMtExtCondensed = new FontMetrics(
            "Gill-Sans-MT-Ext-Condensed", (short)410, (short)0, (short)0, (short)0, (short)0, MultiMasterFonts.GillSansMTExtCondensedFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * Only the first short (610) is nonzero, with no flags; one file slot.
     */
    private static final FontMetrics gillSansMtExtCondensedBold = new FontMetrics(
            "Gill-Sans-MT-Ext-Condensed-Bold", (short)610, (short)0, (short)0, (short)0, (short)0, MultiMasterFonts.GillSansMTExtCondensedBoldFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * Only the first short (1450) is nonzero, the largest such lone value in this table; no flags.
     */
    private static final FontMetrics gillSansUltraBold = new FontMetrics(
            "Gill-Sans-Ultra-Bold", (short)1450, (short)0, (short)0, (short)0, (short)0, MultiMasterFonts.GillSansUltraBoldFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * 392, 492, 392, 442: the fourth is 50 below the second. Only the second flag is set.
     */
    private static final FontMetrics gloucesterMtExtraCondensed = new FontMetrics(
            "Gloucester-MT-Extra-Condensed", (short)392, (short)492, (short)392, (short)442, (short)0, MultiMasterFonts.GloucesterMTExtraCondensedFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 175, 350 repeats with the second and fourth flags; the descriptor fills three file
     * slots.
     */
    private static final FontMetrics goudyOldStyle = new FontMetrics(
            "Goudy-Old-Style", (short)175, (short)350, (short)175, (short)350, (short)0, MultiMasterFonts.GoudyOldStyleFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The pair 950, 1000 repeats with a fifth of 1000 and the second and third flags;
     * showcardGothic is built from the same numbers and flags.
     */
    private static final FontMetrics goudyStout = new FontMetrics(
            "Goudy-Stout", (short)950, (short)1000, (short)950, (short)1000, (short)1000, MultiMasterFonts.GoudyStoutFBBox,
            false, true, true, false, 0, 0
    );

    /**
     * 800, 1000, 750, 950: each value of the second pair is 50 below the first pair. No flags.
     */
    private static final FontMetrics haettenschweiler = new FontMetrics(
            "Haettenschweiler", (short)800, (short)1000, (short)750, (short)950, (short)0, MultiMasterFonts.HaettenschweilerFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 700, 1000 repeats with trailing ints 3 and 800; magneto and mercuriusScriptMtBold
     * share the shorts.
     */
    private static final FontMetrics harlowSolidItalic = new FontMetrics(
            "Harlow-Solid-Italic", (short)700, (short)1000, (short)700, (short)1000, (short)0, MultiMasterFonts.HarlowSolidItalicFBBox,
            false, false, false, false, 3, 800
    );

    /**
     * Zero leading shorts, a fifth of 300, first trailing int 1 and only the second flag set.
     */
    private static final FontMetrics harrington = new FontMetrics(
            "Harrington", (short)0, (short)0, (short)0, (short)0, (short)300, MultiMasterFonts.HarringtonFBBox,
            false, true, false, false, 1, 0
    );

    /**
     * The pair 950, 1000 repeats with only the fourth flag set; its descriptor names one file.
     */
    private static final FontMetrics headLineA = new FontMetrics(
            "HeadLineA", (short)950, (short)1000, (short)950, (short)1000, (short)0, MultiMasterFonts.HeadLineAFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 600, 800 repeats with no flags; helveticaNeueMedium uses the same numbers. The
     * descriptor fills all four file slots.
     */
    private static final FontMetrics helveticaNeue = new FontMetrics(
            "Helvetica-Neue", (short)600, (short)800, (short)600, (short)800, (short)0, MultiMasterFonts.HelveticaNeueFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 900, 1100 repeats with no flags; its descriptor names one file.
     */
    private static final FontMetrics helveticaNeueBlackCondensed = new FontMetrics(
            "Helvetica-Neue-Black-Condensed", (short)900, (short)1100, (short)900, (short)1100, (short)0, MultiMasterFonts.HelveticaNeueBlackCondensedFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 750, 950 repeats with no flags; one file slot.
     */
    private static final FontMetrics helveticaNeueBoldCondensed = new FontMetrics(
            "Helvetica-Neue-Bold-Condensed", (short)750, (short)950, (short)750, (short)950, (short)0, MultiMasterFonts.HelveticaNeueBoldCondensedFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 300, 400 repeats with no flags; the descriptor fills the first and third slots.
     */
    private static final FontMetrics helveticaNeueLight = new FontMetrics(
            "Helvetica-Neue-Light", (short)300, (short)400, (short)300, (short)400, (short)0, MultiMasterFonts.HelveticaNeueLightFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * Same numbers and flags as helveticaNeue, but its descriptor names only one file.
     */
    private static final FontMetrics helveticaNeueMedium = new FontMetrics(
            "Helvetica-Neue-Medium", (short)600, (short)800, (short)600, (short)800, (short)0, MultiMasterFonts.HelveticaNeueMediumFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 100, 200 repeats with no flags; the descriptor fills the first and third slots.
     */
    private static final FontMetrics helveticaNeueUltraLight = new FontMetrics(
            "Helvetica-Neue-UltraLight", (short)100, (short)200, (short)100, (short)200, (short)0, MultiMasterFonts.HelveticaNeueUltraLightFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * 0, 1000, 0, 1000 with trailing ints 3 and 0, the same numbers as comicSansMs.
     */
    private static final FontMetrics herculanum = new FontMetrics(
            "Herculanum", (short)0, (short)1000, (short)0, (short)1000, (short)0, MultiMasterFonts.HerculanumFBBox,
            false, false, false, false, 3, 0
    );

    /**
     * The pair 200, 350 repeats with only the second flag; the descriptor fills the first and
     * third slots.
     */
    private static final FontMetrics highTowerText = new FontMetrics(
            "High-Tower-Text", (short)200, (short)350, (short)200, (short)350, (short)0, MultiMasterFonts.HighTowerTextFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 300, 500 repeats with only the second flag. Its second and fourth file names are
     * the same files that hoeflerTextBlack puts in its first and third slots.
     */
    private static final FontMetrics hoeflerText = new FontMetrics(
            "Hoefler-Text", (short)300, (short)500, (short)300, (short)500, (short)0, MultiMasterFonts.HoeflerTextFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * 500, 500, 500, 800: the fourth exceeds the second, the reverse of the usual pairing. Only
     * the second flag is set.
     */
    private static final FontMetrics hoeflerTextBlack = new FontMetrics(
            "Hoefler-Text-Black", (short)500, (short)500, (short)500, (short)800, (short)0, MultiMasterFonts.HoeflerTextBlackFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 350, 800 repeats with only the fourth flag; all four file slots are filled.
     */
    private static final FontMetrics hpSimplified = new FontMetrics(
            "HP-Simplified", (short)350, (short)800, (short)350, (short)800, (short)0, MultiMasterFonts.HPSimplifiedFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * 0, 250, 0, 250 yet trailing ints 0 and 0 with the fourth flag, so a zero first short does
     * not force a trailing int of 3.
     */
    private static final FontMetrics hpSimplifiedLight = new FontMetrics(
            "HP-Simplified-Light", (short)0, (short)250, (short)0, (short)250, (short)0, MultiMasterFonts.HPSimplifiedLightFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * 300, 400, 350, 400: the third is 50 above the first. Only the second flag is set.
     */
    private static final FontMetrics imprintMtShadow = new FontMetrics(
            "Imprint-MT-Shadow", (short)300, (short)400, (short)350, (short)400, (short)0, MultiMasterFonts.ImprintMTShadowFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 1300, 1400 repeats with no flags, identical to braggadocio apart from name and
     * constant.
     */
    private static final FontMetrics impact = new FontMetrics(
            "Impact", (short)1300, (short)1400, (short)1300, (short)1400, (short)0, MultiMasterFonts.ImpactFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 200, 300 repeats with the second and fourth flags set; one file slot.
     */
    private static final FontMetrics informalRoman = new FontMetrics(
            "Informal-Roman", (short)200, (short)300, (short)200, (short)300, (short)0, MultiMasterFonts.InformalRomanFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The pair 700, 800 repeats with no flags; its descriptor names one file.
     */
    private static final FontMetrics jokerman = new FontMetrics(
            "Jokerman", (short)700, (short)800, (short)700, (short)800, (short)0, MultiMasterFonts.JokermanFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 150, 250 repeats with only the second flag set.
     */
    private static final FontMetrics juiceItc = new FontMetrics(
            "Juice-ITC", (short)150, (short)250, (short)150, (short)250, (short)0, MultiMasterFonts.JuiceITCFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * 0, 600, 0, 600 with trailing ints 3 and 0; rageItalic shares the shorts with a nonzero
     * second int.
     */
    private static final FontMetrics kristenItc = new FontMetrics(
            "Kristen-ITC", (short)0, (short)600, (short)0, (short)600, (short)0, MultiMasterFonts.KristenITCFBBox,
            false, false, false, false, 3, 0
    );

    /**
     * Zero leading shorts, a fifth of 500, first trailing int 2 and no flags.
     */
    private static final FontMetrics kunstlerScript = new FontMetrics(
            "Kunstler-Script", (short)0, (short)0, (short)0, (short)0, (short)500, MultiMasterFonts.KunstlerScriptFBBox,
            false, false, false, false, 2, 0
    );

    /**
     * 0, 800, 0, 800 with the first flag set but the second clear, unlike luxiMono which has the
     * same shorts and both flags.
     */
    private static final FontMetrics liberationMono = new FontMetrics(
            "Liberation-Mono", (short)0, (short)800, (short)0, (short)800, (short)0, MultiMasterFonts.LiberationMonoFBBox,
            true, false, false, false, 0, 0
    );

    /**
     * The pair 500, 800 repeats with no flags, equal to droidSans and agencyFb; all four file
     * slots are filled.
     */
    private static final FontMetrics liberationSans = new FontMetrics(
            "Liberation-Sans", (short)500, (short)800, (short)500, (short)800, (short)0, MultiMasterFonts.LiberationSansFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 400, 700 repeats with no flags, the same as luxiSans; all four file slots are
     * filled.
     */
    private static final FontMetrics liberationSansNarrow = new FontMetrics(
            "Liberation-Sans-Narrow", (short)400, (short)700, (short)400, (short)700, (short)0, MultiMasterFonts.LiberationSansNarrowFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 325, 500 repeats with the second and fourth flags; all four file slots are filled.
     */
    private static final FontMetrics liberationSerif = new FontMetrics(
            "Liberation-Serif", (short)325, (short)500, (short)325, (short)500, (short)0, MultiMasterFonts.LiberationSerifFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The pair 400, 500 repeats with only the second flag; one file slot.
     */
    private static final FontMetrics lucidaBlackletter = new FontMetrics(
            "Lucida-Blackletter", (short)400, (short)500, (short)400, (short)500, (short)0, MultiMasterFonts.LucidaBlackletterFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * 282, 423, 275, 416: each value of the second pair is 7 below the first pair. Only the second
     * flag; all four file slots are filled.
     */
    private static final FontMetrics lucidaBright = new FontMetrics(
            "Lucida-Bright", (short)282, (short)423, (short)275, (short)416, (short)0, MultiMasterFonts.LucidaBrightFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * Zero leading shorts, a fifth of 500, first trailing int 1 and the second flag. Its
     * descriptor repeats "lcallig.ttf" in the first and third slots.
     */
    private static final FontMetrics lucidaCalligraphy = new FontMetrics(
            "Lucida-Calligraphy", (short)0, (short)0, (short)0, (short)0, (short)500, MultiMasterFonts.LucidaCalligraphyFBBox,
            false, true, false, false, 1, 0
    );

    /**
     * The pair 100, 450 repeats with the first flag set; monaco is built from the same numbers and
     * flags.
     */
    private static final FontMetrics lucidaConsole = new FontMetrics(
            "Lucida-Console", (short)100, (short)450, (short)100, (short)450, (short)0, MultiMasterFonts.LucidaConsoleFBBox,
            true, false, false, false, 0, 0
    );

    /**
     * 268, 725, 263, 725: the third is 5 below the first. Only the second flag; all four file
     * slots are filled.
     */
    private static final FontMetrics lucidaFax = new FontMetrics(
            "Lucida-Fax", (short)268, (short)725, (short)263, (short)725, (short)0, MultiMasterFonts.LucidaFaxFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * 758 three times then a zero fourth short, with only the fourth flag. Its descriptor repeats
     * one file name, which contains spaces, in the first two slots.
     */
    private static final FontMetrics lucidaGrande = new FontMetrics(
            "Lucida-Grande", (short)758, (short)758, (short)758, (short)0, (short)0, MultiMasterFonts.LucidaGrandeFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * 0, 500, 0, 500 with trailing ints 3 and 900, the chiller shorts with a nonzero second int.
     */
    private static final FontMetrics lucidaHandwriting = new FontMetrics(
            "Lucida-Handwriting", (short)0, (short)500, (short)0, (short)500, (short)0, MultiMasterFonts.LucidaHandwritingFBBox,
            false, false, false, false, 3, 900
    );

    /**
     * 505, 758, 505, 745: the fourth is 13 below the second. No flags; all four file slots are
     * filled.
     */
    private static final FontMetrics lucidaSans = new FontMetrics(
            "Lucida-Sans", (short)505, (short)758, (short)505, (short)745, (short)0, MultiMasterFonts.LucidaSansFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 150, 1000 repeats with the first flag set; all four file slots are filled.
     */
    private static final FontMetrics lucidaSansTypewriter = new FontMetrics(
            "Lucida-Sans-Typewriter", (short)150, (short)1000, (short)150, (short)1000, (short)0, MultiMasterFonts.LucidaSansTypewriterFBBox,
            true, false, false, false, 0, 0
    );

    /**
     * Only the first short (505) is nonzero, the same value lucidaSans starts with; no flags.
     */
    private static final FontMetrics lucidaSansUnicode = new FontMetrics(
            "Lucida-Sans-Unicode", (short)505, (short)0, (short)0, (short)0, (short)0, MultiMasterFonts.LucidaSansUnicodeFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * 0, 800, 0, 800 with the first and second flags both set; all four file slots are filled.
     */
    private static final FontMetrics luxiMono = new FontMetrics(
            "Luxi-Mono", (short)0, (short)800, (short)0, (short)800, (short)0, MultiMasterFonts.LuxiMonoFBBox,
            true, true, false, false, 0, 0
    );

    /**
     * The pair 400, 700 repeats with no flags, like liberationSansNarrow; all four file slots are
     * filled.
     */
    private static final FontMetrics luxiSans = new FontMetrics(
            "Luxi-Sans", (short)400, (short)700, (short)400, (short)700, (short)0, MultiMasterFonts.LuxiSansFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 300, 500 repeats with only the second flag; all four file slots are filled.
     */
    private static final FontMetrics luxiSerif = new FontMetrics(
            "Luxi-Serif", (short)300, (short)500, (short)300, (short)500, (short)0, MultiMasterFonts.LuxiSerifFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 700, 1000 repeats with trailing ints 3 and 1000, the largest second int in this
     * table.
     */
    private static final FontMetrics magneto = new FontMetrics(
            "Magneto", (short)700, (short)1000, (short)700, (short)1000, (short)0, MultiMasterFonts.MagnetoFBBox,
            false, false, false, false, 3, 1000
    );

    /**
     * The pair 300, 600 repeats with only the fourth flag; the descriptor fills three file slots.
     */
    private static final FontMetrics maiandraGd = new FontMetrics(
            "Maiandra-GD", (short)300, (short)600, (short)300, (short)600, (short)0, MultiMasterFonts.MaiandraGDFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 800, 1000 repeats with no flags; one file slot.
     */
    private static final FontMetrics markerFeltThin = new FontMetrics(
            "Marker-Felt-Thin", (short)800, (short)1000, (short)800, (short)1000, (short)0, MultiMasterFonts.MarkerFeltThinFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 1000, 1200 repeats with no flags; one file slot.
     */
    private static final FontMetrics markerFeltWide = new FontMetrics(
            "Marker-Felt-Wide", (short)1000, (short)1200, (short)1000, (short)1200, (short)0, MultiMasterFonts.MarkerFeltWideFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 200, 1000 repeats with trailing ints 3 and 0; no flags.
     */
    private static final FontMetrics matisseItc = new FontMetrics(
            "Matisse-ITC", (short)200, (short)1000, (short)200, (short)1000, (short)0, MultiMasterFonts.MatisseITCFBBox,
            false, false, false, false, 3, 0
    );

    /**
     * Zero leading shorts with a fifth of 1, the smallest nonzero fifth short here; first trailing
     * int 1 and the second flag.
     */
    private static final FontMetrics maturaMtScriptCapitals = new FontMetrics(
            "Matura-MT-Script-Capitals", (short)0, (short)0, (short)0, (short)0, (short)1, MultiMasterFonts.MaturaMTScriptCapitalsFBBox,
            false, true, false, false, 1, 0
    );

    /**
     * 0, 400, 0, 400 with trailing ints 3 and 0; vinerHandItc shares the shorts with a nonzero
     * second int.
     */
    private static final FontMetrics meadBold = new FontMetrics(
            "Mead-Bold", (short)0, (short)400, (short)0, (short)400, (short)0, MultiMasterFonts.MeadBoldFBBox,
            false, false, false, false, 3, 0
    );

    /**
     * The pair 50, 950 repeats with the first flag set; all four file slots are filled.
     */
    private static final FontMetrics menlo = new FontMetrics(
            "Menlo", (short)50, (short)950, (short)50, (short)950, (short)0, MultiMasterFonts.MenloFBBox,
            true, false, false, false, 0, 0
    );

    /**
     * The pair 700, 1000 repeats with trailing ints 3 and 500; magneto has the same shorts but
     * 1000 as its second int.
     */
    private static final FontMetrics mercuriusScriptMtBold = new FontMetrics(
            "Mercurius-Script-MT-Bold", (short)700, (short)1000, (short)700, (short)1000, (short)0, MultiMasterFonts.MercuriusScriptMTBoldFBBox,
            false, false, false, false, 3, 500
    );

    /**
     * All four leading shorts are 1300 with only the fourth flag set.
     */
    private static final FontMetrics metalFont = new FontMetrics(
            "Metal-Font", (short)1300, (short)1300, (short)1300, (short)1300, (short)0, MultiMasterFonts.MetalFontFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 250, 450 repeats with the second and fourth flags; all four file slots are filled.
     */
    private static final FontMetrics mgOpenCanonica = new FontMetrics(
            "MgOpen-Canonica", (short)250, (short)450, (short)250, (short)450, (short)0, MultiMasterFonts.MgOpenCanonicaFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The pair 400, 900 repeats with only the fourth flag; all four file slots are filled.
     */
    private static final FontMetrics mgOpenCosmetica = new FontMetrics(
            "MgOpen-Cosmetica", (short)400, (short)900, (short)400, (short)900, (short)0, MultiMasterFonts.MgOpenCosmeticaFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * 1, 1000, 1, 1000 with trailing ints 3 and 0; unlike most int-3 records listed above, its
     * descriptor fills all four file slots.
     */
    private static final FontMetrics mgOpenModata = new FontMetrics(
            "MgOpen-Modata", (short)1, (short)1000, (short)1, (short)1000, (short)0, MultiMasterFonts.MgOpenModataFBBox,
            false, false, false, false, 3, 0
    );

    /**
     * The pair 400, 800 repeats with no flags; all four file slots are filled.
     */
    private static final FontMetrics mgOpenModerna = new FontMetrics(
            "MgOpen-Moderna", (short)400, (short)800, (short)400, (short)800, (short)0, MultiMasterFonts.MgOpenModernaFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * Only the first short (484) is nonzero, with no flags; the same value opens trebuchetMs and
     * verdana.
     */
    private static final FontMetrics microsoftSansSerif = new FontMetrics(
            "Microsoft-Sans-Serif", (short)484, (short)0, (short)0, (short)0, (short)0, MultiMasterFonts.MicrosoftSansSerifFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * Zero leading shorts, a fifth of 300, first trailing int 2 and no flags.
     */
    private static final FontMetrics mistral = new FontMetrics(
            "Mistral", (short)0, (short)0, (short)0, (short)0, (short)300, MultiMasterFonts.MistralFBBox,
            false, false, false, false, 2, 0
    );

    /**
     * The pair 100, 450 repeats with the first flag, identical to lucidaConsole. Both this field
     * and its descriptor precede modernNo20, out of alphabetical order.
     */
    private static final FontMetrics monaco = new FontMetrics(
            "Monaco", (short)100, (short)450, (short)100, (short)450, (short)0, MultiMasterFonts.MonacoFBBox,
            true, false, false, false, 0, 0
    );

    /**
     * Only the first short (276) is nonzero, with only the second flag set.
     */
    private static final FontMetrics modernNo20 = new FontMetrics(
            "Modern-No.-20", (short)276, (short)0, (short)0, (short)0, (short)0, MultiMasterFonts.ModernNo20FBBox,
            false, true, false, false, 0, 0
    );

    /**
     * Zero leading shorts, a fifth of 600, first trailing int 1 and the second flag.
     */
    private static final FontMetrics monotypeCorsiva = new FontMetrics(
            "Monotype-Corsiva", (short)0, (short)0, (short)0, (short)0, (short)600, MultiMasterFonts.MonotypeCorsivaFBBox,
            false, true, false, false, 1, 0
    );

    /**
     * The pair 300, 450 repeats with only the fourth flag, the same as erasMediumItc.
     */
    private static final FontMetrics msReferenceSansSerif = new FontMetrics(
            "MS-Reference-Sans-Serif", (short)300, (short)450, (short)300, (short)450, (short)0, MultiMasterFonts.MSReferenceSansSerifFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 300, 400 repeats with only the second flag, as in century; the descriptor fills
     * three file slots.
     */
    private static final FontMetrics newsGothicMt = new FontMetrics(
            "News-Gothic-MT", (short)300, (short)400, (short)300, (short)400, (short)0, MultiMasterFonts.NewsGothicMTFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 150, 700 repeats with the second and fourth flags set.
     */
    private static final FontMetrics niagaraEngraved = new FontMetrics(
            "Niagara-Engraved", (short)150, (short)700, (short)150, (short)700, (short)0, MultiMasterFonts.NiagaraEngravedFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The pair 350, 700 repeats with the second and fourth flags, sharing niagaraEngraved's second
     * value.
     */
    private static final FontMetrics niagaraSolid = new FontMetrics(
            "Niagara-Solid", (short)350, (short)700, (short)350, (short)700, (short)0, MultiMasterFonts.NiagaraSolidFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * -500, 0, -500, 0: the second and fourth shorts are zero while the first and third are
     * negative. The first and second flags are both set.
     */
    private static final FontMetrics nimbusMonoL = new FontMetrics(
            "Nimbus-Mono-L", (short)-500, (short)0, (short)-500, (short)0, (short)0, MultiMasterFonts.NimbusMonoLFBBox,
            true, true, false, false, 0, 0
    );

    /**
     * The pair 300, 500 repeats with the second and fourth flags set; one file slot.
     */
    private static final FontMetrics nimbusRomanNo9L = new FontMetrics(
            "Nimbus-Roman-No9-L", (short)300, (short)500, (short)300, (short)500, (short)0, MultiMasterFonts.NimbusRomanNo9LFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The pair 200, 300 repeats with only the fourth flag set.
     */
    private static final FontMetrics nimbusSansL = new FontMetrics(
            "Nimbus-Sans-L", (short)200, (short)300, (short)200, (short)300, (short)0, MultiMasterFonts.NimbusSansLFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * Only the first short (526) is nonzero, with the second and fourth flags set.
     */
    private static final FontMetrics oldEnglishTextMt = new FontMetrics(
            "Old-English-Text-MT", (short)526, (short)0, (short)0, (short)0, (short)0, MultiMasterFonts.OldEnglishTextMTFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The pair 371, 471 repeats with only the second flag set.
     */
    private static final FontMetrics onyx = new FontMetrics(
            "Onyx", (short)371, (short)471, (short)371, (short)471, (short)0, MultiMasterFonts.OnyxFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 250, 550 repeats with only the fourth flag; all four file slots are filled.
     */
    private static final FontMetrics optima = new FontMetrics(
            "Optima", (short)250, (short)550, (short)250, (short)550, (short)0, MultiMasterFonts.OptimaFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 700, 800 repeats with only the fourth flag; one file slot.
     */
    private static final FontMetrics optimaExtrablack = new FontMetrics(
            "Optima-extrablack", (short)700, (short)800, (short)700, (short)800, (short)0, MultiMasterFonts.OptimaextrablackFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * Zero leading shorts, a fifth of 600, first trailing int 2 and no flags.
     */
    private static final FontMetrics palaceScriptMt = new FontMetrics(
            "Palace-Script-MT", (short)0, (short)0, (short)0, (short)0, (short)600, MultiMasterFonts.PalaceScriptMTFBBox,
            false, false, false, false, 2, 0
    );

    /**
     * The pair 250, 400 repeats with only the second flag; all four file slots are filled.
     */
    private static final FontMetrics palatinoLinotype = new FontMetrics(
            "Palatino-Linotype", (short)250, (short)400, (short)250, (short)400, (short)0, MultiMasterFonts.PalatinoLinotypeFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * Only the first short (229) is nonzero, with no flags.
     */
    private static final FontMetrics papyrus = new FontMetrics(
            "Papyrus", (short)229, (short)0, (short)0, (short)0, (short)0, MultiMasterFonts.PapyrusFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * Zero leading shorts, a fifth of 900, first trailing int 2 and no flags.
     */
    private static final FontMetrics parchment = new FontMetrics(
            "Parchment", (short)0, (short)0, (short)0, (short)0, (short)900, MultiMasterFonts.ParchmentFBBox,
            false, false, false, false, 2, 0
    );

    /**
     * 0, 300, 0, 300 with trailing ints 3 and 200, the smallest nonzero second int here.
     */
    private static final FontMetrics penguinAttack = new FontMetrics(
            "Penguin-Attack", (short)0, (short)300, (short)0, (short)300, (short)0, MultiMasterFonts.PenguinAttackFBBox,
            false, false, false, false, 3, 200
    );

    /**
     * 189, 725, 163, 725: the third is 26 below the first. Second and fourth flags; all four file
     * slots are filled.
     */
    private static final FontMetrics perpetua = new FontMetrics(
            "Perpetua", (short)189, (short)725, (short)163, (short)725, (short)0, MultiMasterFonts.PerpetuaFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The pair 200, 600 repeats with a fifth of 1000 and the second and third flags. Its
     * descriptor's first slot is "PERTILI.TTF", the same file perpetuaTitlingMtLight names.
     */
    private static final FontMetrics perpetuaTitlingMt = new FontMetrics(
            "Perpetua-Titling-MT", (short)200, (short)600, (short)200, (short)600, (short)1000, MultiMasterFonts.PerpetuaTitlingMTFBBox,
            false, true, true, false, 0, 0
    );

    /**
     * The pair 150, 300 repeats with a fifth of 1000, identical to felixTitling apart from name
     * and constant.
     */
    private static final FontMetrics perpetuaTitlingMtLight = new FontMetrics(
            "Perpetua-Titling-MT-Light", (short)150, (short)300, (short)150, (short)300, (short)1000, MultiMasterFonts.PerpetuaTitlingMTLightFBBox,
            false, true, true, false, 0, 0
    );

    /**
     * The pair 650, 750 repeats with no flags; one file slot.
     */
    private static final FontMetrics placardMtCondensed = new FontMetrics(
            "Placard-MT-Condensed", (short)650, (short)750, (short)650, (short)750, (short)0, MultiMasterFonts.PlacardMTCondensedFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * 231, 431, 0, 431: the third short is zero. Only the second flag is set.
     */
    private static final FontMetrics plantagenetCherokee = new FontMetrics(
            "Plantagenet-Cherokee", (short)231, (short)431, (short)0, (short)431, (short)0, MultiMasterFonts.PlantagenetCherokeeFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 376, 676 repeats with only the second flag set.
     */
    private static final FontMetrics playbill = new FontMetrics(
            "Playbill", (short)376, (short)676, (short)376, (short)676, (short)0, MultiMasterFonts.PlaybillFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 300, 400 repeats with the second and fourth flags set.
     */
    private static final FontMetrics poorRichard = new FontMetrics(
            "Poor-Richard", (short)300, (short)400, (short)300, (short)400, (short)0, MultiMasterFonts.PoorRichardFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * Zero leading shorts, a fifth of 500, first trailing int 1 and the second flag.
     */
    private static final FontMetrics pristina = new FontMetrics(
            "Pristina", (short)0, (short)0, (short)0, (short)0, (short)500, MultiMasterFonts.PristinaFBBox,
            false, true, false, false, 1, 0
    );

    /**
     * 0, 600, 0, 600 with trailing ints 3 and 900, the kristenItc shorts with a nonzero second
     * int.
     */
    private static final FontMetrics rageItalic = new FontMetrics(
            "Rage-Italic", (short)0, (short)600, (short)0, (short)600, (short)0, MultiMasterFonts.RageItalicFBBox,
            false, false, false, false, 3, 900
    );

    /**
     * The pair 400, 600 repeats with only the fourth flag; all four file slots are filled.
     */
    private static final FontMetrics ransom = new FontMetrics(
            "Ransom", (short)400, (short)600, (short)400, (short)600, (short)0, MultiMasterFonts.RansomFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 700, 750 repeats with only the second flag, identical to snapItc.
     */
    private static final FontMetrics ravie = new FontMetrics(
            "Ravie", (short)700, (short)750, (short)700, (short)750, (short)0, MultiMasterFonts.RavieFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 375, 750 repeats with only the fourth flag; all four file slots are filled.
     */
    private static final FontMetrics roboto = new FontMetrics(
            "Roboto", (short)375, (short)750, (short)375, (short)750, (short)0, MultiMasterFonts.RobotoFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * Identical numbers and flags to roboto; all four file slots are filled.
     */
    private static final FontMetrics robotoCondensed = new FontMetrics(
            "Roboto-Condensed", (short)375, (short)750, (short)375, (short)750, (short)0, MultiMasterFonts.RobotoCondensedFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 400, 600 repeats with the second and fourth flags; rockwellCondensed uses the same
     * values.
     */
    private static final FontMetrics rockwell = new FontMetrics(
            "Rockwell", (short)400, (short)600, (short)400, (short)600, (short)0, MultiMasterFonts.RockwellFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * Identical numbers and flags to rockwell; its descriptor fills two file slots.
     */
    private static final FontMetrics rockwellCondensed = new FontMetrics(
            "Rockwell-Condensed", (short)400, (short)600, (short)400, (short)600, (short)0, MultiMasterFonts.RockwellCondensedFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * All four leading shorts are 723 with the second and fourth flags.
     */
    private static final FontMetrics rockwellExtraBold = new FontMetrics(
            "Rockwell-Extra-Bold", (short)723, (short)723, (short)723, (short)723, (short)0, MultiMasterFonts.RockwellExtraBoldFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * Zero leading shorts, a fifth of 200, first trailing int 2 and no flags.
     */
    private static final FontMetrics scriptMtBold = new FontMetrics(
            "Script-MT-Bold", (short)0, (short)0, (short)0, (short)0, (short)200, MultiMasterFonts.ScriptMTBoldFBBox,
            false, false, false, false, 2, 0
    );

    /**
     * 0, 700, 0, 700 with trailing ints 3 and 500; its descriptor fills two file slots.
     */
    private static final FontMetrics segoePrint = new FontMetrics(
            "Segoe-Print", (short)0, (short)700, (short)0, (short)700, (short)0, MultiMasterFonts.SegoePrintFBBox,
            false, false, false, false, 3, 500
    );

    /**
     * Same shorts as segoePrint but a second trailing int of 1000; two file slots.
     */
    private static final FontMetrics segoeScript = new FontMetrics(
            "Segoe-Script", (short)0, (short)700, (short)0, (short)700, (short)0, MultiMasterFonts.SegoeScriptFBBox,
            false, false, false, false, 3, 1000
    );

    /**
     * 479, 875, 484, 875: the third is 5 above the first. No flags; all four file slots are
     * filled.
     */
    private static final FontMetrics segoeUi = new FontMetrics(
            "Segoe-UI", (short)479, (short)875, (short)484, (short)875, (short)0, MultiMasterFonts.SegoeUIFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 200, 300 repeats with no flags, like tempusSansItc; one file slot.
     */
    private static final FontMetrics segoeUiLight = new FontMetrics(
            "Segoe-UI-Light", (short)200, (short)300, (short)200, (short)300, (short)0, MultiMasterFonts.SegoeUILightFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 600, 700 repeats with no flags; one file slot.
     */
    private static final FontMetrics segoeUiSemibold = new FontMetrics(
            "Segoe-UI-Semibold", (short)600, (short)700, (short)600, (short)700, (short)0, MultiMasterFonts.SegoeUISemiboldFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * Identical numbers and flags to goudyStout: pair 950, 1000, a fifth of 1000, second and third
     * flags.
     */
    private static final FontMetrics showcardGothic = new FontMetrics(
            "Showcard-Gothic", (short)950, (short)1000, (short)950, (short)1000, (short)1000, MultiMasterFonts.ShowcardGothicFBBox,
            false, true, true, false, 0, 0
    );

    /**
     * The pair 700, 750 repeats with only the second flag, the same as ravie.
     */
    private static final FontMetrics snapItc = new FontMetrics(
            "Snap-ITC", (short)700, (short)750, (short)700, (short)750, (short)0, MultiMasterFonts.SnapITCFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 50, 500 repeats with trailing ints 3 and 1000, so a nonzero first short can still
     * come with an int of 3.
     */
    private static final FontMetrics staccato222Bt = new FontMetrics(
            "Staccato222-BT", (short)50, (short)500, (short)50, (short)500, (short)0, MultiMasterFonts.Staccato222BTFBBox,
            false, false, false, false, 3, 1000
    );

    /**
     * The pair 750, 900 repeats with a fifth of 1000 and the second and third flags set.
     */
    private static final FontMetrics stencil = new FontMetrics(
            "Stencil", (short)750, (short)900, (short)750, (short)900, (short)1000, MultiMasterFonts.StencilFBBox,
            false, true, true, false, 0, 0
    );

    /**
     * The pair 700, 800 repeats with no flags; one file slot.
     */
    private static final FontMetrics swis721Bt = new FontMetrics(
            "Swis721-BT", (short)700, (short)800, (short)700, (short)800, (short)0, MultiMasterFonts.Swis721BTFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 250, 400 repeats with no flags; one file slot.
     */
    private static final FontMetrics swis721GreekLtBt = new FontMetrics(
            "Swis721Greek-Lt-BT", (short)250, (short)400, (short)250, (short)400, (short)0, MultiMasterFonts.Swis721GreekLtBTFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 100, 250 repeats with no flags; one file slot.
     */
    private static final FontMetrics swis721ThBt = new FontMetrics(
            "Swis721-Th-BT", (short)100, (short)250, (short)100, (short)250, (short)0, MultiMasterFonts.Swis721ThBTFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 285, 385 repeats with the second and fourth flags set.
     */
    private static final FontMetrics sylfaen = new FontMetrics(
            "Sylfaen", (short)285, (short)385, (short)285, (short)385, (short)0, MultiMasterFonts.SylfaenFBBox,
            false, true, false, true, 0, 0
    );

    /**
     * The pair 600, 1100 repeats with no flags; its descriptor fills two file slots.
     */
    private static final FontMetrics tahoma = new FontMetrics(
            "Tahoma", (short)600, (short)1100, (short)600, (short)1100, (short)0, MultiMasterFonts.TahomaFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 200, 300 repeats with no flags, identical to segoeUiLight.
     */
    private static final FontMetrics tempusSansItc = new FontMetrics(
            "Tempus-Sans-ITC", (short)200, (short)300, (short)200, (short)300, (short)0, MultiMasterFonts.TempusSansITCFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * 484, 642, 628, 0: the fourth short is zero. No flags; all four file slots are filled.
     */
    private static final FontMetrics trebuchetMs = new FontMetrics(
            "Trebuchet-MS", (short)484, (short)642, (short)628, (short)0, (short)0, MultiMasterFonts.TrebuchetMSFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 192, 242 repeats with only the fourth flag; all four file slots are filled.
     */
    private static final FontMetrics twCenMt = new FontMetrics(
            "Tw-Cen-MT", (short)192, (short)242, (short)192, (short)242, (short)0, MultiMasterFonts.TwCenMTFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * 421, 632, 632, 0: the fourth short is zero. Only the fourth flag; two file slots.
     */
    private static final FontMetrics twCenMtCondensed = new FontMetrics(
            "Tw-Cen-MT-Condensed", (short)421, (short)632, (short)632, (short)0, (short)0, MultiMasterFonts.TwCenMTCondensedFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * Only the first short (748) is nonzero, with only the fourth flag set.
     */
    private static final FontMetrics twCenMtCondensedExtraBold = new FontMetrics(
            "Tw-Cen-MT-Condensed-Extra-Bold", (short)748, (short)0, (short)0, (short)0, (short)0, MultiMasterFonts.TwCenMTCondensedExtraBoldFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * The pair 400, 800 repeats with no flags; all four file slots are filled.
     */
    private static final FontMetrics ubuntu = new FontMetrics(
            "Ubuntu", (short)400, (short)800, (short)400, (short)800, (short)0, MultiMasterFonts.UbuntuFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 500, 700 repeats with no flags; one file slot.
     */
    private static final FontMetrics ubuntuCondensed = new FontMetrics(
            "Ubuntu-Condensed", (short)500, (short)700, (short)500, (short)700, (short)0, MultiMasterFonts.UbuntuCondensedFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 300, 700 repeats with no flags; all four file slots are filled.
     */
    private static final FontMetrics ubuntuLight = new FontMetrics(
            "Ubuntu-Light", (short)300, (short)700, (short)300, (short)700, (short)0, MultiMasterFonts.UbuntuLightFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 300, 400 repeats with only the second flag, as in century.
     */
    private static final FontMetrics urwBookmanL = new FontMetrics(
            "URW-Bookman-L", (short)300, (short)400, (short)300, (short)400, (short)0, MultiMasterFonts.URWBookmanLFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * Zero leading shorts, a fifth of 200, first trailing int 1 and the second flag.
     */
    private static final FontMetrics urwChanceryL = new FontMetrics(
            "URW-Chancery-L", (short)0, (short)0, (short)0, (short)0, (short)200, MultiMasterFonts.URWChanceryLFBBox,
            false, true, false, false, 1, 0
    );

    /**
     * The pair 400, 500 repeats with no flags; one file slot.
     */
    private static final FontMetrics urwGothicL = new FontMetrics(
            "URW-Gothic-L", (short)400, (short)500, (short)400, (short)500, (short)0, MultiMasterFonts.URWGothicLFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * The pair 250, 350 repeats with only the second flag.
     */
    private static final FontMetrics urwPalladioL = new FontMetrics(
            "URW-Palladio-L", (short)250, (short)350, (short)250, (short)350, (short)0, MultiMasterFonts.URWPalladioLFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * The pair 250, 450 repeats with only the second flag; all four file slots are filled.
     */
    private static final FontMetrics utopia = new FontMetrics(
            "Utopia", (short)250, (short)450, (short)250, (short)450, (short)0, MultiMasterFonts.UtopiaFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * 484, 927, 911, 927: the third is 427 above the first. No flags; all four file slots are
     * filled.
     */
    private static final FontMetrics verdana = new FontMetrics(
            "Verdana", (short)484, (short)927, (short)911, (short)927, (short)0, MultiMasterFonts.VerdanaFBBox,
            false, false, false, false, 0, 0
    );

    /**
     * Zero leading shorts, a fifth of 300, first trailing int 2 and no flags.
     */
    private static final FontMetrics vivaldi = new FontMetrics(
            "Vivaldi", (short)0, (short)0, (short)0, (short)0, (short)300, MultiMasterFonts.VivaldiFBBox,
            false, false, false, false, 2, 0
    );

    /**
     * Zero leading shorts, a fifth of 100, first trailing int 2. Both this field and its
     * descriptor precede vinerHandItc, out of alphabetical order.
     */
    private static final FontMetrics vladimirScript = new FontMetrics(
            "Vladimir-Script", (short)0, (short)0, (short)0, (short)0, (short)100, MultiMasterFonts.VladimirScriptFBBox,
            false, false, false, false, 2, 0
    );

    /**
     * 0, 400, 0, 400 with trailing ints 3 and 300, the meadBold shorts with a nonzero second int.
     */
    private static final FontMetrics vinerHandItc = new FontMetrics(
            "Viner-Hand-ITC", (short)0, (short)400, (short)0, (short)400, (short)0, MultiMasterFonts.VinerHandITCFBBox,
            false, false, false, false, 3, 300
    );

    /**
     * The pair 200, 500 repeats with only the fourth flag; two file slots.
     */
    private static final FontMetrics vrinda = new FontMetrics(
            "Vrinda", (short)200, (short)500, (short)200, (short)500, (short)0, MultiMasterFonts.VrindaFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * Only the first short (642) is nonzero, with only the fourth flag set.
     */
    private static final FontMetrics webdings = new FontMetrics(
            "Webdings", (short)642, (short)0, (short)0, (short)0, (short)0, MultiMasterFonts.WebdingsFBBox,
            false, false, false, true, 0, 0
    );

    /**
     * All four leading shorts are 790 with only the second flag set; one file slot.
     */
    private static final FontMetrics wideLatin = new FontMetrics(
            "Wide-Latin", (short)790, (short)790, (short)790, (short)790, (short)0, MultiMasterFonts.WideLatinFBBox,
            false, true, false, false, 0, 0
    );

    /**
     * Each descriptor passes a name, then four pairs of the literal text "null" and a file name,
     * then 0.0125, false and a metrics constant or null; "null" is a string, not a null reference.
     * A "#n" suffix lets several entries name one .ttc file, as with cambria. Every entry passes
     * 0.0125 and false, so those never tell entries apart. Order is not strictly alphabetical (the
     * capitals entry precedes candara, monaco precedes modernNo20), so a lookup by name has to
     * scan. Each instance gets its own new array.
     */
    public FontDescriptor[] fonts = {
            new FontDescriptor("Abadi-MT-Condensed-Extra-Bold" , "null", "AbadiMTCondensedExtraBold.ttf", "null", "", "null", "", "null", "", 0.0125, false, abadiMtCondensedExtraBold),
            new FontDescriptor("Abadi-MT-Condensed-Light" , "null", "AbadiMTCondensedLight.ttf", "null", "", "null", "", "null", "", 0.0125, false, abadiMtCondensedLight),
            new FontDescriptor("Agency-FB" , "null", "AGENCYR.ttf", "null", "AGENCYB.ttf", "null", "", "null", "", 0.0125, false, agencyFb),
            new FontDescriptor("Algerian" , "null", "ALGER.ttf", "null", "", "null", "", "null", "", 0.0125, false, algerian),
            new FontDescriptor("American-Typewriter" , "null", "AmericanTypewriter.ttf", "null", "AmericanTypewriter-Bold.ttf", "null", "", "null", "", 0.0125, false, americanTypewriter),
            new FontDescriptor("American-Typewriter-Condensed" , "null", "AmericanTypewriter-Condensed.ttf", "null", "AmericanTypewriter-CondensedBold.ttf", "null", "", "null", "", 0.0125, false, americanTypewriterCondensed),
            new FontDescriptor("American-Typewriter-Condensed-L" , "null", "AmericanTypewriter-CondensedLight.ttf", "null", "", "null", "", "null", "", 0.0125, false, americanTypewriterCondensedL),
            new FontDescriptor("Andale-Mono" , "null", "andalemo.ttf", "null", "", "null", "", "null", "", 0.0125, false, andaleMono),
            new FontDescriptor("AndroidClock-Large" , "null", "AndroidClock_Solid.ttf", "null", "", "null", "", "null", "", 0.0125, false, androidClockLarge),
            new FontDescriptor("Apple-Casual" , "null", "AppleCasual.ttf", "null", "", "null", "", "null", "", 0.0125, false, appleCasual),
            new FontDescriptor("Apple-Chancery" , "null", "PS_24516.ttf", "null", "", "null", "", "null", "", 0.0125, false, appleChancery),
            new FontDescriptor("Arial" , "null", "arial.ttf", "null", "arialbd.ttf", "null", "ariali.ttf", "null", "arialbi.ttf", 0.0125, false, null),
            new FontDescriptor("Arial-Black" , "null", "ariblk.ttf", "null", "ariblk.ttf", "null", "", "null", "", 0.0125, false, arialBlack),
            new FontDescriptor("Arial-Narrow" , "null", "arialn.ttf", "null", "arialnb.ttf", "null", "arialni.ttf", "null", "arialnbi.ttf", 0.0125, false, arialNarrow),
            new FontDescriptor("Arial-Rounded-MT-Bold" , "null", "arlrdbd.ttf", "null", "", "null", "", "null", "", 0.0125, false, arialRoundedMtBold),
            new FontDescriptor("Balker" , "null", "BALKER__.ttf", "null", "", "null", "", "null", "", 0.0125, false, balker),
            new FontDescriptor("Baskerville" , "null", "Baskerville.ttf", "null", "Baskerville-Bold.ttf", "null", "Baskerville-Italic.ttf", "null", "Baskerville-BoldItalic.ttf", 0.0125, false, baskerville),
            new FontDescriptor("Baskerville-Old-Face" , "null", "BASKVILL.TTF", "null", "", "null", "", "null", "", 0.0125, false, baskervilleOldFace),
            new FontDescriptor("Baskerville-Semibold" , "null", "Baskerville-Semibold.ttf", "null", "", "null", "Baskerville-SemiboldItalic.ttf", "null", "", 0.0125, false, baskervilleSemibold),
            new FontDescriptor("Bauhaus-93" , "null", "bauhs93.ttf", "null", "", "null", "", "null", "", 0.0125, false, bauhaus93),
            new FontDescriptor("Beesknees-ITC" , "null", "beesknees-itc-2.ttf", "null", "", "null", "", "null", "", 0.0125, false, beeskneesItc),
            new FontDescriptor("Bell-MT" , "null", "BELL.TTF", "null", "BELLB.TTF", "null", "BELLI.TTF", "null", "", 0.0125, false, bellMt),
            new FontDescriptor("Berlin-Sans-FB" , "null", "brlnsr.ttf", "null", "brlnsb.ttf", "null", "", "null", "", 0.0125, false, berlinSansFb),
            new FontDescriptor("Berlin-Sans-FB-Demi" , "null", "brlnsdb.ttf", "null", "", "null", "", "null", "", 0.0125, false, berlinSansFbDemi),
            new FontDescriptor("Bernard-MT-Condensed" , "null", "BERNHC.ttf", "null", "", "null", "", "null", "", 0.0125, false, bernardMtCondensed),
            new FontDescriptor("Big-Caslon" , "null", "BigCaslon-Medium.ttf", "null", "", "null", "", "null", "", 0.0125, false, bigCaslon),
            new FontDescriptor("Biondi" , "null", "biondi.ttf", "null", "", "null", "", "null", "", 0.0125, false, biondi),
            new FontDescriptor("Bitstream-Charter" , "null", "Bitstream Charter.ttf", "null", "", "null", "", "null", "", 0.0125, false, bitstreamCharter),
            new FontDescriptor("Bitstream-Vera-Sans" , "null", "Vera_0.ttf", "null", "VeraBd_0.ttf", "null", "VeraIt_0.ttf", "null", "VeraBI_0.ttf", 0.0125, false, bitstreamVeraSans),
            new FontDescriptor("Bitstream-Vera-Sans-Mono" , "null", "VeraMono.ttf", "null", "VeraMoBd.ttf", "null", "VeraMoIt.ttf", "null", "VeraMoBI.ttf", 0.0125, false, bitstreamVeraSansMono),
            new FontDescriptor("Bitstream-Vera-Serif" , "null", "VeraSe.ttf", "null", "VeraSeBd.ttf", "null", "", "null", "", 0.0125, false, bitstreamVeraSerif),
            new FontDescriptor("Blackadder-ITC" , "null", "ITCBLKAD.ttf", "null", "", "null", "", "null", "", 0.0125, false, blackadderItc),
            new FontDescriptor("Bodoni-MT" , "null", "bod_r.ttf", "null", "bod_b.ttf", "null", "bod_i.ttf", "null", "bod_bi.ttf", 0.0125, false, bodoniMt),
            new FontDescriptor("Bodoni-MT-Black" , "null", "bod_blar.ttf", "null", "bod_blar.ttf", "null", "bod_blai.ttf", "null", "bod_blai.ttf", 0.0125, false, bodoniMtBlack),
            new FontDescriptor("Bodoni-MT-Condensed" , "null", "bod_cr.ttf", "null", "bod_cb.ttf", "null", "bod_ci.ttf", "null", "bod_cbi.ttf", 0.0125, false, bodoniMtCondensed),
            new FontDescriptor("Bodoni-MT-Poster-Compressed" , "null", "bod_pstc.ttf", "null", "", "null", "", "null", "", 0.0125, false, bodoniMtPosterCompressed),
            new FontDescriptor("Book-Antiqua" , "null", "BKANT.TTF", "null", "ANTQUAB.TTF", "null", "ANTQUAI.TTF", "null", "ANTQUABI.TTF", 0.0125, false, bookAntiqua),
            new FontDescriptor("Bookman-Old-Style" , "null", "BOOKOS.ttf", "null", "BOOKOSB.ttf", "null", "BOOKOSI.ttf", "null", "BOOKOSBI.ttf", 0.0125, false, bookmanOldStyle),
            new FontDescriptor("Bradley-Hand-ITC" , "null", "BRADHITC.ttf", "null", "", "null", "", "null", "", 0.0125, false, bradleyHandItc),
            new FontDescriptor("Braggadocio" , "null", "Braggadocio.ttf", "null", "", "null", "", "null", "", 0.0125, false, braggadocio),
            new FontDescriptor("Britannic-Bold" , "null", "BRITANIC.TTF", "null", "", "null", "", "null", "", 0.0125, false, britannicBold),
            new FontDescriptor("Broadway" , "null", "BROADW.ttf", "null", "", "null", "", "null", "", 0.0125, false, broadway),
            new FontDescriptor("Broadway-BT" , "null", "TT0131M_.ttf", "null", "", "null", "", "null", "", 0.0125, false, broadwayBt),
            new FontDescriptor("Brush-Script-MT" , "null", "brushsci.ttf", "null", "", "null", "brushsci.ttf", "null", "", 0.0125, false, brushScriptMt),
            new FontDescriptor("Calibri" , "null", "calibri.ttf", "null", "calibrib.ttf", "null", "calibrii.ttf", "null", "calibriz.ttf", 0.0125, false, calibri),
            new FontDescriptor("Californian-FB" , "null", "califr.ttf", "null", "califb.ttf", "null", "califi.ttf", "null", "", 0.0125, false, californianFb),
            new FontDescriptor("Calisto-MT" , "null", "CALIST.TTF", "null", "CALISTB.TTF", "null", "CALISTI.TTF", "null", "CALISTBI.TTF", 0.0125, false, calistoMt),
            new FontDescriptor("Cambria" , "null", "cambria.ttc#1", "null", "cambriab.ttf", "null", "cambriai.ttf", "null", "cambriaz.ttf", 0.0125, false, cambria),
            new FontDescriptor("Cambria-Math" , "null", "cambria.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, cambriaMath),
            new FontDescriptor("Capitals" , "null", "CapitalsRegular.ttf", "null", "", "null", "", "null", "", 0.0125, false, capitals),
            new FontDescriptor("Candara" , "null", "candara.ttf", "null", "candarab.ttf", "null", "candarai.ttf", "null", "candaraz.ttf", 0.0125, false, candara),
            new FontDescriptor("Castellar" , "null", "CASTELAR.TTF", "null", "", "null", "", "null", "", 0.0125, false, castellar),
            new FontDescriptor("Centaur" , "null", "CENTAUR.TTF", "null", "", "null", "", "null", "", 0.0125, false, centaur),
            new FontDescriptor("Century" , "null", "CENTURY.ttf", "null", "", "null", "", "null", "", 0.0125, false, century),
            new FontDescriptor("Century-Gothic" , "null", "gothic.ttf", "null", "gothicb.ttf", "null", "gothici.ttf", "null", "gothicbi.ttf", 0.0125, false, centuryGothic),
            new FontDescriptor("Century-Schoolbook" , "null", "censcbk.ttf", "null", "schlbkb.ttf", "null", "schlbki.ttf", "null", "schlbkbi.ttf", 0.0125, false, centurySchoolbook),
            new FontDescriptor("Century-Schoolbook-L" , "null", "century-schoolbook-l-roman.ttf", "null", "", "null", "", "null", "", 0.0125, false, centurySchoolbookL),
            new FontDescriptor("Chalkboard" , "null", "Chalkboard.ttf", "null", "Chalkboard-Bold.ttf", "null", "", "null", "", 0.0125, false, chalkboard),
            new FontDescriptor("ChalkDust" , "null", "chalkdust.ttf", "null", "", "null", "", "null", "", 0.0125, false, chalkDust),
            new FontDescriptor("Chalkduster" , "null", "Chalkduster.ttf", "null", "", "null", "", "null", "", 0.0125, false, chalkduster),
            new FontDescriptor("Chiller" , "null", "CHILLER.ttf", "null", "", "null", "", "null", "", 0.0125, false, chiller),
            new FontDescriptor("Clockopia" , "null", "Clockopia.ttf", "null", "", "null", "", "null", "", 0.0125, false, clockopia),
            new FontDescriptor("Cochin" , "null", "Cochin.ttf", "null", "Cochin-Bold.ttf", "null", "Cochin-Italic.ttf", "null", "", 0.0125, false, cochin),
            new FontDescriptor("Colonna-MT" , "null", "colonna.ttf", "null", "", "null", "", "null", "", 0.0125, false, colonnaMt),
            new FontDescriptor("Comic-Sans-MS" , "null", "comic.ttf", "null", "comicbd.ttf", "null", "", "null", "", 0.0125, false, comicSansMs),
            new FontDescriptor("Consolas" , "null", "consola.ttf", "null", "consolab.ttf", "null", "consolai.ttf", "null", "consolaz.ttf", 0.0125, false, consolas),
            new FontDescriptor("Constantia" , "null", "constan.ttf", "null", "constanb.ttf", "null", "constani.ttf", "null", "constanz.ttf", 0.0125, false, constantia),
            new FontDescriptor("Cooper-Black" , "null", "coopbl.ttf", "null", "", "null", "", "null", "", 0.0125, false, cooperBlack),
            new FontDescriptor("Copperplate" , "null", "Copperplate.ttf", "null", "", "null", "", "null", "", 0.0125, false, copperplate),
            new FontDescriptor("Copperplate-Gothic-Bold" , "null", "coprgtb.ttf", "null", "", "null", "", "null", "", 0.0125, false, copperplateGothicBold),
            new FontDescriptor("Copperplate-Gothic-Light" , "null", "coprgtl.ttf", "null", "", "null", "", "null", "", 0.0125, false, copperplateGothicLight),
            new FontDescriptor("Corbel" , "null", "corbel.ttf", "null", "corbelb.ttf", "null", "corbeli.ttf", "null", "corbelz.ttf", 0.0125, false, corbel),
            new FontDescriptor("Courier-New" , "null", "cour.ttf", "null", "courbd.ttf", "null", "couri.ttf", "null", "courbi.ttf", 0.0125, false, null),
            new FontDescriptor("Curlz-MT" , "null", "curlz___.ttf", "null", "", "null", "", "null", "", 0.0125, false, curlzMt),
            new FontDescriptor("DejaVu-Sans" , "null", "DejaVuSans_0.ttf", "null", "DejaVuSans-Bold_0.ttf", "null", "DejaVuSans-Oblique_0.ttf", "null", "DejaVuSans-BoldOblique_0.ttf", 0.0125, false, dejaVuSans),
            new FontDescriptor("DejaVu-Sans-Condensed" , "null", "DejaVuSansCondensed_0.ttf", "null", "DejaVuSansCondensed-Bold_0.ttf", "null", "DejaVuSansCondensed-Oblique_0.ttf", "null", "DejaVuSansCondensed-BoldOblique_0.ttf", 0.0125, false, dejaVuSansCondensed),
            new FontDescriptor("DejaVu-Sans-Mono" , "null", "DejaVuSansMono_0.ttf", "null", "DejaVuSansMono-Bold_0.ttf", "null", "DejaVuSansMono-Oblique_0.ttf", "null", "DejaVuSansMono-BoldOblique_0.ttf", 0.0125, false, dejaVuSansMono),
            new FontDescriptor("DejaVu-Serif" , "null", "DejaVuSerif_0.ttf", "null", "DejaVuSerif-Bold_0.ttf", "null", "DejaVuSerif-Italic_0.ttf", "null", "DejaVuSerif-BoldItalic_0.ttf", 0.0125, false, dejaVuSerif),
            new FontDescriptor("DejaVu-Serif-Condensed" , "null", "DejaVuSerifCondensed_0.ttf", "null", "DejaVuSerifCondensed-Bold_0.ttf", "null", "DejaVuSerifCondensed-Italic_0.ttf", "null", "DejaVuSerifCondensed-BoldItalic_0.ttf", 0.0125, false, dejaVuSerifCondensed),
            new FontDescriptor("Desdemona" , "null", "Desdemona.ttf", "null", "", "null", "", "null", "", 0.0125, false, desdemona),

            new FontDescriptor("Dialog", "null", "ufonts.com_dialog.ttf", "null", "", "null", "", "null", "", 0.0125, false, dialog),
            new FontDescriptor("Didot" , "null", "Didot.ttf", "null", "Didot-Bold.ttf", "null", "Didot-Italic.ttf", "null", "", 0.0125, false, didot),
            new FontDescriptor("Domestic-Manners" , "null", "Domestic_Manners.ttf", "null", "", "null", "", "null", "", 0.0125, false, domesticManners),
            new FontDescriptor("Droid-Sans" , "null", "DroidSans.ttf", "null", "DroidSans-Bold.ttf", "null", "", "null", "", 0.0125, false, droidSans),
            new FontDescriptor("Droid-Sans-Mono" , "null", "DroidSansMono.ttf", "null", "", "null", "", "null", "", 0.0125, false, droidSansMono),
            new FontDescriptor("Droid-Serif" , "null", "DroidSerif-Regular.ttf", "null", "DroidSerif-Bold.ttf", "null", "DroidSerif-Italic.ttf", "null", "DroidSerif-BoldItalic.ttf", 0.0125, false, droidSerif),
            new FontDescriptor("Dustismo" , "null", "Dustismo.ttf", "null", "dustismo_bold.ttf", "null", "dustismo_italic.ttf", "null", "dustismo_bold_italic.ttf", 0.0125, false, dustismo),
            new FontDescriptor("Edwardian-Script-ITC" , "null", "362.ttf", "null", "", "null", "", "null", "", 0.0125, false, edwardianScriptItc),
            new FontDescriptor("Elephant" , "null", "ELEPHNT.ttf", "null", "", "null", "ELEPHNTI.ttf", "null", "", 0.0125, false, elephant),
            new FontDescriptor("English111-Vivace-BT" , "null", "english-111-vivace-bt-3714.ttf", "null", "", "null", "", "null", "", 0.0125, false, english111VivaceBt),
            new FontDescriptor("Engravers-MT" , "null", "ENGR.TTF", "null", "", "null", "", "null", "", 0.0125, false, engraversMt),
            new FontDescriptor("Eras-Bold-ITC" , "null", "ERASBD.ttf", "null", "", "null", "", "null", "", 0.0125, false, erasBoldItc),
            new FontDescriptor("Eras-Demi-ITC" , "null", "ERASDEMI.ttf", "null", "", "null", "", "null", "", 0.0125, false, erasDemiItc),
            new FontDescriptor("Eras-Light-ITC" , "null", "ERASLGHT.ttf", "null", "", "null", "", "null", "", 0.0125, false, erasLightItc),
            new FontDescriptor("Eras-Medium-ITC" , "null", "ERASMD.ttf", "null", "", "null", "", "null", "", 0.0125, false, erasMediumItc),
            new FontDescriptor("Eras-Ultra-ITC" , "null", "Eras-Ultra-Itc.ttf", "null", "", "null", "", "null", "", 0.0125, false, erasUltraItc),
            new FontDescriptor("Estrangelo-Edessa" , "null", "estre.ttf", "null", "", "null", "", "null", "", 0.0125, false, estrangeloEdessa),
            new FontDescriptor("Eurostile" , "null", "Eurosti.ttf", "null", "", "null", "", "null", "", 0.0125, false, eurostile),
            new FontDescriptor("Felix-Titling" , "null", "FELIXTI.ttf", "null", "", "null", "", "null", "", 0.0125, false, felixTitling),
            new FontDescriptor("Footlight-MT-Light" , "null", "FTLTLT.ttf", "null", "", "null", "", "null", "", 0.0125, false, footlightMtLight),

            new FontDescriptor("Forte" , "null", "FORTE.ttf", "null", "", "null", "", "null", "", 0.0125, false, forte),

            new FontDescriptor("Franklin-Gothic-Book" , "null", "frabk.ttf", "null", "", "null", "frabkit.ttf", "null", "", 0.0125, false, franklinGothicBook),
            new FontDescriptor("Franklin-Gothic-Demi" , "null", "FRADM.ttf", "null", "", "null", "FRADMIT.ttf", "null", "", 0.0125, false, franklinGothicDemi),
            new FontDescriptor("Franklin-Gothic-Demi-Cond" , "null", "FRADMCN.ttf", "null", "", "null", "", "null", "", 0.0125, false, franklinGothicDemiCond),
            new FontDescriptor("Franklin-Gothic-Heavy" , "null", "FRAHV.ttf", "null", "", "null", "FRAHVIT.ttf", "null", "", 0.0125, false, franklinGothicHeavy),
            new FontDescriptor("Franklin-Gothic-Medium" , "null", "framd.ttf", "null", "", "null", "framdit.ttf", "null", "", 0.0125, false, franklinGothicMedium),
            new FontDescriptor("Franklin-Gothic-Medium-Cond" , "null", "FRAMDCN.ttf", "null", "", "null", "", "null", "", 0.0125, false, franklinGothicMediumCond),
            new FontDescriptor("FreeMono" , "null", "FreeMono.ttf", "null", "FreeMonoBold.ttf", "null", "FreeMonoOblique.ttf", "null", "FreeMonoBoldOblique.ttf", 0.0125, false, freeMono),
            new FontDescriptor("FreeSans" , "null", "FreeSans.ttf", "null", "FreeSansBold.ttf", "null", "FreeSansOblique.ttf", "null", "FreeSansBoldOblique.ttf", 0.0125, false, freeSans),
            new FontDescriptor("French-Script-MT" , "null", "FRSCRIPT.ttf", "null", "", "null", "", "null", "", 0.0125, false, frenchScriptMt),
            new FontDescriptor("Freestyle-Script" , "null", "FREESCPT.ttf", "null", "", "null", "", "null", "", 0.0125, false, freestyleScript),
            new FontDescriptor("Futura" , "null", "Futura-Medium.ttf", "null", "", "null", "", "null", "Futura-MediumItalic.ttf", 0.0125, false, futura),
            new FontDescriptor("Futura-Condensed" , "null", "Futura-CondensedMedium.ttf", "null", "Futura-CondensedExtraBold.ttf", "null", "", "null", "", 0.0125, false, futuraCondensed),
            new FontDescriptor("Gabriola" , "null", "Gabriola.ttf", "null", "", "null", "", "null", "", 0.0125, false, gabriola),
            new FontDescriptor("Garamond" , "null", "gara.ttf", "null", "garabd.ttf", "null", "garait.ttf", "null", "", 0.0125, false, garamond),
            new FontDescriptor("Geneva" , "null", "Geneva.ttf", "null", "", "null", "", "null", "", 0.0125, false, geneva),
            new FontDescriptor("Gentium" , "null", "Gentium-R.ttf", "null", "", "null", "Gentium-I.ttf", "null", "", 0.0125, false, gentium),
            new FontDescriptor("Georgia" , "null", "georgia.ttf", "null", "georgiab.ttf", "null", "georgiai.ttf", "null", "georgiaz.ttf", 0.0125, false, georgia),
            new FontDescriptor("Gigi" , "null", "GIGI.ttf", "null", "", "null", "", "null", "", 0.0125, false, gigi),
            new FontDescriptor("Gill-Sans-MT" , "null", "gil_____.ttf", "null", "gilb____.ttf", "null", "gili____.ttf", "null", "gilbi___.ttf", 0.0125, false, gillSansMt),
            new FontDescriptor("Gill-Sans-MT-Condensed" , "null", "gilc____.ttf", "null", "", "null", "", "null", "", 0.0125, false, gillSansMtCondensed),
            new FontDescriptor("Gill-Sans-MT-Ext-Condensed" , "null", "glecb.ttf", "null", "", "null", "", "null", "", 0.0125, false, gillSansMtExtCondensed),
            new FontDescriptor("Gill-Sans-MT-Ext-Condensed-Bold" , "null", "glsnecb.ttf", "null", "", "null", "", "null", "", 0.0125, false, gillSansMtExtCondensedBold),
            new FontDescriptor("Gill-Sans-Ultra-Bold" , "null", "gilsanub.ttf", "null", "", "null", "", "null", "", 0.0125, false, gillSansUltraBold),
            new FontDescriptor("Gloucester-MT-Extra-Condensed" , "null", "GLECB.TTF", "null", "", "null", "", "null", "", 0.0125, false, gloucesterMtExtraCondensed),
            new FontDescriptor("Goudy-Old-Style" , "null", "goudos.ttf", "null", "goudosb.ttf", "null", "goudosi.ttf", "null", "", 0.0125, false, goudyOldStyle),
            new FontDescriptor("Goudy-Stout" , "null", "GOUDYSTO.ttf", "null", "", "null", "", "null", "", 0.0125, false, goudyStout),
            new FontDescriptor("Haettenschweiler" , "null", "HATTEN.TTF", "null", "", "null", "", "null", "", 0.0125, false, haettenschweiler),
            new FontDescriptor("Harlow-Solid-Italic" , "null", "HARLOWSI.ttf", "null", "", "null", "", "null", "", 0.0125, false, harlowSolidItalic),
            new FontDescriptor("Harrington" , "null", "HARNGTON.TTF", "null", "", "null", "", "null", "", 0.0125, false, harrington),
            new FontDescriptor("HeadLineA" , "null", "JCHEadA.ttf", "null", "", "null", "", "null", "", 0.0125, false, headLineA),
            new FontDescriptor("Helvetica" , "null", "Helvetica.ttf", "null", "Helvetica-Bold.ttf", "null", "Helvetica-Oblique.ttf", "null", "Helvetica-BoldOblique.ttf", 0.0125, false, null),
            new FontDescriptor("Helvetica-Neue" , "null", "HelveticaNeue.ttf", "null", "HelveticaNeue-Bold.ttf", "null", "HelveticaNeue-Italic.ttf", "null", "HelveticaNeue-BoldItalic.ttf", 0.0125, false, helveticaNeue),
            new FontDescriptor("Helvetica-Neue-Black-Condensed" , "null", "HelveticaNeue-CondensedBlack.ttf", "null", "", "null", "", "null", "", 0.0125, false, helveticaNeueBlackCondensed),
            new FontDescriptor("Helvetica-Neue-Bold-Condensed" , "null", "HelveticaNeue-CondensedBold.ttf", "null", "", "null", "", "null", "", 0.0125, false, helveticaNeueBoldCondensed),
            new FontDescriptor("Helvetica-Neue-Light" , "null", "HelveticaNeue-Light.ttf", "null", "", "null", "HelveticaNeue-LightItalic.ttf", "null", "", 0.0125, false, helveticaNeueLight),
            new FontDescriptor("Helvetica-Neue-Medium" , "null", "HelveticaNeue-Medium.ttf", "null", "", "null", "", "null", "", 0.0125, false, helveticaNeueMedium),
            new FontDescriptor("Helvetica-Neue-UltraLight" , "null", "HelveticaNeue-UltraLight.ttf", "null", "", "null", "HelveticaNeue-UltraLightItalic.ttf", "null", "", 0.0125, false, helveticaNeueUltraLight),
            new FontDescriptor("Herculanum" , "null", "Herculanum_0.ttf", "null", "", "null", "", "null", "", 0.0125, false, herculanum),
            new FontDescriptor("High-Tower-Text" , "null", "HTOWERT.ttf", "null", "", "null", "HTOWERTI.ttf", "null", "", 0.0125, false, highTowerText),
            new FontDescriptor("Hoefler-Text" , "null", "HoeflerText-Regular.ttf", "null", "HoeflerText-Black.ttf", "null", "HoeflerText-Italic.ttf", "null", "HoeflerText-BlackItalic.ttf", 0.0125, false, hoeflerText),
            new FontDescriptor("Hoefler-Text-Black" , "null", "HoeflerText-Black.ttf", "null", "", "null", "HoeflerText-BlackItalic.ttf", "null", "", 0.0125, false, hoeflerTextBlack),
            new FontDescriptor("HP-Simplified" , "null", "HPSimplified_Rg.ttf", "null", "HPSimplified.ttf", "null", "HPSimplified_It.ttf", "null", "HPSimplified_BdIt.ttf", 0.0125, false, hpSimplified),
            new FontDescriptor("HP-Simplified-Light" , "null", "HPSimplified_Lt.ttf", "null", "", "null", "HPSimplified_LtIt.ttf", "null", "", 0.0125, false, hpSimplifiedLight),
            new FontDescriptor("Imprint-MT-Shadow" , "null", "IMPRISHA.TTF", "null", "", "null", "", "null", "", 0.0125, false, imprintMtShadow),
            new FontDescriptor("Impact" , "null", "impact.ttf", "null", "", "null", "", "null", "", 0.0125, false, impact),
            new FontDescriptor("Informal-Roman" , "null", "INFROMAN.ttf", "null", "", "null", "", "null", "", 0.0125, false, informalRoman),
            new FontDescriptor("Jokerman" , "null", "JOKERMAN.ttf", "null", "", "null", "", "null", "", 0.0125, false, jokerman),
            new FontDescriptor("Juice-ITC" , "null", "JUICE___.ttf", "null", "", "null", "", "null", "", 0.0125, false, juiceItc),
            new FontDescriptor("Kristen-ITC" , "null", "ITCKRIST.ttf", "null", "", "null", "", "null", "", 0.0125, false, kristenItc),
            new FontDescriptor("Kunstler-Script" , "null", "KUNSTLER.ttf", "null", "", "null", "", "null", "", 0.0125, false, kunstlerScript),

            new FontDescriptor("Liberation-Mono" , "null", "LiberationMono-Regular.ttf", "null", "LiberationMono-Bold.ttf", "null", "LiberationMono-Italic.ttf", "null", "LiberationMono-BoldItalic.ttf", 0.0125, false, liberationMono),
            new FontDescriptor("Liberation-Sans" , "null", "LiberationSans-Regular.ttf", "null", "LiberationSans-Bold.ttf", "null", "LiberationSans-Italic.ttf", "null", "LiberationSans-BoldItalic.ttf", 0.0125, false, liberationSans),
            new FontDescriptor("Liberation-Sans-Narrow" , "null", "LiberationSansNarrow-Regular.ttf", "null", "LiberationSansNarrow-Bold.ttf", "null", "LiberationSansNarrow-Italic.ttf", "null", "LiberationSansNarrow-BoldItalic.ttf", 0.0125, false, liberationSansNarrow),
            new FontDescriptor("Liberation-Serif" , "null", "LiberationSerif-Regular.ttf", "null", "LiberationSerif-Bold.ttf", "null", "LiberationSerif-Italic.ttf", "null", "LiberationSerif-BoldItalic.ttf", 0.0125, false, liberationSerif),
            new FontDescriptor("Lucida-Blackletter" , "null", "LucidaBlackletter.ttf", "null", "", "null", "", "null", "", 0.0125, false, lucidaBlackletter),
            new FontDescriptor("Lucida-Bright" , "null", "LBRITE.TTF", "null", "LBRITED.TTF", "null", "LBRITEI.TTF", "null", "LBRITEDI.TTF", 0.0125, false, lucidaBright),
            new FontDescriptor("Lucida-Calligraphy" , "null", "lcallig.ttf", "null", "", "null", "lcallig.ttf", "null", "", 0.0125, false, lucidaCalligraphy),
            new FontDescriptor("Lucida-Console" , "null", "lucon.ttf", "null", "", "null", "", "null", "", 0.0125, false, lucidaConsole),
            new FontDescriptor("Lucida-Fax" , "null", "LFAX.TTF", "null", "LFAXD.TTF", "null", "LFAXI.TTF", "null", "LFAXDI.TTF", 0.0125, false, lucidaFax),
            new FontDescriptor("Lucida-Grande" , "null", "lucida grande bold.ttf", "null", "lucida grande bold.ttf", "null", "", "null", "", 0.0125, false, lucidaGrande),
            new FontDescriptor("Lucida-Handwriting" , "null", "lhandw.ttf", "null", "", "null", "", "null", "", 0.0125, false, lucidaHandwriting),
            new FontDescriptor("Lucida-Sans" , "null", "lsans.ttf", "null", "lsansd.ttf", "null", "lsansi.ttf", "null", "lsansdi.ttf", 0.0125, false, lucidaSans),

            new FontDescriptor("Lucida-Sans-Typewriter" , "null", "LTYPE.TTF", "null", "LTYPEB.TTF", "null", "LTYPEO.TTF", "null", "LTYPEBO.TTF", 0.0125, false, lucidaSansTypewriter),

            new FontDescriptor("Lucida-Sans-Unicode" , "null", "l_10646.ttf", "null", "", "null", "", "null", "", 0.0125, false, lucidaSansUnicode),
            new FontDescriptor("Luxi-Mono" , "null", "luximr.ttf", "null", "luximb.ttf", "null", "luximri.ttf", "null", "luximbi.ttf", 0.0125, false, luxiMono),
            new FontDescriptor("Luxi-Sans" , "null", "luxisr.ttf", "null", "luxisb.ttf", "null", "luxisri.ttf", "null", "luxisbi.ttf", 0.0125, false, luxiSans),
            new FontDescriptor("Luxi-Serif" , "null", "luxirr.ttf", "null", "luxirb.ttf", "null", "luxirri.ttf", "null", "luxirbi.ttf", 0.0125, false, luxiSerif),
            new FontDescriptor("Magneto" , "null", "MAGNETOB.ttf", "null", "", "null", "", "null", "", 0.0125, false, magneto),
            new FontDescriptor("Maiandra-GD" , "null", "MAIAN.ttf", "null", "Maiandra_GD_Demi_Bold.ttf", "null", "Maiandra_GD_Italic.ttf", "null", "", 0.0125, false, maiandraGd),
            new FontDescriptor("Marker-Felt-Thin" , "null", "MarkerFelt-Thin.ttf", "null", "", "null", "", "null", "", 0.0125, false, markerFeltThin),
            new FontDescriptor("Marker-Felt-Wide" , "null", "MarkerFelt-Wide.ttf", "null", "", "null", "", "null", "", 0.0125, false, markerFeltWide),
            new FontDescriptor("Marlett" , "null", "marlett.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Matisse-ITC" , "null", "Matisse-ITC-Regular.ttf", "null", "", "null", "", "null", "", 0.0125, false, matisseItc),
            new FontDescriptor("Matura-MT-Script-Capitals" , "null", "MATURASC.TTF", "null", "", "null", "", "null", "", 0.0125, false, maturaMtScriptCapitals),
            new FontDescriptor("Mead-Bold" , "null", "mead-bold.ttf", "null", "", "null", "", "null", "", 0.0125, false, meadBold),
            new FontDescriptor("Menlo" , "null", "Menlo-Regular.ttf", "null", "Menlo-Bold.ttf", "null", "Menlo-Italic.ttf", "null", "Menlo-BoldItalic.ttf", 0.0125, false, menlo),
            new FontDescriptor("Mercurius-Script-MT-Bold" , "null", "mercurius-script-mt-bold.ttf", "null", "", "null", "", "null", "", 0.0125, false, mercuriusScriptMtBold),
            new FontDescriptor("Metal-Font" , "null", "METAL.ttf", "null", "", "null", "", "null", "", 0.0125, false, metalFont),
            new FontDescriptor("MgOpen-Canonica" , "null", "MgOpenCanonicaRegular.ttf", "null", "MgOpenCanonicaBold.ttf", "null", "MgOpenCanonicaItalic.ttf", "null", "MgOpenCanonicaBoldItalic.ttf", 0.0125, false, mgOpenCanonica),
            new FontDescriptor("MgOpen-Cosmetica" , "null", "MgOpenCosmeticaRegular.ttf", "null", "MgOpenCosmeticaBold.ttf", "null", "MgOpenCosmeticaOblique.ttf", "null", "MgOpenCosmeticaBoldOblique.ttf", 0.0125, false, mgOpenCosmetica),
            new FontDescriptor("MgOpen-Modata" , "null", "MgOpenModataRegular.ttf", "null", "MgOpenModataBold.ttf", "null", "MgOpenModataOblique.ttf", "null", "MgOpenModataBoldOblique.ttf", 0.0125, false, mgOpenModata),
            new FontDescriptor("MgOpen-Moderna" , "null", "MgOpenModernaRegular.ttf", "null", "MgOpenModernaBold.ttf", "null", "MgOpenModernaOblique.ttf", "null", "MgOpenModernaBoldOblique.ttf", 0.0125, false, mgOpenModerna),
            new FontDescriptor("Microsoft-Sans-Serif" , "null", "micross.ttf", "null", "", "null", "", "null", "", 0.0125, false, microsoftSansSerif),

            new FontDescriptor("Mistral" , "null", "MISTRAL.TTF", "null", "", "null", "", "null", "", 0.0125, false, mistral),

            new FontDescriptor("Monaco" , "null", "Monaco.ttf", "null", "", "null", "", "null", "", 0.0125, false, monaco),
            new FontDescriptor("Modern-No.-20" , "null", "mod20.ttf", "null", "", "null", "", "null", "", 0.0125, false, modernNo20),

            new FontDescriptor("Monotype-Corsiva" , "null", "MTCORSVA.TTF", "null", "", "null", "", "null", "", 0.0125, false, monotypeCorsiva),
            new FontDescriptor("Monotype-Sorts" , "null", "mtsorts.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("MS-Reference-Sans-Serif" , "null", "REFSAN.ttf", "null", "", "null", "", "null", "", 0.0125, false, msReferenceSansSerif),
            new FontDescriptor("News-Gothic-MT" , "null", "nwgthc.ttf", "null", "nwgthcb.ttf", "null", "nwgthci.ttf", "null", "", 0.0125, false, newsGothicMt),
            new FontDescriptor("Niagara-Engraved" , "null", "NIAGENG.ttf", "null", "", "null", "", "null", "", 0.0125, false, niagaraEngraved),
            new FontDescriptor("Niagara-Solid" , "null", "NIAGSOL.ttf", "null", "", "null", "", "null", "", 0.0125, false, niagaraSolid),
            new FontDescriptor("Nimbus-Mono-L" , "null", "nimbus-mono-l-regular.ttf", "null", "", "null", "", "null", "", 0.0125, false, nimbusMonoL),
            new FontDescriptor("Nimbus-Roman-No9-L" , "null", "nimbus-roman-no9-l-regular.ttf", "null", "", "null", "", "null", "", 0.0125, false, nimbusRomanNo9L),
            new FontDescriptor("Nimbus-Sans-L" , "null", "nimbus-sans-l-regular.ttf", "null", "", "null", "", "null", "", 0.0125, false, nimbusSansL),
            new FontDescriptor("Old-English-Text-MT" , "null", "oldengl.ttf", "null", "", "null", "", "null", "", 0.0125, false, oldEnglishTextMt),

            new FontDescriptor("Onyx" , "null", "ONYX.TTF", "null", "", "null", "", "null", "", 0.0125, false, onyx),
            new FontDescriptor("Optima" , "null", "Optima-Regular.ttf", "null", "Optima-Bold.ttf", "null", "Optima-Italic.ttf", "null", "Optima-BoldItalic.ttf", 0.0125, false, optima),
            new FontDescriptor("Optima-extrablack" , "null", "Optima-ExtraBlack.ttf", "null", "", "null", "", "null", "", 0.0125, false, optimaExtrablack),
            new FontDescriptor("Palace-Script-MT" , "null", "palscri.ttf", "null", "", "null", "", "null", "", 0.0125, false, palaceScriptMt),
            new FontDescriptor("Palatino-Linotype" , "null", "pala.ttf", "null", "palab.ttf", "null", "palai.ttf", "null", "palabi.ttf", 0.0125, false, palatinoLinotype),
            new FontDescriptor("Papyrus" , "null", "papyrus.ttf", "null", "", "null", "", "null", "", 0.0125, false, papyrus),
            new FontDescriptor("Parchment" , "null", "PARCHM.ttf", "null", "", "null", "", "null", "", 0.0125, false, parchment),
            new FontDescriptor("Penguin-Attack" , "null", "PenguinAttack.ttf", "null", "", "null", "", "null", "", 0.0125, false, penguinAttack),
            new FontDescriptor("Perpetua" , "null", "PER_____.TTF", "null", "PERB____.TTF", "null", "PERI____.TTF", "null", "PERBI___.TTF", 0.0125, false, perpetua),
            new FontDescriptor("Perpetua-Titling-MT" , "null", "PERTILI.TTF", "null", "PERTIBD.TTF", "null", "", "null", "", 0.0125, false, perpetuaTitlingMt),
            new FontDescriptor("Perpetua-Titling-MT-Light" , "null", "PERTILI.TTF", "null", "", "null", "", "null", "", 0.0125, false, perpetuaTitlingMtLight),
            new FontDescriptor("Placard-MT-Condensed" , "null", "Placard_MT_Condensed.ttf", "null", "", "null", "", "null", "", 0.0125, false, placardMtCondensed),
            new FontDescriptor("Plantagenet-Cherokee" , "null", "plantc.ttf", "null", "", "null", "", "null", "", 0.0125, false, plantagenetCherokee),
            new FontDescriptor("Playbill" , "null", "PLAYBILL.TTF", "null", "", "null", "", "null", "", 0.0125, false, playbill),
            new FontDescriptor("Poor-Richard" , "null", "POORICH.ttf", "null", "", "null", "", "null", "", 0.0125, false, poorRichard),
            new FontDescriptor("Pristina" , "null", "PRISTINA.ttf", "null", "", "null", "", "null", "", 0.0125, false, pristina),
            new FontDescriptor("Rage-Italic" , "null", "Rage.ttf", "null", "", "null", "", "null", "", 0.0125, false, rageItalic),
            new FontDescriptor("Ransom" , "null", "ransom.ttf", "null", "ransom-bold.ttf", "null", "ransom-italic.ttf", "null", "ransom-bold-italic.ttf", 0.0125, false, ransom),
            new FontDescriptor("Ravie" , "null", "RAVIE.ttf", "null", "", "null", "", "null", "", 0.0125, false, ravie),
            new FontDescriptor("Roboto" , "null", "Roboto-Regular.ttf", "null", "Roboto-Bold.ttf", "null", "Roboto-Italic.ttf", "null", "Roboto-BoldItalic.ttf", 0.0125, false, roboto),
            new FontDescriptor("Roboto-Condensed" , "null", "Roboto-Condensed.ttf", "null", "Roboto-BoldCondensed.ttf", "null", "Roboto-CondensedItalic.ttf", "null", "Roboto-BoldCondensedItalic.ttf", 0.0125, false, robotoCondensed),
            new FontDescriptor("Rockwell" , "null", "rock.ttf", "null", "rockb.ttf", "null", "rocki.ttf", "null", "rockbi.ttf", 0.0125, false, rockwell),
            new FontDescriptor("Rockwell-Condensed" , "null", "ROCC____.ttf", "null", "ROCCB___.ttf", "null", "", "null", "", 0.0125, false, rockwellCondensed),
            new FontDescriptor("Rockwell-Extra-Bold" , "null", "rockeb.ttf", "null", "", "null", "", "null", "", 0.0125, false, rockwellExtraBold),
            new FontDescriptor("Script-MT-Bold" , "null", "scriptbl.ttf", "null", "", "null", "", "null", "", 0.0125, false, scriptMtBold),
            new FontDescriptor("Segoe-Print" , "null", "segoepr.ttf", "null", "segoeprb.ttf", "null", "", "null", "", 0.0125, false, segoePrint),
            new FontDescriptor("Segoe-Script" , "null", "segoesc.ttf", "null", "segoescb.ttf", "null", "", "null", "", 0.0125, false, segoeScript),
            new FontDescriptor("Segoe-UI" , "null", "segoeui.ttf", "null", "segoeuib.ttf", "null", "segoeuii.ttf", "null", "segoeuiz.ttf", 0.0125, false, segoeUi),
            new FontDescriptor("Segoe-UI-Light" , "null", "segoeuil.ttf", "null", "", "null", "", "null", "", 0.0125, false, segoeUiLight),
            new FontDescriptor("Segoe-UI-Semibold" , "null", "seguisb.ttf", "null", "", "null", "", "null", "", 0.0125, false, segoeUiSemibold),
            new FontDescriptor("Showcard-Gothic" , "null", "SHOWG.ttf", "null", "", "null", "", "null", "", 0.0125, false, showcardGothic),
            new FontDescriptor("Snap-ITC" , "null", "SNAP____.ttf", "null", "", "null", "", "null", "", 0.0125, false, snapItc),
            new FontDescriptor("Staccato222-BT" , "null", "TT0610M.ttf", "null", "", "null", "", "null", "", 0.0125, false, staccato222Bt),
            new FontDescriptor("Stencil" , "null", "Stencil.ttf", "null", "", "null", "", "null", "", 0.0125, false, stencil),
            new FontDescriptor("Swis721-BT" , "null", "swiss721bt-tt0005m.ttf", "null", "", "null", "", "null", "", 0.0125, false, swis721Bt),
            new FontDescriptor("Swis721Greek-Lt-BT" , "null", "swiss721greekltbt-tt6460m.ttf", "null", "", "null", "", "null", "", 0.0125, false, swis721GreekLtBt),
            new FontDescriptor("Swis721-Th-BT" , "null", "swiss721thbt-tt0100m.ttf", "null", "", "null", "", "null", "", 0.0125, false, swis721ThBt),
            new FontDescriptor("Sylfaen" , "null", "sylfaen.ttf", "null", "", "null", "", "null", "", 0.0125, false, sylfaen),
            new FontDescriptor("Symbol" , "null", "symbol.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Tahoma" , "null", "tahoma.ttf", "null", "tahomabd.ttf", "null", "", "null", "", 0.0125, false, tahoma),
            new FontDescriptor("Tempus-Sans-ITC" , "null", "TEMPSITC.ttf", "null", "", "null", "", "null", "", 0.0125, false, tempusSansItc),
            new FontDescriptor("Times-New-Roman" , "null", "times.ttf", "null", "timesbd.ttf", "null", "timesi.ttf", "null", "timesbi.ttf", 0.0125, false, null),
            new FontDescriptor("Trebuchet-MS" , "null", "trebuc.ttf", "null", "trebucbd.ttf", "null", "trebucit.ttf", "null", "trebucbi.ttf", 0.0125, false, trebuchetMs),
            new FontDescriptor("Tw-Cen-MT" , "null", "tcm_____.ttf", "null", "tcb_____.ttf", "null", "tcmi____.ttf", "null", "tcbi____.ttf", 0.0125, false, twCenMt),
            new FontDescriptor("Tw-Cen-MT-Condensed" , "null", "tccm____.ttf", "null", "tccb____.ttf", "null", "", "null", "", 0.0125, false, twCenMtCondensed),
            new FontDescriptor("Tw-Cen-MT-Condensed-Extra-Bold" , "null", "tcceb.ttf", "null", "", "null", "", "null", "", 0.0125, false, twCenMtCondensedExtraBold),
            new FontDescriptor("Ubuntu" , "null", "Ubuntu-R.ttf", "null", "Ubuntu-B.ttf", "null", "Ubuntu-RI.ttf", "null", "Ubuntu-BI.ttf", 0.0125, false, ubuntu),
            new FontDescriptor("Ubuntu-Condensed" , "null", "Ubuntu-C.ttf", "null", "", "null", "", "null", "", 0.0125, false, ubuntuCondensed),
            new FontDescriptor("Ubuntu-Light" , "null", "Ubuntu-L.ttf", "null", "Ubuntu-M.ttf", "null", "Ubuntu-LI.ttf", "null", "Ubuntu-MI.ttf", 0.0125, false, ubuntuLight),
            new FontDescriptor("URW-Bookman-L" , "null", "urw-bookman-l-light.ttf", "null", "", "null", "", "null", "", 0.0125, false, urwBookmanL),
            new FontDescriptor("URW-Chancery-L" , "null", "urw-chancery-l-medium-italic.ttf", "null", "", "null", "", "null", "", 0.0125, false, urwChanceryL),
            new FontDescriptor("URW-Gothic-L" , "null", "urw-gothic-l-book.ttf", "null", "", "null", "", "null", "", 0.0125, false, urwGothicL),
            new FontDescriptor("URW-Palladio-L" , "null", "urw-palladio-l-roman.ttf", "null", "", "null", "", "null", "", 0.0125, false, urwPalladioL),
            new FontDescriptor("Utopia" , "null", "Utopia-Regular.ttf", "null", "Utopia-Bold.ttf", "null", "Utopia-Italic.ttf", "null", "Utopia-BoldItalic.ttf", 0.0125, false, utopia),
            new FontDescriptor("Verdana" , "null", "verdana.ttf", "null", "verdanab.ttf", "null", "verdanai.ttf", "null", "verdanaz.ttf", 0.0125, false, verdana),
            new FontDescriptor("Vivaldi" , "null", "VIVALDII.ttf", "null", "", "null", "", "null", "", 0.0125, false, vivaldi),
            new FontDescriptor("Vladimir-Script" , "null", "VLADIMIR.ttf", "null", "", "null", "", "null", "", 0.0125, false, vladimirScript),
            new FontDescriptor("Viner-Hand-ITC" , "null", "VINERITC.ttf", "null", "", "null", "", "null", "", 0.0125, false, vinerHandItc),
            new FontDescriptor("Vrinda" , "null", "vrinda.ttf", "null", "vrindab.ttf", "null", "", "null", "", 0.0125, false, vrinda),
            new FontDescriptor("Webdings" , "null", "webdings.ttf", "null", "", "null", "", "null", "", 0.0125, false, webdings),
            new FontDescriptor("Wide-Latin" , "null", "LATINWD.TTF", "null", "", "null", "", "null", "", 0.0125, false, wideLatin),
            new FontDescriptor("Wingdings" , "null", "wingding.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Wingdings-2" , "null", "wingdng2.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Wingdings-3" , "null", "wingdng3.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("ZapfDingbats-BT" , "null", "ufonts.com_zapf-dingbats-bt-2.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),

            // DroidSansFallback
            new FontDescriptor("Droid-Sans-Fallback", "null", "DroidSansFull.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),

            // Japanese
            new FontDescriptor("HGGothicE", "null", "HGRGE.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGPGothicE", "null", "HGRGE.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGSGothicE", "null", "HGRGE.ttc#3", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGSoeiPresenceEB", "null", "HGRPRE.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGPSoeiPresenceEB", "null", "HGRPRE.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGSSoeiPresenceEB", "null", "HGRPRE.ttc#3", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGGyoshotai", "null", "HGRGY.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGPGyoshotai", "null", "HGRGY.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGSGyoshotai", "null", "HGRGY.ttc#3", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGKyokashotai", "null", "HGRKK.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGPKyokashotai", "null", "HGRKK.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGSKyokashotai", "null", "HGRKK.ttc#3", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGMinchoB", "null", "HGRMB.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGPMinchoB", "null", "HGRMB.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGSMinchoB", "null", "HGRMB.ttc#3", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGSoeiKakupoptai", "null", "HGRPP1.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGPSoeiKakupoptai", "null", "HGRPP1.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGSSoeiKakupoptai", "null", "HGRPP1.ttc#3", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGMinchoE", "null", "HGRME.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGPMinchoE", "null", "HGRME.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGSMinchoE", "null", "HGRME.ttc#3", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGGothicM", "null", "HGRGM.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGPGothicM", "null", "HGRGM.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGSGothicM", "null", "HGRGM.ttc#3", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGSoeiKakugothicUB", "null", "HGRSGU.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGPSoeiKakugothicUB", "null", "HGRSGU.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGSSoeiKakugothicUB", "null", "HGRSGU.ttc#3", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGSeikaishotaiPRO", "null", "HGRSKP.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("HGMaruGothicMPRO", "null", "HGRSMP.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),

            new FontDescriptor("Hiragino-Kaku-Gothic-Std-W8", "null", "Hiragino Kaku Gothic Std W8.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Hiragino-Kaku-Gothic-StdN-W8", "null", "Hiragino Kaku Gothic StdN W8.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Hiragino-Kaku-Gothic-ProN-W3", "null", "Hiragino Kaku Gothic ProN W3.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Hiragino-Kaku-Gothic-ProN-W6", "null", "Hiragino Kaku Gothic ProN W6.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Hiragino-Maru-Gothic-Pro-W4", "null", "Hiragino Maru Gothic Pro W4.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Hiragino-Maru-Gothic-ProN-W4", "null", "Hiragino Maru Gothic ProN W4.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Hiragino-Mincho-Pro-W3", "null", "Hiragino Mincho Pro W3.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Hiragino-Mincho-ProN-W3", "null", "Hiragino Mincho ProN W3.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Hiragino-Mincho-Pro-W6", "null", "Hiragino Mincho Pro W6.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Hiragino-Mincho-ProN-W6", "null", "Hiragino Mincho ProN W6.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Hiragino-Sans-GB-W3", "null", "Hiragino Sans GB W3.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Hiragino-Sans-GB-W6", "null", "Hiragino Sans GB W6.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("IPAGothic", "null", "ipag.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("IPAPGothic", "null", "ipag.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("IPAexGothic", "null", "ipaexg.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("IPAMincho", "null", "ipam.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("IPAPMincho", "null", "ipam.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("IPAexMincho", "null", "ipaexm.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("IPAMonaGothic", "null", "ipag-mona.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("IPAMonaPGothic", "null", "ipagp-mona.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("IPAMonaUIGothic", "null", "ipagui-mona.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("IPAMonaMincho", "null", "ipam-mona.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("IPAMonaPMincho", "null", "ipamp-mona.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kochi-Mincho", "null", "kochi-mincho-subst.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Gothic-Pr6N-B", "null", "KozGoPr6N-Bold.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Gothic-Pr6N-EL", "null", "KozGoPr6N-ExtraLight.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Gothic-Pr6N-H", "null", "KozGoPr6N-Heavy.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Gothic-Pr6N-L", "null", "KozGoPr6N-Light.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Gothic-Pr6N-M", "null", "KozGoPr6N-Medium.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Gothic-Pro-B", "null", "kozgopro-bold.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Gothic-Pro-EL", "null", "kozgopro-extralight.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Gothic-Pro-H", "null", "kozgopro-heavy.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Gothic-Pro-L", "null", "kozgopro-light.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Gothic-Pro-M", "null", "kozgopro-medium.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Gothic-Pro-R", "null", "kozgopro-regular.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Mincho-Pr6N-B", "null", "KozMinPr6N-Bold.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Mincho-Pr6N-EL", "null", "KozMinPr6N-ExtraLight.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Mincho-Pr6N-H", "null", "KozMinPr6N-Heavy.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Mincho-Pr6N-L", "null", "KozMinPr6N-Light.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Mincho-Pr6N-M", "null", "KozMinPr6N-Medium.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Mincho-Pr6N-R", "null", "KozMinPr6N-Regular.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Mincho-Pro-B", "null", "kozminpro-bold.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Mincho-Pro-EL", "null", "kozminpro-extralight.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Mincho-Pro-H", "null", "kozminpro-heavy.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Mincho-Pro-L", "null", "kozminpro-light.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Mincho-Pro-M", "null", "kozminpro-medium.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kozuka-Mincho-Pro-R", "null", "kozminpro-regular.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Meiryo", "null", "meiryo_0.ttc#1", "null", "meiryob_0.ttc#1", "null", "meiryo_0.ttc#2", "null", "meiryob.ttc#2", 0.0125, false, null),
            new FontDescriptor("Meiryo-UI", "null", "meiryo_0.ttc#3", "null", "meiryob_0.ttc#3", "null", "meiryo_0.ttc#4", "null", "meiryob.ttc#4", 0.0125, false, null),
            new FontDescriptor("Mona", "null", "mona.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("MotoyaLCedar", "null", "MTLc3m.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("MotoyaLMaru", "null", "MTLmr3m.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("MS-Gothic", "null", "msgothic.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("MS-Mincho", "null", "msmincho.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("MS-PGothic", "null", "msgothic.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("MS-PMincho", "null", "msmincho.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("MS-UI-Gothic", "null", "msgothic.ttc#3", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Osaka", "null", "Osaka.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Osaka-UI", "null", "Osaka.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Osaka-B", "null", "Osaka.ttc#3", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Sazanami-Gothic", "null", "sazanami-gothic.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Sazanami-Mincho", "null", "sazanami-mincho_0.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("VL-Gothic", "null", "VL-Gothic-Regular.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("VL-PGothic", "null", "VL-PGothic-Regular.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),

            // Chinese
            new FontDescriptor("Adobe-Fan-Heiti-Std-B", "null", "AdobeFanHeitiStd-Bold.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Adobe-Heiti-Std-R", "null", "AdobeHeitiStd-Regular.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Adobe-Ming-Std-L", "null", "AdobeMingStd-Light.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Adobe-Song-Std-L", "null", "AdobeSongStd-Light.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Apple-LiGothic", "null", "LiGothicMed.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("DFKai-SB", "null", "kaiu.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("FangSong", "null", "simfang.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("FZShuTi", "null", "fzstk.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("FZYaoTi", "null", "fzytk.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Kai", "null", "SIL-Kai-Reg-Jian.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("KaiTi", "null", "simkai.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("LiSu", "null", "simli.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Microsoft-JhengHei", "null", "msjh.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Microsoft-YaHei", "null", "msyh.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("MingLiU", "null", "mingliu.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("MingLiU-ExtB", "null", "mingliub.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("MingLiU_HKSCS", "null", "mingliu.ttc#3", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("MingLiU_KHSCS-ExtB", "null", "mingliub.ttc#3", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("MS-Hei", "null", "MS Hei.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("MS-Song", "null", "mssong.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("NSimSun", "null", "simsun.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("PMingLiU", "null", "PMINGLIU.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("PMingLiU-ExtB", "null", "mingliub.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("SimHei", "null", "simhei.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("SimSun", "null", "simsun.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("SimSun-ExtB", "null", "simsunb.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("STCaiyun", "null", "stcaiyun.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("STFangsong", "null", "stfangso.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("STHupo", "null", "sthupo.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("STLiti", "null", "stliti.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("STXihei", "null", "stxihei.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("STXingkai", "null", "stxingka.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("STXinwei", "null", "stxinwei.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("STZhongsong", "null", "stzhongs.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("WenQuanYi-Micro-Hei", "null", "wqy-microhei.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("WenQuanYi-Micro-Hei-Mono", "null", "wqy-microhei.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("WenQuanYi-Zen-Hei", "null", "wqy-zenhei.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("WenQuanYi-Zen-Hei-Mono", "null", "wqy-zenhei.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("WenQuanYi-Zen-Hei-Sharp", "null", "wqy-zenhei.ttc#3", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("YouYuan", "null", "simyou.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),

            // Korean
            new FontDescriptor("Adobe-Myungjo-Std-M", "null", "AdobeMyungjoStd-Medium.otf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Baekmuk-Batang", "null", "baek_batang.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Baekmuk-Dotum", "null", "baek_dotum.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Baekmuk-Gulim", "null", "baek_gulim.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Baekmuk-Headline", "null", "baek_hline.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Batang", "null", "batang.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("BatangChe", "null", "batang.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Dotum", "null", "gulim.ttc#3", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("DotumChe", "null", "gulim.ttc#4", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Gulim", "null", "gulim.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("GulimChe", "null", "gulim.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Gungsuh", "null", "batang.ttc#3", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("GungsuhChe", "null", "batang.ttc#4", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Malgun-Gothic", "null", "malgun.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("NanumGothic", "null", "NanumGothic.ttc#1", "null", "NanumGothic.ttc#2", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("NanumMyeongjo", "null", "NanumMyeongjo.ttc#1", "null", "NanumMyeongjo.ttc#2", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Nanum-Brush-Script", "null", "NanumScript.ttc#1", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Nanum-Pen-Script", "null", "NanumScript.ttc#2", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("PilGi", "null", "JCfg.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("UnBatang", "null", "Unbatang.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("UnBom", "null", "UnBom.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("UnDinaru", "null", "UnDinaru.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("UnDotum", "null", "UnDotum.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("UnGraphic", "null", "UnGraphic.ttf", "null", "UnGraphicBold.ttf", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("UnGungseo", "null", "UnGungseo.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("UnJamoBatang", "null", "UnJamoBatang.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("UnJamoDotum", "null", "UnJamoDotum.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("UnJamoNovel", "null", "UnJamoNovel.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("UnJamoSora", "null", "UnJamoSora.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("UnPen", "null", "UnPen.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("UnPenheulim", "null", "UnPenheulim.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("UnPilgi", "null", "UnPilgi.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("UnShinmun", "null", "UnShinmun.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("UnYetgul", "null", "UnYetgul.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),

            // Arabic

            new FontDescriptor("Droid-Arabic-Kufi", "null", "DroidKufi-Regular.ttf", "null", "DroidKufi-Bold.ttf", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Droid-Arabic-Naskh", "null", "DroidNaskh-Regular.ttf", "null", "DroidNaskh-Bold.ttf", "null", "", "null", "", 0.0125, false, null),
            new FontDescriptor("Droid-Sans-Arabic", "null", "DroidSansArabic.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),

            // Armenian, Ethiopic, Georgian and Hebrew

            new FontDescriptor("Droid-Sans-Armenian", "null", "DroidSansArmenian.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),

            new FontDescriptor("Droid-Sans-Ethiopic", "null", "DroidSansEthiopic-Regular.ttf", "null", "DroidSansEthiopic-Bold.ttf", "null", "", "null", "", 0.0125, false, null),

            new FontDescriptor("Droid-Sans-Georgian", "null", "DroidSansGeorgian.ttf", "null", "", "null", "", "null", "", 0.0125, false, null),

            new FontDescriptor("Droid-Sans-Hebrew", "null", "DroidSansHebrew-Regular.ttf", "null", "DroidSansHebrew-Bold.ttf", "null", "", "null", "", 0.0125, false, null),

            // Thai

            new FontDescriptor("Droid-Sans-Thai", "null", "DroidSansThai.ttf", "null", "", "null", "", "null", "", 0.0125, false, null)

    };

}
