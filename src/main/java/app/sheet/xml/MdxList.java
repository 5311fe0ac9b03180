/*
 * Gathers the Mdx children of an element: each report of id 1782 in namespace 28 is added, in
 * arrival order, to a list made on first use, and other reports fall through to ElementBase. The
 * count attribute, when present, is converted before the base start handling runs.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class MdxList
    extends ElementBase
{
    public MdxList(int xmlnsId, ElementId id)
    {
        super(xmlnsId, id);
    }

    @Override
    public final void onStartElement(String url, String name, String qName, Attributes attrs) throws SAXException
    {
        String attr;

        attr = attrs.getValue("count");
        if (attr != null)
        {
            parseLongObject(attr);
        }

        super.onStartElement(url, name, qName, attrs);
    }

    /**
     * Null until the first Mdx child arrives, so an element with no such children allocates no
     * list.
     */
    private List<Mdx> mdxEntries;
    
    @Override
    public final void reportAttachError(int xmlnsId, ElementId id, ElementHandler handler)
    {
        if (xmlnsId == 28)
        {
            switch (id.getId())
            {
                case 1782:
                {
                    // Expects the handler for id 1782 to be an Mdx; a different type throws
                    // ClassCastException.
                    Mdx val = (Mdx)handler;
                    if (mdxEntries == null)
                    {
                        mdxEntries = new ArrayList<>();
                    }
                    mdxEntries.add(val);
                    return;
                }
            }
        }
        
        super.reportAttachError(xmlnsId, id, handler);
    }
    
}
