/*
 * Reads and writes printer data in the extras of either an Intent or a Bundle, depending on which
 * constructor was used; the other field is always null. A printer is stored under the PRINTER key
 * as a Serializable PersistableHolder. It can also arrive as serialized bytes under the
 * PRINTER_BYTEARRAY key, which getPrinterFromBytes deserializes and removePrinterBytes clears.
 * getPrinterAdjusted replaces the stored printer with the matching entry from a given PrinterList.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public class PrinterExtras {
    protected final Intent intent;

    protected final Bundle bundle;

    public PrinterExtras(Intent intent) {
        this.intent = intent;
        this.bundle = null;
    }

    public PrinterExtras(Bundle bundle) {
        this.intent = null;
        this.bundle = bundle;
    }

    /**
     * Prefers the Intent's extras when an Intent was given; otherwise it returns the wrapped
     * Bundle, which may itself be null.
     */
    public final Bundle getBundle() {
        if (intent != null) {
            return intent.getExtras();
        }
        else
            return this.bundle;
    }

    public final boolean hasPrinterBytes() {
        final Bundle b = getBundle();
        return ((b != null) ? b.containsKey("com.directoffice.android.intent.extra.PRINTER_BYTEARRAY") : false);
    }

    public final Printer2 getPrinter() {
        final Bundle b = getBundle();
        if (b != null) {
            final PersistableHolder printerWrapper = (PersistableHolder)b.getSerializable("com.directoffice.android.intent.extra.PRINTER");
            if (printerWrapper != null) {
                return printerWrapper.getPrinter();
            }
        }
        return null;
    }

    public final Printer2 getPrinterFromBytes() {
        //Deserialize the printer
        final Bundle b = getBundle();
        if (b != null) {
            final byte[] printerBytes = b.getByteArray("com.directoffice.android.intent.extra.PRINTER_BYTEARRAY");
            if (printerBytes != null) {
                // A null result yields null; a non-null result is cast to PersistableHolder, so
                // any other serialized type throws ClassCastException.
                final Serializable printerWrapper = SerializationUtil.deserialize(printerBytes);
                if (printerWrapper != null)
                    return ((PersistableHolder)printerWrapper).getPrinter();
            }
        }
        return null;
    }

    public final Printer2 getPrinterAdjusted(final PrinterList printerList) {
        Printer2 printer = this.getPrinter();
        if (printer != null) {
            // With no list the printer is returned unchanged; with a list, whatever findPrinter
            // returns replaces it, even null.
            if (printerList != null)
                printer = printerList.findPrinter(printer);
        }
        return printer;
    }

    public final void setPrinter(final Printer2 printer) {
        // A null printer is ignored, leaving any existing PRINTER extra in place.
        if(printer != null) {
            putPrinter(new PersistableHolder(printer));
        }
    }

    public final void removePrinterBytes() {
        if (intent != null) {
            this.intent.removeExtra("com.directoffice.android.intent.extra.PRINTER_BYTEARRAY");
        } else if (this.bundle != null) {
            this.bundle.remove("com.directoffice.android.intent.extra.PRINTER_BYTEARRAY");
        }
    }

    public final void putPrinter(final PersistableHolder printerWrapper) {
        if (printerWrapper != null) {
            // The Intent takes precedence; if neither an Intent nor a Bundle was given, nothing is
            // stored.
            if (intent != null) {
                this.intent.putExtra("com.directoffice.android.intent.extra.PRINTER", printerWrapper);
            } else if (this.bundle != null) {
                this.bundle.putSerializable("com.directoffice.android.intent.extra.PRINTER", printerWrapper);
            }
        }
    }
}
