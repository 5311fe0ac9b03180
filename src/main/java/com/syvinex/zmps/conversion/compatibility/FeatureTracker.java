/*
 * Keeps occurrence counters that other code increments, together with the keys that name them.
 * register stores a FeatureTally for a key array and returns its counts array, so the caller
 * updates the counts that the report code later reads through tallies. Registrations last until
 * reset, while clearCounts only zeroes the counts.
 */
package com.syvinex.zmps.conversion.compatibility;

import com.syvinex.zmps.conversion.Log;

/**
 * Track and report unsupported or unusual features.
 */
public final class FeatureTracker
{
  /**
   * Fixed at 20 slots, so a 21st register call before reset throws ArrayIndexOutOfBoundsException;
   * only the first tallyCount slots are filled.
   */
  static FeatureTally[] tallies = new FeatureTally[20];
  static int tallyCount = 0;
  
  public static void reset()
  {
    tallyCount = 0;
    for (int i = 0; i < tallies.length; i++) {
      tallies[i] = null;
    }
  }
  
  /**
   * Keeps every registration and every array callers hold, setting each count back to 0; null
   * slots are skipped.
   */
  public static void clearCounts()
  {
    for (int i = 0; i < tallies.length; i++)
    {
      FeatureTally localFeatureTally = tallies[i];
      if (localFeatureTally != null) {
        for (int j = 0; j < tallies[i].counts.length; j++) {
          localFeatureTally.counts[j] = 0;
        }
      }
    }
  }
  
  /**
   * Returns the tally's own counts array, indexed like fKeys, so incrementing counts[j] records
   * one occurrence of fKeys[j].
   */
  public static int[] register(String[] fKeys)
  {
    tallies[tallyCount] = new FeatureTally(fKeys);
    return tallies[(tallyCount++)].counts;
  }
  
  /**
   * Prints the heading once, just before the first nonzero count, then one line per counted key
   * with its full text and total; prints nothing if all counts are zero.
   */
  public static void logMissing()
  {
    boolean bool = true;
    for (int i = 0; i < tallyCount; i++) {
      for (int j = 0; j < tallies[i].counts.length; j++)
      {
        int k = tallies[i].counts[j];
        if (k != 0)
        {
          if (bool)
          {
            Log.logPrintf(1, "!!! Missing Features and Occurences:\n");
            bool = false;
          }
          Log.logPrintf(1, "  " + tallies[i].featureKeys[j] + ": %d\n", k);
        }
      }
    }
  }
  
  static final class FeatureTally
  {
    public int[] counts;
    public String[] featureKeys;
    
    private FeatureTally() {}
    
    /**
     * Keeps a reference to the given key array and allocates one zeroed counter per key.
     */
    public FeatureTally(String[] paramArrayOfString)
    {
      this.featureKeys = paramArrayOfString;
      int i = paramArrayOfString.length;
      this.counts = new int[i];
      while (i-- > 0) {
        this.counts[i] = 0;
      }
    }
  }
}
