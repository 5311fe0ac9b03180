/*
 * Orders font entries so the lower MatchScorer score against the target comes first. Ties go to
 * the ranking index of each entry's metrics, if a ranking was given, and then to each entry's own
 * index.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders candidates by their match score against a target.
 */
public final class CandidateComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		return compareCandidates((FontEntry2) o1, (FontEntry2) o2);
	}

	
	private final FontSpec target;
	private final FontNameIndex ranking;

	public CandidateComparator(FontSpec target, final FontNameIndex ranking) {
		this.target = target;
		this.ranking = ranking;
	}

	/**
	 * Compare 2 candidates.
	 */
	private int compareCandidates(final FontEntry2 o1, final FontEntry2 o2) {

        // A negative difference puts o1 first; e.g. scores 350 and 11000 give -10650.
        int i = MatchScorer.score(target, o1.getMetrics(), o1.getAliases(), o1.getAltAliases()) -
            MatchScorer.score(target, o2.getMetrics(), o2.getAliases(), o2.getAltAliases());
        
        if (i == 0){
            
            // With a null ranking, the index tie-break below decides directly.
            if(ranking!=null){
	            final FontSpec a1=o1.getMetrics();
	            final FontSpec a2=o2.getMetrics();
	            
	            i=ranking.getIndex(a1)-ranking.getIndex(a2);
            }
	
            if (i == 0){			
            	
				// fall back to the original order if scores are identical
                i = o1.getIndex() - o2.getIndex();
            }
        }
        
		return i;
	}
}
