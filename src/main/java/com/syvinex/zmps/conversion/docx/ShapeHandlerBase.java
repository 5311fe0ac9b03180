/*
 * Base class for parse listeners that hold a DocxConverter; the no-argument constructor leaves
 * that field null.
 */
package com.syvinex.zmps.conversion.docx;

public abstract class ShapeHandlerBase implements com.syvinex.zmps.conversion.markup.ParseListener {

    protected DocxConverter handler;

    protected ShapeHandlerBase() {
    }

    protected ShapeHandlerBase(DocxConverter dc) {
        this.handler = dc;
    }
}
