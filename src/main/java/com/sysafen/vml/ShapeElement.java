/*
 * Handles a shape-like markup element during SAX parsing and collects the child elements attached
 * beneath it. Unlike ImageElement, it keeps several attribute values in public fields.
 * onStartElement copies the border colours, coordinate origin and size, fill colour, style and
 * wrap coordinates as raw strings. It converts allowincell, allowoverlap and filled into
 * BooleanValue fields, runs the other typed attributes through their converters, and then
 * delegates to the base class. reportAttachError keeps handlers whose type and key pair is in a
 * fixed table and passes every other pair to the base class.
 */
package com.sysafen.vml;

import com.a.a.a.vml.AutoCustomMode;
import com.a.a.a.vml.HorizontalAlign;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import ooxml.types.BooleanValue;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ShapeElement extends ElementBase {
    /**
     * Public and null until the first child is accepted, so any code reading it must handle null.
     * Entries keep arrival order and may repeat.
     */
    public List<ElementBase> children;
	
	/**
	 * Null when the element has no office allowincell attribute; otherwise it holds the
	 * converter's result for the attribute's text.
	 */
	public BooleanValue allowInCell;
	
	public BooleanValue allowOverlap;
	
	/**
	 * The colour and coordinate fields hold the attribute's exact text with no parsing. Each is
	 * null when the attribute was absent.
	 */
	public String borderBottomColor;
	
	public String borderLeftColor;
	
	public String borderRightColor;
	
	public String borderTopColor;
	
	public String coordOrigin;
	
	public String coordSize;
	
	public String fillColor;
	
	public BooleanValue filled;
	
	/**
	 * The raw style attribute string, kept whole; its individual properties are not split out
	 * here.
	 */
	public String style;
	
	public String wrapCoords;


	/**
	 * Passes ordinal and key to the base class; every field stays null until onStartElement sees
	 * its attribute.
	 */
	public ShapeElement(int ordinal, ElementId key) {
		super(ordinal, key);
	}

	/**
	 * Lazily creates the list on the first accepted child, with no duplicate check.
	 */
	private void addChild(ElementBase l) {
		if (children == null) {
			children = new ArrayList<ElementBase>();
		}
		children.add(l);
    }

	/**
	 * Fields are assigned only when their attribute is present. A second call on the same instance
	 * therefore keeps earlier values for any attribute the new element lacks, rather than
	 * resetting them to null.
	 */
	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Office-namespaced attributes match by namespace URI and local name, so any prefix works.
		// Unprefixed ones such as style and fillcolor use the qualified-name lookup and must
		// appear without a prefix.
		String _allowInCellValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "allowincell");
		if (_allowInCellValue != null) {
			allowInCell = BooleanValue.fromString (_allowInCellValue);
		}
		String _allowOverlapValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "allowoverlap");
		if (_allowOverlapValue != null) {
			allowOverlap = BooleanValue.fromString (_allowOverlapValue);
		}
		attributes.getValue("alt");
		// The border colours are stored as written; for example, a value of red stays the string
		// red, and no colour validation happens here.
		String _borderBottomColorValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "borderbottomcolor");
		if (_borderBottomColorValue != null) {
			borderBottomColor = _borderBottomColorValue;
		}
		String _borderLeftColorValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "borderleftcolor");
		if (_borderLeftColorValue != null) {
			borderLeftColor = _borderLeftColorValue;
		}
		String _borderRightColorValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "borderrightcolor");
		if (_borderRightColorValue != null) {
			borderRightColor = _borderRightColorValue;
		}
		String _borderTopColorValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "bordertopcolor");
		if (_borderTopColorValue != null) {
			borderTopColor = _borderTopColorValue;
		}
		String _bulletValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "bullet");
		if (_bulletValue != null) {
			BooleanValue.fromString (_bulletValue);
		}
		String _buttonValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "button");
		if (_buttonValue != null) {
			BooleanValue.fromString (_buttonValue);
		}
		attributes.getValue("class");
		String _coordOriginValue = attributes.getValue("coordorigin");
		if (_coordOriginValue != null) {
			coordOrigin = _coordOriginValue;
		}
		String _coordSizeValue = attributes.getValue("coordsize");
		if (_coordSizeValue != null) {
			coordSize = _coordSizeValue;
		}
		String _dgmLayoutValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "dgmlayout");
		if (_dgmLayoutValue != null) {
			parseBigInteger(_dgmLayoutValue);
		}
		String _dgmLayoutMruValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "dgmlayoutmru");
		if (_dgmLayoutMruValue != null) {
			parseBigInteger(_dgmLayoutMruValue);
		}
		String _dgmNodeKindValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "dgmnodekind");
		if (_dgmNodeKindValue != null) {
			parseBigInteger(_dgmNodeKindValue);
		}
		String _doubleClickNotifyValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "doubleclicknotify");
		if (_doubleClickNotifyValue != null) {
			BooleanValue.fromString (_doubleClickNotifyValue);
		}
		// editas is the one attribute here converted through CellElement.fromValue, and only when
		// present.
		String _editAsValue = attributes.getValue("editas");
		if (_editAsValue != null) {
			CellElement.fromValue (_editAsValue);
		}
		String _fillColorValue = attributes.getValue("fillcolor");
		if (_fillColorValue != null) {
			fillColor = _fillColorValue;
		}
		// filled and fillcolor are recorded independently; nothing here reconciles a fill colour
		// that is given while filled is false.
		String _filledValue = attributes.getValue("filled");
		if (_filledValue != null) {
			filled = BooleanValue.fromString (_filledValue);
		}
		String _hrValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "hr");
		if (_hrValue != null) {
			BooleanValue.fromString (_hrValue);
		}
		String _hrAlignValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "hralign");
		if (_hrAlignValue != null) {
			HorizontalAlign.fromValue (_hrAlignValue);
		}
		attributes.getValue("href");
		String _hrNoShadeValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "hrnoshade");
		if (_hrNoShadeValue != null) {
			BooleanValue.fromString (_hrNoShadeValue);
		}
		String _hrPctValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "hrpct");
		if (_hrPctValue != null) {
			parseFloatObject(_hrPctValue);
		}
		String _hrStdValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "hrstd");
		if (_hrStdValue != null) {
			BooleanValue.fromString (_hrStdValue);
		}
		attributes.getValue("id");
		String _insetModeValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "insetmode");
		if (_insetModeValue != null) {
			AutoCustomMode.fromValue (_insetModeValue);
		}
		String _onedValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "oned");
		if (_onedValue != null) {
			BooleanValue.fromString (_onedValue);
		}
		String _printValue = attributes.getValue("print");
		if (_printValue != null) {
			BooleanValue.fromString (_printValue);
		}
		String _regroupIdValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "regroupid");
		if (_regroupIdValue != null) {
			parseBigInteger(_regroupIdValue);
		}
		attributes.getValue("urn:schemas-microsoft-com:office:office", "spid");
		String _styleValue = attributes.getValue("style");
		if (_styleValue != null) {
			style = _styleValue;
		}
		attributes.getValue("urn:schemas-microsoft-com:office:office", "tablelimits");
		attributes.getValue("urn:schemas-microsoft-com:office:office", "tableproperties");
		attributes.getValue("target");
		attributes.getValue("title");
		String _userDrawnValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "userdrawn");
		if (_userDrawnValue != null) {
			BooleanValue.fromString (_userDrawnValue);
		}
		String _userHiddenValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "userhidden");
		if (_userHiddenValue != null) {
			BooleanValue.fromString (_userHiddenValue);
		}
		// wrapcoords is stored as raw text, like coordorigin and coordsize; no coordinate list is
		// parsed from it.
		String _wrapCoordsValue = attributes.getValue("wrapcoords");
		if (_wrapCoordsValue != null) {
			wrapCoords = _wrapCoordsValue;
		}
		
        // Runs after every field has been set, so the base class sees this object with its
        // attribute fields already filled. The Attributes object is only valid during this
        // callback.
        super.onStartElement(uri, localName, qName, attributes);
    }

	// Collects the recognised child elements; anything else goes to the base class.
	@Override
	public final void reportAttachError(int type, ElementId key, ElementHandler l) {
		// The same two-level lookup as ImageElement, but group 29 holds twenty keys and group 30
		// holds seven, adding 874 there; groups 31 to 33 match ImageElement exactly. For example,
		// type 30 with key 874 is kept here but would go to the base class in ImageElement.
		switch (type) {
            case 29:
			switch (key.getValue()){
					case 419:
                    // The cast throws ClassCastException if a matching handler is not an
                    // ElementBase, and nothing is added in that case.
                    addChild((ElementBase) l);
                        return;
					    
					case 767:
                    addChild((ElementBase) l);
                        return;
					    
					case 1066:
                    addChild((ElementBase) l);
                        return;
					    
					case 1147:
                    addChild((ElementBase) l);
                        return;
					    
					case 1189:
                    addChild((ElementBase) l);
                        return;
					    
					case 1216:
                    addChild((ElementBase) l);
                        return;
					    
					case 1284:
                    addChild((ElementBase) l);
                        return;
					    
					case 1285:
                    addChild((ElementBase) l);
                        return;
					    
					case 1385:
                    addChild((ElementBase) l);
                        return;
					    
					case 1642:
                    addChild((ElementBase) l);
                        return;
					    
					case 1671:
                    addChild((ElementBase) l);
                        return;
					    
					case 1731:
                    addChild((ElementBase) l);
                        return;
					    
					case 1824:
                    addChild((ElementBase) l);
                        return;
					    
					case 1877:
                    addChild((ElementBase) l);
                        return;
					    
					case 1964:
                    addChild((ElementBase) l);
                        return;
					    
					case 1965:
                    addChild((ElementBase) l);
                        return;
					    
					case 1970:
                    addChild((ElementBase) l);
                        return;
					    
					case 2123:
                    addChild((ElementBase) l);
                        return;
					    
					case 2240:
                    addChild((ElementBase) l);
                        return;
					    
					case 2243:
                    addChild((ElementBase) l);
                        return;
					    
				}
			break;
		    
            case 30:
			switch (key.getValue()){
					case 609:
                    addChild((ElementBase) l);
                        return;
					    
					case 671:
                    addChild((ElementBase) l);
                        return;
					    
					case 874:
                    addChild((ElementBase) l);
                        return;
					    
					case 1046:
                    addChild((ElementBase) l);
                        return;
					    
					case 1413:
                    addChild((ElementBase) l);
                        return;
					    
					case 2010:
                    addChild((ElementBase) l);
                        return;
					    
					case 2017:
                    addChild((ElementBase) l);
                        return;
					    
				}
			break;
		    
            case 31:
			switch (key.getValue()){
					case 2242:
                    addChild((ElementBase) l);
                        return;
					    
				}
			break;
		    
            case 32:
			switch (key.getValue()){
					case 26:
                    addChild((ElementBase) l);
                        return;
					    
				}
			break;
		    
            case 33:
			switch (key.getValue()){
					case 403:
                    addChild((ElementBase) l);
                        return;
					    
					case 542:
                    addChild((ElementBase) l);
                        return;
					    
					case 543:
                    addChild((ElementBase) l);
                        return;
					    
					case 544:
                    addChild((ElementBase) l);
                        return;
					    
					case 548:
                    addChild((ElementBase) l);
                        return;
					    
					case 2407:
                    addChild((ElementBase) l);
                        return;
					    
				}
			break;
		    
        }
		// Every unlisted pair reaches the base class, including any type outside 29 to 33.
		super.reportAttachError(type, key, l);

    }
}
