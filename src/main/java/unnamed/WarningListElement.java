/*
 * Parses a DWS item's comma-separated warning tags into warning codes, with unmatched tags giving
 * UK, and writes them back as DWS:code,code;.
 */
package unnamed;

import java.util.ArrayList;

public final class WarningListElement extends StatusItem {
	private final WarningCode[] warnings;

	protected WarningListElement(final String data) {
		super(ItemType.DWS);
		final ArrayList<WarningCode> warningBuff = new ArrayList<WarningCode>();
		// An empty string splits to one empty element, giving a single UK, while "," splits to no
		// elements at all.
		final String[] warningCodes = data.split(",");

		if (warningCodes != null) {
			for (final String warning : warningCodes) {
				warningBuff.add(WarningCode.fromTag(warning));
			}
		}

		warnings = warningBuff.toArray(new WarningCode[warningBuff.size()]);
	}

	public final WarningCode[] getWarnings() {
		return warnings;
	}

	public final void applyTo(final CodeDescriptor des) {
		// Only the first warning fills the descriptor; an empty list leaves it unchanged.
		if (warnings != null && warnings.length > 0) {
			warnings[0].applyTo(des);
		}
	}

	@Override
	public final String toString() {
		final StringBuilder out = new StringBuilder();
		out.append(getType().toString());
		out.append(':');

		if (warnings.length > 0) {
			out.append(warnings[0].toString());

			for (int i = 1; i < warnings.length; i++) {
				out.append(',').append(warnings[i].toString());
			}
		}

		out.append(';');
		return out.toString();
	}
}
