/*
 * Base for parsed status items. parseItems splits a status string on ';' and hands each segment to
 * parseItem, which takes the type tag before the first ':' and builds the matching subclass.
 * serialize joins each item's toString back together, and each item keeps its ItemType.
 */
package unnamed;

import java.util.ArrayList;

public abstract class StatusItem {
	private final ItemType type;

	private static final StatusItem parseItem(String text) {
		// Limit -1 keeps trailing empty strings. Only parts[1] is passed on, so any text after a
		// second ':' is discarded.
		String[] parts = text.split(":", -1);
		if (parts.length < 2) {
			// A segment without ':' gets an empty value, e.g. "BST" becomes tag BST with value "".
			parts = new String[] { parts[0], "" };
		}
		ItemType type = ItemType.fromTag(parts[0]);
		StatusItem item;
		// Although the default label sits mid-switch, it only catches types without their own
		// case, e.g. ECH or UNK, and builds a KeyValueElement from the raw tag and value.
		switch (type) {
			case BST:
				item = new BstItem(parts[1]);
				break;
			default:
				item = new KeyValueElement(parts[0], parts[1]);
				break;
			case PID:
				item = new PidStatus(parts[1]);
				break;
			case CHD:
				item = new ChdItem(parts[1]);
				break;
			case LVR:
				item = new LvrItem(parts[1]);
				break;
			case CTK:
				item = new CtkItem(parts[1]);
				break;
			case CIR:
				item = new CirItem(parts[1]);
				break;
			case DJS:
				item = new DjsItem(parts[1]);
				break;
			case DBS:
				item = new DbsItem(parts[1]);
				break;
			case DWS:
				item = new WarningListElement(parts[1]);
				break;
			case DOC:
				item = new DocItem(parts[1]);
				break;
			case DSC:
				item = new ServiceCallStatus(parts[1]);
				break;
			case HCF:
				item = new InkStatus(parts[1]);
				break;
		}
		return item;
	}

	protected StatusItem(ItemType type) {
		this.type = type;
	}

	public final ItemType getType() {
		return type;
	}

	public static final StatusItem[] parseItems(String text) {
		ArrayList items = new ArrayList();
		String[] segments = text.split(";");
		String[] segmentArray = segments;
		int segmentIndex = 0;
		for (int segmentLength = segments.length; segmentIndex < segmentLength; ++segmentIndex) {
			String segment = segmentArray[segmentIndex];
			// Segments of two or fewer characters are skipped, so empty pieces from ";;" never
			// reach parseItem, while a bare three-letter tag still does.
			if ((segment != null) && (segment.length() > 2)) {
				items.add(parseItem(segment));
			}
		}
		return (StatusItem[]) items.toArray(new StatusItem[items.size()]);
	}

	/**
	 * The subclasses in this package end their toString with ';', so no separator is added here.
	 */
	public static final String serialize(StatusItem[] items) {
		StringBuilder builder = new StringBuilder();
		for (StatusItem item : items) {
			builder.append(item.toString());
		}
		return builder.toString();
	}
}
