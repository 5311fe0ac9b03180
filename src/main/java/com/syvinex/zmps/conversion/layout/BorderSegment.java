/*
 * Draws the four sides of a table cell as PostScript strokes and counts border styles it does not
 * render as styled. drawCell shades the area inside the visible sides. Then, inside a
 * gsave/grestore pair, it gives each visible side fresh endpoints and a side code, and hands it to
 * drawOuterEdges (top, bottom) or drawInnerEdges (left, right). Those methods move the endpoints
 * against the neighbouring sides, set the dash phase and mark matching neighbours in flags before
 * drawStyled chooses the stroke pattern by type. Per-style counts live in a static array that
 * FeatureTracker returns when the first instance is built.
 */
package com.syvinex.zmps.conversion.layout;

import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;
import com.syvinex.zmps.conversion.compatibility.FeatureTracker;

/**
 * One side of a cell border. Callers set color, weight and type, while from, to, flags, offset and
 * step are scratch state that drawCell overwrites on every call, so no values carry over between
 * cells.
 */
public class BorderSegment {

	/**
	 * Labels registered with FeatureTracker. Index i names counters[i], so the order must match
	 * the indexes used below: 0 in countDraw, 1 for tracked segments, and 2 to 8 for types 20, 21
	 * and 23 to 27.
	 */
	private static final String[] styleNames = {"Diagonal Border Segment",
		"Shadowed Border Segment",
		"Wave type Border Segment",
		"Double Wave type Border Segment",
		"Dash Dot Stroked type Border Segment",
		"Emboss 3D type Border Segment",
		"Engrave 3D type Border Segment",
		"Type 26 Border Segment",
		"Type 27 Border Segment"};

	/**
	 * Shared by all instances. It stays null until the first public constructor call registers
	 * styleNames.
	 */
	private static int[] counters = null;

	/**
	 * A value of -1 means no colour: drawCell skips such a side and the edge methods ignore it as
	 * a neighbour.
	 */
	public int color = -1;
	/**
	 * getDashUnit scales this by 2.5 to get the base stroke width. The value -1.0 is the unset
	 * state that hasStyle tests for.
	 */
	public double weight = -1.0;
	/**
	 * When set, every drawStyled call increments counters[1].
	 */
	public boolean tracked = false;
	/**
	 * Chooses the stroke pattern in drawStyled and the band thickness in getLength. Type 0 draws
	 * nothing, and drawCell only draws types above 0.
	 */
	public int type = -1;
	public boolean enabled = false;
	/**
	 * Replaced by drawCell and then moved in place by the edge and stroke methods, so each drawing
	 * step starts from the previous step's positions.
	 */
	private PointD from, to;
	/**
	 * The low nibble is the side code from drawCell (0 top, 1 bottom, 2 left, 3 right). Bit 0x10
	 * marks a matching first neighbour (left, or top for vertical sides) and 0x20 a matching
	 * second one (right, or bottom). Because drawCell resets flags first, the += in the edge
	 * methods sets each bit at most once.
	 */
	private int flags;
	/**
	 * Dash phase. It equals the distance the start point was moved from the corner, so the dash
	 * pattern stays anchored to the corner.
	 */
	private double offset;
	/**
	 * Distance between the centres of parallel strokes, recomputed by each multi-stroke routine.
	 */
	private double step;

	public BorderSegment() {
		// Registration happens once. The private copy constructor does not register, since it is
		// only reached through copy() on an existing instance.
		if (counters == null) {
			counters = FeatureTracker.register(styleNames);
		}
	}

	private BorderSegment(BorderSegment l) {
		// With a null source every field keeps its declared default.
		if (l != null) {
			/* Copy fields minus the enabled flag */
			this.color = l.color;
			this.weight = l.weight;
			// Endpoints are duplicated through PointD.copy rather than shared, and a null endpoint
			// stays null.
			if (l.from == null) {
				this.from = null;
			} else {
				this.from = (PointD) l.from.copy();
			}
			if (l.to == null) {
				this.to = null;
			} else {
				this.to = (PointD) l.to.copy();
			}
			this.tracked = l.tracked;
			this.type = l.type;
			this.flags = l.flags;
			this.offset = l.offset;
			this.step = l.step;
		}
	}

	/**
	 * Copy this instance.
	 *
	 * @return The newly instantiated instance that is a deep copy.
	 */
	final BorderSegment copy() {
		return new BorderSegment(this);
	}

	/**
	 * Types 11/12, 14/15 and 17/18 match each other; in each pair the same strokes are drawn by
	 * drawDoubleStrokes and by drawMirroredStrokes. Types 24 and 25 also match each other. Any
	 * other type matches only itself. Example: (12, 11) gives true and (11, 14) gives false.
	 */
	private static boolean matchesPair(int type1, int type2) {
		boolean ret;
		switch (type1) {
			case 11:
			case 12:
				ret = (type2 == type1 || type2 == 11 || type2 == 12);
				break;
			case 14:
			case 15:
				ret = (type2 == type1 || type2 == 14 || type2 == 15);
				break;
			case 17:
			case 18:
				ret = (type2 == type1 || type2 == 17 || type2 == 18);
				break;
			case 24:
			case 25:
				ret = (type2 == type1 || type2 == 24 || type2 == 25);
				break;
			default:
				ret = (type1 == type2);
		}
		return ret;
	}

	/**
	 * Prepares a top or bottom side. It moves the line to the middle of its own band, extends the
	 * start over half of a coloured left side and marks matching neighbours. It draws only when
	 * both neighbours are non-null, and first shifts both ends by unit (drawCell passes 0.0 for
	 * the bottom).
	 */
	private void drawOuterEdges(double unit, BorderSegment left, BorderSegment right, PostScriptOutput ps) {
		from.y += getLength() / 2.0;
		to.y = from.y;
		if (left != null) {
			if (left.color != -1) {
				// A left side of length 40 gives offset -20 and moves from.x 20 to the left, so
				// the dash phase follows the start.
				offset = -left.getLength() / 2.0;
				from.x += offset;
				// A match also needs exactly equal weight; colour is not compared.
				if (matchesPair(left.type, this.type) && left.weight == this.weight) {
					flags += 0x10;
				}
			}
		}
		if (right != null && left != null) {
			if (right.color != -1) {
				// The end reaches half way into any coloured right side, matching or not, but
				// offset is taken only from the left.
				to.x += right.getLength() / 2.0;
				if (matchesPair(right.type, this.type) && right.weight == this.weight) {
					flags += 0x20;
				}
			}
			from.x += unit;
			to.x += unit;
			drawStyled(left, right, ps);
		}
	}

	/**
	 * Prepares a left or right side; its neighbours are the top (the left parameter) and the
	 * bottom (the right parameter). A coloured top that does not match pushes the start past the
	 * top's full thickness and uses that distance as dash phase. A matching top leaves the start
	 * at the corner and sets 0x10. A matching coloured bottom extends the end by the bottom's
	 * thickness and sets 0x20.
	 */
	private void drawInnerEdges(double unit, BorderSegment left, BorderSegment right, PostScriptOutput ps) {
		if (left != null) {
			if (left.color != -1) {
				if (matchesPair(left.type, this.type) && left.weight == this.weight) {
					flags += 0x10;
				} else {
					offset = left.getLength();
					from.y += offset;
				}
			}
		}
		if (right != null && left != null) {
			if (right.color != -1) {
				if (matchesPair(right.type, this.type) && right.weight == this.weight) {
					flags += 0x20;
					to.y += right.getLength();
				}
			}
			from.x += unit;
			to.x += unit;
			drawStyled(left, right, ps);
		}
	}

	/**
	 * Counts in slot 0. drawCell calls this for the specialCase and shadow segments, which are
	 * counted but not drawn.
	 */
	private static void countDraw() {
		counters[0]++;
	}

	/**
	 * Draws two parallel lines across the band L = getLength(): one of lineWidth and one of L -
	 * lineWidth - gap, with gap between them. The thin line's centre is at lineWidth/2 and the
	 * other's at (L + lineWidth + gap)/2, which puts them (L + gap)/2 apart. Example, type 11 with
	 * dash unit 10: L = 40, thin 15, gap 15, other 10, step 27.5.
	 */
	private void drawDoubleStrokes(double lineWidth, double gap, BorderSegment left, BorderSegment right, PostScriptOutput ps) {
		ps.setNoDash();
		ps.setLineWidth(lineWidth);
		step = (getLength() + gap) / 2.0;
		// left and right are read only when bit 0x10 or 0x20 is set, and the edge methods set
		// those bits only for a non-null neighbour.
		switch (flags & 0x0F) {
			case 0:
				// drawOuterEdges has already moved the line by L/2, so the thin stroke's centre
				// ends at L - lineWidth/2 and it covers L - lineWidth to L. The wider stroke, one
				// step back, covers 0 to L - lineWidth - gap.
				from.y += (getLength() - lineWidth) / 2.0;
				to.y = from.y;
				if ((flags & 0x10) > 0) {
					// An identical neighbour type shortens the stroke by L - lineWidth and a
					// paired type by lineWidth + gap. With type 11 and dash unit 10 that is 25 or
					// 30.
					if (type == left.type) {
						from.x += getLength() - lineWidth;
					} else {
						from.x += lineWidth + gap;
					}
				}
				if ((flags & 0x20) > 0) {
					if (type == right.type) {
						to.x -= lineWidth + gap;
					} else {
						to.x -= getLength() - lineWidth;
					}
				}
				ps.drawLine(from, to);
				from.y -= step;
				to.y = from.y;
				// Undoes the shortening above, so the wider stroke spans the whole extended
				// length.
				if ((flags & 0x10) > 0) {
					if (type == left.type) {
						from.x -= getLength() - lineWidth;
					} else {
						from.x -= lineWidth + gap;
					}
				}
				if ((flags & 0x20) > 0) {
					if (type == right.type) {
						to.x += lineWidth + gap;
					} else {
						to.x += getLength() - lineWidth;
					}
				}
				// Width of the wider stroke. For type 14, where lineWidth = gap = L/4, this is
				// L/2.
				ps.setLineWidth(getLength() - lineWidth - gap);
				ps.drawLine(from, to);
				break;
			case 1:
				// On the bottom the thin stroke keeps its full length and only the wider one is
				// shortened, the reverse of the top.
				from.y += (getLength() - lineWidth) / 2.0;
				to.y = from.y;
				ps.drawLine(from, to);
				from.y -= step;
				to.y = from.y;
				if ((flags & 0x10) > 0) {
					if (type == left.type) {
						from.x += getLength() - lineWidth;
					} else {
						from.x += lineWidth + gap;
					}
				}
				if ((flags & 0x20) > 0) {
					if (type == right.type) {
						to.x -= lineWidth + gap;
					} else {
						to.x -= getLength() - lineWidth;
					}
				}
				ps.setLineWidth(getLength() - lineWidth - gap);
				ps.drawLine(from, to);
				break;
			case 2:
				// On vertical sides x sets the stroke position and y the shortening. A matched
				// neighbour moves the thin stroke's ends by the full L whatever its exact type.
				from.x += (getLength() - lineWidth) / 2.0;
				to.x = from.x;
				if ((flags & 0x10) > 0) {
					from.y += getLength();
				}
				if ((flags & 0x20) > 0) {
					to.y -= getLength();
				}
				ps.drawLine(from, to);
				from.x -= step;
				to.x = from.x;
				// Gives back part of the L shift. The net start inset is L - lineWidth - gap for
				// an identical top type and lineWidth for a paired one.
				if ((flags & 0x10) > 0) {
					if (type == left.type) {
						from.y -= lineWidth + gap;
					} else {
						from.y -= getLength() - lineWidth;
					}
				}
				if ((flags & 0x20) > 0) {
					if (type == right.type) {
						to.y += getLength() - lineWidth;
					} else {
						to.y += lineWidth + gap;
					}
				}
				ps.setLineWidth(getLength() - lineWidth - gap);
				ps.drawLine(from, to);
				break;
			case 3:
				from.x += (getLength() - lineWidth) / 2.0;
				to.x = from.x;
				if ((flags & 0x10) > 0) {
					if (type == left.type) {
						from.y += getLength() - lineWidth - gap;
					} else {
						from.y += lineWidth;
					}
				}
				if ((flags & 0x20) > 0) {
					if (type == right.type) {
						to.y -= lineWidth;
					} else {
						to.y -= getLength() - lineWidth - gap;
					}
				}
				ps.drawLine(from, to);
				from.x -= step;
				to.x = from.x;
				// The start of the second stroke ends L from the corner for both top types: (L -
				// lineWidth - gap) + (lineWidth + gap), or lineWidth + (L - lineWidth).
				if ((flags & 0x10) > 0) {
					if (type == left.type) {
						from.y += lineWidth + gap;
					} else {
						from.y += getLength() - lineWidth;
					}
				}
				if ((flags & 0x20) > 0) {
					if (type == right.type) {
						to.y -= getLength() - lineWidth;
					} else {
						to.y -= lineWidth + gap;
					}
				}
				ps.setLineWidth(getLength() - lineWidth - gap);
				ps.drawLine(from, to);
				break;
		}
	}

	/**
	 * Draws the same two strokes with the same step as drawDoubleStrokes, but each side code puts
	 * them in the opposite order across the band and the identical and paired shortenings are
	 * swapped. drawStyled uses it for types 12, 15 and 18.
	 */
	private void drawMirroredStrokes(double lineWidth, double gap, BorderSegment left, BorderSegment right, PostScriptOutput ps) {
		ps.setNoDash();
		ps.setLineWidth(lineWidth);
		step = (getLength() + gap) / 2.0;
		switch (flags & 0x0F) {
			case 0:
				// After the L/2 shift from drawOuterEdges, the thin stroke's centre lies
				// lineWidth/2 from the edge and the wider stroke lies one step further in.
				from.y -= (getLength() - lineWidth) / 2.0;
				to.y = from.y;
				ps.drawLine(from, to);
				from.y += step;
				to.y = from.y;
				if ((flags & 0x10) > 0) {
					if (type == left.type) {
						from.x += lineWidth + gap;
					} else {
						from.x += getLength() - lineWidth;
					}
				}
				if ((flags & 0x20) > 0) {
					if (type == right.type) {
						to.x -= getLength() - lineWidth;
					} else {
						to.x -= lineWidth + gap;
					}
				}
				ps.setLineWidth(getLength() - lineWidth - gap);
				ps.drawLine(from, to);
				break;
			case 1:
				from.y -= (getLength() - lineWidth) / 2.0;
				to.y = from.y;
				// The thin stroke is shortened here and the change is undone for the wider one,
				// the reverse of the bottom case in drawDoubleStrokes.
				if ((flags & 0x10) > 0) {
					if (type == left.type) {
						from.x += lineWidth + gap;
					} else {
						from.x += getLength() - lineWidth;
					}
				}
				if ((flags & 0x20) > 0) {
					if (type == right.type) {
						to.x -= getLength() - lineWidth;
					} else {
						to.x -= lineWidth + gap;
					}
				}
				ps.drawLine(from, to);
				from.y += step;
				to.y = from.y;
				if ((flags & 0x10) > 0) {
					if (type == left.type) {
						from.x -= lineWidth + gap;
					} else {
						from.x -= getLength() - lineWidth;
					}
				}
				if ((flags & 0x20) > 0) {
					if (type == right.type) {
						to.x += getLength() - lineWidth;
					} else {
						to.x += lineWidth + gap;
					}
				}
				ps.setLineWidth(getLength() - lineWidth - gap);
				ps.drawLine(from, to);
				break;
			case 2:
				from.x -= (getLength() - lineWidth) / 2.0;
				to.x = from.x;
				if ((flags & 0x10) > 0) {
					if (type == left.type) {
						from.y += lineWidth;
					} else {
						from.y += getLength() - lineWidth - gap;
					}
				}
				if ((flags & 0x20) > 0) {
					if (type == right.type) {
						to.y -= getLength() - lineWidth - gap;
					} else {
						to.y -= lineWidth;
					}
				}
				ps.drawLine(from, to);
				from.x += step;
				to.x = from.x;
				if ((flags & 0x10) > 0) {
					if (type == left.type) {
						from.y += getLength() - lineWidth;
					} else {
						from.y += lineWidth + gap;
					}
				}
				if ((flags & 0x20) > 0) {
					if (type == right.type) {
						to.y -= lineWidth + gap;
					} else {
						to.y -= getLength() - lineWidth;
					}
				}
				ps.setLineWidth(getLength() - lineWidth - gap);
				ps.drawLine(from, to);
				break;
			case 3:
				from.x -= (getLength() - lineWidth) / 2.0;
				to.x = from.x;
				// The thin stroke loses L at each matched end, and the wider stroke gets part of
				// that back depending on the neighbour type.
				if ((flags & 0x10) > 0) {
					from.y += getLength();
				}
				if ((flags & 0x20) > 0) {
					to.y -= getLength();
				}
				ps.drawLine(from, to);
				from.x += step;
				to.x = from.x;
				if ((flags & 0x10) > 0) {
					if (type == left.type) {
						from.y -= getLength() - lineWidth;
					} else {
						from.y -= lineWidth + gap;
					}
				}
				if ((flags & 0x20) > 0) {
					if (type == right.type) {
						to.y += lineWidth + gap;
					} else {
						to.y += getLength() - lineWidth;
					}
				}
				ps.setLineWidth(getLength() - lineWidth - gap);
				ps.drawLine(from, to);
				break;
		}
	}

	/**
	 * Draws three parallel lines: one of lineWidth at each side of the band and one of L -
	 * 2·lineWidth - 2·gap in the middle. step = (L - lineWidth)/2 is the distance between
	 * neighbouring centres, which lie at lineWidth/2, L/2 and L - lineWidth/2. Neighbour types are
	 * not consulted, only the match bits. Example, type 13 with dash unit 10: L = 70, middle width
	 * 10, step 27.5.
	 */
	private void drawSingleStrokes(double lineWidth, double gap, PostScriptOutput ps) {
		ps.setNoDash();
		ps.setLineWidth(lineWidth);
		step = (getLength() - lineWidth) / 2.0;
		switch (flags & 0x0F) {
			case 0:
				from.y -= (getLength() - lineWidth) / 2.0;
				to.y = from.y;
				ps.drawLine(from, to);
				from.y += step;
				to.y = from.y;
				// On top and bottom the first line keeps its full length. At a matched end the
				// middle line loses lineWidth + gap and the last one loses a further L -
				// 2·lineWidth - gap, so L - lineWidth in total.
				if ((flags & 0x10) > 0) {
					from.x += lineWidth + gap;
				}
				if ((flags & 0x20) > 0) {
					to.x -= lineWidth + gap;
				}
				ps.setLineWidth(getLength() - lineWidth * 2.0 - gap * 2.0);
				ps.drawLine(from, to);
				from.y += step;
				to.y = from.y;
				if ((flags & 0x10) > 0) {
					from.x += getLength() - lineWidth * 2.0 - gap;
				}
				if ((flags & 0x20) > 0) {
					to.x -= getLength() - lineWidth * 2.0 - gap;
				}
				ps.setLineWidth(lineWidth);
				ps.drawLine(from, to);
				break;
			case 1:
				from.y += (getLength() - lineWidth) / 2.0;
				to.y = from.y;
				ps.drawLine(from, to);
				from.y -= step;
				to.y = from.y;
				if ((flags & 0x10) > 0) {
					from.x += lineWidth + gap;
				}
				if ((flags & 0x20) > 0) {
					to.x -= lineWidth + gap;
				}
				ps.setLineWidth(getLength() - lineWidth * 2.0 - gap * 2.0);
				ps.drawLine(from, to);
				from.y -= step;
				to.y = from.y;
				if ((flags & 0x10) > 0) {
					from.x += getLength() - lineWidth * 2.0 - gap;
				}
				if ((flags & 0x20) > 0) {
					to.x -= getLength() - lineWidth * 2.0 - gap;
				}
				ps.setLineWidth(lineWidth);
				ps.drawLine(from, to);
				break;
			case 2:
				from.x -= (getLength() - lineWidth) / 2.0;
				to.x = from.x;
				// On vertical sides the three lines lose lineWidth, then L - lineWidth - gap, then
				// L at each matched end.
				if ((flags & 0x10) > 0) {
					from.y += lineWidth;
				}
				if ((flags & 0x20) > 0) {
					to.y -= lineWidth;
				}
				ps.drawLine(from, to);
				from.x += step;
				to.x = from.x;
				if ((flags & 0x10) > 0) {
					from.y += getLength() - lineWidth * 2.0 - gap;
				}
				if ((flags & 0x20) > 0) {
					to.y -= getLength() - lineWidth * 2.0 - gap;
				}
				ps.setLineWidth(getLength() - lineWidth * 2.0 - gap * 2.0);
				ps.drawLine(from, to);
				from.x += step;
				to.x = from.x;
				if ((flags & 0x10) > 0) {
					from.y += lineWidth + gap;
				}
				if ((flags & 0x20) > 0) {
					to.y -= lineWidth + gap;
				}
				ps.setLineWidth(lineWidth);
				ps.drawLine(from, to);
				break;
			case 3:
				from.x += (getLength() - lineWidth) / 2.0;
				to.x = from.x;
				if ((flags & 0x10) > 0) {
					from.y += lineWidth;
				}
				if ((flags & 0x20) > 0) {
					to.y -= lineWidth;
				}
				ps.drawLine(from, to);
				from.x -= step;
				to.x = from.x;
				if ((flags & 0x10) > 0) {
					from.y += getLength() - lineWidth * 2.0 - gap;
				}
				if ((flags & 0x20) > 0) {
					to.y -= getLength() - lineWidth * 2.0 - gap;
				}
				ps.setLineWidth(getLength() - lineWidth * 2.0 - gap * 2.0);
				ps.drawLine(from, to);
				from.x -= step;
				to.x = from.x;
				if ((flags & 0x10) > 0) {
					from.y += lineWidth + gap;
				}
				if ((flags & 0x20) > 0) {
					to.y -= lineWidth + gap;
				}
				ps.setLineWidth(lineWidth);
				ps.drawLine(from, to);
				break;
		}
	}

	/**
	 * Sets the colour and strokes the prepared line according to type. Dashed types turn offset
	 * into a non-negative dash phase, types 3 and 10 draw several strokes of dash-unit width, and
	 * types 11 to 19 go to the multi-stroke routines. Type 0 draws nothing and type 5 draws a
	 * zero-width line.
	 */
	private void drawStyled(BorderSegment left, BorderSegment right, PostScriptOutput ps) {
		ps.setRGBColor(color);
		if (tracked) {
			counters[1]++;
		}
		switch (type) {
			// No border
			case 0:
				return;
			// Dashed styles
			case 6:
				// Dash and gap are both 19/20 of the dash unit, and the phase is raised by whole
				// periods of 2·length until it is non-negative. Example, dash unit 20: length 19,
				// period 38, offset -25 gives phase 13.
				int length = Units.roundDouble((19.0 * getDashUnit()) / 20.0);
				int[] dashingParf = new int[]{length};
				int skip = length << 1;
				int offs = Units.roundDouble(this.offset);
				while (offs < 0) {
					offs += skip;
				}
				ps.setDash(dashingParf, offs);
				ps.setLineWidth(getDashUnit());
				ps.drawLine(from, to);
				return;
			case 7:
				// Dash and gap are 19/5 dash units, and the phase starts one dash later and is
				// reduced modulo the period. Example, dash unit 10: unit 38, period 76, offset 0
				// gives phase 38.
				int unit = Units.roundDouble((19.0 * getDashUnit()) / 5.0);
				dashingParf = new int[]{unit, unit};
				offs = Units.roundDouble(this.offset + unit);
				int jump = unit * 2;
				while (offs < 0) {
					offs += jump;
				}
				ps.setDash(dashingParf, offs % jump);
				ps.setLineWidth(getDashUnit());
				ps.drawLine(from, to);
				return;
			case 8:
				// One long dash of 55/8 dash units is followed by dash-gap pairs of 57/20. With
				// dash unit 40 the pattern is 275, 114, 114, 114 and the period is 617.
				unit = Units.roundDouble((57.0 * getDashUnit()) / 20.0);
				dashingParf = new int[]{Units.roundDouble((55.0 * getDashUnit()) / 8.0), unit, unit, unit};
				offs = Units.roundDouble(this.offset + unit);
				jump = (int) (unit * 3 + getDashUnit() * 55.0 / 8.0);
				while (offs < 0) {
					offs += jump;
				}
				ps.setDash(dashingParf, offs % jump);
				ps.setLineWidth(getDashUnit());
				ps.drawLine(from, to);
				return;
			case 9:
				unit = Units.roundDouble((19.0 * getDashUnit()) / 10.0);
				// The first dash divides the rounded 57 dash units by 10 in integer arithmetic.
				// With dash unit 10 the pattern is 57 and then five 19s, the period 152 and the
				// starting phase 70.
				dashingParf = new int[]{Units.roundDouble(57.0 * getDashUnit()) / 10, unit, unit, unit, unit, unit};
				jump = (int) (unit * 5 + getDashUnit() * 57.0 / 10.0);
				offs = Units.roundDouble(this.offset + 7.0 * getDashUnit());
				while (offs < 0) {
					offs += jump;
				}
				ps.setDash(dashingParf, offs % jump);
				ps.setLineWidth(getDashUnit());
				ps.drawLine(from, to);
				return;
			case 22:
				// The dash is four times the gap. With dash unit 20 that is 76 on and 19 off,
				// period 95. The phase is made non-negative but is not reduced modulo the period.
				unit = Units.roundDouble((19.0 * getDashUnit()) / 20.0);
				dashingParf = new int[]{unit << 2, unit};
				jump = unit * 5;
				offs = Units.roundDouble(this.offset);
				while (offs < 0) {
					offs += jump;
				}
				ps.setDash(dashingParf, offs);
				ps.setLineWidth(getDashUnit());
				ps.drawLine(from, to);
				return;
			// Two strokes of the dash unit width
			case 3:
				// Two strokes, each one dash unit (du) wide, in a band of 3·du, with centres 2·du
				// apart. On the top the line already sits at 1.5·du, so the strokes land at 0.5·du
				// and 2.5·du and cover 0 to du and 2·du to 3·du.
				ps.setNoDash();
				ps.setLineWidth(getDashUnit());
				step = getDashUnit() * 2.0;
				switch (flags & 0x0F) {
					case 0:
						from.y -= (getLength() - getDashUnit()) / 2.0;
						to.y = from.y;
						ps.drawLine(from, to);
						from.y += step;
						to.y = from.y;
						// Only the second stroke is pulled back by step at matched ends.
						if ((flags & 0x10) > 0) {
							from.x += step;
						}
						if ((flags & 0x20) > 0) {
							to.x -= step;
						}
						ps.drawLine(from, to);
						return;
					case 1:
						from.y -= (getLength() - getDashUnit()) / 2.0;
						from.y += step;
						to.y = from.y;
						ps.drawLine(from, to);
						from.y -= step;
						to.y = from.y;
						if ((flags & 0x10) > 0) {
							from.x += step;
						}
						if ((flags & 0x20) > 0) {
							to.x -= step;
						}
						ps.drawLine(from, to);
						return;
					case 2:
						// drawInnerEdges did not centre vertical lines, so the first stroke goes
						// one du to one side of the shifted edge and the second one du to the
						// other.
						from.x -= step / 2.0;
						to.x = from.x;
						ps.drawLine(from, to);
						from.x += step;
						to.x = from.x;
						if ((flags & 0x10) > 0) {
							from.y += step;
						}
						if ((flags & 0x20) > 0) {
							to.y -= step;
						}
						ps.drawLine(from, to);
						return;
					case 3:
						from.x += step / 2.0;
						to.x = from.x;
						ps.drawLine(from, to);
						from.x -= step;
						to.x = from.x;
						if ((flags & 0x10) > 0) {
							from.y += step;
						}
						if ((flags & 0x20) > 0) {
							to.y -= step;
						}
						ps.drawLine(from, to);
						return;
					default:
						return;
				}
			case 5:
				ps.setNoDash();
				// In PostScript a zero line width gives the thinnest line the device can draw.
				ps.setLineWidth(0.0);
				ps.drawLine(from, to);
				return;
			// Three strokes of the dash unit width
			case 10:
				// Three strokes, each one dash unit wide, 2·du apart in a band of 5·du. Each
				// further stroke loses another step at matched ends, so the third loses 4·du.
				ps.setNoDash();
				ps.setLineWidth(getDashUnit());
				step = getDashUnit() * 2.0;
				switch (flags & 0x0F) {
					case 0:
						from.y -= (getLength() - getDashUnit()) / 2.0;
						to.y = from.y;
						ps.drawLine(from, to);
						from.y += step;
						to.y = from.y;
						if ((flags & 0x10) > 0) {
							from.x += step;
						}
						if ((flags & 0x20) > 0) {
							to.x -= step;
						}
						ps.drawLine(from, to);
						from.y += step;
						to.y = from.y;
						if ((flags & 0x10) > 0) {
							from.x += step;
						}
						if ((flags & 0x20) > 0) {
							to.x -= step;
						}
						ps.drawLine(from, to);
						return;
					case 1:
						from.y -= (getLength() - getDashUnit()) / 2.0;
						// Starts from the stroke farthest along the band and steps back, so on the
						// bottom the shortening grows in the opposite direction.
						from.y += step * 2.0;
						to.y = from.y;
						ps.drawLine(from, to);
						from.y -= step;
						to.y = from.y;
						if ((flags & 0x10) > 0) {
							from.x += step;
						}
						if ((flags & 0x20) > 0) {
							to.x -= step;
						}
						ps.drawLine(from, to);
						from.y -= step;
						to.y = from.y;
						if ((flags & 0x10) > 0) {
							from.x += step;
						}
						if ((flags & 0x20) > 0) {
							to.x -= step;
						}
						ps.drawLine(from, to);
						return;
					case 2:
						from.x -= step;
						to.x = from.x;
						ps.drawLine(from, to);
						from.x += step;
						to.x = from.x;
						if ((flags & 0x10) > 0) {
							from.y += step;
						}
						if ((flags & 0x20) > 0) {
							to.y -= step;
						}
						ps.drawLine(from, to);
						from.x += step;
						to.x = from.x;
						if ((flags & 0x10) > 0) {
							from.y += step;
						}
						if ((flags & 0x20) > 0) {
							to.y -= step;
						}
						ps.drawLine(from, to);
						return;
					case 3:
						from.x += step;
						to.x = from.x;
						ps.drawLine(from, to);
						from.x -= step;
						to.x = from.x;
						if ((flags & 0x10) > 0) {
							from.y += step;
						}
						if ((flags & 0x20) > 0) {
							to.y -= step;
						}
						ps.drawLine(from, to);
						from.x -= step;
						to.x = from.x;
						if ((flags & 0x10) > 0) {
							from.y += step;
						}
						if ((flags & 0x20) > 0) {
							to.y -= step;
						}
						ps.drawLine(from, to);
						return;
					default:
						return;
				}
			// Double lines
			case 11:
				// Types 11 to 19 come in threes that share widths: 11–13 use lines and gaps of 15,
				// 14–16 use fractions of the band, and 17–19 use lines of 15 with a dash-unit gap.
				// In each three, the first two draw two strokes in opposite orders and the third
				// draws three.
				drawDoubleStrokes(15.0, 15.0, left, right, ps);
				return;
			case 12:
				drawMirroredStrokes(15.0, 15.0, left, right, ps);
				return;
			case 13:
				drawSingleStrokes(15.0, 15.0, ps);
				return;
			case 14:
				drawDoubleStrokes(getLength() / 4.0, getLength() / 4.0, left, right, ps);
				return;
			case 15:
				drawMirroredStrokes(getLength() / 4.0, getLength() / 4.0, left, right, ps);
				return;
			case 16:
				drawSingleStrokes(getLength() / 6.0, getLength() / 6.0, ps);
				return;
			case 17:
				drawDoubleStrokes(15.0, getDashUnit(), left, right, ps);
				return;
			case 18:
				drawMirroredStrokes(15.0, getDashUnit(), left, right, ps);
				return;
			case 19:
				drawSingleStrokes(15.0, getDashUnit(), ps);
				return;
			// Unsupported styles are counted and drawn as a grey single line
			case 20:
				// Counted in its own slot and drawn grey. The case uses break, not return, so it
				// reaches the solid line below.
				counters[2]++;
				ps.setRGBColor(0xA0A0A0);
				break;
			case 21:
				counters[3]++;
				ps.setRGBColor(0xA0A0A0);
				break;
			case 23:
				counters[4]++;
				ps.setRGBColor(0xA0A0A0);
				break;
			case 24:
				counters[5]++;
				ps.setRGBColor(0xA0A0A0);
				break;
			case 25:
				counters[6]++;
				ps.setRGBColor(0xA0A0A0);
				break;
			case 26:
				counters[7]++;
				ps.setRGBColor(0xA0A0A0);
				break;
			case 27:
				counters[8]++;
				ps.setRGBColor(0xA0A0A0);
				break;
		}

		// Reached by types 20, 21 and 23 to 27 and by any type without a case above, such as 1, 2
		// or 4: one solid line of the dash-unit width.
		ps.setNoDash();
		ps.setLineWidth(this.getDashUnit());
		ps.drawLine(from, to);

	}

	/**
	 * Draws one cell with its corner at x, y and size geoX by geoY. A colour of -1 means none, and
	 * other colours are cut to 24 bits. A side is visible when it is non-null, its type is above 0
	 * and its colour is not -1. Each visible side gets a side code, offset 0 and fresh
	 * corner-to-corner endpoints before its edge method runs.
	 */
	static void drawCell(double x, double y, double geoX, double geoY, BorderSegment top, BorderSegment left, BorderSegment bottom, BorderSegment right, BorderSegment specialCase, BorderSegment shadow, int colour, int shadColour, int shadow_step, PostScriptOutput ps, double unit) {
		PointD where = new PointD(x, y);
		ShadingPainter br = new ShadingPainter();

		if (colour != -1) {
			colour &= 0xFFFFFF;
		}
		if (shadColour != -1) {
			shadColour &= 0xFFFFFF;
		}
		if ((colour != -1) || (shadColour != -1)) {
			// Shade the area inside the visible borders
			double fillX = where.x;
			double fillY = where.y;
			double fillWidth;
			if ((left != null) && (left.type > 0) && (left.color != -1)) {
				fillX += left.getLength() / 2.0;
				fillWidth = geoX - left.getLength() / 2.0;
			} else {
				fillWidth = geoX;
			}
			if ((right != null) && (right.type > 0) && (right.color != -1)) {
				fillWidth -= right.getLength() / 2.0;
			}
			double fillHeight;
			if ((top != null) && (top.type > 0) && (top.color != -1)) {
				fillY += top.getLength();
				fillHeight = geoY - top.getLength();
			} else {
				fillHeight = geoY;
			}
			br.shadeBox(ps, fillX, fillY, fillWidth, fillHeight, shadColour, colour, shadow_step, unit);
		}
		
		// Wraps all side drawing so the dash, width and colour changes made while stroking do not
		// outlive this cell.
		ps.gsave();

		if ((top != null) && (top.type > 0) && (top.color != -1)) {
			top.flags = 0;
			top.offset = 0.0;
			top.from = new PointD(x, y);
			top.to = new PointD(x + geoX, y);
			top.drawOuterEdges(unit, left, right, ps);
		}

		if ((left != null) && (left.type > 0) && (left.color != -1)) {
			left.flags = 2;
			left.offset = 0.0;
			left.from = new PointD(x, y);
			left.to = new PointD(x, y + geoY);
			// A vertical side's neighbours are the top and bottom, passed as its left and right
			// parameters.
			left.drawInnerEdges(unit, top, bottom, ps);
		}

		if ((bottom != null) && (bottom.type > 0) && (bottom.color != -1)) {
			bottom.flags = 1;
			bottom.offset = 0.0;
			bottom.from = new PointD(x, y + geoY);
			bottom.to = new PointD(x + geoX, y + geoY);
			// Unlike the other three sides, the bottom gets no horizontal unit shift.
			bottom.drawOuterEdges(0.0, left, right, ps);
		}

		if ((right != null) && (right.type > 0) && (right.color != -1)) {
			right.flags = 3;
			right.offset = 0.0;
			right.from = new PointD(x + geoX, y);
			right.to = new PointD(x + geoX, y + geoY);
			right.drawInnerEdges(unit, top, bottom, ps);
		}

		// specialCase and shadow are counted in slot 0 and never stroked.
		if ((specialCase != null) && (specialCase.type > 0) && (specialCase.color != -1)) {
			countDraw();
		}

		if ((shadow != null) && (shadow.type > 0) && (shadow.color != -1)) {
			countDraw();
		}
		ps.grestore();
	}

	/**
	 * Compares colour, type and weight only; endpoints, flags and tracked are ignored. Both
	 * arguments must be non-null.
	 */
	static boolean sameStyle(BorderSegment l, BorderSegment ll) {
		return ((l.color == ll.color) && (l.type == ll.type) && (l.weight == ll.weight));
	}

	/**
	 * True once any of the three style fields differs from its -1 default.
	 */
	static boolean hasStyle(BorderSegment l) {
		return (l.color != -1) || (l.type != -1) || (l.weight != -1.0);
	}

	/**
	 * Base stroke width: 2.5 times weight, or 10 when that product is 0 or the type is 0xFF or -1.
	 * Example: weight 4 gives 10, weight 6 gives 15 and weight 0 gives 10.
	 */
	private double getDashUnit() {
		double ret;
		if ((type == 0xFF) || (type == -1)) {
			ret = 0.0;
		} else {
			ret = (weight * 2.5);
		}
		if (ret == 0.0) {
			ret = 10.0;
		}
		return ret;
	}

	/**
	 * Full thickness of a side's band, used to centre strokes, to inset neighbours and to size the
	 * fill. With dash unit 10, type 3 gives 30, 11 gives 40, 13 gives 70, 17 gives 55 and 19 gives
	 * 80. Type 5 is fixed at 1 and type 0 at 0.
	 */
	final double getLength() {
		double ret;
		switch (type) {
			// Lengths of stroke types
			case 0:
				ret = 0.0;
				break;
			case 1:
				ret = getDashUnit();
				break;
			case 2:
				ret = getDashUnit();
				break;
			case 3:
				ret = getDashUnit() * 3.0;
				break;
			case 5:
				ret = 1.0;
				break;
			case 6:
				ret = getDashUnit();
				break;
			case 7:
				ret = getDashUnit();
				break;
			case 8:
				ret = getDashUnit();
				break;
			case 9:
				ret = getDashUnit();
				break;
			case 10:
				ret = getDashUnit() * 5.0;
				break;
			case 11:
				ret = 30.0 + getDashUnit();
				break;
			case 12:
				ret = 30.0 + getDashUnit();
				break;
			case 13:
				ret = 60.0 + getDashUnit();
				break;
			case 14:
				ret = getDashUnit() * 2.0;
				break;
			case 15:
				ret = getDashUnit() * 2.0;
				break;
			case 16:
				ret = getDashUnit() * 3.0;
				break;
			case 17:
				ret = 45.0 + getDashUnit();
				break;
			case 18:
				ret = 45.0 + getDashUnit();
				break;
			case 19:
				ret = 60.0 + getDashUnit() * 2.0;
				break;
			case 20:
				ret = getDashUnit();
				break;
			case 21:
				ret = getDashUnit();
				break;
			case 22:
				ret = getDashUnit();
				break;
			case 23:
				ret = getDashUnit();
				break;
			case 24:
				ret = getDashUnit();
				break;
			case 25:
				ret = getDashUnit();
				break;
			// Default case for single stroke 
			default:
				// Any type without a case, including 26, 27 and the unset -1, is one dash unit
				// thick.
				ret = getDashUnit();
				break;
		}
		return ret;
	}
}
