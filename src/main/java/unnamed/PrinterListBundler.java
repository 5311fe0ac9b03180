package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Keeps a list of printers in a saved-instance bundle, each printer wrapped in a
 * PersistableHolder.
 */
public final class PrinterListBundler {

    /** The key of the printer list when the caller names none. */
    private static final String PRINTERS = "com.syveza.printApp.browse.PrinterSearch.PRINTERS";

    private PrinterListBundler() {
    }

    public static void save(Collection<Printer2> printers, Bundle bundle) {
        ArrayList<PersistableHolder> holders = new ArrayList<PersistableHolder>();
        synchronized (printers) {
            for (Printer2 printer : printers) {
                holders.add(new PersistableHolder(printer));
            }
        }
        bundle.putSerializable(PRINTERS, holders);
    }

    /**
     * Adds the printers saved under key (the printer list's key when null) to printers; false when
     * the bundle holds none.
     */
    public static boolean restore(Collection<Printer2> printers, Bundle bundle, String key) {
        if (bundle == null) {
            return false;
        }
        ArrayList<?> holders = (ArrayList<?>) bundle.getSerializable(key != null ? key : PRINTERS);
        if (holders == null) {
            return false;
        }
        synchronized (printers) {
            for (Object holder : holders) {
                printers.add(((PersistableHolder) holder).getPrinter());
            }
        }
        return true;
    }
}
