package com.syvinex.zmps.conversion.layout;

import com.syvinex.zmps.conversion.markup.StyleCodes;

import wordml.props.BorderProperties;

/** A border segment read from a DOCX border element (a table's or a paragraph's side), as a
 *  table cell's own borders are read: colour (a negative one is black), width, shadow, style.
 */
public class BorderLine extends BorderSegment {

	/** @param border The border element; null gives a segment with no border. */
	public BorderLine(BorderProperties border) {
		if (border == null)
			return;
		if (border.color != null)
			color = Math.max(0, border.color.getValue());
		if (border.size != null)
			weight = border.size.intValue();
		if (border.shadow != null)
			tracked = border.shadow.value;
		type = StyleCodes.pageBorderArtCode(border.value);
	}
}
