/*
 * Reads the positioning attributes of a floating table from the main WordprocessingML namespace
 * when the element starts. Each attribute that is present is converted into a Measurement or an
 * enum value and stored, and then the start event goes to the superclass. Absent attributes leave
 * their fields null, so readers must check each one. No children are handled here.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.Measurement;
import ooxml.types.ShapeAnchor;
import ooxml.types.TextAlignment;

public final class FloatingTableProperties extends ElementBase {
	
	/**
	 * Distances and positions are kept as Measurement objects built from the raw attribute text,
	 * so unit parsing is left to Measurement.
	 */
	public Measurement leftFromText;
	public Measurement tablePosY;
	public TextAlignment tablePosXSpec;
	public HAnchor horizontalAnchor;
	public ShapeAnchor tablePosYSpec;
	public Measurement topFromText;
	public FrameAnchor verticalAnchor;
	public Measurement tablePosX;
	
	public FloatingTableProperties(int elementIndex, ElementId id) {
		super(elementIndex, id);
	}
	
	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		String v;
		// bottomFromText is parsed but not kept
		v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bottomFromText");
		if (v != null)
			new Measurement(v);
		v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "horzAnchor");
		if (v != null)
			horizontalAnchor = HAnchor.fromValue(v);
		v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "leftFromText");
		if (v != null)
			leftFromText = new Measurement(v);
		// rightFromText is parsed but not kept
		v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rightFromText");
		if (v != null)
			new Measurement(v);
		v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpX");
		if (v != null)
			tablePosX = new Measurement(v);
		v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpXSpec");
		// tblpXSpec and tblpYSpec are parsed by different enum types, TextAlignment and
		// ShapeAnchor. Each is read independently of the numeric tblpX and tblpY values.
		if (v != null)
			tablePosXSpec = TextAlignment.fromString(v);
		v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpY");
		if (v != null)
			tablePosY = new Measurement(v);
		v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpYSpec");
		if (v != null)
			tablePosYSpec = ShapeAnchor.fromString(v);
		v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "topFromText");
		if (v != null)
			topFromText = new Measurement(v);
		v = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "vertAnchor");
		if (v != null)
			verticalAnchor = FrameAnchor.fromXmlValue(v);
		// The superclass runs only after every attribute has been read, so the fields are filled
		// before the shared start handling.
		super.onStartElement(uri, localName, name, attributes);
	}
	
	/**
	 * No child tags are recognised here, so every attach report goes to the superclass unchanged.
	 */
	@Override
	public final void reportAttachError(int uriId, ElementId tag, ElementHandler child) {
		super.reportAttachError(uriId, tag, child);
	}
}
