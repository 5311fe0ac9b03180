/*
 * Handles one protected-range element. The start callback converts the hash, password and salt
 * attributes through parseHexBinary and spinCount through parseLongObject, and splits the sqref
 * attribute into separate references held in a list. Children with id 1948 in namespace 28 add
 * their text, in order, to a second list; other child reports go to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ProtectedRange
    extends ElementBase
{
    public ProtectedRange(int xmlnsId, ElementId id)
    {
        super(xmlnsId, id);
    }

    /**
     * Both lists are made on first add, so each stays null when no reference or text child
     * appears.
     */
    private List<String> sqref;
    private List<String> values;
    
    @Override
    public final void onStartElement(String url, String name, String qName, Attributes attrs) throws SAXException
    {
        String attr;

        attr = attrs.getValue("algorithmName");

        attr = attrs.getValue("hashValue");
        if (attr != null)
        {
            parseHexBinary(attr);
        }

        attr = attrs.getValue("name");

        attr = attrs.getValue("password");
        if (attr != null)
        {
            parseHexBinary(attr);
        }

        attr = attrs.getValue("saltValue");
        if (attr != null)
        {
            parseHexBinary(attr);
        }

        attr = attrs.getValue("securityDescriptor");

        attr = attrs.getValue("spinCount");
        if (attr != null)
        {
            parseLongObject(attr);
        }

        attr = attrs.getValue("sqref");
        if (attr != null)
        {
            final String WHITESPACE_CHAR = "\\s";
            
            final String COMMA_CHAR = "[,]";
            // The pattern is ([,]|\s)+, so any run of commas and whitespace counts as one
            // separator: "A1:B2, C3 D4" gives A1:B2, C3 and D4. Trailing separators leave no empty
            // entry, but a leading one yields an empty first entry.
            final String SEPARATOR_REGEX = "(" + COMMA_CHAR + "|" + WHITESPACE_CHAR + ")";
            final String ONE_OR_MORE_SEPARATOR_REGEX = SEPARATOR_REGEX + "+";            
            String[] parts = attr.split(ONE_OR_MORE_SEPARATOR_REGEX);
            for (int i = 0; i < parts.length; i += 1)
            {
                String val = parts[i];
                if (sqref == null)
                {
                    sqref = new ArrayList<>();
                }
                sqref.add(val);
            }
        }

        super.onStartElement(url, name, qName, attrs);
    }

    @Override
    public final void reportAttachError(int xmlnsId, ElementId id, ElementHandler handler)
    {
        if (xmlnsId == 28)
        {
            switch (id.getId())
            {
                case 1948:
                {
                    // The cast requires the child handler to be an ElementBase; getText supplies
                    // the string that is stored.
                    String val = ((ElementBase)handler).getText();
                    if (values == null)
                    {
                        values = new ArrayList<>();
                    }
                    values.add(val);
                    return;
                }
            }
        }
        
        super.reportAttachError(xmlnsId, id, handler);
    }
}
