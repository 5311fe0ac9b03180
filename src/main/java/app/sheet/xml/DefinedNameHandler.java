package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

/**
 * Reads the attributes of one defined name. Only localSheetId and name are kept, and the other
 * values are read and dropped.
 */
public final class DefinedNameHandler extends ElementBase {
	public DefinedNameHandler(final int $ns, final ElementId $ei) {
		super($ns, $ei);
	}

	@Override
	public final void onStartElement(final String $ns, final String $ln, final String $en, final Attributes $a) throws SAXException {
        $a.getValue("comment");
        $a.getValue("customMenu");
        $a.getValue("description");
        {
            String value = $a.getValue("function");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = $a.getValue("functionGroupId");
            if (value != null) {
                parseLongObject(value);
            }
        }
        $a.getValue("help");
        {
            String value = $a.getValue("hidden");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = $a.getValue("localSheetId");
            if (value != null) {
                 // Stays null when the attribute is absent, so callers must check it before
                 // unboxing.
                 this.localSheetId = parseLongObject(value);
            }
        }
        {
            String value = $a.getValue("name");
            if (value != null) {
                 // Stored exactly as given, empty string included. It is null only when the
                 // attribute is missing.
                 this.name = value;
            }
        }
        {
            String value = $a.getValue("publishToServer");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        $a.getValue("shortcutKey");
        $a.getValue("statusBar");
        {
            String value = $a.getValue("vbProcedure");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = $a.getValue("workbookParameter");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
        {
            String value = $a.getValue("xlm");
            if (value != null) {
                BoolParser.parse(value);
            }
        }
		super.onStartElement(
			$ns, $ln, $en, $a
		);
	}

	@Override
	public final void reportAttachError(final int $ns, final ElementId $ci, final ElementHandler $e) {
		switch ($ns) {
            case 28:
                switch ($ci.getId()) {
                    // Child 2352 is taken by reading its text and returning. The text itself is
                    // not kept.
                    case 2352:
                        ((ElementBase) $e).getText();
                        return;

                }
                break;
		}
		super.reportAttachError(
			$ns, $ci, $e
		);
	}

	// member(s)
	public Long localSheetId;
	public String name;
}
