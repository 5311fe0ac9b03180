/*
 * Defines printer orderings by name, distance, age, copies and status, plus a chain that combines
 * several of them. Single instances of the five basic orderings are registered in a map under keys
 * 0 to 4, and key 0 (name) is the default. sortPrinters passes any comparator on to MergeSort. The
 * orderings hold no mutable state, so the registered instances can be shared between sorts.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class PrinterComparators
{
  public final static class ByStatusComparator implements Comparator<Printer2>
  {
    public final int compare(Printer2 lhs, Printer2 rhs) { return compareStatus(lhs, rhs); }
    
    private static int compareStatus(Printer2 lhs, Printer2 rhs)
    {
      int ret = 0;
      // The order is entirely the format descriptor's own compareTo.
      ret = lhs.getFormat().compareTo(rhs.getFormat());

      return ret;
    }
  }
  
  public final static class ChainComparator implements Comparator<Printer2>
  {
    private final ArrayList<Comparator<Printer2>> comparators;

    public final int compare(Printer2 lhs, Printer2 rhs) { return compareChain(lhs, rhs); }
    
    public ChainComparator(ArrayList<Comparator<Printer2>> array)
    {
      comparators = array;
    }
    
    /**
     * Returns the first non-zero result in list order, so later comparators only break ties. An
     * empty list makes every pair equal.
     */
    private int compareChain(Printer2 lhs, Printer2 rhs)
    {
      int result = 0;
      final ArrayList<Comparator<Printer2>> comparatorList = this.comparators;
      for (Comparator<Printer2> comparator : comparatorList)
      {
        result = comparator.compare(lhs, rhs);
        if (result == 0)
        {
          continue;
        }
        break;
      }
      
      return result;
    }
  }
  
  public final static class ByDistanceComparator implements Comparator<Printer2>
  {
    public final int compare(Printer2 lhs, Printer2 rhs) { return compareDistance(lhs, rhs); }

    private final double latitude;
    private final double longitude;
    
    public ByDistanceComparator()
    {
      this.latitude = 0.0d;
      this.longitude = 0.0d;
    }
    
    /**
     * Distances are measured from the latitude and longitude set in the constructor (both 0.0),
     * and nearer printers sort first.
     */
    private int compareDistance(Printer2 lhs, Printer2 rhs)
    {
      int ret = 0;
      GeoLocation gl1 = lhs.getLocation();
      GeoLocation gl2 = rhs.getLocation();
      double dist1 = gl1.distanceTo(latitude, longitude);
      double dist2 = gl2.distanceTo(latitude, longitude);
      if (dist1 > dist2)
      {
        ret = 1;
      }
      else if (dist1 < dist2)
      {
        ret = -1;
      }
      
      return ret;
    }
  }

  public final static class ByTimeComparator implements Comparator<Printer2>
  {
    public final int compare(Printer2 lhs, Printer2 rhs) { return compareTime(lhs, rhs); }
    
    private static int compareTime(Printer2 lhs, Printer2 rhs)
    {
      int ret = 0;
      // The current time cancels out, so this is equivalent to comparing creation dates in
      // reverse. A printer created 10 s ago (10000) against one created 60 s ago (60000) gives -1,
      // putting the newer one first.
      long currentTime = (new Date()).getTime();
      long start1 = currentTime - lhs.getCreationDate().getTime();
      long start2 = currentTime - rhs.getCreationDate().getTime();
      
      if ( start1 > start2 ){ ret = 1; }
      else if (start1 < start2) { ret = -1; }
      
      return ret;
    }
  }
  
  public final static class ByPriorityComparator implements Comparator<Printer2>
  {
    public final int compare(Printer2 lhs, Printer2 rhs) { return comparePriority(lhs, rhs); }
    
    private static int comparePriority(Printer2 lhs, Printer2 rhs)
    {
      int ret = 0;
      // More copies sort first: 5 copies against 2 gives -1.
      if (lhs.getCopies() < rhs.getCopies())
      {
        ret = 1;
      }
      else if (lhs.getCopies() > rhs.getCopies())
      {
        ret = -1;
      }
      
      return ret;
    }
  }

  public final static class ByNameComparator implements Comparator<Printer2>
  {
    public final int compare(Printer2 lhs, Printer2 rhs) { return compareName(lhs, rhs); }

    private static int compareName(Printer2 lhs, Printer2 rhs)
    {
      int ret = 0;

      // The comparison ignores case, so "printer" and "Printer" compare as equal.
      ret = lhs.getInfo().getPrinterName().compareToIgnoreCase(rhs.getInfo().getPrinterName());

      return ret;
    }
  }
    
  /**
   * A TreeMap keyed 0 to 4, filled once in the static block below; getDefaultComparator reads key
   * 0.
   */
  private static Map<Integer, Comparator<Printer2>> comparatorsByKey = new TreeMap<Integer, Comparator<Printer2>>();
  
  static
  {
    comparatorsByKey.put(0, new ByNameComparator());
    comparatorsByKey.put(1, new ByDistanceComparator());
    comparatorsByKey.put(2, new ByTimeComparator());
    comparatorsByKey.put(3, new ByPriorityComparator());
    comparatorsByKey.put(4, new ByStatusComparator());
  }
  
  /**
   * Gets the default comparator
   * @return by name comparator
   */
  public static Comparator<Printer2> getDefaultComparator()
  {
    return comparatorsByKey.get(0);
  }
  
  public static List<Printer2> sortPrinters(List<Printer2> source,
    Comparator<Printer2> comparator)
  {
    return MergeSort.sort(source, comparator);
  }
  
}
