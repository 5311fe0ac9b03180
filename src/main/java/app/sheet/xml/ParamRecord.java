/*
 * Parses the single-letter attributes of one parameter element. a, l, s and t go through
 * BoolParser as booleans, i is read as an Integer, and r is only looked up. Nothing is stored, and
 * all children go straight to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class ParamRecord extends ElementBase
{
    public ParamRecord(int ns, ElementId id)
    {
        super(ns, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        String s;
        if ((s = attributes.getValue("a")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("i")) != null)
            this.parseIntegerObject(s);

        if ((s = attributes.getValue("l")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("r")) != null)
        {
        }
        // Here s is read as a boolean, whereas CellRecord reads an attribute of the same name as a
        // Long. Each class parses attributes by its own element's rules.
        if ((s = attributes.getValue("s")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("t")) != null)
            BoolParser.parseBoolean(s);

        super.onStartElement(uri, localName, name, attributes);
    }

    @Override
    public final void reportAttachError(int parentNs, ElementId parentId, ElementHandler child)
    {
        super.reportAttachError(parentNs, parentId, child);
    }
}
