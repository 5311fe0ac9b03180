/*
 * Reads the start tag's attributes and gathers child elements into one list. onStartElement sends
 * each present attribute to a parser: BoolParser for the contains flags and longText,
 * parseLongObject for count, parseDoubleObject for maxValue and minValue, and a SimpleElement for
 * the two date bounds. It then defers to ElementBase. createChild builds a ConditionalRule2Child
 * for code 455, and reportAttachError files children with six codes in namespace 28 into the list.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.SimpleElement;
import unnamed.BoolParser;

public final class ConditionalRule2 extends ElementBase {

	// Collections
	private List<ElementBase> children;

	public ConditionalRule2(int depth, ElementId id) {
		super(depth, id);
	}

	// Helpers
	private void addChild(ElementBase child) {
		// Allocated lazily, so an element with no matching children never creates a list.
		if (children == null) {
			children = new ArrayList<>();
		}
		children.add(child);
	}

	// ElementHandler
	@Override public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// value is reused for each attribute; every check tests for null first, so absent
		// attributes are skipped and only present ones reach a parser.
		String value;
		if ((value = attributes.getValue("containsBlank")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("containsDate")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("containsInteger")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("containsMixedTypes")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("containsNonDate")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("containsNumber")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("containsSemiMixedTypes")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("containsString")) != null) {
			BoolParser.parse(value);
		}

		if ((value = attributes.getValue("count")) != null) {
			this.parseLongObject(value);
		}

		if ((value = attributes.getValue("longText")) != null) {
			BoolParser.parse(value);
		}

		// maxDate and minDate are wrapped in a SimpleElement rather than parsed as numbers like
		// maxValue and minValue.
		if ((value = attributes.getValue("maxDate")) != null) {
			new SimpleElement(value);
		}

		if ((value = attributes.getValue("maxValue")) != null) {
			this.parseDoubleObject(value);
		}

		if ((value = attributes.getValue("minDate")) != null) {
			new SimpleElement(value);
		}

		if ((value = attributes.getValue("minValue")) != null) {
			this.parseDoubleObject(value);
		}

		// Called last, so the base start handling runs only after every attribute above was
		// processed without throwing.
		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override public final void reportAttachError(int namespace, ElementId elementId, ElementHandler child) {
		// Only namespace 28 is examined. Within it, codes 455, 810, 975, 1442, 1528 and 1903 each
		// cast the child to ElementBase and append it to children, so a child of another type
		// throws ClassCastException. Every other namespace or code falls through the break to the
		// base method.
		switch (namespace) {
			case 28:
				switch (elementId.getCode()) {
					case 455:
						this.addChild((ElementBase) child);
						return;
					case 810:
						this.addChild((ElementBase) child);
						return;
					case 975:
						this.addChild((ElementBase) child);
						return;
					case 1442:
						this.addChild((ElementBase) child);
						return;
					case 1528:
						this.addChild((ElementBase) child);
						return;
					case 1903:
						this.addChild((ElementBase) child);
						return;
				}
				break;
		}

		super.reportAttachError(namespace, elementId, child);
	}

	/**
	 * Only code 455 in namespace 28 gets a dedicated ConditionalRule2Child; handlers for the other
	 * five codes that reportAttachError stores are whatever super.createChild returns.
	 */
	@Override public final ElementHandler createChild(int namespace, ElementId elementId) {
		switch (namespace) {
			case 28:
				switch (elementId.getCode()) {
					case 455:
						return new ConditionalRule2Child(namespace, elementId);
				}
				break;
		}

		return super.createChild(namespace, elementId);
	}
}
