/*
 * Sets up pull-to-refresh for an activity's list. The refresh layout starts disabled, and a scroll
 * listener enables it only while the list sits at its very top, so swipes elsewhere scroll the
 * list. A refresh calls the given Refreshable and then stops the spinner. With a null Refreshable,
 * the layout stays disabled and the scroll listener is removed.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

public final class SwipeRefreshHelper {
	public static void setupSwipeRefresh(Activity activity, final Refreshable refreshable) {
		final SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
		if (swipeRefresh != null) {
			swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_loading_circle_1,
			                                     R.color.swipe_refresh_loading_circle_2,
			                                     R.color.swipe_refresh_loading_circle_3,
			                                     R.color.swipe_refresh_loading_circle_4);

			if (refreshable == null) {
				swipeRefresh.setEnabled(false);
			} else {
				swipeRefresh.setEnabled(false);
				swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						refreshable.refresh();
						// The spinner stops as soon as refresh() returns.
						swipeRefresh.setRefreshing(false);
					}
				});
			}
		}

		// The list must exist, because a missing android.R.id.list makes the next call throw.
		final ListView listView = (ListView) activity.findViewById(android.R.id.list);
		if (refreshable == null) {
			listView.setOnScrollListener(null);
		} else {
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// The offset is the first child's top edge. A top of -12 means the list is
					// partly scrolled, so refresh stays disabled even at position 0.
					int offset = (listView != null && listView.getChildCount() != 0) ? listView.getChildAt(0).getTop() : 0 ;
					if (swipeRefresh != null) {
						swipeRefresh.setEnabled((firstVisibleItem == 0) && (offset >= 0));
					}
				}
			});
		}
	}
}
