/*
 * Filters a subclass-supplied printer collection by a text constraint and pushes the result to a
 * list adapter. performFiltering copies the source and keeps the items that match, and
 * publishResults stores them and notifies the adapter. An empty constraint publishes null, and
 * getFilteredItems treats null as "show every source item". The last constraint is kept so that
 * refilter can repeat it after the source changes.
 */
package unnamed;

import android.widget.BaseAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collection;

public abstract class PrinterListFilter extends Filter
{
  private CharSequence constraint;
  private Collection<Printer2> filteredItems;
  
  private final BaseAdapter adapter;

  public final void setConstraint(CharSequence value)
  {
    constraint = value;
    filter(value);

  }

  public final void refilter()
  {
    // A null or empty constraint is skipped, because the published null already makes
    // getFilteredItems return the live source.
    if (constraint != null && constraint.length() >0)
    {
      filter(constraint);
    }
  }
  
  public final Collection<Printer2> getFilteredItems()
  {
    
    return filteredItems != null ? filteredItems : getSourceItems();
  }
  
  protected abstract Collection<Printer2> getSourceItems();
  
  protected abstract boolean matchesFilter(Printer2 printerItem, String constraintValue);
  
  public final int getItemCount()
  {
    Collection<Printer2> sourceItems = getSourceItems();
    return sourceItems.size();
  }
  
  public PrinterListFilter(BaseAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  protected void publishResults(CharSequence filterText, FilterResults results)
  {
    // Filter calls this on the UI thread with the values from performFiltering: either the
    // matching list or null for no constraint.
    filteredItems = (Collection<Printer2>)results.values;
    adapter.notifyDataSetChanged();
  }

  @Override
  protected final FilterResults performFiltering(CharSequence filterText)
  {
    FilterResults returnValue = new FilterResults();
    Collection<Printer2> sourceItems = getSourceItems();
    if (sourceItems == null)
    {
      sourceItems = new ArrayList<Printer2>();
    }
    if (filterText != null && filterText.length() > 0)
    {
      
      ArrayList<Printer2> items;
      // The copy is taken while holding the source collection's own lock, so matchesFilter
      // iterates a snapshot. Writers get that protection only if they lock the same collection.
      synchronized (sourceItems)
      {
        items = new ArrayList<Printer2>(sourceItems);
      }
      
      ArrayList<Printer2> newList = new ArrayList<Printer2>();
      String constraintValue = filterText.toString();
      for (Printer2 printerItem : items)
      {
        if (matchesFilter(printerItem, constraintValue))
        {
          newList.add(printerItem);
        }
      }
      returnValue.values = newList;
      returnValue.count = newList.size();
    }
    else
    {
      synchronized (sourceItems)
      {
        // A null value marks "unfiltered", while the count still reports the full source size.
        returnValue.values = null;
        returnValue.count = sourceItems.size();
      }
    }
    return returnValue;
  }
  
}
