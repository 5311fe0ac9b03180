/*
 * Reads the attributes of one member element as it starts. hierarchy, mdx, memberName, name and
 * parent are only looked up, set goes through BoolParser and solveOrder through
 * parseIntegerObject. None of the results is kept. One child code in namespace 0x1C is accepted
 * and dropped; every other child goes to ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class MemberRecord extends ElementBase
{
    public MemberRecord(int ns, ElementId id)
    {
        super(ns, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        String s;
        if ((s = attributes.getValue("hierarchy")) != null)
        {
        }
        if ((s = attributes.getValue("mdx")) != null)
        {
        }
        if ((s = attributes.getValue("memberName")) != null)
        {
        }
        if ((s = attributes.getValue("name")) != null)
        {
        }
        if ((s = attributes.getValue("parent")) != null)
        {
        }
        if ((s = attributes.getValue("set")) != null)
            BoolParser.parseBoolean(s);

        // solveOrder is read as an Integer, while most counts in this package are read as Long.
        if ((s = attributes.getValue("solveOrder")) != null)
            this.parseIntegerObject(s);

        super.onStartElement(uri, localName, name, attributes);
    }

    @Override
    public final void reportAttachError(int parentNs, ElementId parentId, ElementHandler child)
    {
        // Both the namespace and the code must match for the early return.
        switch (parentNs)
        {
        case 0x1C:
            switch (parentId.getCode())
            {
            // child that is accepted but not kept
            case 0x40C:
                return;
            }
        }

        super.reportAttachError(parentNs, parentId, child);
    }
}
