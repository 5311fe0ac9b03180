/*
 * Runs nine flag attributes of a start tag through the boolean parser. It splits sqref into tokens
 * and stores them in _list_string_1, then passes the event to ElementBase. IgnoredErrorsHandler
 * gathers instances of this class as its code 1281 children. reportAttachError here forwards every
 * child unchanged.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class IgnoredErrorHandler
        extends ElementBase
{
    public IgnoredErrorHandler(int elementNsId, ElementId elementId)
    {
        super(elementNsId, elementId);
    }

    @Override
    public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        {
            // Only the sqref ranges are kept; the flags are parsed and dropped.
            String stringValue;
            if(null != (stringValue = attributes.getValue("calculatedColumn")))     BoolParser.parseBoolean(stringValue);

            if(null != (stringValue = attributes.getValue("emptyCellReference")))   BoolParser.parseBoolean(stringValue);

            if(null != (stringValue = attributes.getValue("evalError")))            BoolParser.parseBoolean(stringValue);

            if(null != (stringValue = attributes.getValue("formula")))              BoolParser.parseBoolean(stringValue);

            if(null != (stringValue = attributes.getValue("formulaRange")))         BoolParser.parseBoolean(stringValue);

            if(null != (stringValue = attributes.getValue("listDataValidation")))   BoolParser.parseBoolean(stringValue);

            if(null != (stringValue = attributes.getValue("numberStoredAsText")))   BoolParser.parseBoolean(stringValue);

            // The regex splits on any run of commas and whitespace, so "A1:B2 C3,,D4" gives the
            // tokens A1:B2, C3 and D4. A leading separator, as in " A1", yields an empty first
            // token, while trailing separators add nothing.
            if(null != (stringValue = attributes.getValue("sqref"))) { String[] _string_1_list = stringValue.split("([,]|\\s)+"); for(int i = 0; i < _string_1_list.length; ++i) { String stringVal = _string_1_list[i];
                // The list is created on the first token and is never cleared here, so a second
                // start tag on the same instance would append to the earlier tokens. An absent
                // sqref leaves the list null.
                if(_list_string_1 == null) _list_string_1 = new ArrayList<String>(); _list_string_1.add(stringVal);
            } }

            if(null != (stringValue = attributes.getValue("twoDigitTextYear")))     BoolParser.parseBoolean(stringValue);

            if(null != (stringValue = attributes.getValue("unlockedFormula")))      BoolParser.parseBoolean(stringValue);
        }


        // This call comes after all parsing, so if a flag fails to parse, the base class does not
        // see this tag.
        super.onStartElement(uri, localName, qName, attributes);
    }


    @Override
    public final void reportAttachError(int elementNsId, ElementId elementId, ElementHandler elementObject)
    {
        // No child is matched; all go to the base class.
        super.reportAttachError(elementNsId, elementId, elementObject);
    }


    // Attributes

    private List<String> _list_string_1;

}
