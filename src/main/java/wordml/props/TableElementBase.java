package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Routes known namespace-35 children into fields. A repeated child replaces the earlier one, and
 * unknown tags go to the base handler.
 */
public class TableElementBase extends ElementBase {
	
	public CellBorders shadingElem;
	public FloatingTableProperties floatingElem;
	public StringValueElement widthElem;
	public TableLookElement spacingElem;
	public ValAttributeElement frameElem;
	public WidthTypeElement cellMarginElem;
	public IntegerValue tableStyle;
	public IntegerValue tableGrid;
	public EnumValueSecondElement paragraphFrame;
	public TableBorders borderElem;
	
	public TableElementBase(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	@Override
	public void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		if (uriId == 35) {
			switch (tag.getId()) {
				// recognised children that are not kept
				case 1972: return;
				case 2218: return;
				// Each cast assumes the handler built for this tag has the field's type. A
				// mismatched handler throws ClassCastException here.
				case 2213:
					widthElem = (StringValueElement) child;
					return;
				case 2205:
					cellMarginElem = (WidthTypeElement) child;
					return;
				case 2217:
					tableGrid = (IntegerValue) child;
					return;
				case 2206: return;
				case 2199:
					shadingElem = (CellBorders) child;
					return;
				case 2201: return;
				case 2208:
					frameElem = (ValAttributeElement) child;
					return;
				case 2200: return;
				case 501: return;
				case 2219:
					floatingElem = (FloatingTableProperties) child;
					return;
				case 1324:
					paragraphFrame = (EnumValueSecondElement) child;
					return;
				case 2197:
					borderElem = (TableBorders) child;
					return;
				case 2198: return;
				case 2214:
					tableStyle = (IntegerValue) child;
					return;
				case 2207:
					spacingElem = (TableLookElement) child;
					return;
			}
		}
		super.reportAttachError(uriId, tag, child);
	}
}
