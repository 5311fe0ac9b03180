package app.docx.parse.elements;

import app.docx.drawingml.ShapeProperties;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class BorderParser extends ElementBase {

	public BorderParser (int namespace, ElementId aID) { super(namespace, aID); }
	
	@Override
	public final void reportAttachError(int namespace, ElementId aID, ElementHandler child) {
		// Ids 1034 and 1278 fill explosion and index, and 2065 fills shapeProperties; a
		// repeat overwrites. The five listed ids are accepted and dropped.
		switch (namespace) {
			case 1:
				switch(aID.getId()) {
					case 571:
					case 1036:
					case 1306:
					case 1464:
					case 1699:
						return;
					case 1034: {
						explosion = (BoxObject)child;
					}
					return;
					case 1278: {
						index = (BoxObject)child;
					}
					return;
					case 2065: {
						shapeProperties = (ShapeProperties)child;
					}
					return;
				}
				break;
		}
		super.reportAttachError(namespace, aID, child);
	}
	 
	public BoxObject		explosion;
	public BoxObject		index;
	public ShapeProperties	shapeProperties;
}
