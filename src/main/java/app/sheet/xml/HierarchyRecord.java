/*
 * Handles one hierarchy element by parsing its attributes as the element starts and dropping the
 * results. It then accepts three child codes without keeping them. String attributes such as
 * caption and uniqueName are only looked up. Booleans go through BoolParser, iconSet and
 * memberValueDatatype through parseIntegerObject, parentSet through parseLongObject, and count
 * through Long.parseLong. The class stores nothing itself, and any unlisted child is passed to
 * ElementBase.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class HierarchyRecord extends ElementBase
{
    public HierarchyRecord(int ns, ElementId id)
    {
        super(ns, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        String s;
        if ((s = attributes.getValue("allCaption")) != null)
        {
        }
        if ((s = attributes.getValue("allUniqueName")) != null)
        {
        }
        if ((s = attributes.getValue("attribute")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("caption")) != null)
        {
        }
        // Unlike the other numbers in this file, count is read with Long.parseLong. That call
        // throws NumberFormatException on text such as 12a or 1.5, or on a value above
        // Long.MAX_VALUE.
        if ((s = attributes.getValue("count")) != null)
            Long.parseLong(s);

        if ((s = attributes.getValue("defaultMemberUniqueName")) != null)
        {
        }
        if ((s = attributes.getValue("dimensionUniqueName")) != null)
        {
        }
        if ((s = attributes.getValue("displayFolder")) != null)
        {
        }
        if ((s = attributes.getValue("hidden")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("iconSet")) != null)
            this.parseIntegerObject(s);

        if ((s = attributes.getValue("keyAttribute")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("measure")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("measureGroup")) != null)
        {
        }
        if ((s = attributes.getValue("measures")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("memberValueDatatype")) != null)
            this.parseIntegerObject(s);

        if ((s = attributes.getValue("oneField")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("parentSet")) != null)
            this.parseLongObject(s);

        if ((s = attributes.getValue("set")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("time")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("unbalanced")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("unbalancedGroup")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("uniqueName")) != null)
        {
        }

        // The base call comes after every attribute check, so a NumberFormatException from count
        // above means it never runs.
        super.onStartElement(uri, localName, name, attributes);
    }

    @Override
    public final void reportAttachError(int parentNs, ElementId parentId, ElementHandler child)
    {
        // The listed codes return at once; every other code or namespace reaches the base call.
        switch (parentNs)
        {
        case 0x1C:
            switch (parentId.getCode())
            {
            // children that are accepted but not kept
            case 0x40C:
            case 0x425:
            case 0x4AA:
                return;
            }
        }

        super.reportAttachError(parentNs, parentId, child);
    }
}
