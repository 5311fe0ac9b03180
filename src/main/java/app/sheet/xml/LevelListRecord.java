/*
 * Collects children with code 0x252 in namespace 0x1C into a list of CubeFieldRecord, in attach
 * order. It parses count without storing it. Other children go to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class LevelListRecord extends ElementBase
{
    private List<CubeFieldRecord> levels;

    public LevelListRecord(int ns, ElementId id)
    {
        super(ns, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
        String s;
        if ((s = attributes.getValue("count")) != null)
        {
            this.parseLongObject(s);
        }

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
            case 0x252:
                if (levels == null)
                    levels = new ArrayList();

                // The cast requires the handler for code 0x252 to be a CubeFieldRecord; any other
                // type throws ClassCastException.
                levels.add((CubeFieldRecord) child);
                return;
            }
        }

        super.reportAttachError(parentNs, parentId, child);
    }
}
