/*
 * Keeps a fixed table of paper sizes indexed by id, each with a width, height and unit code, plus
 * a 5x5 table of factors between unit codes 0 to 4. findPaper and findPaperOr look sizes up by id,
 * findClosestId picks the entry nearest to a measured size, and findPaperIds lists the entries
 * inside a size range. The last two go through scalePaper and convert, which move the query size
 * into each entry's own unit before comparing. The default paper id comes from the country of the
 * JVM's default locale.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Paper {
	/**
	 * Indexed as [source][target], and a size is multiplied by the factor: going from unit 0 to
	 * unit 2 multiplies by 25.4, and the reverse multiplies by about 0.03937. The diagonal is 1.0,
	 * so converting into the same unit leaves a value unchanged.
	 */
	private static final double unitFactors[][] = {
		{ 1.0, 10000.0, 25.4, 25400.0, 1440.0 },
		{ 0.0001, 1.0, 0.0025399999999999997, 2.54, 0.144 },
		{ 0.03937007874015748, 393.7007874015748, 1.0, 1000.0, 56.69291338582678 },
		{ 3.937007874015748e-05, 0.3937007874015748, 0.001, 1.0, 0.05669291338582678 },
		{ 0.0006944444444444445, 6.944444444444445, 0.017638888888888888, 17.63888888888889, 1.0	}
	};

	/**
	 * The array position is the paper id, and each entry's unit code says which unit its width and
	 * height use. Entries 0, 48 and 49 have zero width, which findPaper treats as no paper.
	 * findPaper and findPaperIds stop at id 126, so only findClosestId reaches the final
	 * unnumbered entry.
	 */
	public static final PaperSize PAPER_SIZES[] = {
		new PaperSize(   0.00,    0.00, 3), //  0
		new PaperSize(   8.50,   11.00, 0), //  1
		new PaperSize(   8.50,   11.00, 0), //  2
		new PaperSize(  11.00,   17.00, 0), //  3
		new PaperSize(  17.00,   11.00, 0), //  4
		new PaperSize(   8.50,   14.00, 0), //  5
		new PaperSize(   5.50,   8.50, 0), //  6
		new PaperSize(   7.25,   10.50, 0), //  7
		new PaperSize( 297.00,  420.00, 2), //  8
		new PaperSize( 210.00,  297.00, 2), //  9
		new PaperSize( 210.00,  297.00, 2), // 10
		new PaperSize( 148.00,  210.00, 2), // 11
		new PaperSize( 257.00,  364.00, 2), // 12
		new PaperSize( 182.00,  257.00, 2), // 13
		new PaperSize(   8.50,   13.00, 0), // 14
		new PaperSize( 215.00,  275.00, 2), // 15
		new PaperSize(  10.00,   14.00, 0), // 16
		new PaperSize(  11.00,   17.00, 0), // 17
		new PaperSize(   8.50,   11.00, 0), // 18
		new PaperSize(   3.875,   8.875, 0), // 19
		new PaperSize(   4.125,   9.50, 0), // 20
		new PaperSize(   4.50,   10.375, 0), // 21
		new PaperSize(   4.75,   11.00, 0), // 22
		new PaperSize(   5.00,   11.50, 0), // 23
		new PaperSize(  17.00,   22.00, 0), // 24
		new PaperSize(  22.00,   34.00, 0), // 25
		new PaperSize(  34.00,   44.00, 0), // 26
		new PaperSize( 110.00,  220.00, 2), // 27
		new PaperSize( 162.00,  229.00, 2), // 28
		new PaperSize( 324.00,  458.00, 2), // 29
		new PaperSize( 229.00,  324.00, 2), // 30
		new PaperSize( 114.00,  162.00, 2), // 31
		new PaperSize( 114.00,  229.00, 2), // 32
		new PaperSize( 250.00,  353.00, 2), // 33
		new PaperSize( 176.00,  250.00, 2), // 34
		new PaperSize( 176.00,  125.00, 2), // 35
		new PaperSize( 110.00,  230.00, 2), // 36
		new PaperSize( 3.875,   7.50, 0), // 37
		new PaperSize( 3.625,   6.50, 0), // 38
		new PaperSize( 14.875,  11.00, 0), // 39
		new PaperSize(  8.50,   12.00, 0), // 40
		new PaperSize(  8.50,   13.00, 0), // 41
		new PaperSize( 250.00,  353.00, 2), // 42
		new PaperSize( 100.00,  148.00, 2), // 43
		new PaperSize(  9.00,   11.00, 0), // 44
		new PaperSize( 10.00,   11.00, 0), // 45
		new PaperSize( 15.00,   11.00, 0), // 46
		new PaperSize( 220.00,  220.00, 2), // 47
		new PaperSize(  0.00,    0.00, 3), // 48
		new PaperSize(  0.00,    0.00, 3), // 49
		new PaperSize(  9.50,   12.00, 0), // 50
		new PaperSize(  9.50,   15.00, 0), // 51
		new PaperSize( 11.69,   18.00, 0), // 52
		new PaperSize(  9.27,   12.69, 0), // 53
		new PaperSize(  8.50,   11.00, 0), // 54
		new PaperSize( 210.00,  297.00, 2), // 55
		new PaperSize(  9.50,   12.00, 0), // 56
		new PaperSize( 227.00,  356.00, 2), // 57
		new PaperSize( 305.00,  487.00, 2), // 58
		new PaperSize(  8.50,   12.69, 0), // 59
		new PaperSize( 210.00,  330.00, 2), // 60
		new PaperSize( 148.00,  210.00, 2), // 61
		new PaperSize( 182.00,  257.00, 2), // 62
		new PaperSize( 322.00,  445.00, 2), // 63
		new PaperSize( 174.00,  235.00, 2), // 64
		new PaperSize( 201.00,  276.00, 2), // 65
		new PaperSize( 420.00,  594.00, 2), // 66
		new PaperSize( 297.00,  420.00, 2), // 67
		new PaperSize( 322.00,  445.00, 2), // 68
		new PaperSize( 200.00,  148.00, 2), // 69
		new PaperSize( 105.00,  148.00, 2), // 70
		new PaperSize( 240.00,  332.00, 2), // 71
		new PaperSize( 216.00,  277.00, 2), // 72
		new PaperSize( 120.00,  235.00, 2), // 73
		new PaperSize(  90.00,  205.00, 2), // 74
		new PaperSize( 11.00,    8.50, 0), // 75
		new PaperSize( 420.00,  297.00, 2), // 76
		new PaperSize( 297.00,  210.00, 2), // 77
		new PaperSize( 210.00,  148.00, 2), // 78
		new PaperSize( 364.00,  257.00, 2), // 79
		new PaperSize( 257.00,  182.00, 2), // 80
		new PaperSize( 148.00,  100.00, 2), // 81
		new PaperSize( 148.00,  200.00, 2), // 82
		new PaperSize( 148.00,  105.00, 2), // 83
		new PaperSize( 332.00,  240.00, 2), // 84
		new PaperSize( 277.00,  216.00, 2), // 85
		new PaperSize( 235.00,  120.00, 2), // 86
		new PaperSize( 205.00,   90.00, 2), // 87
		new PaperSize( 128.00,  182.00, 2), // 88
		new PaperSize( 182.00,  128.00, 2), // 89
		new PaperSize(  12.00,   11.00, 0), // 90
		new PaperSize( 235.00,  105.00, 2), // 91
		new PaperSize( 105.00,  235.00, 2), // 92
		new PaperSize( 146.00,  215.00, 2), // 93
		new PaperSize(  97.00,  151.00, 2), // 94
		new PaperSize(  97.00,  151.00, 2), // 95
		new PaperSize( 102.00,  165.00, 2), // 96
		new PaperSize( 102.00,  176.00, 2), // 97
		new PaperSize( 125.00,  176.00, 2), // 98
		new PaperSize( 110.00,  208.00, 2), // 99
		new PaperSize( 110.00,  220.00, 2), // 100
		new PaperSize( 120.00,  230.00, 2), // 101
		new PaperSize( 160.00,  230.00, 2), // 102
		new PaperSize( 120.00,  309.00, 2), // 103
		new PaperSize( 229.00,  324.00, 2), // 104
		new PaperSize( 324.00,  458.00, 2), // 105
		new PaperSize( 215.00,  146.00, 2), // 106
		new PaperSize( 151.00,  97.00, 2), // 107
		new PaperSize( 151.00,  97.00, 2), // 108
		new PaperSize( 165.00,  102.00, 2), // 109
		new PaperSize( 176.00,  102.00, 2), // 110
		new PaperSize( 176.00,  125.00, 2), // 111
		new PaperSize( 208.00,  110.00, 2), // 112
		new PaperSize( 220.00,  110.00, 2), // 113
		new PaperSize( 230.00,  120.00, 2), // 114
		new PaperSize( 230.00,  160.00, 2), // 115
		new PaperSize( 309.00,  120.00, 2), // 116
		new PaperSize( 324.00,  229.00, 2), // 117
		new PaperSize( 458.00,  324.00, 2), // 118
		new PaperSize( 305.00,  430.00, 2), // 119
		new PaperSize( 215.00,  305.00, 2), // 120
		new PaperSize( 101.60,  152.40, 2), // 121
		new PaperSize( 127.00,  177.80, 2), // 122
		new PaperSize( 203.20,  254.00, 2), // 123
		new PaperSize( 89.00,  127.00, 2), // 124
		new PaperSize( 102.00,  181.00, 2), // 125
		new PaperSize(  50.00,   75.00, 2), // 126
		new PaperSize( 101.6,  180.34, 2)
	};

	//  Country codes
	private static final List<String> LETTER_COUNTRIES =
		Collections.unmodifiableList(Arrays.asList(new String[] {
			java.util.Locale.US.getCountry(),
			java.util.Locale.CANADA.getCountry(),
			"MX", "BO", "CO", "VE", "PH", "CL" }));

	public static final PaperSize findPaper(final int id)
	{
		PaperSize paperSize = null;
		// Ids outside 1 to 126 give null. The width is read in the entry's own unit, which the 1.0
		// diagonal leaves as stored, so an entry passes only when its stored width is positive.
		if ((id > 0) && (id <= 126)) {
			final PaperSize tmp = PAPER_SIZES[id];
			final double width = tmp.getWidthIn(tmp.unit);
			if (Double.compare(width, 0.0) > 0) {
				paperSize = tmp;
			}
		}
		return paperSize;
	}

	public static final PaperSize findPaperOr(
		final int id,
		final PaperSize defaultPaperSize)
	{
		PaperSize paperSize = Paper.findPaper(id);
		// Unknown or zero-size ids fall back to the caller's default, and the id is logged.
		if (null == paperSize) {
			paperSize = defaultPaperSize;
			LogFacade.info("Paper is null. Paper ID is " + id);
		}
		return paperSize;
	}
	
	/**
	 * Returns the id whose size lies within tolerance of width by height, both taken in unit 4,
	 * and is closest to it, or 0 when no entry qualifies.
	 */
	public static final int findClosestId(
		final double width,
		final double height)
	{
		final class Candidate
		{
			final double area;
			final int id;

			Candidate(
				final double area,
				final int id)
			{
				this.area = area;
				this.id = id;
			}
		}

		final List<Candidate> candidates =
			new ArrayList<Candidate>();
		for (int i = 1; i < PAPER_SIZES.length; ++i) {
			final PaperSize pZ = PAPER_SIZES[i];
		
			// The input is converted into each entry's unit, not the other way round, so the
			// deltas below are in that entry's unit.
			final PaperSize paperSize =
				scalePaper(width, height, 4, pZ.unit);
		
			// The tolerance is 200 in unit 3, converted per entry: 200 times 0.001 gives 0.2 for
			// unit 2 entries, and 200 times about 3.937e-05 gives about 0.00787 for unit 0
			// entries.
			final double absDeltaTolerance = convert(200d, 3, pZ.unit);

			final double absDeltaWidth =
				Math.abs(pZ.width - paperSize.width);
		
			final double absDeltaHeight = 
				Math.abs(pZ.height- paperSize.height);

			// Both sides must be strictly inside the tolerance. The score is the product of the
			// two deltas, so an exact match on one side scores 0 whatever the other side's delta
			// is.
			final boolean bStatus =
				(Double.compare(absDeltaWidth, absDeltaTolerance) < 0) &&
				(Double.compare(absDeltaHeight, absDeltaTolerance) < 0);

			if (bStatus) {
				final double area = absDeltaWidth * absDeltaHeight;
				candidates.add(new Candidate(area, i));
			}
		}

		// The strict less-than keeps the earliest id on ties. For example, 11906 by 16838 in unit
		// 4 converts to about 210.009 by 297.004 for unit 2. That scores about 0.00003 for ids 9,
		// 10 and 55 alike, so 9 is returned.
		int id = 0;
		double lowBound = Double.MAX_VALUE;
		for (final Candidate c: candidates) {
			if (Double.compare(c.area, lowBound) < 0) {
				lowBound = c.area;
				id = c.id;
			}
		}
		return id;
	}

	/**
	 * Lists, in ascending order, the ids from 1 to 126 whose size is at least minWidth by
	 * minHeight and at most maxWidth by maxHeight. The bounds are given in unit and converted into
	 * each entry's unit. Both comparisons include equality, and an empty list means nothing
	 * matched.
	 */
	public static final Iterable<Short> findPaperIds(
		final double minWidth,
		final double minHeight,
		final double maxWidth,
		final double maxHeight,
		final int unit)
	{
		final List<Short> ids = new ArrayList<Short>();
		for (short i = 1; i <= 126; ++i) {
			final PaperSize paperSize = PAPER_SIZES[i];

			final PaperSize minPaperSize =
				scalePaper(minWidth, minHeight, unit, paperSize.unit);

			final PaperSize maxPaperSize =
				scalePaper(maxWidth, maxHeight, unit, paperSize.unit);

			if (paperSize.fits(minPaperSize) &&
			    maxPaperSize.fits(paperSize))
			{
				ids.add(new Short(i));
			}
		}
		return ids;
	}

	private static final PaperSize scalePaper(
		final double width,
		final double height,
		final int sourceUnit,
		final int targetUnit )
	{
		return new PaperSize(
					convert(width, sourceUnit, targetUnit),
					convert(height, sourceUnit, targetUnit),
					targetUnit);
	}

	public static final double convert(
		final double size,
		final int sourceUnit,
		final int targetUnit)
	{
		return getFactor(sourceUnit, targetUnit) * size;
	}

	private static final double getFactor(
		final int sourceUnit,
		final int targetUnit)
	{
		// Unit codes outside 0 to 4 are read as unit 3 on either side, so convert(5, 9, 3) returns
		// 5.
		final int srcU =
			(sourceUnit < 0) || (sourceUnit >= unitFactors.length) ? 3 : sourceUnit;
		final int trgU =
			(targetUnit < 0) || (targetUnit >= unitFactors.length) ? 3 : targetUnit;
		return unitFactors[srcU][trgU];
	}

	public static short getDefaultPaperId()
	{
		// Returns 1 when the default locale's country is in LETTER_COUNTRIES and 9 otherwise;
		// getDefaultPaper resolves that id through findPaper.
		return
			LETTER_COUNTRIES.contains(java.util.Locale.getDefault().getCountry())
				? (short) 1 : (short) 9;
	}

	public static PaperSize getDefaultPaper()
	{
		return findPaper(getDefaultPaperId());
	}

}
