package app.docx.parse.elements;

import app.conversion.model.BooleanElement;

import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.TextListStyle;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class SectionParser extends ElementBase {

	public SectionParser (int namespace, ElementId aID) { super(namespace, aID); }
	
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		// In namespace 1, id 811 children accumulate in records. Each other stored id fills one
		// field, and a repeat overwrites the earlier child. Ids 864, 1036, 1355, 1989 and 1995 are
		// accepted and dropped.
		switch (namespace) {
			case 1:
				switch(aID.getId()) {
					// records is created on the first 811 child and stays null if none arrives.
					case 811: {
						Record item = (Record)child;
						if(records==null) {
							records = new ArrayList<Record>();
						}
						records.add(item);
					}
					return;
					case 812: {
						position = (ValueTypeParser)child;
					}
					return;
					case 864:
					case 1036:
					case 1355:
					case 1989:
					case 1995:
						return;
					case 1578: {
						textRef = (TextRef)child;
					}
					return;
					case 1953: {
						// Only the text of this child is kept, not the element itself.
						text = ((ElementBase)child).getText();
					}
					return;
					case 1990: {
						// 1990, 1996, 1999, 2001 and 2002 all cast to BooleanElement but each
						// fills its own field. A mismatched type throws ClassCastException.
						showCatName = (BooleanElement)child;
					}
					return;
					case 1996: {
						showLegendKey = (BooleanElement)child;
					}
					return;
					case 1999: {
						showPercent = (BooleanElement)child;
					}
					return;
					case 2001: {
						showSerName = (BooleanElement)child;
					}
					return;
					case 2002: {
						showVal = (BooleanElement)child;
					}
					return;
					case 2065: {
						shapeProperties = (ShapeProperties)child;
					}
					return;
					case 2299: {
						textListStyle = (TextListStyle)child;
					}
					return;
				}
				break;
		}
		super.reportAttachError(namespace, aID, child);
	}

	public List<Record>		records;
	public ValueTypeParser	position;
	public TextRef			textRef;
	public String			text;
	public BooleanElement	showCatName;
	public BooleanElement	showLegendKey;
	public BooleanElement	showPercent;
	public BooleanElement	showSerName;
	public BooleanElement	showVal;
	public ShapeProperties	shapeProperties;
	public TextListStyle	textListStyle;
}
