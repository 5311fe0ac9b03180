/*
 * Handles a list element with an optional count attribute whose PivotMeasure children, id 878 in
 * namespace 28, are gathered into dxfs in the order they are reported. The class does not override
 * createChild, so building the 878 handler is left to ElementBase.createChild.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CountedDxfListHandler extends ElementBase {
	public CountedDxfListHandler(final int $ns, final ElementId $ei) {
		super($ns, $ei);
	}

	@Override
	public final void onStartElement(final String $ns, final String $ln, final String $en, final Attributes $a) throws SAXException {
        {
            // count reaches parseLongObject only when the attribute is present; the superclass
            // call follows in either case.
            String value = $a.getValue("count");
            if (value != null) {
                parseLongObject(value);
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
                    case 878:
                        // Throws ClassCastException if the handler reported for 878 is not a
                        // PivotMeasure; dxfs is created on first use, so it is null when no such
                        // child appears.
                        PivotMeasure dxf = (PivotMeasure) $e;
                        if (dxfs == null) dxfs = new ArrayList<PivotMeasure>();
                        dxfs.add(dxf);
                        return;

                }
                break;
		}
		super.reportAttachError(
			$ns, $ci, $e
		);
	}

	// member(s)
	private List<PivotMeasure> dxfs;
}
