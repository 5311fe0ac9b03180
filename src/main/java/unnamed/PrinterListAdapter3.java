/*
 * Shows printers in a list whose rows are built from a name filter over a source list, with
 * abstract hooks for the filter text and for disabled rows. The source list lives in printers.
 * PrinterFilter reads it, and getCount and getItemAt read the filter's filtered collection under a
 * lock on that collection. Each row shows the name, URI, status text, a connection-type icon and
 * an options popup menu. The static describeStatus turns a printer's properties and format
 * descriptor into status code 0, 1 or 2 plus optional text, and COMPARATOR sorts printers by that
 * code.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.syveza.printApp.PrinterSettingsActivityBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

public abstract class PrinterListAdapter3 extends BaseAdapter{
	/**
	 * A shared comparator that sorts printers with status 0 or 1 before those with status 2.
	 */
	public final static Comparator<Printer2> COMPARATOR = new PrinterComparator();

	protected Activity activity;
	protected final LayoutInflater inflater;
	private final View.OnClickListener clickListener;
	/**
	 * The menu button stays invisible unless a subclass sets this to true.
	 */
	protected boolean showMenuButton = false;
	protected boolean selectionMode;
	/**
	 * The unfiltered source list. PrinterFilter.getSourceItems returns this same reference.
	 */
	private ArrayList<Printer2> printers = new ArrayList<Printer2>();
	private final PrinterFilter filter;

	public PrinterListAdapter3(Activity activity, View.OnClickListener clickListener) {
		this.activity = activity ;
		inflater = LayoutInflater.from(activity);
		// The filter is built with this adapter before any items are set.
		filter = new PrinterFilter(this);
		this.clickListener = null;
	}

	/**
	 * Replaces the source list by reference without copying, notifies observers, and then asks the
	 * filter to refilter.
	 */
	public final void setItems(ArrayList<Printer2> items) {
		printers = items;
		notifyDataSetChanged();
		filter.refilter();
	}

	@Override
	public int getCount() {
		// An empty source list gives 0 even if the filter still holds earlier results.
		if (empty()) return 0;

		Collection<Printer2> filteredItems = filter.getFilteredItems();
		// Synchronizes on the filtered collection, the same lock getItemAt holds while iterating.
		synchronized (filteredItems) {
			return filteredItems.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * The filtered items are only a Collection, so this walks them and counts the position down to
	 * zero. Position 2 returns the third item, and a negative or out-of-range position returns
	 * null.
	 */
	public final Printer2 getItemAt(int position) {
		if (empty()) return null;

		Collection<Printer2> filteredItems = filter.getFilteredItems();
		synchronized (filteredItems) {
			for (Printer2 item : filteredItems) {
				if (position-- == 0) {
					return item;
				}
			}
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when the list changes.
		return position;
	}

	@SuppressLint({"InlinedApi", "InflateParams"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View result;
		// Rows are recycled: a view is inflated and its children cached in a ViewHolder tag only
		// when convertView is null.
		if (convertView == null) {
			result = inflater.inflate(R.layout.simple_printer_list_item2, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) result.findViewById(R.id.printer_name);
			holder.statusView = (TextView) result.findViewById(R.id.printer_status);
			holder.modelView = (TextView) result.findViewById(R.id.printer_model);
			holder.iconView = (ImageView) result.findViewById(R.id.printer_icon);
			holder.menuButton = (ImageButton) result.findViewById(R.id.options_menu_anchor);

			result.setTag(holder);
		} else {
			result = convertView;
			holder = (ViewHolder) result.getTag();
		}

		// The menu listener is rebound on every call because a recycled row may now show a
		// different position.
		bindMenuButton(position, result);

		Printer2 printer = getItemAt(position);
		if (printer != null) {
			PrinterInfo3 info = printer.getInfo();
			String printerName = info.getPrinterName();
			holder.nameView.setText(printerName);
			// When SettingsFacade.isEmpty() is true, the name also shows the printer's default
			// media in brackets, as in "Office (A4)".
			if (SettingsFacade.isEmpty()) {
				String debugInfo = printer.getCapabilities().getDefaultMedia();
				if (debugInfo != null) {
					holder.nameView.setText(String.format("%s (%s)", printerName, debugInfo));
				}
			}

			// The model view shows the printer URI.
			holder.modelView.setText(info.getUri());

			StringBuilder sb = new StringBuilder();
			describeStatus(printer, activity, sb);
			holder.statusView.setText(sb.toString());
		} else {
			// A position with no item clears the texts so a recycled row shows no stale data.
			holder.nameView.setText(null);
			holder.statusView.setText(null);
			holder.modelView.setText(null);
		}

		// Highlighting runs after the name text is final, so a match can also fall inside the
		// media suffix.
		TextHighlighter.highlightText(activity, holder.nameView, getFilterText());

		// The subclass decides whether the row is enabled, and that choice also picks the selected
		// or not-selected icon.
		boolean isEnabled = !isItemDisabled(position);
		result.setEnabled(isEnabled);
		holder.statusView.setEnabled(isEnabled);
		holder.nameView.setEnabled(isEnabled);
		holder.iconView.setEnabled(isEnabled);
		holder.modelView.setEnabled(isEnabled);
		holder.menuButton.setVisibility(!showMenuButton ? View.INVISIBLE : View.VISIBLE);

		// With no printer, null is passed and the mapper shows the other icon.
		PrinterInfo3.ConnectionType connType = (printer != null) ? printer.getInfo().getConnectionType() : null;
		holder.iconView.setImageResource(PrinterIconMapper.getIconResId(connType, isEnabled));

		RelativeLayoutFixer.fixView(result);

		return result;
	}

	/**
	 * The button is looked up again here rather than taken from the holder. The printer is fetched
	 * with getItemAt only when a menu item is clicked, so it reflects the filtered list at click
	 * time.
	 */
	private void bindMenuButton(final int position, View result) {
		ImageButton menuButton = (ImageButton) result.findViewById(R.id.options_menu_anchor);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PopupMenu popup = new PopupMenu(activity, view);
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem menuItem) {
						int clickedItemId =  menuItem.getItemId();

						// The hosting activity must be a PrinterSettingsActivityBase, or the cast
						// throws ClassCastException on the first menu click.
						PrinterSettingsActivityBase activity = (PrinterSettingsActivityBase) PrinterListAdapter3.this.activity;
						PrinterListController list = activity.favouritesList;
						// The selected printer is recorded before any branch runs, so each action
						// below sees it.
						list.setSelectedPrinter(PrinterListAdapter3.this.getItemAt(position));

						if (clickedItemId == R.id.menu_remove_favourite) {
							list.showDialog(2);
						} else if (clickedItemId == R.id.menu_remove_favourite_printer) {
							list.showDialog(1);
						} else if (clickedItemId == R.id.view_permissions) {
							// These branches also require the activity to implement
							// ActivityResultListener or extend FragmentActivity.
							PrintPermissionChecker.viewPermissions((ActivityResultListener) activity, PrinterListAdapter3.this.getItemAt(position));
						} else if (clickedItemId == R.id.remove_permissions) {
							PrintPermissionChecker.removePermissions((FragmentActivity) activity, PrinterListAdapter3.this.getItemAt(position));
						} else if (clickedItemId == R.id.menu_print_qr) {
							// The QR controller prints the printer's QR code (a USB printer has none).
							PrinterListController.sendStatusMessage(activity, PrinterListAdapter3.this.getItemAt(position));
						}

						// Returning false reports that this listener did not consume the click.
						return false;
					}
				});

				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.options_menu_favorites, popup.getMenu());

				popup.show();
			}
		});
	}

	/**
	 * Passing a null context and builder computes only the code, because describeStatus touches
	 * context only when sb is non-null.
	 */
	public final static byte getStatusCode(Printer2 printer) {
		return describeStatus(printer, null, null);
	}

	/**
	 * Uses the default of isTriclops set to false.
	 */
	private static byte describeStatus(Printer2 printer, Context context, StringBuilder sb) {
		return describeStatus(printer, context, sb, false);
	}

	/**
	 * The first matching check wins. Bluetooth and Wi-Fi Direct printers only test the
	 * not-reachable property and give 2 or 0. Other types test, in order, incompatible printer,
	 * incompatible for content, unknown status, and finally the format descriptor. The printer and
	 * its info must be non-null, and a non-null sb needs a non-null context.
	 */
	public final static byte describeStatus(Printer2 printer, Context context, StringBuilder sb, boolean isTriclops) {
		/*					statusCode->ranges:
										0 - correct printer
										1 - warning
										2 - actions
		*/

		byte statusCode;
		String statusStr = null;
		PrinterInfo3 info = printer.getInfo();
		PropertyStore props = PropertyRegistry.getStore(info);
		boolean availableOverLan = info.isAvailable();

		// This may be null when the property is unset, and null counts as neither supported nor
		// unsupported below.
		Boolean unsupportedDriver = (Boolean) props.getProperty("com.syveza.printApp.UNSUPPORTED_DRIVER");

		if (info.getConnectionType() == PrinterInfo3.ConnectionType.BLUETOOTH) {
			Object value = props.getProperty("com.syveza.printApp.PRINTER_NOT_REACHABLE_STATUS");
			if (value != null) {
				statusCode = 2;
				if (sb != null) statusStr = context.getString(R.string.printer_list_bluetooth_printer_unreachable_status);
			} else {
				statusCode = 0;
				// A reachable printer gets the common status text when isTriclops is set,
				// otherwise a Bluetooth-specific text.
				if (sb != null) statusStr = (isTriclops) ? context.getString(R.string.printer_list_common_printer_status) : context.getString(R.string.printer_list_bluetooth_printer_status);
			}

		} else if (info.getConnectionType() == PrinterInfo3.ConnectionType.WIFIDIRECT) {
			Object value = props.getProperty("com.syveza.printApp.PRINTER_NOT_REACHABLE_STATUS");
			if (value != null) {
				statusCode = 2;
				if (sb != null) statusStr = context.getString(R.string.printer_list_wifidirect_printer_unreachable_status);
			} else {
				statusCode = 0;
				if (sb != null) statusStr = (isTriclops) ? context.getString(R.string.printer_list_common_printer_status) : context.getString(R.string.printer_list_wifidirect_printer_status);
			}
		} else {
			Object value = props.getProperty("com.syveza.printApp.INCOMPATIBLE_PRINTER");

			if (value != null) {
				statusCode = 2;
				if (sb != null) statusStr = context.getString(R.string.printer_list_incompatible_ps_status);
			} else if ((((unsupportedDriver != null) && !unsupportedDriver) || availableOverLan) && ((props.getProperty("com.syveza.printApp.INCOMPATIBLE_PRINTER_FOR_CONTENT")) != null)) {
				statusCode = 2;
				if (sb != null) statusStr = context.getString(R.string.UnableToIdentifyPrinterStatus);
			} else {
				value = props.getProperty("com.syveza.printApp.UnknownStatus");
				if (value != null) {
					statusCode = 1;
					if (sb != null) statusStr = context.getString(R.string.printer_list_unknown_status);
				} else {
					Descriptor status = printer.getFormat();
					// A default descriptor means no real status, which is reported as warning 1.
					if (!status.isDefault()) {
						switch (status.getGroup()) {
							case -1:
							case 1:
								// Within groups -1 and 1, code 20001 keeps status 0 but shows the
								// descriptor's error message, while any other code falls through
								// to the driver check.
								switch (status.getCode()) {
									case 20001:
										statusCode = 0;
										if (sb != null) statusStr = ErrorMessages.getErrorMessage(context, status);
										break;
									default:
										// Only a driver explicitly marked unsupported, on a
										// printer not available over LAN, becomes status 2 here.
										if ((unsupportedDriver != null) && unsupportedDriver && !availableOverLan) {
											statusCode = 2;
											if (sb != null) statusStr = context.getString(R.string.printer_list_incompatible_ps_status);
										} else {
											statusCode = 0;
											if (sb != null) statusStr = context.getString(R.string.printer_list_common_printer_status);
										}
									break;
								}
								break;
							// Groups 3 and 4 give 2, and every other group gives 1, each with the
							// descriptor's message.
							case 3:
							case 4:
								statusCode = 2;
								if (sb != null) statusStr = ErrorMessages.getErrorMessage(context, status);
								break;

							default:
								statusCode = 1;
								if (sb != null) statusStr = ErrorMessages.getErrorMessage(context, status);
							break;
						}

					} else {
						statusCode = 1;
						if (sb != null) statusStr = context.getString(R.string.printer_list_unknown_status);
					}
				}
			}
		}

		if (sb != null) {
			sb.append(statusStr);
		}

		return statusCode;
	}

	/**
	 * This checks the unfiltered source list, not the filtered results.
	 */
	private boolean empty() {
		return printers.size() == 0;
	}

	public final PrinterListFilter getFilter() {
		return filter;
	}

	// Wi-Fi Direct printers count as unreachable while Wi-Fi is off
	public static boolean isUnreachable(Printer2 printer) {
		PrinterInfo3 info = printer.getInfo();
		// Every other printer, and a Wi-Fi Direct printer while Wi-Fi is on, reports the
		// not-reachable property read as a boolean.
		return info.getConnectionType() != PrinterInfo3.ConnectionType.WIFIDIRECT || WifiService.isWifiEnabled()
				? PropertyRegistry.getBooleanProperty("com.syveza.printApp.PRINTER_NOT_REACHABLE_STATUS", info) : true;
	}

	/**
	 * Scans the unfiltered source list. The first network, print-by-PC or RPC printer returns
	 * TYPE_WIFI_OFF at once. If Wi-Fi Direct printers are the only network-like ones, the result
	 * is TYPE_NO_NETWORK, and otherwise TYPE_OTHER. For example, [USB, WIFIDIRECT] gives
	 * TYPE_NO_NETWORK, while [WIFIDIRECT, NETWORK] gives TYPE_WIFI_OFF.
	 */
	public final int getPrimaryConnectionType() {
		int type = NoWifiDialog.WifiState.TYPE_OTHER;
		for(Printer2 printer : filter.getSourceItems()) {
			PrinterInfo3.ConnectionType connectionType = printer.getInfo().getConnectionType();
			boolean checkNetwork = connectionType == PrinterInfo3.ConnectionType.NETWORK || connectionType == PrinterInfo3.ConnectionType.WIFIDIRECT
								|| connectionType == PrinterInfo3.ConnectionType.PRINT_BY_PC || connectionType == PrinterInfo3.ConnectionType.WIN_RPC ;
			if (checkNetwork) {
				if (connectionType != PrinterInfo3.ConnectionType.WIFIDIRECT) {
					type = NoWifiDialog.WifiState.TYPE_WIFI_OFF;
					break;
				}
				type = NoWifiDialog.WifiState.TYPE_NO_NETWORK;
			}
		}
		return type;
	}

	/**
	 * Returns the current query used for name highlighting, and a null or blank value turns
	 * highlighting off.
	 */
	protected abstract String getFilterText();

	/**
	 * Takes a filtered position. A disabled row is greyed and shows the not-selected icon.
	 */
	public abstract boolean isItemDisabled(int position);

	/**
	 * Compares only by status group, with 0 and 1 treated as equal and both placed before 2. For
	 * example, (1, 2) gives -1, (2, 0) gives 1 and (0, 1) gives 0. Each comparison recomputes both
	 * status codes.
	 */
	public final static class PrinterComparator implements Comparator {
		@Override
		public final int compare(Object printer1, Object printer2) {
			return compareStatus((Printer2) printer1, (Printer2) printer2);
		}

		private static int compareStatus(Printer2 printer1, Printer2 printer2) {
			int result = 1;
			byte status1 = PrinterListAdapter3.getStatusCode(printer1);
			byte status2 = PrinterListAdapter3.getStatusCode(printer2);

			if ((status1 != status2) && !(((status1 == 0) || (status1 == 1)) && ((status2 == 0) || (status2 == 1)))) {
				result = ((status1 == 0) || (status1 == 1)) && (status2 == 2) ? -1 : 1;
			} else {
				result = 0;
			}

			return result;
		}
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip the lookups.
	 */
	final static class ViewHolder {
		TextView nameView;
		TextView statusView;
		TextView modelView;
		ImageView iconView;
		ImageButton menuButton;
	}

	/**
	 * Feeds the adapter's source list to PrinterListFilter and matches names as case-insensitive
	 * substrings, so "lab" matches "Office Lab 2".
	 */
	final class PrinterFilter extends PrinterListFilter {
		PrinterFilter(BaseAdapter adapter) {
			super(adapter);
		}

		@Override
		protected final Collection<Printer2> getSourceItems() {
			return printers;
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected final boolean matchesFilter(Printer2 item, String constraint) {
			String name = item.getInfo().getPrinterName();
			// Both sides are lowercased in the default locale.
			return name.toLowerCase().contains(constraint.toLowerCase());
		}
	}
}
