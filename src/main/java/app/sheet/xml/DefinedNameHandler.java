/*
 * Handles one defined-name element: it keeps the localSheetId and name attributes in public fields
 * and runs other attributes through the matching parsers before the superclass sees the start tag.
 * Flags such as hidden and function go through BoolParser.parse and numeric ones through
 * parseLongObject, each only when present. A child with id 2352 in namespace 28 has its text read
 * and is kept from the superclass. DefinedNameListHandler gathers finished instances of this
 * class.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class DefinedNameHandler extends ElementBase {
	public DefinedNameHandler(final int namespaceId, final ElementId elementId) {
		super(namespaceId, elementId);
	}

	@Override
	public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        attributes.getValue("comment");
        attributes.getValue("customMenu");
        attributes.getValue("description");
        {
            String value = attributes.getValue("function");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = attributes.getValue("functionGroupId");
            if (value != null) {
                parseLongObject(value);
            }
        }
        attributes.getValue("help");
        {
            String value = attributes.getValue("hidden");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            // localSheetId stays null when the attribute is absent, so null marks a missing
            // attribute and is distinct from an explicit 0.
            String value = attributes.getValue("localSheetId");
            if (value != null) {
                 this.localSheetId = parseLongObject(value);
            }
        }
        {
            // name is kept as the raw attribute string, with no trimming or checks; a missing
            // attribute leaves the field null.
            String value = attributes.getValue("name");
            if (value != null) {
                 this.name = value;
            }
        }
        {
            String value = attributes.getValue("publishToServer");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        attributes.getValue("shortcutKey");
        attributes.getValue("statusBar");
        {
            String value = attributes.getValue("vbProcedure");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = attributes.getValue("workbookParameter");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = attributes.getValue("xlm");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
		super.onStartElement(
			uri, localName, qName, attributes
		);
	}

	@Override
	public final void reportAttachError(final int namespaceId, final ElementId elementId, final ElementHandler child) {
		switch (namespaceId) {
            // Only id 2352 in namespace 28 is handled here; the cast to ElementBase throws
            // ClassCastException for any other handler type, and returning skips the superclass
            // call.
            case 28:
                switch (elementId.getId()) {
                    case 2352:
                        ((ElementBase) child).getText();
                        return;

                }
                break;
		}
		super.reportAttachError(
			namespaceId, elementId, child
		);
	}

	// member(s)
	public Long localSheetId;
	/**
	 * Null until a start tag with a name attribute is seen; reportAttachError never changes it.
	 */
	public String name;
}
