package com.syvinex.zmps.conversion.markup;

/** Listener notified of element start and end events during parsing.
 * 
 */
public interface ParseListener {
    /**
     * Called after the element is pushed, so getAncestor(0) is that element.
     */
    void onStart(MarkupParser parser);
    /**
     * Called before the element is popped.
     */
    void onEnd(MarkupParser parser);
}
