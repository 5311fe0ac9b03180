/*
 * Converts between printers and QR codes. parseQrPayload strips an optional registry prefix and
 * reads a "DOMPQR;kind;address" payload. createQrBitmap encodes the same layout into a 150 by 150
 * bitmap. buildPrintIntent writes the printer to a temporary file and wraps that file in a print
 * intent for the given activity class.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * QRPrinter class that contains useful functions in order to manage the printing with QR barcode
 */
public final class QrPrinter {

	/**
	 * Parse a barcode payload
	 */
	public static Printer2 parseQrPayload(String data) {
		Printer2 ret = null;
		if (data != null) {
			// With a null prefix nothing is stripped, so the payload must then start with the
			// DOMPQR marker itself.
			String prefix = NameRegistry.lookupName(1129270867, 26);
			if (prefix != null && data.startsWith(prefix))
				data = data.substring(prefix.length());

			// The limit of 3 keeps any further ';' inside the address: "DOMPQR;1;a;b" splits into
			// "DOMPQR", "1" and "a;b".
			String[] parts = data.split(";", 3);
			if (parts != null && parts.length == 3) {
				if ("DOMPQR".compareTo(parts[0]) == 0) {
					// A kind that is not a number makes Integer.valueOf throw
					// NumberFormatException out of this method.
					switch (Integer.valueOf(parts[1])) {
						case 1:
							// Only kind 1 yields a printer, and only when isNamed accepts the
							// address part; anything else returns null.
							Printer2 item = new ConnectionHandle();
							if (item.isNamed(parts[2]))
								ret = item;

							break;
						default:
							break;
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Create a QR bitmap for an item to print function
	 */
	public static Bitmap createQrBitmap(Printer2 item) {
		final int size = 150;
		Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
		try {
			String itemText = item.getAddressText();
			if (itemText != null) {
				String prefix = NameRegistry.lookupName(1129270867, 26);
				// With no prefix and an address of "X", the encoded text is "DOMPQR;1;X", the form
				// parseQrPayload splits.
				String text = String.format("%s%s;%d;%s", prefix != null ? prefix : "", "DOMPQR", 1, itemText);
				BitMatrix mtx = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
				// The background is made white first, then each set module of the matrix is drawn
				// as a transparent pixel.
				bmp.eraseColor(Color.WHITE);
				for (int x = 0; x < size; x++)
					for (int y = 0; y < size; y++)
						if (mtx.get(x, y))
							bmp.setPixel(x, y, Color.TRANSPARENT);

			} else {
				bmp = null;
			}
		} catch (WriterException e) {
			LogFacade.logException(e);
			// A null bitmap means either no address text or a failed encode.
			bmp = null;
		}

		return bmp;
	}

	/**
	 * Build a print intent for a specified printer and activity function
	 */
	public static Intent buildPrintIntent(Context ctx, Class<?> activity, Printer2 printer) {
		Intent ret = null;
		String mimeType = MimeTypes.getTypeStringAt(37);
		String ext = MimeTypes.getExtensionForType(mimeType);
		File dir = ctx.getExternalFilesDir(null);
		if (dir != null) {
			File file = null;
			FileOutputStream outfile = null;
			try {
				file = File.createTempFile("qrc", ext, dir);
				if (file == null) {
					LogFacade.debug("Cannot create temp file for QR code print intent");
				} else {
					outfile = new FileOutputStream(file);
					Persister.writeObjectBody(printer, new EndianDataOutput(outfile));
				}
			} catch (IOException e) {
				LogFacade.logException(e);
				if (file != null)
					file.delete();
				file = null;
			} finally {
				// The stream is closed even after a failed write. The partial file is removed then,
				// and no intent is built for it.
				if (outfile != null) {
					try {
						outfile.flush();
						outfile.close();
					} catch (IOException e) {
						LogFacade.logException(e);
					}
				}
			}

			if (file != null) {
				ret = new Intent();
				ret.setClass(ctx, activity);
				ret.setAction("com.directoffice.android.intent.action.PRINT_QR");
				ret.putExtra("com.directoffice.android.intent.extra.DELETE_FILES", true);
				// The intent carries the temp file as its data, typed with the MIME string from
				// position 37, so the receiver reads the file's contents.
				ret.setDataAndType(Uri.fromFile(file), mimeType);
			}
		} else {
			LogFacade.debug("External storage not available for QR code");
		}

		return ret;
	}
}
