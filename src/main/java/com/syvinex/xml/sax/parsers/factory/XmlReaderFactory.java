package com.syvinex.xml.sax.parsers.factory;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/** Creates the namespace-aware SAX readers that the markup parser reads parts with. */
public final class XmlReaderFactory {

    private XmlReaderFactory() {
    }

    /** @return A new namespace-aware reader. */
    public static XMLReader createReader() throws SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        try {
            return factory.newSAXParser().getXMLReader();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }
}
