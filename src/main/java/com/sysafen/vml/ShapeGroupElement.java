/*
 * Collects child elements reported under a group element, accepting only type 29 with key 1211 as
 * ShapeRangeElement instances and passing every other pair to the base class.
 */
package com.sysafen.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class ShapeGroupElement extends ElementBase {
    private List<ShapeRangeElement> children;
	
	
	public ShapeGroupElement(int ordinal, ElementId key) {
		super(ordinal, key);
	}


	// Collects the recognised child elements; anything else goes to the base class.
	@Override
	public final void reportAttachError(int type, ElementId key, ElementHandler l) {
		switch (type) {
            case 29:
			switch (key.getValue()){
					case 1211:
                    if (children == null) {
						children = (children = new ArrayList<ShapeRangeElement>());
					}
					// Throws ClassCastException if the matching handler is not a
					// ShapeRangeElement.
					children.add ((ShapeRangeElement) l);
                        return;
					    
				}
			break;
		    
        }
		super.reportAttachError(type, key, l);

    }
}
