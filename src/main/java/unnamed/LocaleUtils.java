package unnamed;

import java.util.Locale;

/**
 * Static utilities to work with locale codes.
 */
public final class LocaleUtils {

	/**
	 * Get the code derived from the language and country of the default locale.
	 * 
	 * @return the resulting code
	 */
	public static String getLocaleCode() {
		Locale defaultLocale = Locale.getDefault();
		// Reads the JVM default locale on each call, so a change made with Locale.setDefault takes
		// effect on the next call.
		return LocaleCharsets.charsetNameForLocale(defaultLocale.getLanguage(), defaultLocale.getCountry());
	}
}
