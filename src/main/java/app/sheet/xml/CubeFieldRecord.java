/*
 * Handles one field-description element. Its attributes are parsed as the element starts, and its
 * children are sorted as each one is attached. caption, formula, name and propertyName are looked
 * up but get no further handling, and the numbers and booleans parsed from the rest are not kept.
 * Children with code 0x5EF are gathered in order into fields. Three other codes are accepted and
 * dropped, and everything else goes to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class CubeFieldRecord extends ElementBase
{
    /**
     * Created on the first 0x5EF child, so it stays null, not empty, when no such child arrives.
     */
    private List<StringValue> fields;

    public CubeFieldRecord(int ns, ElementId id)
    {
        super(ns, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        String s;
        if ((s = attributes.getValue("caption")) != null)
        {
        }
        if ((s = attributes.getValue("databaseField")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("formula")) != null)
        {
        }
        // hierarchy and sqlType go through parseIntegerObject, while level, mappingCount and
        // numFmtId go through parseLongObject.
        if ((s = attributes.getValue("hierarchy")) != null)
            this.parseIntegerObject(s);

        if ((s = attributes.getValue("level")) != null)
            this.parseLongObject(s);

        if ((s = attributes.getValue("mappingCount")) != null)
            this.parseLongObject(s);

        if ((s = attributes.getValue("memberPropertyField")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("name")) != null)
        {
        }
        if ((s = attributes.getValue("numFmtId")) != null)
            this.parseLongObject(s);

        if ((s = attributes.getValue("propertyName")) != null)
        {
        }
        if ((s = attributes.getValue("serverField")) != null)
            BoolParser.parseBoolean(s);

        if ((s = attributes.getValue("sqlType")) != null)
            this.parseIntegerObject(s);

        if ((s = attributes.getValue("uniqueList")) != null)
            BoolParser.parseBoolean(s);

        super.onStartElement(uri, localName, name, attributes);
    }

    @Override
    public final void reportAttachError(int parentNs, ElementId parentId, ElementHandler child)
    {
        switch (parentNs)
        {
        case 0x1C:
            switch (parentId.getCode())
            {
            // children that are accepted but not kept
            case 0x40C:
            case 0x422:
            case 0x7B3:
                return;

            case 0x5EF:
                if (fields == null)
                    fields = new ArrayList<>();

                // Each child is cast to StringValue and appended. For example, three such children
                // give a list of size three, in the order they were attached.
                fields.add((StringValue) child);
                return;
            }
        }

        super.reportAttachError(parentNs, parentId, child);
    }
}
