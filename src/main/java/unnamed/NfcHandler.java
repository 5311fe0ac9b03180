/*
 * Reads NDEF text and URI records from NFC intents and hands them to an NfcListener. create
 * returns a handler only when the device has NFC and the app holds the NFC permission; otherwise
 * it returns null. An activity calls resumeForeground and pauseForeground from its own resume and
 * pause, so it receives tag intents while in front. These calls use the filters and tech lists the
 * listener supplied at construction. Each intent received goes to handleIntent, which resets the
 * listener and then decodes every record of every message in order.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;

public final class NfcHandler {
	
	/**
	 * Maps the first byte of a URI record payload to the prefix it abbreviates; keys run without
	 * gaps from 0x00 to 0x23, which processRecord relies on when comparing against the map size.
	 */
	private static final HashMap<Byte, String> URI_PREFIXES = new HashMap<Byte, String>();
	private final NfcAdapter nfcAdapter;
	private final String[][] techLists;
	private final NfcListener listener;
	/**
	 * Stays null when the listener offers no filter.
	 */
	private IntentFilter[] intentFilters;
	
	static {
		URI_PREFIXES.put((byte) 0x00, "");
		URI_PREFIXES.put((byte) 0x01, "http://www.");
		URI_PREFIXES.put((byte) 0x02, "https://www.");
		URI_PREFIXES.put((byte) 0x03, "http://");
		URI_PREFIXES.put((byte) 0x04, "https://");
		URI_PREFIXES.put((byte) 0x05, "tel:");
		URI_PREFIXES.put((byte) 0x06, "mailto:");
		URI_PREFIXES.put((byte) 0x07, "ftp://anonymous:anonymous@");
		URI_PREFIXES.put((byte) 0x08, "ftp://ftp.");
		URI_PREFIXES.put((byte) 0x09, "ftps://");
		URI_PREFIXES.put((byte) 0x0A, "sftp://");
		URI_PREFIXES.put((byte) 0x0B, "smb://");
		URI_PREFIXES.put((byte) 0x0C, "nfs://");
		URI_PREFIXES.put((byte) 0x0D, "ftp://");
		URI_PREFIXES.put((byte) 0x0E, "dav://");
		URI_PREFIXES.put((byte) 0x0F, "news:");
		URI_PREFIXES.put((byte) 0x10, "telnet://");
		URI_PREFIXES.put((byte) 0x11, "imap:");
		URI_PREFIXES.put((byte) 0x12, "rtsp://");
		URI_PREFIXES.put((byte) 0x13, "urn:");
		URI_PREFIXES.put((byte) 0x14, "pop:");
		URI_PREFIXES.put((byte) 0x15, "sip:");
		URI_PREFIXES.put((byte) 0x16, "sips:");
		URI_PREFIXES.put((byte) 0x17, "tftp:");
		URI_PREFIXES.put((byte) 0x18, "btspp://");
		URI_PREFIXES.put((byte) 0x19, "btl2cap://");
		URI_PREFIXES.put((byte) 0x1A, "btgoep://");
		URI_PREFIXES.put((byte) 0x1B, "tcpobex://");
		URI_PREFIXES.put((byte) 0x1C, "irdaobex://");
		URI_PREFIXES.put((byte) 0x1D, "file://");
		URI_PREFIXES.put((byte) 0x1E, "urn:epc:id:");
		URI_PREFIXES.put((byte) 0x1F, "urn:epc:tag:");
		URI_PREFIXES.put((byte) 0x20, "urn:epc:pat:");
		URI_PREFIXES.put((byte) 0x21, "urn:epc:raw:");
		URI_PREFIXES.put((byte) 0x22, "urn:epc:");
		URI_PREFIXES.put((byte) 0x23, "urn:nfc:");
	}
	
	/**
	 * Requires both the NFC hardware feature and the NFC permission granted to this package.
	 */
	private static boolean isNfcAvailable(Context context) {
		PackageManager manager = context.getPackageManager();
		return manager.hasSystemFeature(PackageManager.FEATURE_NFC)
				&& (manager.checkPermission(android.Manifest.permission.NFC,
						context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
	}
	
	public static NfcHandler create(Activity activity, NfcListener listener) {
		NfcHandler nfcHandler = null;
		// Returns null when NFC is unusable, so callers must check before using the instance
		// methods.
		if (isNfcAvailable(activity)) {
			nfcHandler = new NfcHandler(activity, listener);
		}
		return nfcHandler;
	}
	
	private NfcHandler(Activity activity, NfcListener listener) {
		this.listener = listener;
		nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
		
		IntentFilter f = this.listener.getIntentFilter();
		if(f != null) {
			intentFilters = new IntentFilter[] { f };
		}

		techLists = this.listener.getTechLists();
	}
	
	public final void pauseForeground(Activity activity) {
		// Availability is checked again on every call, not just at creation.
		if (isNfcAvailable(activity)) {
			nfcAdapter.disableForegroundDispatch(activity);
		}
	}
	
	public final void resumeForeground(Activity activity) {
		if (isNfcAvailable(activity)) {
			// SINGLE_TOP delivers tag intents to the running activity instead of starting a new
			// one. On Android 12 and later a PendingIntent must declare its mutability, and it is
			// made mutable so the system can add the tag extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(activity,
					0, new Intent(activity, activity.getClass()).addFlags(
							Intent.FLAG_ACTIVITY_SINGLE_TOP),
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
			nfcAdapter.enableForegroundDispatch(activity, pendingIntent,
					intentFilters, techLists);
		}
	}
	
	public final void handleIntent(Intent intent) {
		String action = intent.getAction();
		// Reset runs before the action check, so even an unrelated intent clears results left from
		// the previous tag.
		listener.reset();
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)
				|| NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
			Parcelable[] rawMsgs = intent.getParcelableArrayExtra(
					NfcAdapter.EXTRA_NDEF_MESSAGES);
			NdefMessage[] msgs;
			if (rawMsgs != null) {
				msgs = new NdefMessage[rawMsgs.length];
				for (int i = 0; i < rawMsgs.length; i++) {
					// Each entry of EXTRA_NDEF_MESSAGES is an NdefMessage when the intent comes
					// from NFC dispatch, so the cast holds.
					msgs[i] = (NdefMessage) rawMsgs[i];
				}

				// Records are reported in message order, so a listener that keeps one value ends
				// up with the last one it accepts.
				for (int i = 0; i < msgs.length; i++) {
					processMessage(msgs[i]);
				}
			}
		}
	}
	
	private void processMessage(NdefMessage msg) {
		NdefRecord[] records = msg.getRecords();
		for (int i = 0; i < records.length; i++) {
			processRecord(records[i]);
		}
	}

	private void processRecord(NdefRecord record) {
		byte[] recordType = record.getType();
		short tnf = record.getTnf();
		// Only well-known text and URI records are handled; every other type is ignored.
		if (Arrays.equals(recordType, NdefRecord.RTD_TEXT)) {
			byte[] payload = record.getPayload();
			if (tnf == NdefRecord.TNF_WELL_KNOWN && payload != null
					&& payload.length > 0) {
				String textEncoding;
				int languageCodeLength;
				// status byte: bit 7 selects the encoding, bits 0-5 hold the language code length
				if ((payload[0] & 0200) == 0) {
					textEncoding = "UTF-8";
				} else {
					textEncoding = "UTF-16";
				}
				// e.g. status byte 0x02 means UTF-8 and a two-byte language code such as en, so
				// the text starts at index 3.
				languageCodeLength = payload[0] & 0077;
				// Keeps the string offsets inside the payload; a status byte claiming a longer
				// language code than the payload holds drops the record.
				if (languageCodeLength + 1 <= payload.length) {
					try {
						String languageCode = new String(payload, 1,
								languageCodeLength, textEncoding);
						String text = new String(payload, languageCodeLength + 1,
								payload.length - (languageCodeLength + 1),
								textEncoding);
						listener.onNdefText(text);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (Arrays.equals(recordType, NdefRecord.RTD_URI)) {
			byte[] payload = record.getPayload();
			if (tnf == NdefRecord.TNF_WELL_KNOWN && payload != null
					&& payload.length > 0) {
				byte prefixByte;
				try {
					// Unsigned compare against the 36 entries, so any byte of 0x24 or above,
					// including negative bytes, falls back to code 0.
					if((payload[0] & 0xff) >= URI_PREFIXES.size()) {
						prefixByte = 0;
					} else {
						prefixByte = payload[0];
					}
					String prefix = URI_PREFIXES.get(prefixByte);
					String part = new String(payload, 1, payload.length - 1, "UTF-8");
					Uri u = Uri.parse(prefix + part);
					listener.onNdefUri(u);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
