/*
 * Turns a language code, plus a country code for Chinese, into a one-byte code page value. The
 * constructor stores an int whose low byte selects the code page group and, for zh, whose higher
 * bits carry the region. getCodePageByte maps that int to the byte. codePageToByte maps a numeric
 * code page straight to bytes from the same set, without needing an object.
 */
package unnamed;

public final class CodePageMapper {
	/**
	 * Unknown languages keep this value. No case in getCodePageByte handles it, so they produce 0.
	 */
	private static final int DEFAULT_CODEPAGE = 9;
	private static final int ARABIC = 1;
	private static final int CYRILLIC_LATIN2 = 4;
	/**
	 * Chinese regions put a region number at bit 10 above the base 4, so the low byte stays 4 and
	 * (value >> 8) & 0xff comes out as the region number times 4. Example: 4 | (3 << 10) is 3076,
	 * and 3076 >> 8 is 12.
	 */
	private static final int ZH_HK = CYRILLIC_LATIN2 | (3 << 10);
	private static final int ZH_SG = CYRILLIC_LATIN2 | (4 << 10);
	private static final int ZH_CN = CYRILLIC_LATIN2 | (2 << 10);
	private static final int ZH_TW = CYRILLIC_LATIN2 | (1 << 10);
	private static final int ZH_MO = CYRILLIC_LATIN2 | (5 << 10);
	private static final int CYRILLIC1 = 8;
	private static final int CYRILLIC2 = 25;
	private static final int BALTIC = 39;
	private static final int ESTONIA = 37;
	private static final int LATVIA = 38;
	private static final int JAPAN = 17;
	private static final int HEBREW = 13;
	private static final int KOREA = 18;
	private static final int LATIN2 = 14;
	private static final int POLISH = 21;
	private static final int CYRILLIC3 = 5;
	private static final int ROMANIAN = 24;
	private static final int CROATIA = 26;
	private static final int SLOVAKIA = 27;
	private static final int SLOVENIA = 36;
	private static final int THAI = 30;
	private static final int TURKISH = 31;
	private static final int VIETNAMESE = 42;

	private int codePage = DEFAULT_CODEPAGE;

	/**
	 * Matching is exact and case-sensitive. language must not be null, and country is read only
	 * when language is zh, where it must not be null either.
	 */
	public CodePageMapper(String language, String country) {
		// Hungarian, Croatian, Polish, Czech, Slovenian, Slovak and Romanian
		// map to the same code page byte.
		if (language.compareTo("hu") == 0) {
			codePage = LATIN2;
		} else if (language.compareTo("hr") == 0) {
			codePage = CROATIA;
		} else if (language.compareTo("pl") == 0) {
			codePage = POLISH;
		} else if (language.compareTo("cs") == 0) {
			codePage = CYRILLIC3;
		} else if (language.compareTo("sl") == 0) {
			codePage = SLOVENIA;
		} else if (language.compareTo("sk") == 0) {
			codePage = SLOVAKIA;
		} else if (language.compareTo("ro") == 0) {
			codePage = ROMANIAN;
		} else if (language.compareTo("ja") == 0) {
			codePage = JAPAN;
		} else if (language.compareTo("ko") == 0) {
			codePage = KOREA;
		} else if (language.compareTo("ar") == 0) {
			codePage = ARABIC;
		} else if (language.compareTo("et") == 0) { // estonian
			codePage = ESTONIA;
		} else if (language.compareTo("lv") == 0) { // latvian
			codePage = LATVIA;
		} else if (language.compareTo("lt") == 0) { // lithuanian
			codePage = BALTIC;
		} else if (language.compareTo("zh") == 0) { // Chinese
			// OR-ing the region constant into 4 leaves the base bits unchanged. A zh code with an
			// unlisted country therefore keeps the plain value 4, whose region part of 0 gives
			// byte 0.
			codePage = CYRILLIC_LATIN2;
			if (country.compareTo("HK") == 0) { // Hong Kong
				codePage |= ZH_HK;
			} else if (country.compareTo("SG") == 0) { // Singapore
				codePage |= ZH_SG;
			} else if (country.compareTo("CN") == 0) { // China
				codePage |= ZH_CN;
			} else if (country.compareTo("TW") == 0) // Taiwan
			{
				codePage |= ZH_TW;
			} else if (country.compareTo("MO") == 0) // MACAO
			{
				codePage |= ZH_MO;
			}
		} else if (language.compareTo("el") == 0) {
			codePage = CYRILLIC1;
		} else if (language.compareTo("he") == 0) {
			codePage = HEBREW;
		} else if (language.compareTo("ru") == 0) {
			codePage = CYRILLIC2;
		} else if (language.compareTo("th") == 0) {
			codePage = THAI;
		} else if (language.compareTo("tr") == 0) {
			codePage = TURKISH;
		} else if (language.compareTo("vi") == 0) // vietnamese
		{
			codePage = VIETNAMESE;
		}
	}

	/**
	 * Switches on the low byte; for the Chinese base 4 it then switches on the region part.
	 * Regions 4, 12 and 20 (TW, HK, MO) give 0x88, regions 8 and 16 (CN, SG) give 0x86, and any
	 * other region leaves 0. Values with no case, including the default 9, also return 0.
	 */
	public final byte getCodePageByte() {
		byte position = 0;
		int i = (codePage >> 8) & 0xff;

		switch ((codePage & 0xff)) {
		case CYRILLIC1:
			position = (byte) (0xa1);
			break;
		case THAI:
			position = (byte) (0xde);
			break;
		case HEBREW:
			position = (byte) 0xb1;
			break;
		case TURKISH:
			position = (byte) (0xa2);
			break;
		case VIETNAMESE:
			position = (byte) (0xa3);
			break;
		case CYRILLIC2:
			position = (byte) (0xcc);
			break;
		case LATIN2:
		case CYRILLIC3:
		case ROMANIAN:
		case POLISH:
		case CROATIA:
		case SLOVAKIA:
		case SLOVENIA:
			position = (byte) (0xee);
			break;
		case ESTONIA:
		case LATVIA:
		case BALTIC:
			position = (byte) (0xba);
			break;
		case JAPAN:
			position = (byte) (0x80);
			break;
		case KOREA:
			position = (byte) (0x81);
			break;
		case ARABIC:
			position = (byte) (0xb2);
			break;
		case CYRILLIC_LATIN2:
			switch (i) {
			case 4:
			case 12:
			case 20:
				position = (byte) (0x88);
				break;
			case 8:
			case 16:
				position = (byte) (0x86);
				break;
			}
			break;
		}

		return position;
	}

	/**
	 * Maps a code page number straight to a byte, for example 1250 gives 0xee like the Latin2
	 * group and 936 gives 0x86 like zh CN. 1361 gives 0x82, which getCodePageByte never returns,
	 * and unlisted numbers give 0.
	 */
	public static final byte codePageToByte(int in) {
		byte position = 0;

		switch (in) {
		case 1250:
			position = (byte) (0xee);
			break;
		case 1251:
			position = (byte) (0xcc);
			break;
		case 1253:
			position = (byte) (0xa1);
			break;
		case 1254:
			position = (byte) (0xa2);
			break;
		case 1255:
			position = (byte) (0xb1);
			break;
		case 1256:
			position = (byte) (0xb2);
			break;
		case 1257:
			position = (byte) (0xba);
			break;
		case 1361:
			position = (byte) (0x82);
			break;
		case 874:
			position = (byte) (0xde);
			break;
		case 932:
			position = (byte) (0x80);
			break;
		case 949:
			position = (byte) (0x81);
			break;
		case 936:
			position = (byte) (0x86);
			break;
		case 950:
			position = (byte) (0x88);
			break;
		}

		return position;
	}
}
