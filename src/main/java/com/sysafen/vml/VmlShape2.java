/*
 * Maps the attributes and child elements of one VML shape element onto public fields as a SAX
 * parse reaches it. onStartElement looks up each attribute: office-namespace ones by namespace URI
 * and local name, the rest by qualified name. It keeps a subset, most as raw strings, while
 * connectorType, filled, stroked and shapeType are stored after conversion. reportAttachError adds
 * children from a fixed set of namespace id and element code pairs to the shared children list,
 * drops one pair outright and hands every other child to the base class. A field stays null when
 * its attribute or child never appears.
 */
package com.sysafen.vml;

import com.a.a.a.vml.AutoCustomMode;
import com.sysafen.drawing.common.vml.BlackWhiteMode;
import com.a.a.a.vml.ConnectorType;
import com.a.a.a.vml.HorizontalAlign;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import ooxml.types.BooleanValue;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The VmlShape2 markup element.
 */
public final class VmlShape2 extends ElementBase {

	/**
	 * Attribute adj.
	 */
	public String adjustments;

	/**
	 * Attribute borderbottomcolor.
	 */
	public String borderBottomColor;

	/**
	 * Attribute borderleftcolor.
	 */
	public String borderLeftColor;

	/**
	 * Attribute borderrightcolor.
	 */
	public String borderRightColor;

	/**
	 * Attribute bordertopcolor.
	 */
	public String borderTopColor;

	/**
	 * Attribute connectortype.
	 */
	public ConnectorType connectorType;

	/**
	 * Attribute coordorigin.
	 */
	public String coordOrigin;

	/**
	 * Attribute coordsize.
	 */
	public String coordSize;

	/**
	 * Attribute fillcolor.
	 */
	public String fillColor;

	/**
	 * Attribute filled.
	 */
	public BooleanValue filled;

	/**
	 * Attribute id.
	 */
	public String shapeId;

	/**
	 * Attribute opacity.
	 */
	public String opacity;

	/**
	 * Attribute path.
	 */
	public String path;

	/**
	 * Attribute spt.
	 */
	public Float shapeType;

	/**
	 * Attribute strokecolor.
	 */
	public String strokeColor;

	/**
	 * Attribute stroked.
	 */
	public BooleanValue stroked;

	/**
	 * Attribute strokeweight.
	 */
	public String strokeWeight;

	/**
	 * Attribute style.
	 */
	public String style;

	/**
	 * Attribute wrapcoords.
	 */
	public String wrapCoords;

	/**
	 * Children.
	 */
	public List<ElementBase> children;

	/**
	 * Constructor.
	 */
	public VmlShape2(int namespaceId, ElementId elementId) {
		// Passes both ids straight to the base class and sets no field, so every attribute field
		// and children start out null.
		super(namespaceId, elementId);
	}

	/**
	 * Adds a child element.
	 * 
	 * @param child
	 *            the contained object to add
	 */
	private void addChild(ElementBase child) {
		// children is created only when the first accepted child arrives, so a shape with no
		// accepted children leaves it null and readers must check for null before iterating.
		if (children == null) {
			children = new ArrayList<ElementBase>();
		}

		// Arrival order is kept and nothing is deduplicated: the same child reported twice appears
		// twice in the list.
		children.add(child);
	}

	/**
	 * Each field is assigned only when its attribute is present, so an absent attribute leaves the
	 * field at its earlier value (null on a fresh instance) rather than clearing it.
	 */
	@Override
	public final void onStartElement(
		String uri, String localName, String name, Attributes attributes)
		throws SAXException {
		// value is reused for every lookup, and each block tests it right after its own getValue,
		// so no earlier result leaks into a later test.
		String value;

		// The one-argument getValue matches the qualified name, so it finds an unprefixed adj but
		// not one written with a namespace prefix. The two-argument lookups below match namespace
		// URI plus local name, whatever prefix the document binds.
		value = attributes.getValue("adj");
		if (value != null) {
			adjustments = value;
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "allowincell");
		if (value != null) {
			BooleanValue.fromString(value);
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "allowoverlap");
		if (value != null) {
			BooleanValue.fromString(value);
		}

		attributes.getValue("alt");

		// The four border colours come from the office namespace and are kept as the raw attribute
		// text, with no colour parsing at this point.
		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "borderbottomcolor");
		if (value != null) {
			borderBottomColor = value;
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "borderleftcolor");
		if (value != null) {
			borderLeftColor = value;
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "borderrightcolor");
		if (value != null) {
			borderRightColor = value;
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "bordertopcolor");
		if (value != null) {
			borderTopColor = value;
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "bullet");
		if (value != null) {
			BooleanValue.fromString(value);
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "button");
		if (value != null) {
			BooleanValue.fromString(value);
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "bwmode");
		if (value != null) {
			BlackWhiteMode.fromValue(value);
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "bwnormal");
		if (value != null) {
			BlackWhiteMode.fromValue(value);
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "bwpure");
		if (value != null) {
			BlackWhiteMode.fromValue(value);
		}

		attributes.getValue("chromakey");

		attributes.getValue("class");

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "clip");
		if (value != null) {
			BooleanValue.fromString(value);
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "cliptowrap");
		if (value != null) {
			BooleanValue.fromString(value);
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "connectortype");
		// connectorType holds the converted value, so if ConnectorType.fromValue throws, the
		// exception leaves onStartElement before super.onStartElement runs.
		if (value != null) {
			connectorType = ConnectorType.fromValue(value);
		}

		// coordorigin and coordsize are unprefixed lookups and are kept as one string each,
		// without being split into numbers here.
		value = attributes.getValue("coordorigin");
		if (value != null) {
			coordOrigin = value;
		}

		value = attributes.getValue("coordsize");
		if (value != null) {
			coordSize = value;
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "dgmlayout");
		if (value != null) {
			parseIntegerObject(value);
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "dgmlayoutmru");
		if (value != null) {
			parseIntegerObject(value);
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "dgmnodekind");
		if (value != null) {
			parseIntegerObject(value);
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "doubleclicknotify");
		if (value != null) {
			BooleanValue.fromString(value);
		}

		value = attributes.getValue("fillcolor");
		if (value != null) {
			fillColor = value;
		}

		// filled is stored as a BooleanValue, so it is null when the attribute is absent and
		// otherwise whatever fromString returns for the text.
		value = attributes.getValue("filled");
		if (value != null) {
			filled = BooleanValue.fromString(value);
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "forcedash");
		if (value != null) {
			BooleanValue.fromString(value);
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "hr");
		if (value != null) {
			BooleanValue.fromString(value);
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "hralign");
		if (value != null) {
			HorizontalAlign.fromValue(value);
		}

		attributes.getValue("href");

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "hrnoshade");
		if (value != null) {
			BooleanValue.fromString(value);
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "hrpct");
		if (value != null) {
			parseFloatObject(value);
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "hrstd");
		if (value != null) {
			BooleanValue.fromString(value);
		}

		// id is the unprefixed attribute and goes to shapeId; it is a separate lookup from the
		// office-namespace spid further down.
		value = attributes.getValue("id");
		if (value != null) {
			shapeId = value;
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "insetmode");
		if (value != null) {
			AutoCustomMode.fromValue(value);
		}

		value = attributes.getValue("insetpen");
		if (value != null) {
			BooleanValue.fromString(value);
		}

		attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "master");

		attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "ole");

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "oleicon");
		if (value != null) {
			BooleanValue.fromString(value);
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "oned");
		if (value != null) {
			BooleanValue.fromString(value);
		}

		value = attributes.getValue("opacity");
		if (value != null) {
			opacity = value;
		}

		value = attributes.getValue("path");
		if (value != null) {
			path = value;
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "preferrelative");
		if (value != null) {
			BooleanValue.fromString(value);
		}

		value = attributes.getValue("print");
		if (value != null) {
			BooleanValue.fromString(value);
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "regroupid");
		if (value != null) {
			parseIntegerObject(value);
		}

		attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "spid");

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "spt");
		// spt is kept as a Float from parseFloatObject rather than as text, unlike the colour and
		// geometry attributes stored as strings.
		if (value != null) {
			shapeType = parseFloatObject(value);
		}

		value = attributes.getValue("strokecolor");
		if (value != null) {
			strokeColor = value;
		}

		value = attributes.getValue("stroked");
		if (value != null) {
			stroked = BooleanValue.fromString(value);
		}

		value = attributes.getValue("strokeweight");
		if (value != null) {
			strokeWeight = value;
		}

		// style is kept as one unparsed string; no property inside it is read here.
		value = attributes.getValue("style");
		if (value != null) {
			style = value;
		}

		attributes.getValue("target");

		attributes.getValue("title");

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "userdrawn");
		if (value != null) {
			BooleanValue.fromString(value);
		}

		value = attributes.getValue(
			"urn:schemas-microsoft-com:office:office", "userhidden");
		if (value != null) {
			BooleanValue.fromString(value);
		}

		value = attributes.getValue("wrapcoords");
		if (value != null) {
			wrapCoords = value;
		}

		// The base handler runs only after every lookup above, so an exception from any conversion
		// call skips it and leaves the fields assigned so far in place.
		super.onStartElement(uri, localName, name, attributes);
	}

	/**
	 * Children are routed by namespace id first and element code second. A matched pair returns at
	 * once, so that child never reaches the base class. The namespace blocks test different ids,
	 * so at most one switch can match.
	 */
	@Override
	public final void reportAttachError(
		int namespaceId, ElementId elementId, ElementHandler child) {
		// For example, namespaceId 29 with code 1066 is appended. namespaceId 29 with code 609
		// matches no case, leaves the switch, and, since no later block tests 29, reaches the base
		// call at the end.
		if (namespaceId == 29) {
			switch (elementId.getCode()) {
			case 1066:
				// The cast requires each handler reported for an accepted code to be an
				// ElementBase; any other type fails here with a ClassCastException before anything
				// is added.
				addChild((ElementBase) child);
				return;

			case 1147:
				addChild((ElementBase) child);
				return;

			case 1216:
				addChild((ElementBase) child);
				return;

			case 1285:
				addChild((ElementBase) child);
				return;

			case 1671:
				addChild((ElementBase) child);
				return;

			case 1964:
				addChild((ElementBase) child);
				return;

			case 2123:
				addChild((ElementBase) child);
				return;

			case 2240:
				addChild((ElementBase) child);
				return;

			case 2243:
				addChild((ElementBase) child);
				return;

			} // switch
		} // if

		if (namespaceId == 30) {
			switch (elementId.getCode()) {
			case 609:
				addChild((ElementBase) child);
				return;

			case 671:
				addChild((ElementBase) child);
				return;

			// Code 724 in namespace 30 returns without adding, so that child is neither stored nor
			// passed to the base class.
			case 724:
				// drop this
				return;

			case 1046:
				addChild((ElementBase) child);
				return;

			case 1413:
				addChild((ElementBase) child);
				return;

			case 2010:
				addChild((ElementBase) child);
				return;

			case 2017:
				addChild((ElementBase) child);
				return;

			} // switch
		} // if

		if (namespaceId == 31) {
			switch (elementId.getCode()) {
			case 2242:
				addChild((ElementBase) child);
				return;

			} // switch
		} // if

		if (namespaceId == 32) {
			switch (elementId.getCode()) {
			case 26:
				addChild((ElementBase) child);
				return;

			} // switch
		} // if

		if (namespaceId == 33) {
			switch (elementId.getCode()) {
			case 403:
				addChild((ElementBase) child);
				return;

			case 542:
				addChild((ElementBase) child);
				return;

			case 543:
				addChild((ElementBase) child);
				return;

			case 544:
				addChild((ElementBase) child);
				return;

			case 548:
				addChild((ElementBase) child);
				return;

			case 2407:
				addChild((ElementBase) child);
				return;

			} // switch
		} // if

		// Anything not matched above, including a listed code under a different namespace id, is
		// handled by the base class.
		super.reportAttachError(namespaceId, elementId, child);
	}
}
