/*
 * Base for screens listing content sources. Each source is a FilterItem whose launch opens an
 * image picker, a printable list, another app's launcher, or the in-app browser, and a selection
 * from ContentFilterFragment calls it. Picker results come back through onActivityResult and
 * become print intents. FilterItem and PrintableListItem can round-trip through a Bundle, so an
 * item can be passed to another activity.
 */
package com.syveza.printApp.content;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.syveza.printApp.R;

import unnamed.MimeTypes;
import unnamed.LogFacade;
import unnamed.IntentFactory;
import unnamed.PrintAppActivity;
import unnamed.ContentFilterFragment;
import unnamed.DeviceCompatibility;

public abstract class ContentFilter extends ActionBarActivity implements ContentFilterFragment.OnContentFilterSelectedListener {

	protected ContentFilter() {
	}

	public static final class FileChooserItem extends FilterItem {
		FileChooserItem() {
			super(R.drawable.ic_filter_local, R.string.title_local);
		}

		@Override
		public void launch(ContentFilter filter) {

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// Result arrives as request code 1, where onActivityResult rejects non-raster types.
			intent.setType("image/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);

			// request code 1: image picked from local storage
			filter.startActivityForResult(Intent.createChooser(intent, filter.getText(R.string.pref_select_image)),
					1);
		}
	}


	/**
	 * Passes itself as a bundle under "mimetype_item", so the receiver can rebuild it with the
	 * Bundle constructor.
	 */
	public static final class PrintableListItem extends FilterItem {
		public final String[] mimeTypes;
		public final int searchHintId;
		public final boolean showContentSelector;

		public PrintableListItem(final int filterIconId, final int filterStringId, final int searchHint, final String[] mimeTypes) {
			super(filterIconId, filterStringId);
			this.mimeTypes = mimeTypes;
			this.searchHintId = searchHint;
			// This constructor always sets true; only a bundle can carry false, in which case
			// launch does nothing.
			this.showContentSelector = true;
		}

		public PrintableListItem(final Bundle bundle) {
			super(bundle);
			this.mimeTypes = bundle.getStringArray("mimeTypes"); //$NON-NLS-1$
			this.searchHintId = bundle.getInt("searchHintId"); //$NON-NLS-1$
			this.showContentSelector = bundle.getBoolean("showContentSelector"); //$NON-NLS-1$
		}

		@Override
		public Bundle toBundle() {
			// Keys here must match those read by the Bundle constructor above.
			final Bundle result = super.toBundle();
			result.putStringArray("mimeTypes", mimeTypes); //$NON-NLS-1$
			result.putInt("searchHintId", searchHintId); //$NON-NLS-1$
			result.putBoolean("showContentSelector", showContentSelector); //$NON-NLS-1$
			return result;
		}

		@Override
		public void launch(ContentFilter filter) {
			if (showContentSelector) {
				final Intent intent = new Intent(filter, PrintableList.class);
				intent.putExtra("mimetype_item", toBundle()); //$NON-NLS-1$
				filter.startActivity(intent);
			}
		}
	}

	public static final class PackageLauncherItem extends FilterItem {
		private final int packageNameId;

		public PackageLauncherItem() {
			super(R.drawable.ic_filter_google_plus, R.string.title_googleplus);
			this.packageNameId = R.string.googleplus_package;
		}

		@Override
		public void launch(ContentFilter filter) {
			final String packageName = filter.getString(packageNameId);
			// Null when the package has no launchable activity, in which case nothing starts.
			final Intent result = filter.getPackageManager().getLaunchIntentForPackage(packageName);
			if (result != null) {
				try {
					filter.startActivity(result);
				} catch (final ActivityNotFoundException ex) {
					LogFacade.logException(ex);
				}
			}
		}
	}

	/**
	 * Starts Browser flagged as internally launched, so it shows the Up button and is not closed
	 * after printing by its onActivityResult rule.
	 */
	public static final class BrowserItem extends FilterItem {
		private final int urlResId;
		private final String userAgent;

		BrowserItem() {
			this(R.drawable.ic_filter_browser, R.string.title_browser);
		}

		private BrowserItem(final int iconResId, final int titleResId) {
			super(R.drawable.ic_filter_browser, R.string.title_browser);
			this.urlResId = 0;
			this.userAgent = null;
		}

		@Override
		public void launch(ContentFilter filter) {
			if (urlResId == 0) {
				startBrowser(filter, urlResId, userAgent);
			}
		}

		private static void startBrowser(ContentFilter filter, final int urlResourceId, final String userAgent) {
			try {
				final Intent intent = new Intent(filter, Browser.class);
				intent.putExtra("com.syveza.printApp.KEY_INTERNALLY_LAUNCHED", true);
				// With a zero resource id no "url" extra is sent, leaving Browser to resolve the
				// URL itself.
				if (urlResourceId != 0) {
					intent.putExtra("url", filter.getString(urlResourceId));
				}

				if (userAgent != null) {
					intent.putExtra("userAgent", userAgent);
				}

				filter.startActivity(intent);
			} catch (final ActivityNotFoundException ex) {
				LogFacade.logException(ex);
			}
		}
	}
	/**
	 * "iconId" and "stringId" are shared by toBundle and the Bundle constructor.
	 */
	public static abstract class FilterItem {
		public final int iconId;
		public final int labelResId;

		public FilterItem(final int iconId, final int labelResId) {
			this.iconId = iconId;
			this.labelResId = labelResId;
		}

		protected FilterItem(final Bundle bundle) {
			this.iconId = bundle.getInt("iconId"); //$NON-NLS-1$
			this.labelResId = bundle.getInt("stringId"); //$NON-NLS-1$
		}

		public Bundle toBundle() {
			final Bundle result = new Bundle();
			result.putInt("iconId", iconId); //$NON-NLS-1$
			result.putInt("stringId", labelResId); //$NON-NLS-1$
			return result;
		}

		public abstract void launch(ContentFilter filter);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!DeviceCompatibility.checkAvailable(getApplicationContext())) {
			finish();
		}

		final Runnable dialog = PrintAppActivity.createStatusToast(this);
		if (dialog != null) {
			runOnUiThread(dialog);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_filter, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Returning true for every item reports any selection as handled.
		if (id == R.id.action_printsetup) {
			PrintAppActivity.startPrintSetup(this);
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only codes 1 and 2 with RESULT_OK are handled; missing data or a null URI does nothing,
		// while an unknown or rejected type shows a toast.
		switch (requestCode) {
		case 1:
		case 2:

			switch (resultCode) {
			case Activity.RESULT_OK:

				Uri documentUri = null;

				if (data != null) {
					documentUri = data.getData();
				}

				if (documentUri != null) {

					boolean unknown = true;

					String uriScheme = documentUri.getScheme();

					String mimeType = null;

					if (uriScheme != null) {
						// Schemes are compared ignoring case; any other scheme leaves mimeType
						// null and ends in the toast.
						if (uriScheme.compareToIgnoreCase(ContentResolver.SCHEME_CONTENT) == 0) { // actual content
							mimeType = getContentResolver().getType(documentUri);
						} else if (uriScheme.compareToIgnoreCase(ContentResolver.SCHEME_FILE) == 0) { // local source
							mimeType = MimeTypes.getTypeForExtension(documentUri.getPath());
						}
					}

					if (mimeType != null) {

						// Maps the "image/x-ms-bmp" alias to "image/bmp" before the type lookup.
						if (mimeType.compareToIgnoreCase("image/x-ms-bmp") == 0) {
							mimeType = "image/bmp";
						}

						int typeIndex = MimeTypes.findTypeIndex(mimeType);

						// images picked from local storage must be raster formats
						if (requestCode != 1 || MimeTypes.isRasterFormat(typeIndex)) {
							final Intent intent = IntentFactory.createIntent(this, 2);

							intent.setDataAndType(documentUri, mimeType);
							intent.setAction(getString(R.string.action_print));
							intent.putExtra("com.syveza.printApp.KEY_INTERNALLY_LAUNCHED", true);
							startActivity(intent);
							unknown = false;
						}
					}

					if (unknown) {
						Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_LONG).show();
					}
				}

				break;
			}
			break;
		}
	}

	@Override
	public final void onContentFilterSelected(final FilterItem filterItem) {
		filterItem.launch(this);
	}

}
