/*
 * Holds the sorted entries' indexes as a prefix plus a remaining part. split(n) makes the first n
 * indexes the prefix and returns the rest.
 */
package unnamed;

import java.util.Iterator;
import java.util.SortedSet;

public final class RankSplitter{
	private int[] prefix=new int[0];
	private int[] remaining;
	private final int id;
	
	//creates a split with everything in remaining
	RankSplitter(final SortedSet<FontEntry2> results) {
		
		remaining=new int[results.size()];
		int i=0;
		Iterator<FontEntry2> items=results.iterator();
		
		while(items.hasNext()){
			remaining[i] = (items.next()).getIndex();
			i++;
		}
		
		// An empty set has no first index, so at least one entry is required.
		id=remaining[0];
	}
	
	public final int getId() {
		return id;
	}

	public final int[] getRemaining() {
		return split(0);
	}
	
	public final int[]  split(final int value){

		// Prefix and remaining are rejoined first, so every split counts from the start. E.g.
		// indexes 4,7,9: split(1) gives 7,9, then split(2) gives 9.
		if(prefix.length!=value){
			int[] toSplit=remaining;
			
			if(prefix.length>0){
				
				toSplit=new int[prefix.length+remaining.length];
				System.arraycopy(prefix, 0, toSplit, 0, prefix.length);
				System.arraycopy(remaining, 0, toSplit, prefix.length, remaining.length);
			}
			
			prefix=new int[value];
			System.arraycopy(toSplit, 0, prefix, 0, prefix.length);
				
			remaining=new int[toSplit.length-value];
			System.arraycopy(toSplit, value, remaining, 0, remaining.length);
		}	
		
		return remaining;
	}
}
