/*
 * Holds the shared data for converting multi-master fonts: the font folder, two sets of nine
 * relative font file names, per-slot download flags, PostScript procedure text and a large table
 * of per-family bounding boxes. The folder path is computed once when the class initializes.
 * fileNames stays null until chooseFileNames picks a set from the second-pass setting. The MM_
 * constants 0 through 8 index the slots that fileNames and downloaded share. GenerateWeightVector
 * expects a font and a width on the operand stack and replaces the width with a weight array for
 * makeblendedfont; other axes take same-named keys from Fdict, or else their first BlendDesignMap
 * point. The three buildChar pieces must be emitted in order, because the BuildGlyph body that
 * buildChar1 opens is closed only by buildChar3.
 */
package com.syvinex.zmps.conversion.params;

import com.syvinex.zmps.conversion.Settings;

/**
	All constants that deal with multi-master font references and conversion.
*/
public final class MultiMasterFonts {

	/**
	 * Absolute path of the multi-master font folder; it ends with the platform separator so a
	 * relative file name can be appended directly. It is public and not final, so any code can
	 * reassign it, and nothing here recomputes it.
	 */
	public static String dirName;
	static {
		// Runs once, on first use of the class, so Settings.getResourcePath() must already return
		// the right folder at that moment; a later change to the resource path leaves dirName as
		// it was. With a resource path of /res on a Unix-like system, the result is
		// /res/fonts/Multimaster/.
		String sep = System.getProperty("file.separator");
		dirName = Settings.getResourcePath()+sep+"fonts"+sep
			+"Multimaster"+sep;
	}

	/**
	 * Relative names used on the second pass, one per MM_ slot in slot order. Slots 4 and 5 point
	 * into the CSR folder here too, so both sets share those two files. The names always use a
	 * forward slash, whatever file.separator is.
	 */
	private static String[] bitstreamFileNames = {
			"Bitstream/PrimaSerifMM",
			"Bitstream/PrimaSansMM",
			"Bitstream/PrimaSerifNeueMM",
			"Bitstream/PrimaNeueMM",
			"CSR/MonospaceSansMM",
			"CSR/AllCapSmallCapMM",
			"Bitstream/ChanceryScript-Regular",
			"Bitstream/ElegantScript-Regular",
			"Bitstream/CasualScriptMM"
	};

	/**
	 * Relative names used on the first pass, again nine entries in MM_ slot order; the trailing
	 * comma after the last element adds no tenth entry.
	 */
	private static String[] csrFileNames = {
			"CSR/PrimarySerifMM",
			"CSR/PrimarySansMM",
			"CSR/NeueSerifMM",
			"CSR/NeueSansMM",
			"CSR/MonospaceSansMM",
			"CSR/AllCapSmallCapMM",
			"CSR/ChanceryHandMM",
			"CSR/ElegantHandMM",
			"CSR/CasualHandMM",
	};

	/**
	 * The active name set, which refers to one of the two private arrays rather than a copy of it.
	 * It is null until chooseFileNames runs, so indexing it earlier throws a NullPointerException.
	 * Writing an element through fileNames changes that private array, which a later
	 * chooseFileNames call hands out again.
	 */
	public static String[] fileNames = null;

	/**
	 * One flag per MM_ slot, all false at start. Its length of nine matches both name sets, so any
	 * MM_ constant is a valid index here. Nothing in this class sets the flags.
	 */
	public static boolean[] downloaded = new boolean[9];

	// Selects the Bitstream or the CSR font file set, depending on Settings.secondPass.
	public static void chooseFileNames() {
		// A true second-pass flag selects the Bitstream set and false selects CSR. Calling this
		// again after the setting changes switches the array seen by every reader of fileNames.
		if(Settings.isSecondPass())
			fileNames = bitstreamFileNames;
		else
			fileNames = csrFileNames;
	}

	// PostScript procedures used to build glyphs from a blended multi-master font.
	public static final String generateWeight ="/GenerateWeightVector {\n" +
	"currentfont /FontInfo get /BlendAxisTypes get dup length array copy\n" +
	"dup length 1 sub 0 exch 1 exch {1 index exch 2 copy get dup (Width)\n" +
  	" eq {pop 3 index put} {Fdict exch 2 copy known {get put}\n" +
  	"{pop /FontInfo get /BlendDesignMap get 1 index get 0 get 0 get put}\n" +
  	"ifelse} ifelse} for exch pop aload pop\n" +
	"currentfont /NormalizeDesignVector get exec\n" +
	"currentfont /ConvertDesignVector get exec\n" +
	"currentfont /FontInfo get /BlendDesignPositions get length /ArrayLen exch def\n" +
	"ArrayLen array 0 1 ArrayLen 1 sub\n" +
  	"{1 index exch dup ArrayLen 2 add exch sub index put} for\n" +
	"ArrayLen {exch pop} repeat currentdict /ArrayLen undef\n" +
	"} bind def\n";

	/**
	 * Opening part of the BuildChar and BuildGlyph text; its two %s placeholders take the
	 * multi-master font name, and the second gains a BLD suffix to name the blended instance.
	 * BuildGlyph looks the glyph up in Fdict /Metrics, falling back to /space with a printed
	 * notice, and treats a width of 0 or less as 1000. It finds the glyph's code in Encoding, with
	 * code 32 as the default. It then measures advance widths at both ends of the second axis in
	 * BlendDesignMap. A narrower set width scales horizontally, a wider one shifts right by half
	 * the excess, and anything between is searched across intermediate positions.
	 */
	public static final String buildChar1 = "/BuildChar \n" +
	"{1 index /Encoding get exch get 1 index /BuildGlyph get exec} bind def\n" +
	"/BuildGlyph {/Gname exch def /Fdict exch def\n" +
	"/MMFname /%s def /BLDFname /%sBLD def\n" +
	"Fdict /Metrics get dup Gname known not {\n" +
	"Gname == ( not known!) == flush\n" +
	"/Gname /space def} if\n" +
	"Gname get dup 0 le {pop 1000} if dup /setWidth exch def\n" +
	"1000 div 0 Fdict /FontBBox get {} forall setcachedevice\n" +
	"currentdict /DesignWidth undef /getAdvanceWidth {\n" +
	"GenerateWeightVector makeblendedfont BLDFname exch definefont setfont\n" +
	"gsave initmatrix newpath Fdict /FontBBox get {} forall\n" +
	"exch 3 index sub abs 2000 mul exch 2 index sub abs 2000 mul\n" +
	"moveto pop pop currentpoint pop 1000 1000 scale\n" +
	"/CharCodeStr 1 string def CharCodeStr 0 CharCode put\n" +
	"CharCodeStr false charpath 0.001 0.001 scale currentpoint pop\n" +
	"exch sub round grestore\n" +
	"currentdict /CharCodeStr undef BLDFname undefinefont} def\n" +
	"MMFname findfont /FontInfo get /BlendDesignMap get 1 get aload length\n" +
	"dup 1 add -1 roll  aload pop pop /MinDesWidth exch def\n" +
	"exch aload pop pop /MaxDesWidth exch def 2 sub\n" +
	"MMFname findfont setfont\n" +
	"/SpaceCode 32 def currentfont /Encoding get dup 0 exch\n" +
	"{127 string cvs dup  Gname eq {pop dup /CharCode exch def exit}\n" +
	"{/space eq {dup /SpaceCode exch def} if 1 add} ifelse\n" +
	"} forall exch length ge {/CharCode SpaceCode def /Gname /space def} if\n" +
	"currentfont MinDesWidth getAdvanceWidth exec /MinSetWidth exch def\n" +
	"setWidth MinSetWidth le {\n" +
	"/DesignWidth MinDesWidth def setWidth MinSetWidth ne\n" +
	"{setWidth MinSetWidth div 1.0 scale} if {pop} repeat} {\n" +
	"MMFname findfont setfont currentfont MaxDesWidth\n" +
	"getAdvanceWidth exec /MaxSetWidth exch def setWidth MaxSetWidth ge {\n" +
	"/DesignWidth MaxDesWidth def setWidth MaxSetWidth ne {\n" +
	"setWidth MaxSetWidth sub 2000.0 div 0 translate} if {pop} repeat} {dup\n" +
	"{1 sub exch aload pop pop dup MMFname findfont setfont currentfont exch\n" +
	" getAdvanceWidth exec\n" +
	"dup setWidth eq {pop /DesignWidth exch def {pop} repeat 0 exit}\n" +
	"if dup setWidth gt {/MaxSetWidth exch def /MaxDesWidth exch def}\n" +
	"{/MinSetWidth exch def /MinDesWidth exch def {pop} repeat 0 exit}\n" +
	"ifelse} repeat pop currentdict /DesignWidth\n" +
	"known not {MaxSetWidth MinSetWidth sub dup 0 eq\n" +
	"{pop /DesignWidth MinDesWidth def}\n" +
	"{setWidth MinSetWidth sub MaxDesWidth mul\n" +
	"MaxSetWidth setWidth sub MinDesWidth mul add exch div round\n" +
	"/DesignWidth exch def} ifelse} if} ifelse} ifelse\n" +
	"MMFname findfont setfont currentfont DesignWidth\n" +
	"GenerateWeightVector makeblendedfont BLDFname exch definefont\n";

	/**
	 * Optional middle piece. buildChar1 leaves the blended font, built at DesignWidth, on the
	 * operand stack, and this piece copies that dictionary with PaintType 2 and a StrokeWidth
	 * taken from its %d placeholder. DesignWidth is interpolated when no position matches exactly.
	 * For example, a set width of 500 lies between a measured 400 at design 100 and 600 at design
	 * 200: (500-400)*200 + (600-500)*100 = 30000, and dividing by 200 and rounding gives 150.
	 * Equal measured widths fall back to the minimum design width.
	 */
	public static final String buildChar2 = "dup length dict copy dup /PaintType 2 put dup /StrokeWidth %d put dup\n" +
	"definefont\n";

	/**
	 * Closing piece: it sets the font left on the stack, draws the glyph by name at the origin,
	 * and removes the temporary blended font and each temporary key that BuildGlyph defined. It
	 * then closes the procedure opened in buildChar1 and ends the current dictionary, leaving that
	 * dictionary on the stack. The temporaries live in the current dictionary, so leaving out this
	 * piece would keep them defined between glyphs.
	 */
	public static final String buildChar3 = "setfont 0 0 moveto\n" +
	"Gname glyphshow BLDFname undefinefont\n" +
	"currentdict /CharCode undef currentdict /Fdict undef\n" +
	"currentdict /Gname undef\n" +
	"currentdict /MMFname undef currentdict /BLDFname undef\n" +
	"currentdict /setWidth undef currentdict /SpaceCode undef\n" +
	"currentdict /MinSetWidth undef currentdict /MaxSetWidth undef\n" +
	"currentdict /MinDesWidth undef currentdict /MaxDesWidth undef\n" +
	"currentdict /DesignWidth undef currentdict /getAdvanceWidth undef\n" +
	"} bind def currentdict end\n";


	/**
	 * Starts false; nothing in this class reads or sets it.
	 */
	public static boolean emitWeightVector = false;
/*
	The following constants represent the bounding box for various FontFamily values.
*/
	public static float[] AndaleMonoFBBox					= {0.000f,-0.218f	,0.600f,2.195f	};
	/**
	 * Each box is four floats. The arrays are public and mutable, so writing an element changes
	 * the value seen through every field that refers to the same array.
	 */
	public static float[] ArialBlackFBBox					= {-0.194f,-0.307f,1.688f,2.503f	};
	public static float[] ArialNarrowFBBox					= {-0.182f,-0.307f,1.000f,2.5135f};
	public static float[] ArialRoundedMTBoldFBBox			= {-0.174f,-0.211f,1.185f,1.946f	};
	public static float[] BerlinSansFBFBBox			    	= {-0.051f,-0.203f,1.074f,4.4635f};
	public static float[] BiondiFBBox						= {-0.073f,-0.226f,2.053f,2.0475f};
	public static float[] BodoniMTCondensedFBBox			= {-0.129f,-0.260f,1.004f,4.6145f};
	public static float[] BodoniMTBlackFBBox				= {-0.132f,-0.251f,1.212f,4.6920f};
	public static float[] BodoniMTPosterFBBox				= {-0.157f,-0.216f,1.006f,1.9345f};
	public static float[] BrushScriptMTFBBox				= {-0.208f,-0.338f,1.0563f,4.732f };
	public static float[] CalifornianFBFBBox				= {-0.175f,-0.255f,1.113f,4.445f  };
	public static float[] CalibriFBBox						= {-0.476f,-0.194f,1.214f,4.6595f};
	public static float[] CambriaFBBox						= {-0.468f,-0.284f,1.115f,4.5755f};
	/**
	 * Candara holds the same four values as Cambria but in its own array, so changing one leaves
	 * the other alone, unlike the aliases further down.
	 */
	public static float[] CandaraFBBox				        = {-0.468f,-0.284f,1.115f,4.5755f};
	public static float[] ColonnaMTFBBox					= {-0.187f,-0.342f,1.113f,4.7955f};
	public static float[] ComicSansMSFBBox				    = {-0.093f,-0.288f,1.187f,1.0510f};
	public static float[] ConsolasFBBox						= {-0.432f,-0.302f,0.677f,4.8260f};
	public static float[] ConstantiaFBBox					= {-0.456f,-0.250f,1.169f,4.9350f};
	public static float[] CorbelFBBox						= {-0.553f,-0.239f,1.110f,4.6595f};
	public static float[] CurlzMTFBBox						= {-0.063f,-0.300f,0.942f,4.8820f};
	public static float[] FranklinGothicMediumFBBox			= {-0.169f,-0.250f,1.093f,1.8860f};
	public static float[] GillSansMTFBBox					= {-0.162f,-0.282f,1.041f,4.5780f};
	public static float[] GillSansMTCondensedFBBox			= {-0.116f,-0.270f,1.006f,4.6145f};
	public static float[] GillSansMTExtCondensedFBBox		= {-0.116f,-0.270f,1.006f,4.6145f};
	public static float[] GillSansUltraBoldFBBox			= {-0.223f,-0.252f,1.537f,2.0090F};
	public static float[] ImpactFBBox						= {-0.094f,-0.203f,1.006f,1.8110f};
	public static float[] GeorgiaFBBox						= {-0.173f,-0.217f,1.167f,4.4795f};
	public static float[] LucidaConsoleFBBox				= {0.0f,-0.211f,0.603f,1.434f};
	public static float[] LucidaGrandeFBBox					= {-0.769f,-0.417f,1.696f,2.281f};
	public static float[] LucidaHandwritingFBBox			= {-0.204f,-0.325f,1.40595f,1.7940F};
	public static float[] MicrosoftSansSerifFBBox			= {-0.580f,-0.210f,1.386f,1.9395F};
	public static float[] ModernNo20FBBox		    		= {-0.003f,-0.209f,0.999f,4.2975F};
	public static float[] NewsGothicMTFBBox					= {-0.155f,-0.224f,1.349f,1.9695F};
	public static float[] OldEnglishTextMTFBBox				= {-0.195f,-0.216f,1.344f,2.2230F};
	public static float[] PalaceScriptMTFBBox				= {-0.291f,-0.263f,1.1844F,2.1925F};
	public static float[] PapyrusFBBox						= {-0.227f,-0.521f,1.688f,5.1645F};
	public static float[] RockwellFBBox						= {-0.148f,-0.223f,1.054f,2.0295F};
	public static float[] RockwellExtraBoldFBBox			= {-0.204f,-0.219f,1.268f,2.1785F};
	public static float[] ScriptMTBoldFBBox					= {-0.193f,-0.252f,1.076f,4.7370F};
	public static float[] SegoeUIFBBox						= {-0.432f,-0.251f,1.483f,2.4215F};
	public static float[] SegoeScriptFBBox					= {-0.178f,-0.390f,1.517f,1.1580F};
	public static float[] TwCenMTCondensedFBBox				= {-0.176f,-0.241f,1.010f,4.6545F};
	public static float[] TwCenMTCondensedExtraBoldFBBox	= {-0.157f,-0.269f,1.039f,4.5605F};
	public static float[] TwCenMTFBBox						= {-0.183f,-0.278f,1.053f,4.6920F};
	public static float[] TahomaFBBox						= {-0.600f,-0.207f,1.338f,2.2540F};
	public static float[] TrebuchetMSFBBox					= {-0.086f,-0.262f,1.082f,2.0130F};
	public static float[] VerdanaFBBox				      	= {-0.050f,-0.207f,1.447f,2.1350F};
	/**
	 * An alias, not a copy: CambriaMathFBBox and CambriaFBBox are the same array object. It has to
	 * come after CambriaFBBox because Java rejects a forward reference to a static field by simple
	 * name in an initializer.
	 */
	public static float[] CambriaMathFBBox					= CambriaFBBox;

	/**
	 * A second group with the same four-float layout; BookAntiqua and BookAntiquaBold carry
	 * identical values in separate arrays.
	 */
	public static float[] AmericanTypewriterFBBox =           {-0.485f, -0.180f,  4.195f,    1.7935f};
	public static float[] AmericanTypewriterBoldFBBox =       {-0.516f, -0.205f,  4.848f,    1.769f};
	public static float[] AppleChanceryFBBox =                {-0.227f, -0.411f,  2.545f,    2.4025f};
	public static float[] BaskervilleFBBox =                  {-0.505f, -0.246f,  1.006f,    1.727f};
	public static float[] BaskervilleBoldFBBox =              {-0.537f, -0.248f,  1.149f,    1.734f};
	public static float[] BaskervilleItalicFBBox =            {-0.482f, -0.238f,  2.7927f,   1.7235f};
	public static float[] BaskervilleBoldItalicFBBox =        {-0.634f, -0.250f,  3.23782f,  1.741f};
	public static float[] BaskervilleOldFaceFBBox =           {-0.151f, -0.179f,  2.363f,    1.783f};
	public static float[] Bauhaus93FBBox =                    {-0.113f, -0.233f,  2.666f,    2.5215f};
	public static float[] BellMTFBBox =                       {-0.207f, -0.266f,  2.325f,    1.7165f};
	public static float[] BellMTBoldFBBox =                   {-0.212f, -0.265f,  2.528f,    1.7095f};
	public static float[] BellMTItalicFBBox =                 {-0.203f, -0.266f,  2.383f,    1.7165f};
	public static float[] BookAntiquaBoldFBBox =              {-0.134f, -0.337f,  1.193f,    4.861f};
	public static float[] BookAntiquaFBBox =                  {-0.134f, -0.337f,  1.193f,    4.861f};
	public static float[] BookAntiquaItalicFBBox =            {-0.173f, -0.307f,  1.113f,    4.931f};
	public static float[] BookAntiquaBoldItalicFBBox =        {-0.178f, -0.340f,  1.2516f,   4.8995f};
	public static float[] BritannicBoldFBBox =                {-0.148f, -0.167f,  1.119f,    1.7445f};
	public static float[] CalistoMTFBBox =                    {-0.171f, -0.210f,  1.051f,    1.867f};
	public static float[] CalistoMTBoldFBBox =                {-0.176f, -0.210f,  1.077f,    1.867f};
	public static float[] CalistoMTItalicFBBox =              {-0.175f, -0.210f,  2.53234f,  1.867f};
	public static float[] CalistoMTBoldItalicFBBox =          {-0.183f, -0.210f,  2.590218f, 1.867f};
	public static float[] ChalkDustFBBox =                    { 0.000f, -0.288f,  1.194f,    0.806f};
	public static float[] FelixTitlingFBBox =                 {-0.180f, -0.236f,  1.148f,    1.8915f};
	public static float[] HarringtonFBBox =                   {-0.183f, -0.230f,  2.595f,    2.6825f};
	public static float[] ImprintMTShadowFBBox =              {-0.184f, -0.240f,  1.037f,    1.8285f};
	public static float[] LucidaBrightFBBox =                 {-0.286f, -0.211f,  1.014f,    1.9205f};
	public static float[] LucidaBrightDemiFBBox =             {-0.293f, -0.205f,  1.122f,    1.9205f};
	public static float[] LucidaBrightItalicFBBox =           {-0.290f, -0.211f,  1.1802f,   1.9205f};
	public static float[] LucidaBrightDemiItalicFBBox =       {-0.296f, -0.205f,  1.2852f,   1.9205f};
	public static float[] LucidaSansFBBox =                   {-0.293f, -0.250f,  1.006f,    1.951f};
	public static float[] LucidaSansDemiFBBox =               {-0.309f, -0.205f,  1.151f,    1.9205f};
	public static float[] LucidaSansItalicFBBox =             {-0.250f, -0.250f,  1.155f,    1.951f};
	public static float[] LucidaSansDemiItalicFBBox =         {-0.313f, -0.205f,  1.30095f,  1.9205f};
	public static float[] LucidaSansTypewriterItalicFBBox =   {-0.501f, -0.205f,  0.867f,    2.1155f};
	public static float[] LucidaSansTypewriterBoldItalicFBBox={-0.496f, -0.205f,  0.668f,    2.1155f};
	public static float[] MatisseITCFBBox =                   {-0.150f, -0.288f,  1.120f,    1.059f};
	public static float[] MaturaMTScriptCapitalsFBBox =       {-0.198f, -0.277f,  3.107f,    1.5695f};
	public static float[] MercuriusScriptMTBoldFBBox =        {-0.400f, -0.330f,  1.125f,    1.115f};
	public static float[] MistralFBBox =                      {-0.150f, -0.247f,  2.150f,    1.671f};
	public static float[] MonotypeCorsivaFBBox =              {-0.240f, -0.259f,  2.557f,    1.7865f};
	public static float[] OnyxFBBox =                         {-0.157f, -0.182f,  2.169f,    1.965f};
	public static float[] PerpetuaFBBox =                     {-0.152f, -0.303f,  2.164f,    1.573f};
	public static float[] PerpetuaBoldFBBox =                 {-0.157f, -0.303f,  1.019f,    1.573f};
	public static float[] PerpetuaItalicFBBox =               {-0.230f, -0.303f,  2.242f,    1.573f};
	public static float[] PerpetuaBoldItalicFBBox =           {-0.206f, -0.303f,  2.254f,    1.573f};
	public static float[] PlantagenetCherokeeFBBox =          {-0.259f, -0.282f,  2.557f,    1.8145f};
	public static float[] PlaybillFBBox =                     {-0.086f, -0.171f,  1.420f,    1.7095f};
	public static float[] WideLatinFBBox =                    {-0.167f, -0.222f,  1.944f,    1.825f};

	/**
	 * From here on, each family reuses an earlier array instead of holding its own values. A
	 * change to an element of BiondiFBBox therefore shows through every field below that names it.
	 */
	public static float[] AbadiMTCondensedExtraBoldFBBox =    BiondiFBBox;
	public static float[] AbadiMTCondensedLightFBBox =        BiondiFBBox;
	public static float[] AgencyFBFBBox =                     BiondiFBBox;
	public static float[] AlgerianFBBox =                     BiondiFBBox;
	public static float[] AmericanTypewriterCondensedFBBox =  BiondiFBBox;
	public static float[] AmericanTypewriterCondensedLFBBox = BiondiFBBox;
	public static float[] AndroidClockLargeFBBox =            BiondiFBBox;
	public static float[] AppleCasualFBBox =                  BiondiFBBox;
	public static float[] BalkerFBBox =                       BiondiFBBox;
	public static float[] BaskervilleSemiboldFBBox =          BiondiFBBox;
	public static float[] BeeskneesITCFBBox =                 BiondiFBBox;
	public static float[] BerlinSansFBDemiFBBox =             BiondiFBBox;
	public static float[] BernardMTCondensedFBBox =           BiondiFBBox;
	public static float[] BigCaslonFBBox =                    BiondiFBBox;
	public static float[] BitstreamCharterFBBox =             BiondiFBBox;
	public static float[] BitstreamVeraSansFBBox =            BiondiFBBox;
	public static float[] BitstreamVeraSansMonoFBBox =        BiondiFBBox;
	public static float[] BitstreamVeraSerifFBBox =           BiondiFBBox;
	public static float[] BlackadderITCFBBox =                BiondiFBBox;
	public static float[] BodoniMTFBBox =                     BiondiFBBox;
	public static float[] BodoniMTPosterCompressedFBBox =     BiondiFBBox;
	public static float[] BookmanOldStyleFBBox =              BiondiFBBox;
	public static float[] BradleyHandITCFBBox =               BiondiFBBox;
	public static float[] BraggadocioFBBox =                  BiondiFBBox;
	public static float[] BroadwayFBBox =                     BiondiFBBox;
	public static float[] BroadwayBTFBBox =                   BiondiFBBox;
	public static float[] CapitalsFBBox =                     BiondiFBBox;
	public static float[] CastellarFBBox =                    BiondiFBBox;
	public static float[] CentaurFBBox =                      BiondiFBBox;
	public static float[] CenturyFBBox =                      BiondiFBBox;
	public static float[] CenturyGothicFBBox =                BiondiFBBox;
	public static float[] CenturySchoolbookFBBox =            BiondiFBBox;
	public static float[] CenturySchoolbookLFBBox =           BiondiFBBox;
	public static float[] ChalkboardFBBox =                   BiondiFBBox;
	public static float[] ChalkdusterFBBox =                  BiondiFBBox;
	public static float[] ChillerFBBox =                      BiondiFBBox;
	public static float[] ClockopiaFBBox =                    BiondiFBBox;
	public static float[] CochinFBBox =                       BiondiFBBox;
	public static float[] CooperBlackFBBox =                  BiondiFBBox;
	public static float[] CopperplateFBBox =                  BiondiFBBox;
	public static float[] CopperplateGothicBoldFBBox =        BiondiFBBox;
	public static float[] CopperplateGothicLightFBBox =       BiondiFBBox;
	public static float[] DejaVuSansFBBox =                   BiondiFBBox;
	public static float[] DejaVuSansCondensedFBBox =          BiondiFBBox;
	public static float[] DejaVuSansMonoFBBox =               BiondiFBBox;
	public static float[] DejaVuSerifFBBox =                  BiondiFBBox;
	public static float[] DejaVuSerifCondensedFBBox =         BiondiFBBox;
	public static float[] DesdemonaFBBox =                    BiondiFBBox;
	public static float[] DialogFBBox =                       BiondiFBBox;
	public static float[] DidotFBBox =                        BiondiFBBox;
	public static float[] DomesticMannersFBBox =              BiondiFBBox;
	public static float[] DroidSansFBBox =                    BiondiFBBox;
	public static float[] DroidSansMonoFBBox =                BiondiFBBox;
	public static float[] DroidSerifFBBox =                   BiondiFBBox;
	public static float[] DustismoFBBox =                     BiondiFBBox;
	public static float[] EdwardianScriptITCFBBox =           BiondiFBBox;
	public static float[] ElephantFBBox =                     BiondiFBBox;
	public static float[] English111VivaceBTFBBox =           BiondiFBBox;
	/**
	 * Points at the AmericanTypewriter array rather than Biondi, so Engravers, and
	 * GloucesterMTExtraCondensed further down, follow that box.
	 */
	public static float[] EngraversMTFBBox =                  AmericanTypewriterFBBox;
	public static float[] ErasBoldITCFBBox =                  BiondiFBBox;
	public static float[] ErasDemiITCFBBox =                  BiondiFBBox;
	public static float[] ErasLightITCFBBox =                 BiondiFBBox;
	public static float[] ErasMediumITCFBBox =                BiondiFBBox;
	public static float[] ErasUltraITCFBBox =                 BiondiFBBox;
	public static float[] EstrangeloEdessaFBBox =             BiondiFBBox;
	public static float[] EurostileFBBox =                    BiondiFBBox;
	public static float[] FootlightMTLightFBBox =             BiondiFBBox;
	public static float[] ForteFBBox =                        BiondiFBBox;
	public static float[] FranklinGothicBookFBBox =           BiondiFBBox;
	public static float[] FranklinGothicDemiFBBox =           BiondiFBBox;
	public static float[] FranklinGothicDemiCondFBBox =       BiondiFBBox;
	public static float[] FranklinGothicHeavyFBBox =          BiondiFBBox;
	public static float[] FranklinGothicMediumCondFBBox =     BiondiFBBox;
	public static float[] FreeMonoFBBox =                     BiondiFBBox;
	public static float[] FreeSansFBBox =                     BiondiFBBox;
	public static float[] FreestyleScriptFBBox =              BiondiFBBox;
	public static float[] FrenchScriptMTFBBox =               BiondiFBBox;
	public static float[] FuturaFBBox =                       BiondiFBBox;
	public static float[] FuturaCondensedFBBox =              BiondiFBBox;
	public static float[] GabriolaFBBox =                     BiondiFBBox;
	public static float[] GaramondFBBox =                     BiondiFBBox;
	public static float[] GenevaFBBox =                       BiondiFBBox;
	public static float[] GentiumFBBox =                      BiondiFBBox;
	public static float[] GigiFBBox =                         BiondiFBBox;
	public static float[] GillSansMTExtCondensedBoldFBBox =   BiondiFBBox;
	public static float[] GloucesterMTExtraCondensedFBBox =   AmericanTypewriterFBBox;
	public static float[] GoudyOldStyleFBBox =                BiondiFBBox;
	public static float[] GoudyStoutFBBox =                   BiondiFBBox;
	public static float[] HarlowSolidItalicFBBox =            BiondiFBBox;
	/**
	 * Shares the ArialRoundedMTBold array.
	 */
	public static float[] HaettenschweilerFBBox =             ArialRoundedMTBoldFBBox;
	public static float[] HeadLineAFBBox =                    BiondiFBBox;
	public static float[] HelveticaNeueFBBox =                BiondiFBBox;
	public static float[] HelveticaNeueBlackCondensedFBBox =  BiondiFBBox;
	public static float[] HelveticaNeueBoldCondensedFBBox =   BiondiFBBox;
	public static float[] HelveticaNeueLightFBBox =           BiondiFBBox;
	public static float[] HelveticaNeueMediumFBBox =          BiondiFBBox;
	public static float[] HelveticaNeueUltraLightFBBox =      BiondiFBBox;
	public static float[] HerculanumFBBox =                   BiondiFBBox;
	public static float[] HighTowerTextFBBox =                BiondiFBBox;
	public static float[] HoeflerTextFBBox =                  BiondiFBBox;
	public static float[] HoeflerTextBlackFBBox =             BiondiFBBox;
	public static float[] HPSimplifiedFBBox =                 BiondiFBBox;
	public static float[] HPSimplifiedLightFBBox =            BiondiFBBox;
	public static float[] InformalRomanFBBox =                BiondiFBBox;
	public static float[] JokermanFBBox =                     BiondiFBBox;
	public static float[] JuiceITCFBBox =                     BiondiFBBox;
	public static float[] KristenITCFBBox =                   BiondiFBBox;
	public static float[] KunstlerScriptFBBox =               BiondiFBBox;
	public static float[] LiberationMonoFBBox =               BiondiFBBox;
	public static float[] LiberationSansFBBox =               BiondiFBBox;
	public static float[] LiberationSansNarrowFBBox =         BiondiFBBox;
	public static float[] LiberationSerifFBBox =              BiondiFBBox;
	public static float[] LucidaBlackletterFBBox =            BiondiFBBox;
	/**
	 * Shares the LucidaHandwriting array.
	 */
	public static float[] LucidaCalligraphyFBBox =            LucidaHandwritingFBBox;
	/**
	 * Alias of an alias: AmericanTypewriterCondensedFBBox already refers to BiondiFBBox, so
	 * LucidaFax ends up on the Biondi array, whose third value is 2.053.
	 */
	public static float[] LucidaFaxFBBox =                    AmericanTypewriterCondensedFBBox;
	/**
	 * This field and the next two share the LucidaConsole array.
	 */
	public static float[] LucidaSansTypewriterFBBox =         LucidaConsoleFBBox;
	public static float[] LucidaSansTypewriterRegularFBBox =  LucidaConsoleFBBox;
	public static float[] LucidaSansUnicodeFBBox =            LucidaConsoleFBBox;
	public static float[] LuxiMonoFBBox =                     BiondiFBBox;
	public static float[] LuxiSansFBBox =                     BiondiFBBox;
	public static float[] LuxiSerifFBBox =                    BiondiFBBox;
	public static float[] MagnetoFBBox =                      BiondiFBBox;
	public static float[] MaiandraGDFBBox =                   BiondiFBBox;
	public static float[] MarkerFeltThinFBBox =               BiondiFBBox;
	public static float[] MarkerFeltWideFBBox =               BiondiFBBox;
	public static float[] MeadBoldFBBox =                     BiondiFBBox;
	public static float[] MenloFBBox =                        BiondiFBBox;
	public static float[] MetalFontFBBox =                    BiondiFBBox;
	public static float[] MgOpenCanonicaFBBox =               BiondiFBBox;
	public static float[] MgOpenCosmeticaFBBox =              BiondiFBBox;
	public static float[] MgOpenModataFBBox =                 BiondiFBBox;
	public static float[] MgOpenModernaFBBox =                BiondiFBBox;
	public static float[] MonacoFBBox =                       BiondiFBBox;
	public static float[] MSReferenceSansSerifFBBox =         BiondiFBBox;
	public static float[] NiagaraEngravedFBBox =              BiondiFBBox;
	public static float[] NiagaraSolidFBBox =                 BiondiFBBox;
	public static float[] NimbusMonoLFBBox =                  BiondiFBBox;
	public static float[] NimbusRomanNo9LFBBox =              BiondiFBBox;
	public static float[] NimbusSansLFBBox =                  BiondiFBBox;
	public static float[] OptimaFBBox =                       BiondiFBBox;
	public static float[] OptimaextrablackFBBox =             BiondiFBBox;
	public static float[] PalatinoLinotypeFBBox =             BiondiFBBox;
	public static float[] ParchmentFBBox =                    BiondiFBBox;
	public static float[] PenguinAttackFBBox =                BiondiFBBox;
	/**
	 * Resolves through AmericanTypewriterCondensedLFBBox to BiondiFBBox, as does SylfaenFBBox
	 * below.
	 */
	public static float[] PerpetuaTitlingMTFBBox =            AmericanTypewriterCondensedLFBBox;
	public static float[] PerpetuaTitlingMTLightFBBox =       AmericanTypewriterCondensedLFBBox;
	public static float[] PlacardMTCondensedFBBox =           BiondiFBBox;
	public static float[] PoorRichardFBBox =                  BiondiFBBox;
	public static float[] PristinaFBBox =                     BiondiFBBox;
	public static float[] RageItalicFBBox =                   BiondiFBBox;
	public static float[] RansomFBBox =                       BiondiFBBox;
	public static float[] RavieFBBox =                        BiondiFBBox;
	public static float[] RobotoFBBox =                       BiondiFBBox;
	public static float[] RobotoCondensedFBBox =              BiondiFBBox;
	public static float[] RockwellCondensedFBBox =            BiondiFBBox;
	public static float[] SegoePrintFBBox =                   BiondiFBBox;
	public static float[] SegoeUILightFBBox =                 BiondiFBBox;
	public static float[] SegoeUISemiboldFBBox =              BiondiFBBox;
	public static float[] ShowcardGothicFBBox =               BiondiFBBox;
	public static float[] SnapITCFBBox =                      BiondiFBBox;
	public static float[] Staccato222BTFBBox =                BiondiFBBox;
	public static float[] StencilFBBox =                      BiondiFBBox;
	public static float[] Swis721BTFBBox =                    BiondiFBBox;
	public static float[] Swis721GreekLtBTFBBox =             BiondiFBBox;
	public static float[] Swis721ThBTFBBox =                  BiondiFBBox;
	public static float[] SylfaenFBBox =                      AmericanTypewriterCondensedLFBBox;
	public static float[] TempusSansITCFBBox =                BiondiFBBox;
	public static float[] UbuntuFBBox =                       BiondiFBBox;
	public static float[] UbuntuCondensedFBBox =              BiondiFBBox;
	public static float[] UbuntuLightFBBox =                  BiondiFBBox;
	public static float[] URWBookmanLFBBox =                  BiondiFBBox;
	public static float[] URWChanceryLFBBox =                 BiondiFBBox;
	public static float[] URWGothicLFBBox =                   BiondiFBBox;
	public static float[] URWPalladioLFBBox =                 BiondiFBBox;
	public static float[] UtopiaFBBox =                       BiondiFBBox;
	public static float[] VinerHandITCFBBox =                 BiondiFBBox;
	public static float[] VivaldiFBBox =                      BiondiFBBox;
	public static float[] VladimirScriptFBBox =               BiondiFBBox;
	public static float[] VrindaFBBox =                       BiondiFBBox;
	public static float[] WebdingsFBBox =                     BiondiFBBox;
	public static float[] Wingdings2FBBox =                   BiondiFBBox;
	public static float[] Wingdings3FBBox =                   BiondiFBBox;
	/**
	 * The only entry set to null, so a caller reading boxes must be ready for null here rather
	 * than four floats.
	 */
	public static float[] PMingLiUFBBox =                     null;




	/**
	 * Slot indices 0 through 8 for the multi-master families. Each is a valid index into fileNames
	 * and downloaded, and both file sets follow this order; slot 6, for example, maps to
	 * ChanceryScript-Regular in one set and ChanceryHandMM in the other.
	 */
	public final static int MM_serif             = 0;
	public final static int MM_sansSerif         = 1;
	public final static int MM_smallSerif        = 2;
	public final static int MM_smallSansSerif    = 3;
	public final static int MM_monospaceSansSerif= 4;
	public final static int MM_serifAllCapSmallCap=5;
	public final static int MM_scriptChancery    = 6;
	public final static int MM_scriptElegant     = 7;
	public final static int MM_scriptCasual      = 8;
}
