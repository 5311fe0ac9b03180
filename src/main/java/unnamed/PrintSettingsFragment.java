/*
 * Preference screen for the print defaults that PrintPreferences reads, built from R.xml.settings.
 * onCreate removes the preview switch and the print-web entry from API 21 and the duplex list from
 * API 23, and registers for preference changes until onDestroy. Each change, and each onResume,
 * copies a list's chosen entry into its summary and re-reads checkbox values. onResume also wires
 * the print-web click, re-evaluates the printer chooser and resumes the message handler that
 * onPause pauses.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.SwitchPreference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syveza.apf.preview.PrintPreviewManager;

@TargetApi(19)
public final class PrintSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener
{
	private final int statePrimary = 1;
	private final int stateSecondary = 2;
	/**
	 * Handed to BrandingFacade by sendEvent; paused and resumed along with the fragment.
	 */
	private final PrintMessageHandler previewHandler;
	
	public PrintSettingsFragment() {
		this.previewHandler = new PrintMessageHandler();
	}
	
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.settings);
		this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		final PreferenceCategory defaultSettings = (PreferenceCategory) this.findPreference("defaultSettings");
		final SwitchPreference usePreviewMenu = (SwitchPreference) this.findPreference("preview_prefs_key");
		final PreferenceCategory otherSettings = (PreferenceCategory) this.findPreference("otherSettings");
		final Preference openPrintWeb = this.findPreference(this.getString(R.string.pref_print_web_key));
		if(Build.VERSION.SDK_INT >= 21) {
			defaultSettings.removePreference((Preference)usePreviewMenu);
			otherSettings.removePreference(openPrintWeb);
		}
		if(Build.VERSION.SDK_INT >= 23) {
			// Matches the options dialog, which also hides duplex from API 23.
			defaultSettings.removePreference(this.findPreference("duplex_prefs_key"));
		}
	}
	
	public final void onResume() {
		super.onResume();
		// Walks top-level preferences and one level of group children only; a group nested inside
		// another group is not updated.
		for (int i = 0; i < this.getPreferenceScreen().getPreferenceCount(); ++i) {
			final Preference aPreference = this.getPreferenceScreen().getPreference(i);
			final SharedPreferences sharedPreferences = this.getPreferenceScreen().getSharedPreferences();
			if (aPreference instanceof PreferenceGroup) {
				final PreferenceGroup pGroup = (PreferenceGroup)aPreference;
				for (int j = 0; j < pGroup.getPreferenceCount(); ++j) {
					this.updateSummary(sharedPreferences, pGroup.getPreference(j));
				}
			}
			else {
				this.updateSummary(sharedPreferences, aPreference);
			}
		}
		final Preference openPrinterCentral = this.findPreference(this.getResources().getString(R.string.pref_print_web_key));
		// Null from API 21, where onCreate removed this entry.
		if (openPrinterCentral != null) {
			openPrinterCentral.setOnPreferenceClickListener(this);
		}
		this.refreshPrinterPreference();
		this.previewHandler.resume();
	}
	public final void onPause() {
		this.previewHandler.pause();
		super.onPause();
	}
	public final void onDestroy() {
		this.getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View ret = super.onCreateView(inflater, container, savedInstanceState);
		this.refreshPrinterPreference();
		return ret;
	}
	// The printer chooser is disabled when favourites are limited and none exist
	private void refreshPrinterPreference() {
		final Preference saveSmartPrinter = this.findPreference(this.getResources().getString(R.string.pref_printer_chooser_key));
		final PrintAppActivity activity = PrintAppActivity.getInstance(this.getActivity());
		final boolean isLimitedFavorites = this.getResources().getBoolean(R.bool.config_limit_favourites_count);
		if (saveSmartPrinter != null) {
			// Re-enabled first, so a chooser disabled earlier becomes usable once a favourite
			// exists; countFavourites is called only when favourites are limited.
			saveSmartPrinter.setEnabled(true);
			if (isLimitedFavorites && activity.countFavourites() == 0) {
				saveSmartPrinter.setEnabled(false);
			}
		}
	}
	public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
		// findPreference returns null for keys not on this screen, and updateSummary then does
		// nothing because null matches neither type.
		this.updateSummary(sharedPreferences, this.findPreference(key));
	}
	
	private static void updateSummary(final SharedPreferences sharedPreferences, final Preference aPreference) {
		if(aPreference instanceof ListPreference) {
			final ListPreference listPref = (ListPreference)aPreference;
			// getEntry gives the label for the stored value, or null when it matches no entry,
			// which clears the summary.
			aPreference.setSummary(listPref.getEntry());
		}
		else if(aPreference instanceof CheckBoxPreference) {
			final CheckBoxPreference pref = (CheckBoxPreference)aPreference;
			// A missing stored value counts as checked.
			pref.setChecked(sharedPreferences.getBoolean(pref.getKey(), true));
		}
	}
	
	public final boolean onPreferenceClick(final Preference preference) {
		boolean handled = true;
		// Returns true only for the print-web entry, which opens PrintPreviewManager with the
		// extra marking it as launched from settings; any other click returns false.
		if (preference.getKey().equals(this.getResources().getString(R.string.pref_print_web_key))) {
			final Intent printCentral = new Intent();
			printCentral.setClass(this.getActivity(), PrintPreviewManager.class);
			printCentral.setFlags(872415232);
			printCentral.setAction(this.getString(R.string.cat_printcentral));
			printCentral.putExtra("com.directoffice.android.intent.extra.FROM_SETTINGS", true);
			this.startActivity(printCentral);
		}
		else {
			handled = false;
		}
		return handled;
	}
	
	public final void sendEvent(final ActivityProvider activityProvider) {
		BrandingFacade.handleRequest(activityProvider, this.previewHandler, 5264213, 1, 80);
	}
	
	final class PrintMessageHandler extends PausableHandler
	{
		@Override
		protected final boolean shouldQueue(final Message msg) {
			return true;
		}
		
		@Override
		public final void process(final Message msg) {
		}
	}
}
