package com.syvinex.zmps.conversion.markup;

import org.xml.sax.SAXException;

/** This exception is thrown when a namespace URI cannot be mapped to a namespace identifier.
 *
 */
public final class UnknownNamespaceException extends SAXException {

    /** Constructor. */
    public UnknownNamespaceException(String message) {
        // Thrown from startElement for a namespace URI with no identifier, unless lenient parsing
        // is enabled.
        super(message);
    }

}
