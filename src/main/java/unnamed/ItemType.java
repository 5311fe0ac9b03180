/*
 * Lists the tags that can start a status item. fromTag does a case-sensitive exact match and
 * returns UNK otherwise, and StatusItem.parseItem sends UNK, like every type without its own case,
 * to a generic key-value element. toString returns the tag.
 */
package unnamed;

public enum ItemType {
	BST("BST"), ECH("ECH"), PID("PID"), TRB("TRB"), CHD("CHD"), LVR("LVR"), MID("MID"), CIR("CIR"), CTK("CTK"), CSN(
			"CSN"), HCF("HCF"), HCU("HCU"), HRI("HRI"), DJS("DJS"), DBS("DBS"), DWS("DWS"), FSI("FSI"), MSI("MSI"), DOC(
					"DOC"), DSC("DSC"), SSR("SSR"), PDR("PDR"), HRC("HRC"), OPT("OPT"), UNK("UNK");

	private final String tag;

	private ItemType(String value) {
		tag = value;
	}

	private boolean matchesTag(String value) {
		return tag.equals(value);
	}

	static ItemType fromTag(String tag) {
		ItemType deftype = UNK;
		ItemType[] types = values();
		for (ItemType type : types) {
			if (type.matchesTag(tag)) {
				deftype = type;
				break;
			}
		}
		return deftype;
	}

	@Override
	public final String toString() {
		return tag;
	}
}
