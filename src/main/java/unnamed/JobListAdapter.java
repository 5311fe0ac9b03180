/*
 * Feeds a list view with download items, putting a header row at position 0 before the items whose
 * display names contain the activity's page title. setData must run before any view is built,
 * because it supplies the activity, the inflater and the source vector. Every notify call first
 * rebuilds visibleItems from sourceItems, filtered and sorted in reverse order, and the button
 * tags on item rows index into that list. Download callbacks and button clicks funnel into update,
 * which notifies on the UI thread and then syncs the options menu through the noItems flag.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syveza.printApp.PrinterSettingsActivityBase;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public final class JobListAdapter extends BaseAdapter implements View.OnClickListener, DownloadListener
{
	/**
	 * Caches the child views of a list item.
	 */
	final class ViewHolder
	{
		TextView status;
		TextView title;
		TextView subtitle;
		TextView pages;
		ImageButton cancelButton;
		ImageButton retryButton;
		ImageButton menuButton;
		ImageView icon;
	}

	private LayoutInflater inflater;
	private Activity activity;
	private Vector<DownloadItem> sourceItems;
	/**
	 * Filtered, sorted view of sourceItems, rebuilt by refilter; the integer tags on item-row
	 * buttons are indices into this list.
	 */
	private final Vector<DownloadItem> visibleItems = new Vector<>();
	private MenuSearchHelper optionsHost;
	private Menu menu;
	/**
	 * Last empty state pushed to the menu; attachMenu and updateEmptyState compare against it so
	 * the menu is only updated when emptiness changes.
	 */
	private boolean noItems = true;
	/**
	 * lastSelected and lastStatus let onFinished skip a refresh when the same item reports the
	 * same status text again.
	 */
	private DownloadItem lastSelected;
	private String lastStatus;

	/**
	 * Starts from the intent IntentFactory creates for code 3, then replaces its action with the
	 * settings-operation string resource.
	 */
	public static Intent createOpenIntent(final Context c)
	{
		final Intent result = IntentFactory.createIntent(c, 3);
		result.setAction(c.getString(R.string.intentExtraSettingsOper));
		return result;
	}

	/**
	 * Must be called before getView, since getView relies on the inflater and activity set here;
	 * noItems is reset to false until the menu logic recomputes it.
	 */
	public final void setData(Activity a, final Vector<DownloadItem> sourceItems)
	{
		this.sourceItems = sourceItems;
		this.activity = a;
		this.noItems = false;
		this.inflater = LayoutInflater.from(a);
	}

	@Override
	public final void notifyDataSetChanged()
	{
		// must refilter first to obtain new visible size
		refilter();
		super.notifyDataSetChanged();
	}

	@Override
	public final void notifyDataSetInvalidated()
	{
		refilter();
		super.notifyDataSetInvalidated();
	}

	/**
	 * Uses the visible item count, but extends it to include a header view
	 */
	@Override
	public final int getCount()
	{
		int size = visibleItems.size();
		// One extra row for the header, but only when something is visible: 3 matching items give
		// 4 rows, 0 give 0, so no header shows on an empty list.
		return (size != 0) ? size + 1 : size;
	}

	@Override
	public final Object getItem(int offset)
	{
		// Shifts past the header: offset 0 yields null, and offset 2 yields visibleItems element
		// 1.
		return (offset == 0) ? null : visibleItems.elementAt(offset - 1);
	}

	@Override
	public final long getItemId(int flags)
	{
		return flags;
	}

	private void bindHeader(int menuResId, View retVal)
	{
		// The header button is dimmed and unclickable while nothing is clearable or a search
		// filter is active. Its tag is -1 from getView, which onClick treats as the header.
		String searchString = ((PrinterSettingsActivityBase) activity).getPageTitle();
		ImageButton openButton = (ImageButton) retVal.findViewById(R.id.main_options);
		if (openButton != null)
		{
			openButton.setTag(menuResId);
			if (!PrintApplication.hasClearableItems() || (searchString != null && !searchString.equals("")))
			{
				openButton.setAlpha(0.3f);
				openButton.setOnClickListener(null);
			}
			else
			{
				openButton.setAlpha(1.0f);
				openButton.setOnClickListener(this);
			}
		}
	}

	/**
	 * Binds the item at the given index, reusing the view and its ViewHolder where possible.
	 * 
	 * @param convertView
	 *            the view to reuse, may be null
	 * @param parent
	 *            the parent view
	 * @param i
	 *            index of the item among the visible items
	 * @return the bound view
	 */
	private View getItemView(View convertView, ViewGroup parent, int i)
	{
		View retVal = convertView;
		ViewHolder holder;

		// A convertView containing main_options is a header view, so it cannot be reused as an
		// item row and a fresh row is inflated instead; getView applies the inverse check for the
		// header.
		if (retVal == null || retVal.findViewById(R.id.main_options) != null)
		{
			retVal = inflater.inflate(R.layout.printer_list_item_3, parent, false);
			CardView cv = (CardView) retVal.findViewById(R.id.cv);
			// Card elevation is zeroed on versions before Lollipop.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			{
				cv.setCardElevation(0);
				cv.setMaxCardElevation(0);
			}
			holder = new ViewHolder();
			holder.menuButton = (ImageButton) retVal.findViewById(R.id.main_options);
			holder.title = (TextView) retVal.findViewById(R.id.title);
			holder.subtitle = (TextView) retVal.findViewById(R.id.subtitle);
			holder.status = (TextView) retVal.findViewById(R.id.status);
			holder.pages = (TextView) retVal.findViewById(R.id.pages);
			holder.cancelButton = (ImageButton) retVal.findViewById(R.id.cancel);
			holder.retryButton = (ImageButton) retVal.findViewById(R.id.retry);
			holder.icon = (ImageView) retVal.findViewById(R.id.imageView);

			// attach holder to view
			retVal.setTag(holder);

		}
		else
		{
			retVal.setPressed(false);
			retVal.clearFocus();
			holder = (ViewHolder) retVal.getTag();
		}

		// The tags hold the visible index so onClick can look the item up; an index is only valid
		// until the next refilter reorders visibleItems.
		holder.cancelButton.setTag(i);
		holder.cancelButton.setOnClickListener(this);
		holder.retryButton.setTag(i);
		holder.retryButton.setOnClickListener(this);

		DownloadItem item = visibleItems.get(i);

		// disable button if job is currently printing
		final boolean isPrinting = item.getJobStatus() == PrintJobState.JobStatus.JobPhase.STATUS_PRINTING;
		// INVISIBLE rather than GONE keeps the row layout stable while the job prints.
		holder.cancelButton.setVisibility(isPrinting ? View.INVISIBLE : View.VISIBLE);

		holder.title.setText(item.getDisplayName());
		holder.subtitle.setText(item.getSource().getInfo().getPrinterName());

		holder.status.setText(describeState(item));
		try
		{
			// Lookup can throw when getStateColor falls through with resource 0 for an unlisted
			// phase; the exception is logged and the view keeps its previous color.
			holder.status.setTextColor(getStateColor(item));

		}
		catch (Resources.NotFoundException ex)
		{
			LogFacade.logException(ex);
		}
		holder.pages.setText(activity.getString(R.string.downloadPageFormat, item.getFileName()));

		// assign appropriate printer icon
		int iconId = PrinterIconMapper.getIconResId(item.getSource().getInfo().getConnectionType(), true);
		holder.icon.setImageResource(iconId);

		// Highlights the current filter text inside the title.
		TextHighlighter.highlightText(activity, holder.title, ((PrinterSettingsActivityBase) activity).getPageTitle());

		return retVal;
	}

	/**
	 * Position 0 is the header, the others are the visible items
	 */
	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		View retVal;
		// The header therefore receives -1, which marks it apart from item indices 0 and up.
		final int tag = position - 1;

		if (position == 0)
		{
			retVal = view;
			// A recycled view is only reused as the header if it actually contains the header's
			// options button.
			if (retVal == null || retVal.findViewById(R.id.main_options) == null)
			{
				retVal = inflater.inflate(R.layout.main_list_header, parent, false);
			}
			bindHeader(tag, retVal);
		}
		else
		{
			retVal = getItemView(view, parent, tag);
		}

		RelativeLayoutFixer.fixView(retVal);

		return retVal;
	}

	public JobListAdapter()
	{
	}

	@Override
	public final void onClick(View view)
	{
		if (view instanceof ImageButton)
		{
			// A tag of -1 comes from the header button; any other value is a visible item index.
			int menuResId = (Integer) view.getTag();
			if (menuResId != -1)
			{
				DownloadItem selectedItem = visibleItems.get(menuResId);
				// Cancelling is tried first, and removal is tried only if cancelling fails. When
				// that removal succeeds and at most one item was visible, counted before update
				// refilters, all notifications are cancelled.
				if ((!PrintApplication.cancelItem(selectedItem)) && PrintApplication.removeItem(selectedItem) && visibleItems.size() <= 1)
				{
					PrintAppActivity.getInstance(activity).cancelAllNotifications();
				}
				update();
			}
			else
			{
				PrinterSettingsActivityBase psa = (PrinterSettingsActivityBase) activity;
				psa.clearSelection();
			}
		}
	}

	public final void update()
	{
		// Hands sourceItems to PrintApplication.restoreItems, then posts the refresh to the UI
		// thread so callers on any thread can use update; notifyDataSetChanged refilters before
		// updateEmptyState reads the source size.
		PrintApplication.restoreItems(sourceItems);
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				JobListAdapter.this.notifyDataSetChanged();
				JobListAdapter.this.updateEmptyState();
			}
		});
	}

	@SuppressLint("DefaultLocale")
	private void refilter()
	{
		if (sourceItems != null)
		{
			// Locks the shared source vector so that iterating it does not overlap other code that
			// synchronizes on the same vector.
			synchronized (sourceItems)
			{
				if (!visibleItems.isEmpty())
				{
					visibleItems.removeAllElements();
				}

				for (DownloadItem item : sourceItems)
				{
					// The filter is re-read for each item and compared in lower case using the
					// default locale, so the filter "Rep" keeps a title "Annual report".
					String filter = ((PrinterSettingsActivityBase) activity).getPageTitle();
					if (filter != null && !filter.isEmpty())
					{
						// match case-insensitively
						filter = filter.toLowerCase();
						String title = item.getDisplayName().toLowerCase();

						// match anywhere in the string
						if (title.contains(filter))
						{
							visibleItems.add(item);
						}
					}
					else

					{
						visibleItems.add(item);
					}
				}
				// Reverse natural ordering, so DownloadItem must be Comparable, or sorting fails
				// with ClassCastException.
				Comparator<DownloadItem> comparator = Collections.reverseOrder();
				Collections.sort(visibleItems, comparator);
			}
		}
	}

	private int getStateColor(DownloadItem item)
	{
		// Stays 0 for a null item or an unlisted phase, and that id is what reaches getColor.
		int colorResource = 0;

		if (item != null)
		{
			int phase = item.getJobStatus();
			if (phase == PrintJobState.JobStatus.JobPhase.STATUS_PRINTING)
			{
				colorResource = R.color.job_state_1;
			}
			else if (phase == PrintJobState.JobStatus.JobPhase.STATUS_STARTING || phase == PrintJobState.JobStatus.JobPhase.STATUS_CANCELLING)
			{
				colorResource = R.color.job_state_2;
			}
			else if (phase == PrintJobState.JobStatus.JobPhase.STATUS_PAUSED)
			{
				colorResource = R.color.job_state_3;
			}
			else if (phase == PrintJobState.JobStatus.JobPhase.STATUS_FINISHING)
			{
				colorResource = R.color.job_state_4;
			}
			else if (phase == PrintJobState.JobStatus.JobPhase.STATUS_ABORTING)
			{
				colorResource = R.color.job_state_5;
			}
			else if (phase == PrintJobState.JobStatus.JobPhase.STATUS_IDLE)
			{
				colorResource = R.color.job_state_6;
			}
		}

		return activity.getResources().getColor(colorResource);
	}

	private final String describeState(DownloadItem item)
	{
		// Maps the item's state code to text, and unlisted codes give an empty string. For codes 4
		// to 8 a second line is added when getTotalBytes is positive; for example, 2 adds a
		// newline and then the copies string formatted with "2".
		StringBuffer description = new StringBuffer();

		if (item != null)
		{
			switch (item.getState())
			{
			case 2:
				description.append(activity.getString(R.string.downloadPausedDesc));
				break;
			case 3:
			case 9:
				description.append(activity.getString(R.string.downloadPrintingDesc));
				break;
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				description.append(activity.getString(R.string.downloadDoneDesc));
				int total = item.getTotalBytes();

				if (total > 0)
				{
					description.append("\n");
					description.append(activity.getString(R.string.downloadCopiesDesc, Integer.toString(total)));
				}
				break;
			case 13:
				description.append(activity.getString(R.string.downloadCanceledDesc));
				break;
			case 11:
				description.append(activity.getString(R.string.downloadFailedDesc));
				break;
			case 12:
				description.append(activity.getString(R.string.downloadErrSizeDesc));
				break;
			case 14:
				description.append(activity.getString(R.string.downloadResumeDesc));
				break;
			case 15:
				description.append(activity.getString(R.string.downloadExistsDesc));
				break;
			default:
				break;
			}
		}
		return description.toString();
	}

	/**
	 * Nothing to refresh at the start of a download.
	 */
	@Override
	public final void onStarted(DownloadItem item)
	{
	}

	@Override
	public final void onUpdated(DownloadItem item)
	{
		// Null updates are ignored.
		if (item != null)
		{
			update();
		}
	}

	@Override
	public final void onFinished(DownloadItem state)
	{
		// Refreshes unless the same item finishes again with unchanged status text; for example, a
		// second identical "done" report for one item is skipped. A null item always refreshes.
		boolean updateRequired = true;
		if (state != null)
		{
			if (state != lastSelected)
			{
				lastSelected = state;
				lastStatus = describeState(state);
			}
			else
			{
				String currentStatus = describeState(state);
				if (!currentStatus.equals(lastStatus))
				{
					lastStatus = currentStatus;
				}
				else
				{
					updateRequired = false;
				}
			}
		}

		if (updateRequired)
		{
			update();
		}
	}

	/**
	 * Pair with stopListening so the adapter is not left registered for callbacks.
	 */
	public final void startListening()
	{
		PrintApplication.addDownloadListener(this);
	}

	public final void stopListening()
	{
		PrintApplication.removeDownloadListener(this);
	}

	/**
	 * Attaches a menu to the adapter and updates its visibility.
	 */
	public final void attachMenu(MenuSearchHelper optionsHost, Menu menu)
	{
		this.optionsHost = optionsHost;
		this.menu = menu;
		// Only acts once both host and menu are present; a null source vector counts as not empty.
		if (this.optionsHost != null && this.menu != null)
		{
			noItems = sourceItems != null && sourceItems.size() == 0;
			if (activity != null)
			{
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						MenuSearchHelper.updateVisibility(JobListAdapter.this.optionsHost, JobListAdapter.this.menu, noItems);
					}
				});
			}
		}
	}

	/**
	 * Updates the options menu when the empty state of the source items changed.
	 */
	public final void updateEmptyState()
	{
		// Runs from update's UI-thread runnable; it does nothing until attachMenu has supplied a
		// host and a menu.
		boolean notifyEmptyState = sourceItems != null && sourceItems.size() == 0;
		// update only when necessary, and only if the menu has been attached
		if (notifyEmptyState != noItems && optionsHost != null && menu != null)
		{
			noItems = notifyEmptyState;
			MenuSearchHelper.updateVisibility(optionsHost, menu, noItems);
		}
	}
}
