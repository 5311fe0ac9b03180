/*
 * Callbacks for NfcHandler: it requests dispatch filters, resets, then reports each decoded text
 * or URI record.
 */
package unnamed;

import android.content.IntentFilter;
import android.net.Uri;

public interface NfcListener {

	public IntentFilter getIntentFilter();
	public String[][] getTechLists();
	public void onNdefUri(Uri ndefUri);
	public void onNdefText(String ndefText);
	public void reset();
	
}
