/*
 * Receives element events whose tag names are already reduced to integer codes, then character
 * data and a final end() call.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface ElementHandler
{
	boolean startElement(int namespace, int tag, Attributes attributes) throws SAXException;
	
	void endElement(int tag) throws SAXException;
	
	void characters(char[] buffer, int start, int length) throws SAXException;
	
	void end() throws SAXException;
}
