/*
 * Holds the stroke settings of a VML shape, read during a SAX parse. Colour and dash style are
 * kept as text, while arrowheads, arrow sizes, end cap, fill type and line style are converted
 * through the parse methods of their types. The five StrokeProperties fields are not set from
 * attributes. They are filled only when reportAttachError receives a child with one of five codes
 * in namespace 30. Every field stays null until its attribute or child appears.
 */
package com.sysafen.vml;

import com.a.a.a.vml.StrokeProperties;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import ooxml.types.BooleanValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class VmlStroke extends ElementBase {

	public LineStyle lineStyle;

	public LineCap endCap;

	public String color;

	public String dashStyle;

	/**
	 * Start and end arrow settings are separate fields, filled from the startarrow and endarrow
	 * attribute families, so one end can carry an arrowhead while the other stays null.
	 */
	public ArrowHead startArrow;

	public ArrowHead endArrow;


	public FillType fillType;


	public ArrowLength startArrowLength;

	public ArrowLength endArrowLength;

	public ArrowWidth startArrowWidth;

	public ArrowWidth endArrowWidth;

	/**
	 * The five StrokeProperties fields are set only from child elements, never from attributes of
	 * this element.
	 */
	public StrokeProperties left;

	public StrokeProperties column;

	public StrokeProperties bottom;

	public StrokeProperties top;

	public StrokeProperties right;

	/**
	 * Constructor.
	 */
	public VmlStroke(int namespaceId, ElementId elementId) {
	  super(namespaceId, elementId);
	}

    @Override
    public final void onStartElement(String uri, String localName, String name,
    		Attributes attributes) throws SAXException {

		String attribute;

		// Lookups with a namespace URI match by URI and local name; the others match the
		// unprefixed qualified name.
		attributes.getValue("urn:schemas-microsoft-com:office:office", "althref");

		attribute = attributes.getValue("color");
		if (attribute != null) {
			color = attribute;
		}

		attributes.getValue("color2");

		attribute = attributes.getValue("dashstyle");
		if (attribute != null) {
			dashStyle = attribute;
		}

		attribute = attributes.getValue("endarrow");
		if (attribute != null) {
			// Each converted field is assigned only when its attribute is present, so an absent
			// attribute never overwrites an earlier value.
			endArrow = ArrowHead.parse(attribute);
		}

		attribute = attributes.getValue("endarrowlength");
		if (attribute != null) {
			endArrowLength = ArrowLength.parse(attribute);
		}

		attribute = attributes.getValue("endarrowwidth");
		if (attribute != null) {
			endArrowWidth = ArrowWidth.parse(attribute);
		}

		attribute = attributes.getValue("endcap");
		if (attribute != null) {
			endCap = LineCap.parse(attribute);
		}

		attribute = attributes.getValue("filltype");
		if (attribute != null) {
			fillType = FillType.parse(attribute);
		}

		attribute = attributes.getValue("urn:schemas-microsoft-com:office:office", "forcedash");
		if (attribute != null) {
			BooleanValue.fromString(attribute);
		}

		attributes.getValue("urn:schemas-microsoft-com:office:office", "href");

		attributes.getValue("id");

		attribute = attributes.getValue("imagealignshape");
		if (attribute != null) {
			BooleanValue.fromString(attribute);
		}

		attribute = attributes.getValue("imageaspect");
		if (attribute != null) {
			FitMode.parse(attribute);
		}

		attributes.getValue("imagesize");

		attribute = attributes.getValue("insetpen");
		if (attribute != null) {
			BooleanValue.fromString(attribute);
		}

		attribute = attributes.getValue("joinstyle");
		if (attribute != null) {
			LineJoin.parse(attribute);
		}

		attribute = attributes.getValue("linestyle");
		if (attribute != null) {
			lineStyle = LineStyle.parse(attribute);
		}

		attribute = attributes.getValue("miterlimit");
		if (attribute != null) {
			parseBigDecimal(attribute);
		}

		attribute = attributes.getValue("on");
		if (attribute != null) {
			BooleanValue.fromString(attribute);
		}

		attributes.getValue("opacity");

		attributes.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");

		attributes.getValue("urn:schemas-microsoft-com:office:office", "relid");

		attributes.getValue("src");

		attribute = attributes.getValue("startarrow");
		if (attribute != null) {
			startArrow = ArrowHead.parse(attribute);
		}

		attribute = attributes.getValue("startarrowlength");
		if (attribute != null) {
			startArrowLength = ArrowLength.parse(attribute);
		}

		attribute = attributes.getValue("startarrowwidth");
		if (attribute != null) {
			startArrowWidth = ArrowWidth.parse(attribute);
		}

		attributes.getValue("urn:schemas-microsoft-com:office:office", "title");

		attributes.getValue("weight");

		// The base handler runs after every field is assigned; an exception from any parse call
		// above skips it.
		super.onStartElement(uri, localName, name, attributes);
	}

    /**
     * Each accepted code stores its child in a single field, so a second child with the same code
     * replaces the first rather than being collected.
     */
    @Override
    public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {

		if (namespaceId == 30) {
			switch (elementId.getCode()) {

				case 549:
				  // The cast requires the reported handler to be a StrokeProperties; any other
				  // type throws ClassCastException here.
				  bottom = (StrokeProperties) child;
				  return;

				case 711:
				  column = (StrokeProperties) child;
				  return;

				case 1356:
				  left = (StrokeProperties) child;
				  return;

				case 1860:
				  this.right = (StrokeProperties) child;
				  return;

				case 2269:
				  top = (StrokeProperties) child;
				  return;

			} // switch
		} // if

		// Codes outside these five, and any namespace other than 30, are handled by the base
		// class.
		super.reportAttachError(namespaceId, elementId, child);
	}
}
