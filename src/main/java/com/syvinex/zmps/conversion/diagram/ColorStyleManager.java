/*
 * Parses a color transform document, keeps its root group container and turns each named rule
 * group into a cached ColorStyle whose effect, fill, line and text lists are read once and whose
 * fill, line and text colors are then handed out one call at a time. The constructor runs the
 * parser, and onEnd stores the root container; findStyle, getDefaultStyle and findColorByName all
 * read that container, so they need a parse that reached the root element. Styles are cached in a
 * static vector shared by every instance, and each new instance empties it. The next*Color methods
 * step a per-style index, either walking the listed colors or interpolating between a resolved
 * start and end color, and resetStyles rewinds those indexes.
 */
package com.syvinex.zmps.conversion.diagram;

import app.docx.drawingml.SchemeColor;
import app.conversion.model.GroupContainer;
import app.conversion.model.NamedRuleGroup;
import app.conversion.model.OverflowMode;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.chart3.ChartConverter;
import com.syvinex.zmps.conversion.layout.ColorAdjuster;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.packaging.ColorTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Reads the color transform of a diagram, keeps the color styles that are in
 * use and hands out the next effect, fill, line and text color of a style.
 */
public final class ColorStyleManager implements ParseListener {
	/**
	 * Number of styles added by createStyle; the search and reset loops run up to this count
	 * rather than the vector size.
	 */
	private static int styleCount = 0;

	/**
	 * Cache of ColorStyle objects, static and so shared by all instances; the constructor clears
	 * it together with styleCount.
	 */
	private static Vector styles = new Vector<>();

	/**
	 * Root of the parsed color transform, set in onEnd when element 707 closes and null before
	 * that.
	 */
	private GroupContainer colorTransform;

	private ColorAdjuster layout = new ColorAdjuster();

	/**
	 * Supplies the style reference and the color and theme schemes that every color resolution in
	 * createStyle passes on.
	 */
	private DiagramLayout context;

	/**
	 * createStyle fills in each instance and adds it to the static styles cache under its name.
	 */
	public final class ColorStyle {
		// Color counts, current positions and resolved start and end colors
		// of one named color style.
		int steps;

		/**
		 * Step positions for fill, text and line: under REPEAT they index the color list and wrap
		 * at the count, under SPAN and CYCLE they only grow until resetStyles sets them back to 0.
		 */
		int fillIndex;

		int textIndex;

		int lineIndex;

		/**
		 * Size of the effect color list, 0 when that list is missing or empty.
		 */
		int effectCount;

		/**
		 * Sizes of the fill, text and line lists; REPEAT wraps its index when it reaches these.
		 */
		int fillCount;

		int textCount;

		int lineCount;

		/**
		 * Resolved colors of the first and second listed entries; with a single entry both come
		 * from that entry, and with no list both stay 0.
		 */
		int fillStartColor;

		int fillEndColor;

		int textStartColor;

		int textEndColor;

		int lineStartColor;

		int lineEndColor;

		/**
		 * Last fill color computed: the interpolated value under SPAN or CYCLE, or -1 after a
		 * REPEAT step, where the color is returned as a SchemeColor instead.
		 */
		int fillResult;

		/**
		 * Line counterpart of fillResult, set by nextLineColor.
		 */
		int lineResult;

		/**
		 * Key compared by getOrCreateStyle when looking for a cached style.
		 */
		String name;

		/**
		 * Rule group whose method and children the next*Color methods read on every call.
		 */
		NamedRuleGroup element;

	}

	/**
	 * Emptying the static cache first means styles created by an earlier instance are no longer
	 * found by name, though those objects stay usable. The parser is registered for element 707
	 * only, so colorTransform is set by onEnd when that element closes.
	 */
	ColorStyleManager(DiagramLayout layout, ColorTable provider) {
		this.context = layout;
		styles.removeAllElements();
		styleCount = 0;
		MarkupParser parser = new MarkupParser();
		parser.enableLenientParsing();
		parser.addStartListener(this, 4, ElementId.of(707));
		parser.parseDocument(provider);
	}

	/**
	 * Rewinds the fill, line and text indexes of every cached style so the next calls start again
	 * at the first color; counts, start and end colors and results are kept.
	 */
	public static void resetStyles() {
		if (!styles.isEmpty()) {

			ColorStyle style = (ColorStyle) styles.elementAt(0);
			for (int i = 0; i < styleCount; i++) {
				style = (ColorStyle) styles.elementAt(i);
				style.textIndex = 0;
				style.lineIndex = 0;
				style.fillIndex = 0;
			}
		}
	}

	/**
	 * Builds one style from the four rules: effectColors gives the effect colors, fillColors the fill,
	 * lineColors the line and textFillColors the text. A missing method is written back into the rule
	 * as SPAN, so the next*Color methods never see null. Each count is the size of the rule body.
	 */
	private ColorStyle createStyle(String styleName, NamedRuleGroup data,
			int stPoints) {

		ColorStyle stylish = new ColorStyle();
		stylish.name = styleName;
		stylish.element = data;
		stylish.steps = stPoints;
		stylish.effectCount = 0;
		Log.logPrintf(11, "Adding color style %s\n", data.name);

		if (data.effectColors.method == null)
			data.effectColors.method = OverflowMode.SPAN;
		if (data.effectColors.children != null && !data.effectColors.children.isEmpty()) {
			List<ElementBase> operand = data.effectColors.children;
			stylish.effectCount = operand.size();

			OverflowMode append = data.effectColors.method;

			// Only REPEAT walks any number of colors; SPAN and CYCLE use the first two entries, so
			// other counts are logged but still processed.
			if (stylish.effectCount != 2
					&& !append.equals(OverflowMode.REPEAT))
				Log
						.logPrintf(11,
								"Effect color method is SPAN or CYCLE with other than two colors!\n");
			// With one color the second index is also 0, so start and end come from the same entry
			// and SPAN or CYCLE interpolate between two equal colors.
			SchemeColor colP = (SchemeColor) operand.get(0);
			SchemeColor colS = (SchemeColor) operand
					.get(stylish.effectCount == 1 ? 0 : 1);
			ChartConverter.ColorResolver.resolveColorIndex(colP,
					context.styleRef, context.colorScheme, null, false, context.themeScheme);
			ChartConverter.ColorResolver.resolveColorIndex(colS,
					context.styleRef, context.colorScheme, null, false, context.themeScheme);

			Log.logPrintf(11, "EFFECT num=%d meth="
					+ append.getXmlName() + " colA="
					+ colP.value.getXmlName() + " colB=" + colS.value.getXmlName()
					+ "\n", stylish.effectCount);
			ChartConverter.ColorResolver
					.logTransforms((ArrayList) colP.children);
		}
		// Index and count start at 0, so a missing fill list leaves count 0 and both start and end
		// colors at their default 0.
		stylish.fillIndex = 0;
		stylish.fillCount = 0;

		if (data.fillColors.method == null)
			data.fillColors.method = OverflowMode.SPAN;
		// A present list must hold at least one entry, since get(0) follows without an emptiness
		// check.
		if (data.fillColors.children != null) {
			List<ElementBase> operand = data.fillColors.children;
			stylish.fillCount = operand.size();
			OverflowMode meth = data.fillColors.method;
			if (stylish.fillCount != 2 && !meth.equals(OverflowMode.REPEAT))
				Log
						.logPrintf(11,
								"Fill color method is SPAN or CYCLE with other than 2 colors!\n");
			SchemeColor colP = (SchemeColor) operand.get(0);
			SchemeColor colS = (SchemeColor) operand
					.get(stylish.fillCount == 1 ? 0 : 1);
			// These resolved integer colors are what interpolateSpan and interpolateCycle later
			// split into three bytes.
			stylish.fillStartColor = ChartConverter.ColorResolver
					.resolveColorIndex(colP, context.styleRef,
							context.colorScheme, null, false, context.themeScheme);
			stylish.fillEndColor = ChartConverter.ColorResolver
					.resolveColorIndex(colS, context.styleRef,
							context.colorScheme, null, false, context.themeScheme);
			Log.logPrintf(11, "FILL num=%d meth="
					+ meth.getXmlName() + " colA="
					+ colP.value.getXmlName() + " colB=" + colS.value.getXmlName()
					+ "\n", stylish.fillCount);
			ChartConverter.ColorResolver
					.logTransforms((ArrayList) colP.children);
		}

		stylish.lineIndex = 0;
		stylish.lineCount = 0;
		if (data.lineColors.method == null)
			data.lineColors.method = OverflowMode.SPAN;
		if (data.lineColors.children != null) {
			List<ElementBase> operand = data.lineColors.children;
			stylish.lineCount = operand.size();
			OverflowMode meth = data.lineColors.method;
			if (stylish.lineCount != 2 && !meth.equals(OverflowMode.REPEAT))
				Log
						.logPrintf(11,
								"Line color method is SPAN or CYCLE with othern than 2 colors!\n");
			SchemeColor colP = (SchemeColor) operand.get(0);
			SchemeColor colS = (SchemeColor) operand
					.get(stylish.lineCount == 1 ? 0 : 1);
			stylish.lineStartColor = ChartConverter.ColorResolver
					.resolveColorIndex(colP, context.styleRef,
							context.colorScheme, null, false, context.themeScheme);
			stylish.lineEndColor = ChartConverter.ColorResolver
					.resolveColorIndex(colS, context.styleRef,
							context.colorScheme, null, false, context.themeScheme);
			Log.logPrintf(11, "LIN num=%d meth="
					+ meth.getXmlName() + " colA="
					+ colP.value.getXmlName() + " colB=" + colS.value.getXmlName()
					+ "\n", stylish.lineCount);
			ChartConverter.ColorResolver
					.logTransforms((ArrayList) colP.children);
		}

		stylish.textIndex = 0;
		stylish.textCount = 0;
		if (data.textFillColors.method == null)
			data.textFillColors.method = OverflowMode.SPAN;
		if (data.textFillColors.children != null) {
			List<ElementBase> operand = data.textFillColors.children;
			stylish.textCount = operand.size();
			OverflowMode meth = data.textFillColors.method;
			if (stylish.textCount != 2 && !meth.equals(OverflowMode.REPEAT))
				Log
						.logPrintf(11,
								"Text fill color method is SPAN or CYCLE with other than 2 colors!\n");
			SchemeColor colP = (SchemeColor) operand.get(0);
			SchemeColor colS = (SchemeColor) operand
					.get(stylish.textCount == 1 ? 0 : 1);

			stylish.textStartColor = ChartConverter.ColorResolver
					.resolveColorIndex(colP, context.styleRef,
							context.colorScheme, null, false, context.themeScheme);
			stylish.textEndColor = ChartConverter.ColorResolver
					.resolveColorIndex(colS, context.styleRef,
							context.colorScheme, null, false, context.themeScheme);
			Log.logPrintf(11, "TXFILL num=%d meth="
					+ meth.getXmlName() + " colA="
					+ colP.value.getXmlName() + " colB=" + colS.value.getXmlName()
					+ "\n", stylish.textCount);
			ChartConverter.ColorResolver
					.logTransforms((ArrayList) colP.children);
		}
		// The style is cached even when all four lists are missing; styleCount must rise with each
		// add so the search loops reach it.
		styles.add(stylish);
		styleCount++;
		return stylish;
	}

	private ColorStyle getOrCreateStyle(String styleName, NamedRuleGroup data,
			int stPoints) {
		// Find the style with the same name, create it if there is none yet.
		ColorStyle ptr;

		if (!styles.isEmpty()) {

			ptr = (ColorStyle) styles.elementAt(0);
			int i;
			// Linear search by cached name over the first styleCount entries; i equals styleCount
			// after the loop only when nothing matched.
			for (i = 0; i < styleCount; i++) {
				ptr = (ColorStyle) styles.elementAt(i);
				if (ptr.name.equals(styleName))
					break;
			}
			if (i == styleCount) {

				ptr = createStyle(styleName, data, stPoints);

			} else
				Log.logPrintf(11, "Retrieving color style %s\n", data.name);

		} else {

			ptr = createStyle(styleName, data, stPoints);
		}

		return ptr;
	}

	@Override
	public final void onStart(MarkupParser ts) {
		MarkupParser.ElementFrame tn = ts.getAncestor(0);
		// No element code is handled at start, so every start event only logs.
		switch (tn.elementId.getCode()) {
		default:
			Log.logPrintf(11, "DiagramData: Unknown Element\n");
			break;
		}
	}

	@Override
	public final void onEnd(MarkupParser ts) {
		MarkupParser.ElementFrame tn = ts.getAncestor(0);
		GroupContainer mC;
		switch (tn.elementId.getCode()) {
		case 707: // root
			// When the root closes, its handler holds the built GroupContainer, kept for all later
			// lookups.
			mC = (GroupContainer) tn.handler;
			Log.logPrintf(11, "Processing ColorTransform\n");
			colorTransform = mC;
			break;
		default:
			Log.logPrintf(11, "DiagramData: Unknown Element\n");
			break;
		}
	}

	/**
	 * Group names are matched ignoring case. The loop does not stop at a match, so the last
	 * matching group decides. Within it, the first SchemeColor of the textFillColors body is returned,
	 * or null if there is none.
	 */
	final SchemeColor findColorByName(String name) {
		SchemeColor col = null;

		NamedRuleGroup parent;

		for (int i = 0; i < colorTransform.groups.size(); i++) {

			parent = colorTransform.groups.get(i);
			// A later matching group whose body has no SchemeColor leaves col unchanged, so an
			// earlier match survives.
			if (name.equalsIgnoreCase(parent.name) && parent.textFillColors != null
					&& parent.textFillColors.children != null) {

				List<ElementBase> eArray = parent.textFillColors.children;
				for (int j = 0; j < eArray.size(); j++) {
					ElementBase b = eArray.get(j);
					if (b instanceof SchemeColor) {
						col = (SchemeColor) b;
						break;
					}
				}

			}
		}
		return col;
	}

	/**
	 * name is compared literally with each whole group name. The first matching group is used and
	 * the style is cached under that name. Returns null when no group matches.
	 */
	final ColorStyle findStyle(String name, int ttpoints) {
		for (int i = 0; i < colorTransform.groups.size(); i++) {

			NamedRuleGroup parent = colorTransform.groups
					.get(i);

			if (parent.name.equals(name)) {

				// A style already cached under name is returned as it is, so a later call with a
				// different ttpoints does not change its steps.
				return getOrCreateStyle(name, parent, ttpoints);

			}
		}
		return null;
	}

	/**
	 * Needs at least one group. When the first group's style is not yet cached it is created with
	 * steps 1, and then SPAN and CYCLE on it give back the start color.
	 */
	final ColorStyle getDefaultStyle() {

		NamedRuleGroup parent = colorTransform.groups.get(0);
		return getOrCreateStyle(parent.name, parent, 1);

	}

	/**
	 * Returns the listed SchemeColor only under REPEAT; under SPAN and CYCLE it returns null and
	 * leaves the computed color in fillResult. Example with three REPEAT colors: successive calls
	 * return entries 0, 1, 2, 0. A method other than these three leaves the style unchanged and
	 * returns null.
	 */
	public final SchemeColor nextFillColor(ColorStyle stylish) {
		OverflowMode meth;
		SchemeColor col = null;
		meth = stylish.element.fillColors.method;
		if (meth.equals(OverflowMode.REPEAT)) {
			col = (SchemeColor) stylish.element.fillColors.children
					.get(stylish.fillIndex);
			stylish.fillResult = -1;
			stylish.fillIndex++;
			if (stylish.fillIndex == stylish.fillCount)
				stylish.fillIndex = 0;

		} else if (meth.equals(OverflowMode.SPAN)) {

			stylish.fillResult = interpolateSpan(stylish.fillStartColor,
					stylish.fillEndColor, stylish.fillIndex, stylish.steps);
			stylish.fillIndex++;
		} else if (meth.equals(OverflowMode.CYCLE)) {
			stylish.fillResult = interpolateCycle(stylish.fillStartColor,
					stylish.fillEndColor, stylish.fillIndex, stylish.steps);
			stylish.fillIndex++;
		}
		return col;
	}

	/**
	 * Under REPEAT it walks textFillColors like nextFillColor; under SPAN and CYCLE it returns
	 * null, and the only state that changes is the text index.
	 */
	public final SchemeColor nextTextColor(ColorStyle stylish) {
		OverflowMode meth;
		SchemeColor col = null;
		meth = stylish.element.textFillColors.method;
		if (meth.equals(OverflowMode.REPEAT)) {
			col = (SchemeColor) stylish.element.textFillColors.children
					.get(stylish.textIndex);

			stylish.textIndex++;
			if (stylish.textIndex == stylish.textCount)
				stylish.textIndex = 0;

		} else if (meth.equals(OverflowMode.SPAN)) {

			interpolateSpan(stylish.textStartColor, stylish.textEndColor,
					stylish.textIndex, stylish.steps);
			stylish.textIndex++;
		} else if (meth.equals(OverflowMode.CYCLE)) {

			stylish.textIndex++;
		}
		return col;
	}

	/**
	 * Line counterpart of nextFillColor, leaving SPAN and CYCLE results in lineResult.
	 */
	public final SchemeColor nextLineColor(ColorStyle stylish) {
		OverflowMode meth;
		SchemeColor col = null;
		meth = stylish.element.lineColors.method;
		if (meth.equals(OverflowMode.REPEAT)) {
			col = (SchemeColor) stylish.element.lineColors.children
					.get(stylish.lineIndex);
			stylish.lineResult = -1;
			stylish.lineIndex++;
			if (stylish.lineIndex == stylish.lineCount)
				stylish.lineIndex = 0;

		} else if (meth.equals(OverflowMode.SPAN)) {
			stylish.lineResult = interpolateSpan(stylish.lineStartColor,
					stylish.lineEndColor, stylish.lineIndex, stylish.steps);
			stylish.lineIndex++;
		} else if (meth.equals(OverflowMode.CYCLE)) {
			// cycle from the start color to the end color and back down
			// again.
			stylish.lineResult = interpolateCycle(stylish.lineStartColor,
					stylish.lineEndColor, stylish.lineIndex, stylish.steps);
			stylish.lineIndex++;
		}

		return col;
	}

	/**
	 * Converts both colors with rgbToHsv, interpolates each byte linearly, then converts the
	 * packed result back with hsvToRgb; step 0 gives the start and step stPoints - 1 the end.
	 * Example: a byte going from 0 to 200 over 5 steps is 0 + 2 * 200 / 4 = 100 at step 2. Each
	 * byte is masked to 8 bits, so step 6 gives 300, stored as 44.
	 */
	private int interpolateSpan(int colA, int colB, int cTwmm, int stPoints) {
		// With fewer than two steps there is nothing to spread over, and the start color is
		// returned unchanged.
		if (stPoints >= 2) {
			// interpolate in the converted color space and convert back
			int colAint = ColorAdjuster.rgbToHsv(colA);
			int colBint = ColorAdjuster.rgbToHsv(colB);
			int ret = 0, inter;
			inter = colAint & 0xff;
			double cInterpolate = inter;
			inter = colAint >> 8 & 0xff;
			double mInterpolate = inter;

			inter = colAint >> 16;
			double yInterpolate = inter & 0xff;

			inter = colBint & 0xff;
			double cLevel = inter;
			inter = colBint >> 8 & 0xff;
			double mLevel = inter;
			inter = colBint >> 16;

			double yLevel = inter & 0xff;
			int rc = 0;
			// The high byte is computed first and shifted up twice, so the result keeps the byte
			// order of the inputs.
			rc = (int) (yInterpolate + cTwmm
					* ((yLevel - yInterpolate) / (stPoints - 1))) & 0xff;
			ret = ret + rc;
			ret = ret << 8;
			rc = (int) (mInterpolate + (mLevel - mInterpolate) / (stPoints - 1)
					* cTwmm) & 0xff;
			ret = ret + rc;
			ret = ret << 8;
			rc = (int) (cInterpolate + (cLevel - cInterpolate) / (stPoints - 1)
					* cTwmm) & 0xff;
			ret = ret + rc;

			colA = ColorAdjuster.hsvToRgb(ret);

		}
		return colA;
	}

	/**
	 * Rises linearly from colA to colB over the first stPoints / 2 steps and falls back after
	 * that, working on the raw packed bytes without the HSV conversion used by interpolateSpan.
	 * Example with 4 steps and a byte going from 0 to 100: the slope is 50, giving 0, 50, 100, 50
	 * for steps 0 to 3.
	 */
	private static int interpolateCycle(int colA, int colB, int cTwmm,
			int stPoints) {

		int step = 0, inter;
		inter = colA & 0xff;
		double cInterpolate = inter;
		inter = colA >> 8 & 0xff;
		double mInterpolate = inter;

		inter = colA >> 16;
		double yInterpolate = inter & 0xff;

		inter = colB & 0xff;
		double cLevel = inter;
		inter = colB >> 8 & 0xff;
		double mLevel = inter;
		inter = colB >> 16;

		double yLevel = inter & 0xff;

		int halb = stPoints / 2;
		// With stPoints below 2 the half is 0, there is no slope to take, and colA comes back
		// unchanged.
		if (halb != 0) {
			double csteigung = (cLevel - cInterpolate) / halb;
			double msteigung = (mLevel - mInterpolate) / halb;
			double ysteigung = (yLevel - yInterpolate) / halb;
			if (cTwmm < halb) {
				// rising half
				step = ((int) (yInterpolate + cTwmm * ysteigung) & 0xff) << 16;
				step += ((int) (mInterpolate + cTwmm * msteigung) & 0xff) << 8;
				step += (int) (csteigung * cTwmm + cInterpolate) & 0xff;
			} else {
				// falling half
				step = ((int) (yLevel - (cTwmm - halb) * ysteigung) & 0xff) << 16;
				step += ((int) (mLevel - (cTwmm - halb) * msteigung) & 0xff) << 8;
				step += (int) (cLevel - csteigung * (cTwmm - halb)) & 0xff;
			}
			colA = step;
		}
		return colA;
	}

}
