/*
 * Collects the attributes and child elements of one anchored drawing while it is parsed.
 * onStartElement copies attribute values into public fields before handing the start tag to the
 * base class. As each child handler attaches, reportAttachError stores recognised children into
 * typed fields by depth and id, and sends unrecognised ones to the base class. The fields are
 * filled in place, so when attributes are absent the booleans stay false, relativeHeight stays
 * zero and the Long distances stay null.
 */
package app.layout.wrap;

import app.docx.drawingml.Extent;
import app.docx.drawingml.ExtensionWrapperHandler;
import app.docx.drawingml.Offset;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class Anchor extends ElementBase {

	public boolean allowOverlap;
	public boolean behindDoc;
	/**
	 * Stays null when distB is absent, so a missing distance can be told apart from an explicit
	 * zero; the other three dist fields follow the same rule.
	 */
	public Long distBottom;
	public Long distLeft;
	public Long distRight;
	public Long distTop;
	public boolean layoutInCell;
	public ExtensionWrapperHandler graphicData;
	public long relativeHeight;
	/**
	 * Each wrap field is set on its own and nothing here clears the others, so if several wrap
	 * children attach, all of them stay set.
	 */
	public SimpleContainer wrapNone;
	public WrapSquare wrapSquare;
	public WrapTight wrapTight;
	public WrapThrough wrapThrough;
	public WrapTopBottom wrapTopBottom;
	public Offset simplePos;
	public PositionH positionH;
	public Extent extent;
	public PositionV positionV;
	
	public Anchor(int elementDepth, ElementId elementId) {
		super(elementDepth, elementId);
	}

	/**
	 * Each attribute is read only when present, so a missing attribute leaves its field at its
	 * default value.
	 */
	@Override public final void onStartElement(String namespaceUri, String localName, 
			String name, Attributes atts) throws SAXException {
		String attValue;
		attValue = atts.getValue("allowOverlap");
		if (attValue != null) {
			allowOverlap = BoolParser.parseBoolean(attValue);
		}
		attValue = atts.getValue("behindDoc");
		if (attValue != null) {
			behindDoc = BoolParser.parseBoolean(attValue);
		}
		attValue = atts.getValue("distB");
		if (attValue != null) {
			distBottom = parseLongObject(attValue);
		}
		attValue = atts.getValue("distL");
		if (attValue != null) {
			distLeft = parseLongObject(attValue);
		}
		attValue = atts.getValue("distR");
		if (attValue != null) {
			distRight = parseLongObject(attValue);
		}
		attValue = atts.getValue("distT");
		if (attValue != null) {
			distTop = parseLongObject(attValue);
		}
		attValue = atts.getValue("hidden");
		if (attValue != null) {
			BoolParser.parseFlag(attValue);
		}
		attValue = atts.getValue("layoutInCell");
		if (attValue != null) {
			layoutInCell = BoolParser.parseBoolean(attValue);
		}
		attValue = atts.getValue("locked");
		if (attValue != null) {
			BoolParser.parseBoolean(attValue);
		}
		attValue = atts.getValue("relativeHeight");
		if (attValue != null) {
			// Long.parseLong throws NumberFormatException for non-numeric text such as "abc", and
			// that exception leaves this method unchecked.
			relativeHeight = Long.parseLong(attValue);
		}
		attValue = atts.getValue("simplePos");
		if (attValue != null) {
			BoolParser.parseFlag(attValue);
		}
		super.onStartElement(namespaceUri, localName, name, atts);
	}

	/**
	 * Matches first on the child's depth and then on its id. On a match the child is cast to the
	 * expected handler type and the method returns, so a handler of another type at that id throws
	 * ClassCastException. A repeated child overwrites the one stored before.
	 */
	@Override public final void reportAttachError(int childDepth, ElementId childId,
			ElementHandler child) {
		switch(childDepth) {
			case 0:
				switch(childId.getId()) {
					case 1174:
						graphicData = (ExtensionWrapperHandler) child;
						return;
				}
				break;
			case 8:
				switch(childId.getId()) {
					case 2409:
						wrapNone = (SimpleContainer) child;
						return;
					case 584:
						// ignore
						return;
					case 2412:
						wrapSquare = (WrapSquare) child;
						return;
					case 2413:
						wrapTight = (WrapTight) child;
						return;
					case 2414:
						wrapThrough = (WrapThrough) child;
						return;
					case 2415:
						wrapTopBottom = (WrapTopBottom) child;
						return;
					case 1735:
						positionH = (PositionH) child;
						return;
					case 1736:
						positionV = (PositionV) child;
						return;
					case 942:
						// ignore
						return;
					case 2011:
						simplePos = (Offset) child;
						return;
					case 982:
						// ignore
						return;
					case 1038:
						extent = (Extent) child;
						return;
				}
				break;
		}
		super.reportAttachError(childDepth, childId, child);
	}
}
