/*
 * Holds a sorted set of selected page indices parsed from a page-range string and tells registered
 * listeners when that set changes. addNamedListener parses the range, expands it to indices capped
 * by maxPages, replaces the current set and notifies every listener except the one passed as the
 * source. Registration and notification synchronize on the instance, and the listener list is
 * created on first access.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class PageSelection implements SettingsObserver {
   private transient List<PageSelectionListener> listeners;
   /**
    * A TreeSet keeps indices sorted and unique, so adding a page that is already selected reports
    * no change.
    */
   private final Set<Integer> selectedPages = new TreeSet();
   private static final long serialVersionUID = -6167476702439039700L;
   private boolean collate;
   private int orientation;
   /**
    * Upper bound handed to getPageIndices when a range is expanded into page indices.
    */
   private int maxPages = 999;
   private int copies;

   public PageSelection(DocumentInfo info) {
      this();
      this.collate = info.isDraft();
      this.orientation = info.getOrientation();
      this.copies = info.getQuality();
      // Seeds the selection from the description; with a null source no listener is skipped when
      // notifying.
      this.addNamedListener(info.getDescription(), (PageSelectionListener)null);
   }

   public PageSelection() {
   }

   @Override
   public final synchronized void addListener(PageSelectionListener listener) {
      List list = this.getListeners();
      // Null listeners and ones already registered are ignored, so each listener is called at most
      // once per change.
      if (listener != null && !list.contains(listener)) {
         list.add(listener);
      }

   }

   @Override
   public final synchronized void removeListener(PageSelectionListener listener) {
      List list = this.getListeners();
      if (listener != null && list.contains(listener)) {
         list.remove(listener);
      }

   }

   @Override
   public final void addNamedListener(String range, PageSelectionListener source) {
      // A null range or one ending in "-", such as "3-", is skipped, leaving the selection and
      // listeners untouched.
      if (range != null && !range.endsWith("-")) {
         OutlineNode node = (new PageRangeParser()).parsePageRange(range);
         if (node != null) {
            // Replace the selection with the parsed pages and notify only when it changed.
            List pages = node.getPageIndices(this.maxPages);
            // Example: selection {1,2,3} and parsed [2,3,4] give removed [1]; addAll adds 4 and
            // removeAll drops 1, leaving {2,3,4}. If parsed equals the current set, both calls
            // return false and nothing is sent.
            ArrayList removed = new ArrayList(this.selectedPages);
            removed.removeAll(pages);
            boolean changed = this.selectedPages.addAll(pages);
            changed |= this.selectedPages.removeAll(removed);
            if (changed) {
               this.notifyListeners(source);
            }
         }
      }

   }

   @Override
   public final void setNotificationsEnabled(boolean enabled) {
      this.pollListeners();
   }

   private synchronized void notifyListeners(PageSelectionListener source) {
      // Listeners get a read-only view of the live set, so they cannot alter the selection through
      // it.
      Set pages = Collections.unmodifiableSet(this.selectedPages);
      Iterator iterator = this.getListeners().iterator();

      while(true) {
         PageSelectionListener listener;
         // Skips the listener that caused the change, compared by identity, so it is not told
         // about its own edit.
         do {
            if (!iterator.hasNext()) {
               return;
            }

            listener = (PageSelectionListener)iterator.next();
         } while(source != null && source == listener);

         listener.onPagesSelected(pages);
      }
   }

   private synchronized void pollListeners() {
      Iterator iterator = this.getListeners().iterator();

      while(iterator.hasNext()) {
         iterator.next();
      }

   }

   private synchronized List<PageSelectionListener> getListeners() {
      // Created on first use, so a freshly built instance has an empty listener list rather than
      // null.
      if (this.listeners == null) {
         this.listeners = new ArrayList();
      }

      return this.listeners;
   }
}
