package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Processes an HTML document by replacing header property placeholders with the
 * provided replacement strings (
 * <code>{{placeholder}}</code> to <code>replacement</code>).
 *
 */
public final class HeaderTemplate {

	/**
	 * The collection of placeholders to be replaced
	 */
	private final Map<String, String> placeholders = new HashMap<String, String>();

	/**
	 * Adds a placeholder to replace the design placeholder by
	 *
	 * @param placeholder The property placeholder is the logical name for the
	 * property that must be replaced in the design document (ie: HEADERLINE0,
	 * HEADERLINE1, ...)
	 * @param replacement The header value to replace with the given placeholder
	 */
	public final void put(final String placeholder, final String replacement) {
		// An empty or null placeholder is rejected; a repeated one overwrites the earlier
		// replacement.
		if (StringUtils.isEmpty(placeholder)) {
			throw new IllegalArgumentException("placeholder can not be null or empty");
		}
		this.placeholders.put(placeholder, replacement);
	}

	/**
	 * Replaces the placeholders contained in the headerTemplate by the given
	 * replacement values
	 *
	 * @param headerTemplate The header input template to process
	 * @return The HTML of the processed template's body
	 * @throws IOException
	 */
	public final String render(final InputStream headerTemplate) throws IOException {

		String result;

		if (headerTemplate == null) {
			throw new IllegalArgumentException("headerTemplate must not be null");
		}
		// Rendering without any placeholder is rejected.
		if (this.placeholders.size() == 0) {
			throw new IllegalArgumentException("There must be at least one header template to replace");
		}

		final Document doc = Jsoup.parse(headerTemplate, null, "");

		// HashMap order is unspecified, so placeholders are applied in no fixed order.
		for (final Map.Entry<String, String> ph : this.placeholders.entrySet()) {
			replacePlaceholder(doc, ph.getKey(), ph.getValue());
		}
		result = doc.select("body").html();

		return result;
	}

	/**
	 * Finds the placeholder in the header template document and replace it with
	 * the new one. Or removes the table row containing the placeholder if the
	 * replacement value is empty
	 *
	 * @param doc The header template document containing the place holder
	 * @param placeHolder The placeHolder to replace
	 * @param replacement The new value to put in place of the placeHolder
	 */
	private static void replacePlaceholder(final Document doc, final String placeHolder,
			final String replacement) {
		// Quoted braces stay literal in MessageFormat, so HEADERLINE0 gives
		// td:contains({{HEADERLINE0}}). Only the first matching cell is handled.
		final Element element = doc.select(MessageFormat.format("td:contains('{{'{0}'}}')", placeHolder)).first();

		if (element != null) {
			if (StringUtils.isNotEmpty(replacement)) {
				// text() escapes the value itself.
				element.text(replacement);
			} else {
			   // An empty or null replacement removes the cell's parent, the whole row.
			   element.parent().remove();
			}
		}
	}
}
