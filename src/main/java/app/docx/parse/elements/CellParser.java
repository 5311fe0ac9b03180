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
					// axisId and 759 fills crossAxisId. For Tint, 1450 fills majorGridlines and 1498 fills
					// minorGridlines. For DoubleValueParser, 1453 fills majorUnit and 1501 fills minorUnit.
					case 453: {
						axisId = (IntegerValElement)child;
					}
					return;
					case 454: {
						position = (StringValueParser)child;
					}
					return;
					// 474, 1452 and 1500 all cast to StringValueParser but fill baseTimeUnit, majorTimeUnit and
					// minorTimeUnit respectively. A mismatched type throws ClassCastException.
					case 474: {
						baseTimeUnit = (StringValueParser)child;
					}
					return;
					case 759: {
						crossAxisId = (IntegerValElement)child;
					}
					return;
					case 761: {
						crosses = (JustifyHolder)child;
					}
					return;
					case 1354: {
						labelOffset = (IntegerValueHandler)child;
					}
					return;
					case 1450: {
						majorGridlines = (Tint)child;
					}
					return;
					case 1451: {
						majorTickMark = (StringValueParser)child;
					}
					return;
					case 1452: {
						majorTimeUnit = (StringValueParser)child;
					}
					return;
					case 1453: {
						majorUnit = (DoubleValueParser)child;
					}
					return;
					case 1498: {
						minorGridlines = (Tint)child;
					}
					return;
					case 1500: {
						minorTimeUnit = (StringValueParser)child;
					}
					return;
					case 1501: {
						minorUnit = (DoubleValueParser)child;
					}
					return;
					case 1578: {
						numberFormat = (TextRef)child;
					}
					return;
					case 1924: {
						scaling = (ReferenceHandler)child;
					}
					return;
					case 2065: {
						shapeProperties = (ShapeProperties)child;
					}
					return;
					case 2251: {
						tickLabelPosition = (StringValueParser)child;
					}
					return;
					case 2258: {
						title = (PlotElement)child;
					}
					return;
					case 2299: {
						textProperties = (TextListStyle)child;
					}
					return;
				}
				break;
		}
		super.reportAttachError(namespace, aID, child);
	}
	
	public IntegerValElement			axisId;
	public StringValueParser	position;
	public StringValueParser		baseTimeUnit;
	public IntegerValElement			crossAxisId;
	public JustifyHolder				crosses;
	public IntegerValueHandler		labelOffset;
	public Tint				majorGridlines;
	public StringValueParser			majorTickMark;
	public StringValueParser		majorTimeUnit;
	public DoubleValueParser		majorUnit;
	public Tint				minorGridlines;
	public StringValueParser		minorTimeUnit;
	public DoubleValueParser		minorUnit;
	public TextRef				numberFormat;
	public ReferenceHandler			scaling;
	public ShapeProperties		shapeProperties;
	public StringValueParser	tickLabelPosition;
	public PlotElement			title;
	public TextListStyle		textProperties;
}
