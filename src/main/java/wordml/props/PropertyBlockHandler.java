/*
 * Works only through reportAttachError. It builds no children itself, so every handler it receives
 * comes from ElementBase.createChild, and each cast below depends on that handler having the
 * matching type. Children in namespace 35 are sorted by code into a list, into one of four
 * single-value fields, or into a discard set, and everything else reaches ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Collects named values and up to four on/off settings from its children. The other listed codes
 * are accepted and dropped.
 */
public final class PropertyBlockHandler extends ElementBase {
	/**
	 * Stays null until the first 723 child arrives, and keeps duplicates in attach order.
	 */
	private java.util.List<wordml.props.NamedValueHandler> namedValues;
	/**
	 * Each of these four fields holds the last child seen for its code; a repeated element
	 * replaces the earlier one, and an absent element leaves the field null.
	 */
	public ValueElement3 doNotBreakWrappedTables;
	public ValueElement3 doNotUseHTMLParagraphAutoSpacing;
	public ValueElement3 splitPgBreakAndParaMark;
	public ValueElement3 useFELayout;

	public PropertyBlockHandler(int ns, ElementId id) {
		super(ns, id);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler contentHandle) {
		if (ns == 35) {
			switch (id.getCode()) {
				case 723: {
					// The cast throws ClassCastException if the handler built for 723 is not a
					// NamedValueHandler.
					wordml.props.NamedValueHandler namedValue = ((wordml.props.NamedValueHandler) contentHandle);
					if (namedValues == null) {
						namedValues = new java.util.ArrayList<>();
					}
					namedValues.add(namedValue);
					return;
				}
				// Codes 904, 923, 2078 and 2333 each map to one of the four fields.
				case 904: {
					ValueElement3 props = ((ValueElement3) contentHandle);
					this.doNotBreakWrappedTables = props;
					return;
				}
				case 923: {
					ValueElement3 props = ((ValueElement3) contentHandle);
					this.doNotUseHTMLParagraphAutoSpacing = props;
					return;
				}
				case 2078: {
					ValueElement3 props = ((ValueElement3) contentHandle);
					this.splitPgBreakAndParaMark = props;
					return;
				}
				case 2333: {
					ValueElement3 props = ((ValueElement3) contentHandle);
					this.useFELayout = props;
					return;
				}
				// Known child elements that are ignored.
				case 370:
				case 380:
				case 383:
				case 415:
				case 447:
				case 450:
				case 461:
				case 599:
				case 749:
				case 890:
				case 902:
				case 903:
				case 908:
				case 911:
				case 916:
				case 918:
				case 919:
				case 922:
				case 924:
				case 928:
				case 929:
				case 930:
				case 1130:
				case 1137:
				case 1200:
				case 1350:
				case 1351:
				case 1390:
				case 1527:
				case 1543:
				case 1546:
				case 1548:
				case 1556:
				case 1557:
				case 1748:
				case 1749:
				case 1949:
				case 1967:
				case 1988:
				case 2068:
				case 2070:
				case 2140:
				case 2151:
				case 2154:
				case 2155:
				case 2156:
				case 2157:
				case 2161:
				case 2289:
				case 2318:
				case 2319:
				case 2331:
				case 2332:
				case 2334:
				case 2335:
				case 2336:
				case 2338:
				case 2339:
				case 2405:
				case 2406:
				case 2416: {
					return;
				}
			}
		}
		// Codes in neither list, and any namespace other than 35, are left to ElementBase.
		super.reportAttachError(ns, id, contentHandle);
	}
}
