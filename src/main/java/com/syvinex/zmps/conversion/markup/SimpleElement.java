package com.syvinex.zmps.conversion.markup;

/** This class represents the most basic kind of element.
 *
 */
public final class SimpleElement extends ElementBase {

    /** Constructor for an element with a namespace and element identifier.
     *
     * @param namespaceId Namespace identifier.
     * @param elementId Element identifier.
     */
    public SimpleElement(int namespaceId, ElementId elementId) {
        super(namespaceId, elementId);
    }

    /** Constructor for an element with initial text content.
     *
     * @param elementId The initial text content.
     */
    public SimpleElement(String elementId) {
        // Only the text is set here, so getElementId returns null and namespaceId stays -1.
        super(elementId);
    }

}
