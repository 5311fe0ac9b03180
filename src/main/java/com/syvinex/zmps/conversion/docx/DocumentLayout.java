/*
 * A DrawingGroup subclass that only passes its handler to the superclass constructor.
 */
package com.syvinex.zmps.conversion.docx;

import com.syvinex.zmps.conversion.layout.DrawingGroup;

public final class DocumentLayout extends DrawingGroup {

    public DocumentLayout(ElementHandlerDefault handler) {
        super(handler);
    }
}
