package com.syvinex.zmps.conversion.markup;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** This interface defines the require methods of a markup element object.
 * 
 */
public interface ElementHandler {

    // Called on the parent when a child handler was not marked as ended by the
    // time its element closed.
    void reportAttachError(int nsId, ElementId eleId, ElementHandler elementObj);

    /**
     * Called right after this handler's frame is pushed, with the raw SAX arguments.
     */
    void onStartElement(String namespaceURI, String localName, String qname, Attributes atts) throws SAXException;

    void markEnded();

    //-- members --//
	/** Gets the element identifier for this handler.
     *
     * @return The element identifier.
     */
    ElementId getElementId();

    //-- public methods --//
    ElementHandler createChild(int namespaceId, ElementId elementId);

    /**
     * May be called several times for one element, so the text has to be accumulated.
     */
    void appendText(char[] chars, int offset, int len) throws SAXException;

    /** Tests whether this element has been marked as ended; checked when its element closes.
     * 
     * @return Truth of the element having ended or no.
     */
    boolean isEnded();

}
