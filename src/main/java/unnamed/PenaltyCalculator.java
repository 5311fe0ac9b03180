package unnamed;

/**
 * Scores how well a page setup fits the given page measurements. A lower
 * score indicates a better fit.
 */
public final class PenaltyCalculator {

	/**
	 * All sizes are in points, and a non-positive measurement skips its check. When isRotated is
	 * true the portrait layout is compared, otherwise the landscape layout.
	 */
	public static final int computePenalty(short id, boolean isRotated,
			int widthPts, int heightPts, int bleedXPts, int bleedYPts,
			int marginXPts, int marginYPts, int allowableXPts,
			int allowableYPts, PaperSetting setup) {
		int penaltyPoints = 0;
		if (id != setup.id) {
			// a different paper size counts heavily against
			penaltyPoints += 250000;
		}
		int size;
		int difference;

		if (widthPts > 0) {
			// width: weight 20/difference, 5 times that if the page is larger
			size = (isRotated ? setup.portraitLayout.bounds.width
					: setup.landscapeLayout.bounds.width)
					* 72 / setup.scale;
			difference = Math.abs(widthPts - size);
			// Differences within the allowance cost nothing; only the excess is weighted. For
			// example, a page 20 points larger with allowance 5 adds 15 * 20 * 5 = 1500.
			if (allowableXPts < difference) {
				if (widthPts > size) {
					penaltyPoints += (difference - allowableXPts) * 20 * 5;
				} else {
					penaltyPoints += (difference - allowableXPts) * 20;
				}
			}
		}
		if (heightPts > 0) {
			// height: weight 20/difference, 5 times that if the page is larger
			size = (isRotated ? setup.portraitLayout.bounds.height
					: setup.landscapeLayout.bounds.height)
					* 72 / setup.scale;
			difference = Math.abs(heightPts - size);
			if (allowableYPts < difference) {
				if (heightPts > size) {
					penaltyPoints += (difference - allowableYPts) * 20 * 5;
				} else {
					penaltyPoints += (difference - allowableYPts) * 20;
				}
			}
		}
		if (bleedXPts > 0) {
			// bleed width: weight is 10/difference if any bleed area falls
			// outside the print area
			size = (isRotated ? setup.portraitLayout.printArea.width
					: setup.landscapeLayout.printArea.width)
					* 72 / setup.scale;
			if (bleedXPts > size) {
				penaltyPoints += Math.abs(bleedXPts - size) * 10;
			}
		}
		if (bleedYPts > 0) {
			// bleed height: weight 10/difference if any bleed area falls
			// outside the print area
			size = (isRotated ? setup.portraitLayout.printArea.height
					: setup.landscapeLayout.printArea.height)
					* 72 / setup.scale;
			if (bleedYPts > size) {
				penaltyPoints += Math.abs(bleedYPts - size) * 10;
			}
		}
		if (marginXPts > 0) {
			// margin width: weight 5/difference if the requested margin is
			// smaller than the paper margin
			size = (isRotated ? setup.portraitLayout.margin.width
					: setup.landscapeLayout.margin.width)
					* 72 / setup.scale;
			// A margin is penalized only when the requested margin is smaller than the paper's
			// margin.
			if (marginXPts < size) {
				penaltyPoints += Math.abs(size - marginXPts) * 5;
			}
		}
		if (marginYPts > 0) {
			// margin height: weight 5/difference if the requested margin is
			// smaller than the paper margin
			size = (isRotated ? setup.portraitLayout.margin.height
					: setup.landscapeLayout.margin.height)
					* 72 / setup.scale;
			if (marginYPts < size) {
				penaltyPoints += Math.abs(size - marginYPts) * 5;
			}
		}

		return penaltyPoints;
	}
}
