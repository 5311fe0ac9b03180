package unnamed;

/**
 * Holds knowledge of how different configuration values are expressed
 * in XML documents, along with tools to translate between those and
 * internal codes.
 */
public final class OoxmlValues
{
	/**
	 * Parses on/off attribute values.
	 */
	public static final class BoolParser
	{
		/**
		 * Matching is exact and case-sensitive. Null or any other value gives false.
		 */
		public static boolean parseOnOff(String val)
		{
			return ((val != null) &&
				((val.compareTo("on") == 0) ||
				(val.compareTo("1") == 0) ||
				(val.compareTo("true") == 0) ||
				(val.compareTo("t") == 0)));
		}

		/**
		 * This is true only for an explicit off value, so both parsers give false for null or
		 * unknown input.
		 */
		public static boolean parseOffFlag(String val)
		{
			return ((val != null) &&
				((val.compareTo("off") == 0) ||
					(val.compareTo("0") == 0) ||
					(val.compareTo("false") == 0) ||
					(val.compareTo("f") == 0)));
		}

		/**
		 * Style keywords that make a shape fit its text.
		 */
		public static final class ShapeFlagKeywords
		{
			public static final String[] keywords =
			{
				"mso-fit-shape-to-text:t",
				"mso-fit-shape-to-text:1"
			};
		}
	}

	/**
	 * Maps a language tag to a script code.
	 */
	public static final class ScriptCodes
	{
		/**
		 * Most languages match by prefix with a hyphen, so a bare "ja" returns null. Chinese needs
		 * the exact tag. A null lang throws, and unmatched tags return null.
		 */
		public static String scriptFor(String lang)
		{
			String code = null;
			if (lang.startsWith("ja-"))
			{
				code = "Jpan";
			}
			else if (lang.startsWith("ko-"))
			{
				code = "Hang";
			}
			else if (lang.compareTo("zh-CN") == 0)
			{
				code = "Hans";
			}
			else if (lang.compareTo("zh-TW") == 0)
			{
				code = "Hant";
			}
			else if (lang.startsWith("ar-"))
			{
				code = "Arab";
			}
			else if (lang.startsWith("he-"))
			{
				code = "Hebr";
			}
			else if (lang.startsWith("th-"))
			{
				code = "Thai";
			}

			return code;
		}
	}
}
