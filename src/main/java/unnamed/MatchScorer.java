/*
 * Scores how far a candidate spec is from a target spec, as a sum of penalties where 0 means every
 * check matched. Each private check covers one aspect and returns 0 or its penalty: charset, type
 * flags, names and category, size, metric ratio, and two mask bits. Large weights such as 65000
 * for charset let one mismatch outrank sums of small ones.
 */
package unnamed;

import java.util.Locale;

/**
 * Score a font match.
 * Lower score is better.
 */
public final class MatchScorer {

	/**
	 * Return score for checking target against candidate.
	 * Lower score is best (and minimum is 0).
	 */
	public static final int score(final FontSpec target, FontSpec candidate, String[] families, String[] altFamilies) {
		return scoreCharset(target, candidate)+
			scoreType(target, candidate)+
			scoreNames(target, candidate, families, altFamilies)+
			scoreSize(target, candidate)+
			scoreRatio(target, candidate)+
			scoreFlagBitOne(target, candidate)+
			scoreFlagBitSix(target, candidate);
	}
	
	private final static int scoreNames(final FontSpec target, FontSpec candidate, String[] familyNames, String[] altFamilies) {
		// List penalties only apply once the family or style differs. E.g. a differing family
		// costs 11000, plus 9250 if the target style is not in familyNames and 10000 if the target
		// family is not in altFamilies.
		int baseScore = scoreTitle(target, candidate)+scoreArtist(target, candidate);
		
		if (baseScore>0) { //if either name differs, add penalties for names missing from the given lists
			baseScore += scoreArtistMatch(target, familyNames);
			baseScore +=scoreTitleMatch(target, altFamilies);
		}
		
		baseScore += scoreFormat(target, candidate);

		return baseScore;
	}

	/**
	 * check if the character encoding matches
	 */
	private final static int scoreCharset(final FontSpec target, FontSpec candidate){

		boolean matchesCharset = false;
		// Only the first byte of the target's array is checked, against every byte of the
		// candidate's array.
		byte userCharEncoding = target.toByteArray()[0];

		//value 1 is resolved from the default locale
		if(userCharEncoding==1){
			final Locale locale=Locale.getDefault();
			CodePageMapper codePageMapper = new CodePageMapper(locale.getLanguage(),locale.getCountry());
			int value= codePageMapper.getCodePageByte();
			userCharEncoding= (byte) value;
		}

		final byte[] entryKerning= candidate.toByteArray();
		final int j = entryKerning.length;
		for(int jj=0;jj<j;jj++){
			if(userCharEncoding==entryKerning[jj]){
				matchesCharset=true;
				break;
			}
		}

		// One equal byte anywhere in the candidate's array is enough to avoid the penalty.
		return (!matchesCharset) ? 65000 : 0;
	}

	//if types do not match apply a penalty
	private final static int scoreType(final FontSpec target, FontSpec candidate) {
		// Target flags other than 0, 1 or 2 add no penalty, whatever the candidate's flags are.
		switch(target.flags){
			case 0:
				return (candidate.flags==0) ? 0 : 1;
			case 1:
				return (candidate.flags==1) ? 0 : 15000;
			case 2:
				return (candidate.flags==2) ? 0 : 350;
			default:return 0;
		}
	}


	/**
	 * Spaces, hyphens and case are ignored, so "Sans-Serif" equals "sansserif". A null on either
	 * side returns -1, which callers count as a mismatch.
	 */
	private final static int compareNormalized(final String name1, final String name2) {
		if(name1==null || name2==null){
			return -1;
		}else{
			String ss1=name1.replace(" ", "").replace("-", "");
			String ss2=name2.replace(" ", "").replace("-", "");

			return ss1.compareToIgnoreCase(ss2);
		}

	}
	/**
	 * compare family names and apply weightings
	 */
	private final static int scoreTitle(final FontSpec target, FontSpec candidate) {
		return (compareNormalized(target.familyName, candidate.familyName) != 0) ? 11000 : 0;
	}

	/** compare style names and apply weightings */
	private final static int scoreArtist(final FontSpec target, FontSpec candidate) {
		return (compareNormalized(target.styleName, candidate.styleName) != 0) ? 9500 : 0;
	}

	private final static int scoreTitleMatch(final FontSpec target,final String[] altFamilies) {

		boolean containsName = false;

		if(altFamilies!=null){
			for(int j=0;j<altFamilies.length;j++){
				if(compareNormalized(altFamilies[j], target.familyName) == 0){
					containsName=true;
					break;
				}
			}
		}

		// A null list, an empty list, or no normalized match all cost the penalty.
		return (!containsName) ? 10000 : 0;
	}

	private final static int scoreArtistMatch(final FontSpec candidate, final String[] familyNames) {

		boolean containsName = false;

		if(familyNames!=null){
			for(int j=0;j<familyNames.length;j++){
				if(compareNormalized(familyNames[j], candidate.styleName) == 0){
					containsName=true;
					break;
				}
			}
		}

		return (!containsName) ? 9250 : 0;
	}

	/** compare category values and apply weightings */
	private final static int scoreFormat(final FontSpec target, FontSpec candidate) {

		int score=0;
		// A target category of 0 adds nothing. Otherwise, candidate 0 costs 8000 and equal
		// categories cost 0. Other categories cost 9000, or 9050 when only one of the two lies in
		// 4 to 5.
		if (target.category !=0) {

			// Major mismatch
			if (candidate.category  == 0) {
				score = 8000;

				// Major match
			} else if (target.category  == candidate.category) {
				score = 0;

				// Minor match
			} else {

				final boolean targetFontIsSerif = (target.category  >= 4 && target.category  <= 5);
				final boolean entryFontIsSerif = (candidate.category   >= 4 && candidate.category   <= 5);

				score = (targetFontIsSerif == entryFontIsSerif) ? 9000 : 9050;
			}

		}
		return score;
	}

	private final static int scoreSize(final FontSpec target, FontSpec candidate) {
		int score = 0;
		if (target.kerningC != 0) {
			// Compares kerningC per baseline, with baseline floored at 1. E.g. 20/10 against 15/10
			// differs by 0.5, times 50 gives 25.
			final float diff =
					 (float) target.kerningC
					/ Math.max(target.baseline,1)
					- (float) candidate.kerningC
					/ Math.max(candidate.baseline,1);

			score += Math.abs((int) (diff * 50));
		}

		return score;
	}

	private final static int scoreRatio(final FontSpec target, FontSpec candidate) {
		// A zero among the four metrics skips the check, so no division by zero occurs.
		if (target.metricC != 0 && target.metricD != 0 && candidate.metricC != 0 && candidate.metricD != 0) {
			final float cr = ((float) (target.metricD / target.metricC) - candidate.metricD / candidate.metricC)
					* 100.0f;
			// E.g. a ratio difference of 0.5 gives 0.5*100*30 = 1500, truncated to int and made
			// positive.
			return Math.abs((int) (cr * 30.0f));
		} else {
			return 0;
		}
	}

	/** penalty if mask bit 1 differs */
	private final static int scoreFlagBitOne(final FontSpec target, FontSpec candidate) {
		// Mask bits cost only 4 here and 3 below, so they separate otherwise equal candidates
		// without outweighing name or type checks.
		return ((target.mask & 1) != (candidate.mask & 1)) ? 4: 0;
	}

	/** penalty if mask bit 32 differs */
	private final static int scoreFlagBitSix(final FontSpec target, FontSpec candidate) {
		return ((target.mask & 32) != (candidate.mask & 32)) ? 3 : 0;
	}
}
