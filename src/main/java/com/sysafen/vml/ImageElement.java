/*
 * Handles one markup element during SAX parsing and collects the child elements attached beneath
 * it. onStartElement reads a fixed list of plain and office-namespaced attributes and runs the
 * typed ones through a boolean, enum or number converter. It then hands the same attributes to the
 * base class. When the parsing framework reports an attach through reportAttachError, a fixed
 * table of type and key pairs decides whether the handler joins a private child list or goes on to
 * the base class.
 */
package com.sysafen.vml;

import com.a.a.a.vml.AutoCustomMode;
import com.a.a.a.vml.ColorMode2;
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

public final class ImageElement extends ElementBase {
    /**
     * Handlers accepted by reportAttachError, in the order they were reported; null, not an empty
     * list, until the first one is accepted.
     */
    private List<ElementBase> children;
	
	
	/**
	 * Passes ordinal and key to the base class unchanged; construction adds no state of its own
	 * here.
	 */
	public ImageElement(int ordinal, ElementId key) {
		super(ordinal, key);
	}

	/**
	 * Creates the list on the first call only, so an element with no accepted children never
	 * allocates one. There is no duplicate check: a handler reported twice is added twice.
	 */
	private void addChild(ElementBase l) {
		if (children == null) {
			children = new ArrayList<ElementBase>();
		}
		children.add(l);
    }

	/**
	 * Attributes are looked up in two ways. The two-argument getValue matches on namespace URI and
	 * local name, so office attributes are found whatever prefix the document binds to that
	 * namespace. The one-argument form matches the qualified name exactly, so alt, src, style and
	 * the other plain ones are found only when written without a prefix.
	 */
	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// getValue returns null for an absent attribute, so each converter runs only for
		// attributes the element actually carries. An attribute that is present with empty text
		// still reaches its converter.
		String _allowInCellValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "allowincell");
		if (_allowInCellValue != null) {
			BooleanValue.fromString (_allowInCellValue);
		}
		String _allowOverlapValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "allowoverlap");
		if (_allowOverlapValue != null) {
			BooleanValue.fromString (_allowOverlapValue);
		}
		attributes.getValue("alt");
		String _bilevelValue = attributes.getValue("bilevel");
		if (_bilevelValue != null) {
			BooleanValue.fromString (_bilevelValue);
		}
		attributes.getValue("blacklevel");
		attributes.getValue("urn:schemas-microsoft-com:office:office", "borderbottomcolor");
		attributes.getValue("urn:schemas-microsoft-com:office:office", "borderleftcolor");
		attributes.getValue("urn:schemas-microsoft-com:office:office", "borderrightcolor");
		attributes.getValue("urn:schemas-microsoft-com:office:office", "bordertopcolor");
		String _bulletValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "bullet");
		if (_bulletValue != null) {
			BooleanValue.fromString (_bulletValue);
		}
		String _buttonValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "button");
		if (_buttonValue != null) {
			BooleanValue.fromString (_buttonValue);
		}
		// bwmode, bwnormal and bwpure all go through the same ColorMode2 converter; each is
		// checked separately, so any subset of the three may be present.
		String _bwModeValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "bwmode");
		if (_bwModeValue != null) {
			ColorMode2.fromValue (_bwModeValue);
		}
		String _bwNormalValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "bwnormal");
		if (_bwNormalValue != null) {
			ColorMode2.fromValue (_bwNormalValue);
		}
		String _bwPureValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "bwpure");
		if (_bwPureValue != null) {
			ColorMode2.fromValue (_bwPureValue);
		}
		attributes.getValue("chromakey");
		attributes.getValue("class");
		String _clipValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "clip");
		if (_clipValue != null) {
			BooleanValue.fromString (_clipValue);
		}
		String _clipToWrapValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "cliptowrap");
		if (_clipToWrapValue != null) {
			BooleanValue.fromString (_clipToWrapValue);
		}
		String _connectorTypeValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "connectortype");
		if (_connectorTypeValue != null) {
			ConnectorType.fromValue (_connectorTypeValue);
		}
		attributes.getValue("coordorigin");
		attributes.getValue("coordsize");
		attributes.getValue("cropbottom");
		attributes.getValue("cropleft");
		attributes.getValue("cropright");
		attributes.getValue("croptop");
		// The three diagram attributes and regroupid go through the base class's parseBigInteger,
		// not through a converter type of their own.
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
		attributes.getValue("fillcolor");
		String _filledValue = attributes.getValue("filled");
		if (_filledValue != null) {
			BooleanValue.fromString (_filledValue);
		}
		String _forceDashValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "forcedash");
		if (_forceDashValue != null) {
			BooleanValue.fromString (_forceDashValue);
		}
		attributes.getValue("gain");
		attributes.getValue("gamma");
		String _grayScaleValue = attributes.getValue("grayscale");
		if (_grayScaleValue != null) {
			BooleanValue.fromString (_grayScaleValue);
		}
		String _hrValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "hr");
		if (_hrValue != null) {
			BooleanValue.fromString (_hrValue);
		}
		// hralign is the one attribute here that uses HorizontalAlign; the other hr attributes are
		// boolean except hrpct, which is numeric.
		String _hrAlignValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "hralign");
		if (_hrAlignValue != null) {
			HorizontalAlign.fromValue (_hrAlignValue);
		}
		attributes.getValue("href");
		String _hrNoShadeValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "hrnoshade");
		if (_hrNoShadeValue != null) {
			BooleanValue.fromString (_hrNoShadeValue);
		}
		// hrpct and spt go through the base class's parseFloatObject, so both are treated as
		// numeric text rather than booleans or enum names.
		String _hrPctValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "hrpct");
		if (_hrPctValue != null) {
			parseFloatObject(_hrPctValue);
		}
		String _hrStdValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "hrstd");
		if (_hrStdValue != null) {
			BooleanValue.fromString (_hrStdValue);
		}
		attributes.getValue("id");
		// insetmode uses AutoCustomMode, while insetpen on the next lookup is an unprefixed
		// boolean; the two are read independently.
		String _insetModeValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "insetmode");
		if (_insetModeValue != null) {
			AutoCustomMode.fromValue (_insetModeValue);
		}
		String _insetPenValue = attributes.getValue("insetpen");
		if (_insetPenValue != null) {
			BooleanValue.fromString (_insetPenValue);
		}
		attributes.getValue("urn:schemas-microsoft-com:office:office", "ole");
		String _oleIconValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "oleicon");
		if (_oleIconValue != null) {
			BooleanValue.fromString (_oleIconValue);
		}
		String _onedValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "oned");
		if (_onedValue != null) {
			BooleanValue.fromString (_onedValue);
		}
		attributes.getValue("opacity");
		String _preferRelativeValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "preferrelative");
		if (_preferRelativeValue != null) {
			BooleanValue.fromString (_preferRelativeValue);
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
		String _sptValue = attributes.getValue("urn:schemas-microsoft-com:office:office", "spt");
		if (_sptValue != null) {
			parseFloatObject(_sptValue);
		}
		attributes.getValue("src");
		attributes.getValue("strokecolor");
		String _strokedValue = attributes.getValue("stroked");
		if (_strokedValue != null) {
			BooleanValue.fromString (_strokedValue);
		}
		attributes.getValue("strokeweight");
		attributes.getValue("style");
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
		attributes.getValue("wrapcoords");
        // Under SAX the Attributes object is only valid during this callback, so every read
        // happens before returning. Delegation comes last, and the base class receives the same
        // Attributes object unchanged.
        super.onStartElement(uri, localName, qName, attributes);
    }

	// Collects the recognised child elements; anything else goes to the base class.
	@Override
	public final void reportAttachError(int type, ElementId key, ElementHandler l) {
		// The outer switch picks a type group and the inner switch picks a key within it. A match
		// adds l to children and returns at once, so the base class never sees that report. An
		// unmatched key breaks out of its group, and an unmatched type skips the switch entirely;
		// both reach the super call. For example, type 29 with key 1066 is kept, while type 29
		// with key 609 is not in group 29 (609 is listed only under 30) and goes to the base
		// class.
		switch (type) {
            case 29:
			switch (key.getValue()){
					case 1066:
                    // The cast assumes every matching handler is an ElementBase. Any other
                    // ElementHandler would throw ClassCastException here before anything is added.
                    addChild((ElementBase) l);
                        return;
					    
					case 1147:
                    addChild((ElementBase) l);
                        return;
					    
					case 1216:
                    addChild((ElementBase) l);
                        return;
					    
					case 1285:
                    addChild((ElementBase) l);
                        return;
					    
					case 1671:
                    addChild((ElementBase) l);
                        return;
					    
					case 1964:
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
		    
            // Group 30 holds six keys; the same key number can mean a different pair in another
            // group, since matching needs both type and key.
            case 30:
			switch (key.getValue()){
					case 609:
                    addChild((ElementBase) l);
                        return;
					    
					case 671:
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
		    
            // Group 33 accepts six keys, including the run 542 to 544 and 548; 545 to 547 are not
            // listed and fall through to the base class.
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
		// Reached for every pair not listed above, including any type outside 29 to 33.
		super.reportAttachError(type, key, l);

    }
}
