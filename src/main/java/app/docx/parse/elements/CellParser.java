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
					// Several ids share a type but fill separate fields. For IntegerValElement, 453 fills
					// box and 759 fills box2. For Tint, 1450 fills point and 1498 fills point2.
					// For DoubleValueParser, 1453 fills number and 1501 fills number2.
					case 453: {
						box = (IntegerValElement)child;
					}
					return;
					case 454: {
						orientation = (StringValueParser)child;
					}
					return;
					// 474, 1452 and 1500 all cast to StringValueParser but fill timeUnit, unit and
					// unit2 respectively. A mismatched type throws ClassCastException.
					case 474: {
						timeUnit = (StringValueParser)child;
					}
					return;
					case 759: {
						box2 = (IntegerValElement)child;
					}
					return;
					case 761: {
						scale = (JustifyHolder)child;
					}
					return;
					case 1354: {
						reference = (IntegerValueHandler)child;
					}
					return;
					case 1450: {
						point = (Tint)child;
					}
					return;
					case 1451: {
						plot = (StringValueParser)child;
					}
					return;
					case 1452: {
						unit = (StringValueParser)child;
					}
					return;
					case 1453: {
						number = (DoubleValueParser)child;
					}
					return;
					case 1498: {
						point2 = (Tint)child;
					}
					return;
					case 1500: {
						unit2 = (StringValueParser)child;
					}
					return;
					case 1501: {
						number2 = (DoubleValueParser)child;
					}
					return;
					case 1578: {
						textRef = (TextRef)child;
					}
					return;
					case 1924: {
						size = (ReferenceHandler)child;
					}
					return;
					case 2065: {
						shape = (ShapeProperties)child;
					}
					return;
					case 2251: {
						integerValue = (StringValueParser)child;
					}
					return;
					case 2258: {
						cell = (PlotElement)child;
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
	
	public IntegerValElement			box;
	public StringValueParser	orientation;
	public StringValueParser		timeUnit;
	public IntegerValElement			box2;
	public JustifyHolder				scale;
	public IntegerValueHandler		reference;
	public Tint				point;
	public StringValueParser			plot;
	public StringValueParser		unit;
	public DoubleValueParser		number;
	public Tint				point2;
	public StringValueParser		unit2;
	public DoubleValueParser		number2;
	public TextRef				textRef;
	public ReferenceHandler			size;
	public ShapeProperties		shape;
	public StringValueParser	integerValue;
	public PlotElement			cell;
	public TextListStyle		textStyle;
}
