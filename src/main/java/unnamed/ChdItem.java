/*
 * Parses a CHD value as a comma-separated list of ink type tags and rebuilds the same comma-joined
 * form in toString.
 */
package unnamed;

import java.util.ArrayList;

public final class ChdItem extends StatusItem {
	private final InkType[] codes;

	protected ChdItem(String value) {
		super(ItemType.CHD);
		// An empty value still splits into one empty part, and trailing empty parts are dropped,
		// so "A,,"gives one tag while ",A" gives two.
		String[] parts = value.split(",");
		ArrayList codeList = new ArrayList();
		if ((parts != null) && (parts.length > 0)) {
			for (String part : parts) {
				codeList.add(InkType.fromTag(part));
			}

		}
		codes = ((InkType[]) codeList.toArray(new InkType[codeList.size()]));
	}

	@Override
	public final String toString() {
		StringBuilder str = new StringBuilder();

		str.append(getType().toString());
		str.append(":");
		if (codes.length > 0) {
			str.append(codes[0].toString());
			for (int i = 1; i < codes.length; i++) {
				str.append(",");
				str.append(codes[i].toString());
			}

		}

		str.append(";");

		return str.toString();
	}
}
