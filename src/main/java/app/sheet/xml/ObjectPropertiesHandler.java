/*
 * Processes an element's property attributes before the start tag reaches ElementBase: twelve
 * flags go through BoolParser.parse, textHAlign through HorizontalAlignment.fromValue and
 * textVAlign through VerticalAlign.fromValue, each only when present. altText is looked up without
 * a parser. Children with id 402 in namespace 28 are accepted without storage, and every other
 * child goes to the superclass.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ObjectPropertiesHandler extends ElementBase {
	public ObjectPropertiesHandler(final int namespaceId, final ElementId elementId) {
		super(namespaceId, elementId);
	}

	@Override
	public final void onStartElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        attributes.getValue("altText");
        {
            // Each flag block follows the same pattern: getValue returns null for a missing
            // attribute, so BoolParser.parse is called only on text the element actually carries.
            String value = attributes.getValue("autoFill");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = attributes.getValue("autoLine");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = attributes.getValue("autoScale");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = attributes.getValue("colHidden");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = attributes.getValue("defaultSize");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = attributes.getValue("disabled");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = attributes.getValue("justLastX");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = attributes.getValue("locked");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = attributes.getValue("lockText");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = attributes.getValue("print");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = attributes.getValue("rowHidden");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            // The alignment attributes use their own enum lookups instead of BoolParser; how an
            // unknown string is handled is decided inside HorizontalAlignment.fromValue.
            String value = attributes.getValue("textHAlign");
            if (value != null) {
                HorizontalAlignment.fromValue(value);
            }
        }
        {
            // textVAlign is looked up independently of textHAlign, so either may appear alone.
            String value = attributes.getValue("textVAlign");
            if (value != null) {
                VerticalAlign.fromValue(value);
            }
        }
        {
            // uiObject is the last flag handled; attribute order in the document does not matter,
            // because each attribute is fetched by name from the SAX Attributes.
            String value = attributes.getValue("uiObject");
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
            case 28:
                switch (elementId.getId()) {
                    // Returning for 402 keeps that child away from ElementBase.reportAttachError;
                    // nothing is cast or stored for it.
                    case 402:
                        return;
                }
                break;
		}
		super.reportAttachError(
			namespaceId, elementId, child
		);
	}
}
