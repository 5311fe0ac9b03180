/*
 * Collects four coordinate lists from start-tag attributes, splitting each of maxX, maxY, minX and
 * minY on commas and whitespace into separate string tokens. gdRefX and gdRefY are only looked up.
 * Each list is created on its first token and appended to afterwards, so it stays null when its
 * attribute is missing. A child with id type code 1732 under element id 0 is accepted without a
 * base-class report.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ListBounds extends ElementBase {

	public ListBounds(int elementId, ElementId elementIdType) {
		super(elementId, elementIdType);
	}

	/**
	 * Tokens are kept as text; no numeric parsing or min/max consistency check is done.
	 */
	private List<String> minY;

	private List<String> maxY;

	private List<String> minX;

	private List<String> maxX;

	private final void parseMaxYValues(String maxYValue) {
		// The pattern treats any run of commas and whitespace as one separator, so "10, 20  30"
		// yields 10, 20 and 30. A leading separator gives an empty first token, as in ",5" giving
		// "" and "5", while trailing separators produce no empty tokens.
		final String[] innerTokens = maxYValue.split("([,]|\\s)+");
		for (int index = 0; index < innerTokens.length; ++index) {
			final String innerToken = innerTokens[index];
			// Because the list is created lazily, repeated starts on the same instance append
			// tokens rather than replace them.
			if (this.maxY == null) {
				this.maxY = new ArrayList<String>();
			}
			this.maxY.add(innerToken);
		}
	}

	private final void parseMinXValues(String minXValue) {
		final String[] innerTokens = minXValue.split("([,]|\\s)+");
		for (int index = 0; index < innerTokens.length; ++index) {
			final String innerToken = innerTokens[index];
			if (this.minX == null) {
				this.minX = new ArrayList<String>();
			}
			this.minX.add(innerToken);
		}
	}

	private final void parseMinYValues(String minYValue) {
		final String[] innerTokens = minYValue.split("([,]|\\s)+");
		for (int index = 0; index < innerTokens.length; ++index) {
			final String innerToken = innerTokens[index];
			if (this.minY == null) {
				this.minY = new ArrayList<String>();
			}
			this.minY.add(innerToken);
		}
	}

	@Override
	public final void onStartElement(String uri, String localName,
			String qName, Attributes atts) throws SAXException {
		// read but not stored
		atts.getValue("gdRefX");

		atts.getValue("gdRefY");

		String attribValue = atts.getValue("maxX");
		if (attribValue != null) {
			// Split inline with the same pattern the helper methods use, so all four attributes
			// are tokenized the same way.
			final String[] innerTokens = attribValue.split("([,]|\\s)+");
			for (int index = 0; index < innerTokens.length; ++index) {
				final String innerToken = innerTokens[index];
				if (this.maxX == null) {
					this.maxX = new ArrayList<String>();
				}
				this.maxX.add(innerToken);
			}
		}

		attribValue = atts.getValue("maxY");
		if (attribValue != null) {
			this.parseMaxYValues(attribValue);
		}

		attribValue = atts.getValue("minX");
		if (attribValue != null) {
			this.parseMinXValues(attribValue);
		}

		attribValue = atts.getValue("minY");
		if (attribValue != null) {
			this.parseMinYValues(attribValue);
		}

		super.onStartElement(uri, localName, qName, atts);
	}

	@Override
	public final void reportAttachError(int elementId,
			ElementId elementIdType, ElementHandler elemHandler) {
		// Returning skips the base-class report for this one child type.
		switch (elementId) {
		case 0:
			switch (elementIdType.getCode()) {
			case 1732:	{
					return;
				}

			}
			break;
		}
		super.reportAttachError(elementId, elementIdType, elemHandler);
	}

}
