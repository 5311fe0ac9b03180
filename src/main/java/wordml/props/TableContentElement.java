/*
 * Sorts the children reported to a table-content element into three private lists by group 35
 * serial: 365 as CompatibilityElement, 426 as StringValueElement and 2038 as NamedUriElement, each
 * list created on its first child and kept in report order. Group 16 serial 1474, group 27 serial
 * 1931 and a long list of group 35 serials are accepted without being stored; anything else goes
 * to ElementBase.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class TableContentElement extends ElementBase {
	/**
	 * Each of the three lists stays null until its first matching child is reported.
	 */
	private List<CompatibilityElement> tables;
	private List<StringValueElement> runs;
	private List<NamedUriElement> namedUris;

	public TableContentElement(int groupId, ElementId elementId) {
		super(groupId, elementId);
	}

	@Override
	public final void reportAttachError(int groupId, ElementId elementId, ElementHandler child) {
		switch (groupId) {
		case 16:
			switch (elementId.getSerial()) {
			case 1474:
			return;
			default:
				break;
		}
			break;
		case 27:
			switch (elementId.getSerial()) {
			case 1931:
			return;
			default:
				break;
		}
			break;
		case 35:
			switch (elementId.getSerial()) {
			case 365: {
				// The handler reported under serial 365 must be a CompatibilityElement, as 426 and
				// 2038 need their own types; a mismatch throws ClassCastException.
				CompatibilityElement tableElement = (CompatibilityElement) child;
				if (this.tables == null) {
					tables = new ArrayList<CompatibilityElement>();
				}

				tables.add(tableElement);
				return;
			}
			// Children under these serials are accepted and dropped, with no base report.
			case 2435:
			case 2417:
			case 2367:
			case 2340:
			case 2330:
			case 2281:
			case 2247:
			case 2146:
			case 2135:
			case 2134:
			case 2133:
			case 2132:
			case 2115:
			case 2004:
			case 1992:
			case 1966:
			case 1922:
			case 1921:
			case 1920:
			case 1918:
			case 1917:
			case 1916:
			case 1889:
			case 1851:
			case 1841:
			case 1840:
			case 1821:
			case 1760:
			case 1755:
			case 1753:
			case 1751:
			case 1750:
			case 1553:
			case 1550:
			case 1549:
			case 1504:
			case 1445:
			case 1397:
			case 1392:
			case 1280:
			case 1266:
			case 1243:
			case 1239:
			case 1224:
			case 1210:
			case 1143:
			case 1136:
			case 1131:
			case 1029:
			case 1013:
			case 998:
			case 997:
			case 959:
			case 958:
			case 957:
			case 956:
			case 947:
			case 946:
			case 944:
			case 927:
			case 926:
			case 921:
			case 920:
			case 915:
			case 910:
			case 909:
			case 907:
			case 906:
			case 905:
			case 901:
			case 892:
			case 891:
			case 889:
			case 855:
			case 854:
			case 849:
			case 734:
			case 722:
			case 683:
			case 669:
			case 645:
			case 618:
			case 547:
			case 546:
			case 530:
			case 529:
			case 528:
			case 442:
			case 441:
			case 427:
			case 401:
			case 400:
			case 379:
				return;
			case 426: {
				StringValueElement runElement = (StringValueElement) child;
				if (this.runs == null) {
					runs = new ArrayList<StringValueElement>();
				}

				runs.add(runElement);
				return;
			}
			case 2038: {
				NamedUriElement namedUriElement = (NamedUriElement) child;
				if (this.namedUris == null) {
					namedUris = new ArrayList<NamedUriElement>();
				}

				namedUris.add(namedUriElement);
				return;
			}
			default:
				break;
		}
			break;
		default:
			break;
		}
		super.reportAttachError(groupId, elementId, child);
	}

	@Override
	public final ElementHandler createChild(int groupId, ElementId elementId) {
		switch (groupId) {
		case 35:
			switch (elementId.getSerial()) {
			// Serials 1131 and 1013 get PropList and TableRowContainer handlers, yet both are in
			// the accept list above, so those handlers are not held here after they report. For
			// example, group 35 serial 1013 builds a TableRowContainer, whose report then returns
			// at that list.
			case 1131:
				return new PropList(groupId, elementId);
			case 1013:
				return new TableRowContainer(groupId, elementId);
			default:
				break;
		}
			break;
		default:
			break;
		}
		return super.createChild(groupId, elementId);
	}
}
