package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads eighteen optional numeric attributes plus a relationships-namespace "id", and stores none
 * of them. It has no child ids of its own.
 */
public final class FormatFlagsHandler extends ElementBase {
	public FormatFlagsHandler(final int $ns, final ElementId $ei) {
		super($ns, $ei);
	}

	@Override
	public final void onStartElement(final String $ns, final String $ln, final String $en, final Attributes $a) throws SAXException {
        {
            // The names follow one pattern: a first letter from c, l or r, then f or h, then e, f
            // or o. Each is parsed only when present, and always the same way.
            String value = $a.getValue("cfe");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = $a.getValue("cff");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = $a.getValue("cfo");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = $a.getValue("che");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = $a.getValue("chf");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = $a.getValue("cho");
            if (value != null) {
                parseLongObject(value);
            }
        }
        // Unlike the rest, this one is namespace-qualified and is not parsed as a number.
        $a.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        {
            String value = $a.getValue("lfe");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = $a.getValue("lff");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = $a.getValue("lfo");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = $a.getValue("lhe");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = $a.getValue("lhf");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = $a.getValue("lho");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = $a.getValue("rfe");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = $a.getValue("rff");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = $a.getValue("rfo");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = $a.getValue("rhe");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = $a.getValue("rhf");
            if (value != null) {
                parseLongObject(value);
            }
        }
        {
            String value = $a.getValue("rho");
            if (value != null) {
                parseLongObject(value);
            }
        }
		// Every read above happens first, so an exception from any parse means the base start
		// handling never runs.
		super.onStartElement(
			$ns, $ln, $en, $a
		);
	}

	@Override
	public final void reportAttachError(final int $ns, final ElementId $ci, final ElementHandler $e) {
		super.reportAttachError(
			$ns, $ci, $e
		);
	}
}
