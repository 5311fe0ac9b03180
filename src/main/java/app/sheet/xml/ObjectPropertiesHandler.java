package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

/**
 * Reads object property attributes without storing any of them. Child 402 is taken and dropped.
 */
public final class ObjectPropertiesHandler extends ElementBase {
	public ObjectPropertiesHandler(final int $ns, final ElementId $ei) {
		super($ns, $ei);
	}

	@Override
	public final void onStartElement(final String $ns, final String $ln, final String $en, final Attributes $a) throws SAXException {
        $a.getValue("altText");
        {
            // Each flag is parsed only when present. An absent flag is skipped here, not set to
            // any value.
            String value = $a.getValue("autoFill");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = $a.getValue("autoLine");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = $a.getValue("autoScale");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = $a.getValue("colHidden");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = $a.getValue("defaultSize");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = $a.getValue("disabled");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = $a.getValue("justLastX");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = $a.getValue("locked");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = $a.getValue("lockText");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = $a.getValue("print");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = $a.getValue("rowHidden");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            // The two alignment attributes use their own enum conversions instead of BoolParser.
            String value = $a.getValue("textHAlign");
            if (value != null) {
                HorizontalAlignment.fromValue(value);
            }
        }
        {
            String value = $a.getValue("textVAlign");
            if (value != null) {
                VerticalAlign.fromValue(value);
            }
        }
        {
            String value = $a.getValue("uiObject");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
		// All reads above run first, so an exception from any conversion stops the element before
		// the base start handling.
		super.onStartElement(
			$ns, $ln, $en, $a
		);
	}

	@Override
	public final void reportAttachError(final int $ns, final ElementId $ci, final ElementHandler $e) {
		switch ($ns) {
            case 28:
                switch ($ci.getId()) {
                    case 402:
                        return;
                }
                break;
		}
		super.reportAttachError(
			$ns, $ci, $e
		);
	}
}
