/*
 * Collects table property children attached under namespace id 35 into public fields: style,
 * indentation, band sizes, margins, floating position, overlap, justification, borders and look.
 * Other recognised tags are accepted and dropped, and unknown tags reach the superclass.
 * IgnoringSubelement reuses this handling after accepting its own extra tag.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public class TableElementBase extends ElementBase {
	
	public CellBorders cellMargins;
	public FloatingTableProperties floatingElem;
	public StringValueElement style;
	public TableLookElement look;
	public ValAttributeElement overlap;
	public WidthTypeElement indentation;
	public IntegerValue colBandSize;
	public IntegerValue rowBandSize;
	public EnumValueSecondElement justification;
	public TableBorders borderElem;
	
	public TableElementBase(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	@Override
	public void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		if (uriId == 35) {
			// Tags 2207 and 1324 are stored here as look and justification, whereas
			// ElementBaseWithRefs accepts the same ids and drops them. The two switches are
			// therefore not interchangeable.
			switch (tag.getId()) {
				// recognised children that are not kept
				case 1972: return;
				case 2218: return;
				case 2213:
					style = (StringValueElement) child;
					return;
				case 2205:
					indentation = (WidthTypeElement) child;
					return;
				case 2217:
					rowBandSize = (IntegerValue) child;
					return;
				case 2206: return;
				case 2199:
					cellMargins = (CellBorders) child;
					return;
				case 2201: return;
				case 2208:
					overlap = (ValAttributeElement) child;
					return;
				case 2200: return;
				case 501: return;
				case 2219:
					floatingElem = (FloatingTableProperties) child;
					return;
				case 1324:
					justification = (EnumValueSecondElement) child;
					return;
				case 2197:
					borderElem = (TableBorders) child;
					return;
				case 2198: return;
				case 2214:
					colBandSize = (IntegerValue) child;
					return;
				case 2207:
					look = (TableLookElement) child;
					return;
			}
		}
		super.reportAttachError(uriId, tag, child);
	}
}
