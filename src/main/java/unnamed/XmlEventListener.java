/*
 * Callback contract for namespace prefix mappings, element starts and ends that each carry an int,
 * and character data.
 */
package unnamed;

import org.xml.sax.Attributes;

public interface XmlEventListener
{
    void onPrefixMapping(final String p0, final String p1);
    
    void onStartElement(final int p0, final String p1, final String p2, final Attributes p3);
    
    void onEndElement(final int p0, final String p1, final String p2);
    
    void characters(final char[] p0, final int p1, final int p2);
}
