/*
 * Accepts a tag only when it carries both a qualifying https URI and a text record holding a MAC
 * address, and exposes that MAC. NfcHandler resets it for each intent and then feeds it each
 * record; rejected records leave earlier values untouched.
 */
package unnamed;

import android.content.IntentFilter;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcA;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NfcTagListener implements NfcListener {
	
	private Uri uri;
	private String text;
	
	@Override
	public final IntentFilter getIntentFilter() {
		IntentFilter filter = null;
		try {
			filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
			filter.addDataScheme("https");
			filter.addDataType("*/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			LogFacade.logException(e);
			filter = null;
		}
		return filter;
	}
	
	@Override
	public final String[][] getTechLists() {
		return new String[][] { new String[] { NfcA.class.getName() } };
	}
	
	@Override
	public final void onNdefUri(Uri ndefUri) {
		if(isValidUri(ndefUri)) {
			uri = ndefUri;
		}
	}
	
	@Override
	public final void onNdefText(String ndefText) {
		if(MacAddressUtils.isMacAddress(ndefText)) {
			text = ndefText;
		}
	}
	
	public final String getMacAddress() {
		// The text counts only if a valid URI arrived since the last reset; otherwise null.
		return uri != null ? text : null;
	}
	
	private static boolean isValidUri(Uri uri) {
		boolean valid = false;
		String scheme = uri.getScheme();
		if (scheme != null && scheme.compareTo("https") == 0) {
			String path = uri.toString();
			String regex = ".*\\.device\\.example";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(path);
			valid = m.find();
		}
		return valid;
	}
	
	@Override
	public final void reset() {
		text = null;
		uri = null;
	}

}
