/*
 * Reads the stored print defaults from the default SharedPreferences on every call, with no
 * caching. List values are stored as strings and parsed with Integer.valueOf, so a non-numeric
 * value throws NumberFormatException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

public final class PrintPreferences implements ConnectionStatus
{
	private final Context context;
	
	public PrintPreferences(final Context printingContext) {
		this.context = printingContext;
	}
	
	@Override
	public boolean isCollate() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		// Collating is on unless a stored value turns it off.
		return prefs.getBoolean("collate_prefs_key", true);
	}
	
	@Override
	public int getMediaType() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		final String defaultMediaType = Integer.toString(3);
		final String mediaTypePref = prefs.getString("media_prefs_key", defaultMediaType);
		final int mediaType = Integer.valueOf(mediaTypePref);
		// Only 1 to 4 are accepted; the default string "3" passes this check.
		if (mediaType <= 0 || mediaType > 4) {
			throw new IllegalStateException("Unknown media type");
		}
		return mediaType;
	}
	
	@Override
	public int getDuplexType() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		final String defaultDuplexType = Integer.toString(0);
		final String duplexTypePref = prefs.getString("duplex_prefs_key", defaultDuplexType);
		final int duplexType = Integer.valueOf(duplexTypePref);
		// Accepts 0 to 2, default 0; any other value throws IllegalStateException, which reaches
		// the options dialog while it builds its controls.
		if (duplexType < 0 || duplexType > 2) {
			throw new IllegalStateException("Unknown duplex type");
		}
		return duplexType;
	}
	
	@Override
	public int getNup() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		final String defaultNup = "1";
		final String nupPref = prefs.getString("pages_per_sheet_prefs_key", defaultNup);
		// Unlike the other list values, pages per sheet has no range check.
		return Integer.valueOf(nupPref);
	}
	
	@Override
	public boolean isPreview() {
		final Resources res = this.context.getResources();
		// The default comes from a boolean resource rather than a literal.
		final boolean defValue = res.getBoolean(R.bool.config_prints_use_preview_by_default);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		return prefs.getBoolean("preview_prefs_key", defValue);
	}
}
