/*
 * Turns the attributes of a frame-properties element into thirteen public fields, converting each
 * with the parser that matches its type. Sizes and positions go through Measurement, lines through
 * parseBigInteger, most enums through the local fromXmlValue methods, and the two alignments
 * through the fromString methods of the ooxml.types enums. The base class then handles the tag,
 * and every child attach goes to it unchanged.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import com.syvinex.zmps.conversion.markup.Measurement;
import java.math.BigInteger;
import ooxml.types.ShapeAnchor;
import ooxml.types.TextAlignment;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FramePr extends ElementBase
{
	public FramePr(int objectKind, ElementId elementId) {
		super(objectKind, elementId);
	}

	/**
	 * Stores the frame attributes; anchorLock and vSpace are parsed but not kept.
	 */
	@Override
	public final void onStartElement(String p_uri, String p_localName, String p_qName, Attributes p_attrs) throws SAXException {
		
		// Every attribute is looked up under this namespace URI. A field whose attribute is
		// missing stays null: with only w and x present, width and x are set and the other eleven
		// fields remain null.
		String ns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
		
		String anchorLock = p_attrs.getValue(ns, "anchorLock");
		if (anchorLock != null) {
			new LiteralValue(anchorLock);
		}
		String dropCap = p_attrs.getValue(ns, "dropCap");
		if (dropCap != null) {
			this.dropCap = DropCapType.fromXmlValue(dropCap);
		}
		// The short attribute names h and w fill the fields height and width, while x and y keep
		// their own names.
		String h = p_attrs.getValue(ns, "h");
		if (h != null) {
			this.height = new Measurement(h);
		}
		String hAnchor = p_attrs.getValue(ns, "hAnchor");
		if (hAnchor != null) {
			this.hAnchor = HAnchor.fromXmlValue(hAnchor);
		}
		String hRule = p_attrs.getValue(ns, "hRule");
		if (hRule != null) {
			this.hRule = HRule.fromXmlValue(hRule);
		}
		String hSpace = p_attrs.getValue(ns, "hSpace");
		if (hSpace != null) {
			this.hSpace = new Measurement(hSpace);
		}
		String lines = p_attrs.getValue(ns, "lines");
		if (lines != null) {
			this.lines = parseBigInteger(lines);
		}
		// The two anchors use different enums: vAnchor goes through FrameAnchor, and hAnchor above
		// goes through HAnchor.
		String vAnchor = p_attrs.getValue(ns, "vAnchor");
		if (vAnchor != null) {
			this.vAnchor = FrameAnchor.fromXmlValue(vAnchor);
		}
		String vSpace = p_attrs.getValue(ns, "vSpace");
		if (vSpace != null) {
			new Measurement(vSpace);
		}
		String w = p_attrs.getValue(ns, "w");
		if (w != null) {
			this.width = new Measurement(w);
		}
		String wrap = p_attrs.getValue(ns, "wrap");
		if (wrap != null) {
			this.wrap = TextWrapType.fromXmlValue(wrap);
		}
		String x = p_attrs.getValue(ns, "x");
		if (x != null) {
			this.x = new Measurement(x);
		}
		// xAlign and yAlign are parsed with fromString rather than fromXmlValue, into
		// TextAlignment and ShapeAnchor respectively.
		String xAlign = p_attrs.getValue(ns, "xAlign");
		if (xAlign != null) {
			this.xAlign = TextAlignment.fromString(xAlign);
		}
		String y = p_attrs.getValue(ns, "y");
		if (y != null) {
			this.y = new Measurement(y);
		}
		String yAlign = p_attrs.getValue(ns, "yAlign");
		if (yAlign != null) {
			this.yAlign = ShapeAnchor.fromString(yAlign);
		}
		// Reached only after every conversion above has returned, so a value that any parser
		// rejects by throwing stops the base handler from running.
		super.onStartElement(p_uri, p_localName, p_qName, p_attrs);
	}

	@Override
	public final void reportAttachError(int p_objectKind, ElementId p_elementId, ElementHandler p_object) {
		super.reportAttachError(p_objectKind, p_elementId, p_object);
	}
	
	public DropCapType dropCap;
	public FrameAnchor vAnchor;
	public HAnchor hAnchor;
	public TextWrapType wrap;
	public ShapeAnchor yAlign;
	public TextAlignment xAlign;
	public Measurement hSpace;
	public Measurement width;
	public Measurement height;
	public Measurement x;
	public Measurement y;
	public BigInteger lines;
	public HRule hRule;
}
