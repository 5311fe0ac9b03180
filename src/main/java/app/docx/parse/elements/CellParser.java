package app.docx.parse.elements;

import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.TextListStyle;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class CellParser extends ElementBase {
	
	public CellParser (int namespace, ElementId aID) { super(namespace, aID); }
	
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		// Each stored id fills one field, and a repeated child overwrites the earlier one; there
		// are no lists. Ids 437, 762, 864, 1036 and 1499 are accepted and dropped. Anything else,
		// including other namespaces, goes to the base class.
		switch (namespace) {
			case 1:
				switch(aID.getId()) {
					case 437:
					case 762:
					case 864:
					case 1036:
					case 1499:
						return;
					// Several ids share a type but fill separate fields. For BoxObject, 453 fills
					// box and 759 fills box2. For PointD, 1450 fills point and 1498 fills point2.
					// For NumberElement, 1453 fills number and 1501 fills number2.
					case 453: {
						box = (BoxObject)child;
					}
					return;
					case 454: {
						orientation = (OrientationElement)child;
					}
					return;
					// 474, 1452 and 1500 all cast to TimeUnitElement but fill timeUnit, unit and
					// unit2 respectively. A mismatched type throws ClassCastException.
					case 474: {
						timeUnit = (TimeUnitElement)child;
					}
					return;
					case 759: {
						box2 = (BoxObject)child;
					}
					return;
					case 761: {
						scale = (Scale)child;
					}
					return;
					case 1354: {
						reference = (ReferenceHandler)child;
					}
					return;
					case 1450: {
						point = (PointD)child;
					}
					return;
					case 1451: {
						plot = (PlotElement)child;
					}
					return;
					case 1452: {
						unit = (TimeUnitElement)child;
					}
					return;
					case 1453: {
						number = (NumberElement)child;
					}
					return;
					case 1498: {
						point2 = (PointD)child;
					}
					return;
					case 1500: {
						unit2 = (TimeUnitElement)child;
					}
					return;
					case 1501: {
						number2 = (NumberElement)child;
					}
					return;
					case 1578: {
						textRef = (TextRef)child;
					}
					return;
					case 1924: {
						size = (SizeElement)child;
					}
					return;
					case 2065: {
						shape = (ShapeProperties)child;
					}
					return;
					case 2251: {
						integerValue = (IntegerValueHandler)child;
					}
					return;
					case 2258: {
						cell = (CellElement)child;
					}
					return;
					case 2299: {
						textStyle = (TextListStyle)child;
					}
					return;
				}
				break;
		}
		super.reportAttachError(namespace, aID, child);
	}
	
	public BoxObject			box;
	public OrientationElement	orientation;
	public TimeUnitElement		timeUnit;
	public BoxObject			box2;
	public Scale				scale;
	public ReferenceHandler		reference;
	public PointD				point;
	public PlotElement			plot;
	public TimeUnitElement		unit;
	public NumberElement		number;
	public PointD				point2;
	public TimeUnitElement		unit2;
	public NumberElement		number2;
	public TextRef				textRef;
	public SizeElement			size;
	public ShapeProperties		shape;
	public IntegerValueHandler	integerValue;
	public CellElement			cell;
	public TextListStyle		textStyle;
}
