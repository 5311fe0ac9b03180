/*
 * Handles a shape element in two phases: at element start it reads its attributes, and when nested
 * elements attach it keeps recognized ones as children. onStartElement fetches plain and
 * office-namespace attributes, passes booleans to BooleanValue.fromString, enumerated values to
 * ColorMode2, ConnectorType, HorizontalAlign and AutoCustomMode, and numbers to the inherited
 * parseBigInteger, parseBigDecimal and parseFloatObject, then calls the base start handler.
 * reportAttachError matches each new element's depth and id code against fixed tables; a match is
 * appended to the child list, and every other case goes to the base implementation.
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

public final class VmlShape extends ElementBase {

	/**
	 * Created on the first accepted child, so it stays null for a shape that has none; it keeps
	 * attach order and does not drop duplicates.
	 */
	private List<ElementBase> children;

	public VmlShape(int p_depth, ElementId p_elementId) {
		super(p_depth, p_elementId);
	}

	/**
	 * Because the list is created lazily here, every path that adds a child must go through this
	 * method rather than touching the field directly.
	 */
	private void addChild(ElementBase child) {
		if (children == null) {
			children = new ArrayList<ElementBase>();
		}
		children.add(child);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// The two-argument getValue matches by namespace URI and local name, so these office
		// attributes are found only when the SAX parser reports namespace URIs; single-argument
		// lookups such as alt match the qualified name instead.
		String allowincell = attributes.getValue("urn:schemas-microsoft-com:office:office", "allowincell");
		// Each typed attribute is parsed only when present, so a missing attribute never reaches a
		// parser as null.
		if (allowincell != null) {
			BooleanValue.fromString(allowincell);
		}

		String allowoverlap = attributes.getValue("urn:schemas-microsoft-com:office:office", "allowoverlap");
		if (allowoverlap != null) {
			BooleanValue.fromString(allowoverlap);
		}

		String alt = attributes.getValue("alt");

		String borderbottomcolor = attributes.getValue("urn:schemas-microsoft-com:office:office", "borderbottomcolor");

		String borderleftcolor = attributes.getValue("urn:schemas-microsoft-com:office:office", "borderleftcolor");

		String borderrightcolor = attributes.getValue("urn:schemas-microsoft-com:office:office", "borderrightcolor");

		String bordertopcolor = attributes.getValue("urn:schemas-microsoft-com:office:office", "bordertopcolor");

		String bullet = attributes.getValue("urn:schemas-microsoft-com:office:office", "bullet");
		if (bullet != null) {
			BooleanValue.fromString(bullet);
		}

		String button = attributes.getValue("urn:schemas-microsoft-com:office:office", "button");
		if (button != null) {
			BooleanValue.fromString(button);
		}

		// The three black-and-white mode attributes share one parser, ColorMode2.fromValue, so
		// they accept the same set of values.
		String bwmode = attributes.getValue("urn:schemas-microsoft-com:office:office", "bwmode");
		if (bwmode != null) {
			ColorMode2.fromValue(bwmode);
		}

		String bwnormal = attributes.getValue("urn:schemas-microsoft-com:office:office", "bwnormal");
		if (bwnormal != null) {
			ColorMode2.fromValue(bwnormal);
		}

		String bwpure = attributes.getValue("urn:schemas-microsoft-com:office:office", "bwpure");
		if (bwpure != null) {
			ColorMode2.fromValue(bwpure);
		}

		String chromakey = attributes.getValue("chromakey");

		String clazz = attributes.getValue("class");

		String clip = attributes.getValue("urn:schemas-microsoft-com:office:office", "clip");
		if (clip != null) {
			BooleanValue.fromString(clip);
		}

		String cliptowrap = attributes.getValue("urn:schemas-microsoft-com:office:office", "cliptowrap");
		if (cliptowrap != null) {
			BooleanValue.fromString(cliptowrap);
		}

		String connectortype = attributes.getValue("urn:schemas-microsoft-com:office:office", "connectortype");
		if (connectortype != null) {
			ConnectorType.fromValue(connectortype);
		}

		String coordorigin = attributes.getValue("coordorigin");

		String coordsize = attributes.getValue("coordsize");

		// The three diagram attributes are read as integers through the inherited parseBigInteger.
		String dgmlayout = attributes.getValue("urn:schemas-microsoft-com:office:office", "dgmlayout");
		if (dgmlayout != null) {
			parseBigInteger(dgmlayout);
		}

		String dgmlayoutmru = attributes.getValue("urn:schemas-microsoft-com:office:office", "dgmlayoutmru");
		if (dgmlayoutmru != null) {
			parseBigInteger(dgmlayoutmru);
		}

		String dgmnodekind = attributes.getValue("urn:schemas-microsoft-com:office:office", "dgmnodekind");
		if (dgmnodekind != null) {
			parseBigInteger(dgmnodekind);
		}

		String doubleclicknotify = attributes.getValue("urn:schemas-microsoft-com:office:office", "doubleclicknotify");
		if (doubleclicknotify != null) {
			BooleanValue.fromString(doubleclicknotify);
		}

		// endAngle and startAngle both go through parseBigDecimal, unlike the integer attributes
		// above.
		String endAngle = attributes.getValue("endAngle");
		if (endAngle != null) {
			parseBigDecimal(endAngle);
		}

		String fillcolor = attributes.getValue("fillcolor");

		String filled = attributes.getValue("filled");
		if (filled != null) {
			BooleanValue.fromString(filled);
		}

		String forcedash = attributes.getValue("urn:schemas-microsoft-com:office:office", "forcedash");
		if (forcedash != null) {
			BooleanValue.fromString(forcedash);
		}

		String hr = attributes.getValue("urn:schemas-microsoft-com:office:office", "hr");
		if (hr != null) {
			BooleanValue.fromString(hr);
		}

		String hralign = attributes.getValue("urn:schemas-microsoft-com:office:office", "hralign");
		if (hralign != null) {
			HorizontalAlign.fromValue(hralign);
		}

		String href = attributes.getValue("href");

		String hrnoshade = attributes.getValue("urn:schemas-microsoft-com:office:office", "hrnoshade");
		if (hrnoshade != null) {
			BooleanValue.fromString(hrnoshade);
		}

		// hrpct and spt are read through parseFloatObject rather than the BigInteger or BigDecimal
		// parsers.
		String hrpct = attributes.getValue("urn:schemas-microsoft-com:office:office", "hrpct");
		if (hrpct != null) {
			parseFloatObject(hrpct);
		}

		String hrstd = attributes.getValue("urn:schemas-microsoft-com:office:office", "hrstd");
		if (hrstd != null) {
			BooleanValue.fromString(hrstd);
		}

		String id = attributes.getValue("id");

		String insetmode = attributes.getValue("urn:schemas-microsoft-com:office:office", "insetmode");
		if (insetmode != null) {
			AutoCustomMode.fromValue(insetmode);
		}

		String insetpen = attributes.getValue("insetpen");
		if (insetpen != null) {
			BooleanValue.fromString(insetpen);
		}

		String ole = attributes.getValue("urn:schemas-microsoft-com:office:office", "ole");

		String oleicon = attributes.getValue("urn:schemas-microsoft-com:office:office", "oleicon");
		if (oleicon != null) {
			BooleanValue.fromString(oleicon);
		}

		String oned = attributes.getValue("urn:schemas-microsoft-com:office:office", "oned");
		if (oned != null) {
			BooleanValue.fromString(oned);
		}

		String opacity = attributes.getValue("opacity");

		String preferrelative = attributes.getValue("urn:schemas-microsoft-com:office:office", "preferrelative");
		if (preferrelative != null) {
			BooleanValue.fromString(preferrelative);
		}

		String print = attributes.getValue("print");
		if (print != null) {
			BooleanValue.fromString(print);
		}

		String regroupid = attributes.getValue("urn:schemas-microsoft-com:office:office", "regroupid");
		if (regroupid != null) {
			parseBigInteger(regroupid);
		}

		String spid = attributes.getValue("urn:schemas-microsoft-com:office:office", "spid");

		String spt = attributes.getValue("urn:schemas-microsoft-com:office:office", "spt");
		if (spt != null) {
			parseFloatObject(spt);
		}

		String startAngle = attributes.getValue("startAngle");
		if (startAngle != null) {
			parseBigDecimal(startAngle);
		}

		String strokecolor = attributes.getValue("strokecolor");

		String stroked = attributes.getValue("stroked");
		if (stroked != null) {
			BooleanValue.fromString(stroked);
		}

		String strokeweight = attributes.getValue("strokeweight");

		String style = attributes.getValue("style");

		String target = attributes.getValue("target");

		String title = attributes.getValue("title");

		String userdrawn = attributes.getValue("urn:schemas-microsoft-com:office:office", "userdrawn");
		if (userdrawn != null) {
			BooleanValue.fromString(userdrawn);
		}

		String userhidden = attributes.getValue("urn:schemas-microsoft-com:office:office", "userhidden");
		if (userhidden != null) {
			BooleanValue.fromString(userhidden);
		}

		String wrapcoords = attributes.getValue("wrapcoords");

		// Runs last, so the base handler is reached only after every parse above has returned; an
		// exception from any of them skips the remaining attributes and this call.
		super.onStartElement(uri, localName, qName, attributes);
	}

	// Known child elements are collected; anything else goes to the base class.
	@Override
	public final void reportAttachError(int p_newElementDepth, ElementId p_newElementId,
			ElementHandler p_newElement) {
		// Depth and code are checked together: code 2242 is collected when it arrives at depth 31,
		// but the same code at depth 29 is not in this table and falls through to the base call.
		if (p_newElementDepth == 29) {
			switch (p_newElementId.getCode()) {
			case 2243:
				// The cast requires the handler built for a listed id to extend ElementBase; any
				// other ElementHandler type would throw ClassCastException here.
				addChild((ElementBase) p_newElement);
				// Returning skips the base reportAttachError, so a collected child is never also
				// reported to the base class.
				return;
			case 1216:
				addChild((ElementBase) p_newElement);
				return;
			case 1964:
				addChild((ElementBase) p_newElement);
				return;
			case 1285:
				addChild((ElementBase) p_newElement);
				return;
			case 2240:
				addChild((ElementBase) p_newElement);
				return;
			case 1671:
				addChild((ElementBase) p_newElement);
				return;
			case 1147:
				addChild((ElementBase) p_newElement);
				return;
			case 2123:
				addChild((ElementBase) p_newElement);
				return;
			case 1066:
				addChild((ElementBase) p_newElement);
				return;
			// An unlisted code breaks out and falls through the later depth tests, none of which
			// can match the same depth, to the base call.
			default:
				break;
			}
		}

		// The depth tests are separate ifs on one unchanging value, so at most one switch table is
		// consulted per call.
		if (p_newElementDepth == 30) {
			switch (p_newElementId.getCode()) {
			case 1046:
				addChild((ElementBase) p_newElement);
				return;
			case 609:
				addChild((ElementBase) p_newElement);
				return;
			case 671:
				addChild((ElementBase) p_newElement);
				return;
			case 2010:
				addChild((ElementBase) p_newElement);
				return;
			case 2017:
				addChild((ElementBase) p_newElement);
				return;
			case 1413:
				addChild((ElementBase) p_newElement);
				return;
			default:
				break;
			}
		}

		if (p_newElementDepth == 31) {
			switch (p_newElementId.getCode()) {
			case 2242:
				addChild((ElementBase) p_newElement);
				return;
			default:
				break;
			}
		}

		if (p_newElementDepth == 32) {
			switch (p_newElementId.getCode()) {
			case 26:
				addChild((ElementBase) p_newElement);
				return;
			default:
				break;
			}
		}

		// Depth 33 is the deepest level with a table; deeper elements always go to the base class.
		if (p_newElementDepth == 33) {
			switch (p_newElementId.getCode()) {
			case 544:
				addChild((ElementBase) p_newElement);
				return;
			case 542:
				addChild((ElementBase) p_newElement);
				return;
			case 548:
				addChild((ElementBase) p_newElement);
				return;
			case 2407:
				addChild((ElementBase) p_newElement);
				return;
			case 543:
				addChild((ElementBase) p_newElement);
				return;
			case 403:
				addChild((ElementBase) p_newElement);
				return;
			default:
				break;
			}
		}

		// Reached for any depth outside 29 to 33 and for unlisted codes, for example depth 30 with
		// code 26, which is listed only at depth 32.
		super.reportAttachError(p_newElementDepth, p_newElementId, p_newElement);
	}
}
