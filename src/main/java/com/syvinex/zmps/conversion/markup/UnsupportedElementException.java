package com.syvinex.zmps.conversion.markup;

import org.xml.sax.SAXException;

/** This exception is thrown when an unsupported elemented us encountered.
 *
 */
public final class UnsupportedElementException extends SAXException {

    /** Constructor. */
    public UnsupportedElementException(String message) {
        // Thrown from startElement for unmapped or listed elements unless parsing is lenient, and
        // always when no handler can be created.
        super(message);
    }

}
