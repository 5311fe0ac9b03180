/*
 * Reads an element's eighteen short numeric attributes, each through parseLongObject and only when
 * present, plus a relationship id looked up by namespace URI, before handing the start tag to
 * ElementBase. The element takes no children of its own here: reportAttachError passes every
 * reported child straight to the superclass, and createChild is not overridden. Each attribute
 * sits in its own brace block, which lets every block declare a local named value; without the
 * braces the repeated declarations would not compile.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FormatFlagsHandler extends ElementBase {
	public FormatFlagsHandler(final int namespaceId, final ElementId elementId) {
		super(namespaceId, elementId);
	}

	@Override
	public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        {
            // The names are every combination of a first letter c, l or r, a middle f or h and a
            // last e, f or o, which gives 3 × 2 × 3 = 18 blocks; nothing loops over a name list,
            // so adding or renaming one means writing another block in the same form.
            String value = attributes.getValue("cfe");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = attributes.getValue("cff");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = attributes.getValue("cfo");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = attributes.getValue("che");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = attributes.getValue("chf");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = attributes.getValue("cho");
            if (value != null) {
                parseLongObject(value);
            }
        }
        // The two-argument SAX lookup matches namespace URI plus local name, so it finds an id
        // attribute in the relationships namespace whatever prefix the document binds to it,
        // provided the parser reports namespaces; an unprefixed id does not match.
        attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        {
            // The l group follows the same rule as the c group: absent attributes are skipped and
            // present ones go to parseLongObject.
            String value = attributes.getValue("lfe");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = attributes.getValue("lff");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = attributes.getValue("lfo");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = attributes.getValue("lhe");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = attributes.getValue("lhf");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = attributes.getValue("lho");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            // The r group closes the set; all eighteen blocks run before super.onStartElement, in
            // this fixed order regardless of attribute order in the document.
            String value = attributes.getValue("rfe");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = attributes.getValue("rff");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = attributes.getValue("rfo");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = attributes.getValue("rhe");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = attributes.getValue("rhf");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = attributes.getValue("rho");
            if (value != null) {
                parseLongObject(value);
            }
        }
		super.onStartElement(
			uri, localName, qName, attributes
		);
	}

	@Override
	public final void reportAttachError(final int namespaceId, final ElementId elementId, final ElementHandler child) {
		// With no case of its own, every reported child, in any namespace, goes to
		// ElementBase.reportAttachError unchanged.
		super.reportAttachError(
			namespaceId, elementId, child
		);
	}
}
