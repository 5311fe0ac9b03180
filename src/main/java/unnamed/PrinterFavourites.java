/*
 * Keeps the ordered list of saved printers and the favourite one, and saves or restores both
 * through a stream. The stream holds a magic header, a FavouriteState with the favourite's index,
 * a printer count and that many printers. saveTo writes this layout, readCount reads only up to
 * the count, and restoreFrom rebuilds the list on a background thread that callers wait for with
 * waitForRestore. Most access locks the list object itself, and getPrinters hands out that same
 * object so callers can lock it too. refreshPrinters selects printers by expiry or connection type
 * and pushes their next refresh 15 minutes ahead.
 */
package unnamed;

import android.text.format.Time;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class PrinterFavourites implements PrinterList {

    /**
     * Non-null from restoreFrom until waitForRestore; while set, further restoreFrom calls are
     * ignored.
     */
    private RestoreThread restoreThread;

    private final List<Printer2> printers;
    private PrinterStateListener listener;
    /**
     * Not guarded by the list lock; getFavourite, setFavourite, removePrinter and the restore
     * thread read and write it directly.
     */
    private Printer2 favourite;

    public PrinterFavourites() {
        super();
        this.printers = new ArrayList<>();
    }

    final class RestoreThread extends Thread {
        private final InputStream stream;

        RestoreThread(InputStream stream) {
            super("RestoreFavourites");
            this.stream = stream;
        }

        @Override
        public final void run() {
            // The list is cleared before the magic check, so a stream that fails the check leaves
            // the list empty.
            if (this.stream != null) {
                synchronized (printers) {
                    if (printers.size() > 0) printers.clear();

                    if (Persister.checkMagic(this.stream)) {
                        FavouriteState state = null;
                        Object o = Persister.readObjectFrom(this.stream);
                        // The state record is optional: if the first object is not a
                        // FavouriteState, that same object is checked as the count instead.
                        if (o != null && o.getClass() == FavouriteState.class) {
                            state = (FavouriteState)o;
                            o = Persister.readObjectFrom(this.stream);
                        }

                        if (o != null && o.getClass() == Integer.class) {
                            int i = ((Integer)o).intValue();
                            if (i > 0) {
                                // Each printer is read in its own try, so one that fails is logged
                                // and skipped while the loop still consumes the stated number of
                                // objects; objects that are not printers are dropped.
                                for (; i > 0; --i) {
                                    try {
                                        o = Persister.readObjectFrom(this.stream);
                                        if (o != null && o instanceof Printer2) printers.add((Printer2)o);
                                    } catch (Throwable e) {
                                        LogFacade.logException(e);
                                    }
                                }
                            }

                            // getPrinterAt returns null for an index of -1 or one beyond the
                            // rebuilt list, which leaves no favourite.
                            if (state != null) {
                                favourite = getPrinterAt(state.index);
                            }
                        }
                    }
                }

                // The thread closes the stream itself, outside the list lock, so the caller hands
                // over ownership with restoreFrom.
                try {
                    this.stream.close();
                } catch (IOException e) {
                    LogFacade.logException(e);
                }
            }
        }
    }

    @Override
    public final void setListener(PrinterStateListener newListener) {
        listener = newListener;
    }

    @Override
    public final int readCount(InputStream stream) {
        // Returns 0 when the magic check fails or no count follows; the stream is closed in every
        // case, so it cannot be reused afterwards.
        int count = 0;

        boolean ok = Persister.checkMagic(stream);
        if (ok) {
            Object item = Persister.readObjectFrom(stream);
            if (item != null && item.getClass() == FavouriteState.class) item = Persister.readObjectFrom(stream);
            if (item != null && item.getClass() == Integer.class) count = ((Integer)item).intValue();
        }

        try {
            stream.close();
        } catch (IOException e) {
            LogFacade.logException(e);
        }

        return count;
    }

    @Override
    public final int getSize() {
        synchronized (this.printers) {
            return this.printers.size();
        }
    }

    @Override
    public final List<Printer2> getPrinters() {
        synchronized (this.printers) {
            // Returns the backing list itself, not a copy; callers that iterate it lock on it, as
            // refreshPrinters does.
            return printers;
        }
    }

    @Override
    public final void addPrinter(Printer2 printer) {
        // null and printers flagged by isCollate are ignored. No duplicate check is made here,
        // unlike addIfAbsent, and the added printer is marked enabled.
        if (printer != null && !printer.isCollate()) {
            synchronized (printers) {
                printers.add(printer);
                printer.setEnabled(true);
            }
        }
    }

    /**
     * Adds the printer unless the same one is listed; returns the listed one, or the printer added.
     */
    @Override
    public final Printer2 addIfAbsent(Printer2 printer) {
        // Sameness is decided by isSamePrinter, not equals; unlike addPrinter, the added printer's
        // enabled flag is not touched.
        synchronized (printers) {
            for (Printer2 p : printers) {
                if (printer.isSamePrinter(p)) return p;
            }
            printers.add(printer);
        }
        return printer;
    }

    @Override
    public final void updatePrinter(Printer2 printer) {
        // Only notifies the listener; the list itself is not changed.
        if (listener != null) listener.onItemAdded(printer);
    }

    @Override
    public final Printer2 findPrinter(Printer2 search) {
        boolean found = false;
        synchronized (printers) {
            for (Printer2 printer : printers) {
                if (search.isSamePrinter(printer)) {
                    found = true;
                    search = printer;
                    break;
                }
            }
        }

        // The result is the listed match when one exists, otherwise the search printer itself; its
        // enabled flag then records whether it was found, so a miss marks the caller's printer
        // disabled.
        search.setEnabled(found);
        return search;
    }

    @Override
    public final void removePrinter(Printer2 printer) {
        if (printer != null) {
            // Only printers with isCollate set are removed; for others nothing happens, not even
            // the listener call.
            if (printer.isCollate()) {
                synchronized (printers) {
                    for (Printer2 p : printers) {
                        if (printer.isSamePrinter(p)) {
                            // The break right after remove keeps the for-each iterator from
                            // advancing over the changed list.
                            printers.remove(p);
                            // The favourite is cleared when it is the same printer, so it does not
                            // refer to the removed entry.
                            if (printer.isSamePrinter(favourite)) {
                                favourite = null;
                            }
                            p.setEnabled(false);
                            break;
                        }
                    }
                }

                // Both the listed match and the passed printer end up disabled, and the listener
                // is told even when no match was listed.
                printer.setEnabled(false);
                if (this.listener != null) listener.onItemRemoved(printer);
            }
        }
    }

    @Override
    public final void saveTo(OutputStream stream) throws IOException {
        // A null stream writes nothing; the stream is not closed here, so the caller keeps
        // ownership.
        if (stream != null) {
            Persister.writeMagic(stream);
            synchronized (this.printers) {
                // The state is built inside the lock so its index matches the printers written
                // next: a favourite third in the list gives index 2, and none or an unlisted one
                // gives -1.
                Persister.writePersistable(new PrinterFavourites.FavouriteState(this), stream);
                if (this.printers.size() > 0) {
                    Persister.writeInteger(this.printers.size(), stream);
                    for (Printer2 printer : this.printers) Persister.writePersistable(printer, stream);
                } else {
                    Persister.writeInteger(0, stream);
                }
            }
        }
    }

    @Override
    public final void restoreFrom(InputStream stream) {
        // A call while a restore is pending is ignored, and the stream passed to it is left open.
        if (stream != null && restoreThread == null) {
            this.restoreThread = new RestoreThread(stream);
            this.restoreThread.start();
        }
    }

    @Override
    public final Printer2 getPrinterAt(int index) {
        Printer2 ret = null;
        synchronized (this.printers) {
            if (index >= 0 && index < this.printers.size()) {
                ret = this.printers.get(index);
            }
        }

        return ret;
    }

    @Override
    public final void sort(Comparator<Printer2> comparator) {
        // The sorted result is copied back into the same list object, so holders of getPrinters
        // keep seeing the live list.
        java.util.List <Printer2> list = sortedCopy(comparator);
        synchronized (printers) {
            printers.clear();
            printers.addAll(list);
        }
    }

    private java.util.List <Printer2> sortedCopy(Comparator<Printer2> comparator) {
        synchronized (this.printers) {
            return PrinterComparators.sortPrinters(this.printers, comparator);
        }
    }

    @Override
    public final void waitForRestore() {
        // Blocks until the restore thread ends; an interrupt is only logged, and the field is
        // cleared either way so restoreFrom can start again.
        if (restoreThread != null) {
            try {
                restoreThread.join();
            } catch (InterruptedException e) {
                LogFacade.logException(e);
            }
        }
        restoreThread = null;
    }

    @Override
    public final Printer2 getFavourite() {
        return favourite;
    }

    @Override
    public final void setFavourite(Printer2 newFavourite) {
        this.favourite = newFavourite;
    }

    /**
     * Returns true when at least one printer matched. For example, with now at 1,000,000 a stored
     * time of 999,999 is expired and becomes 1,900,000; a printer without a stored time defaults
     * to 0 and so always counts as expired.
     */
    @Override
    public final synchronized boolean refreshPrinters(int printersToRefresh) {
        boolean ret = false;
        Time time = new Time();
        time.setToNow();
        long now = time.toMillis(false);

        List<Printer2> list = getPrinters();
        synchronized (list) {
            for (Iterator<Printer2> it = list.iterator(); it.hasNext();) {
                Printer2 printer = it.next();
                PrinterInfo3 info = printer.getInfo();
                boolean ok = false;
                PropertyStore printerProperties = PropertyRegistry.getStore(info);

                Long properties = (Long) printerProperties.getPropertyOrDefault("com.syveza.printApp.DEFAULT_REFRESH_TTL", new Long(0));
                long tll = properties.longValue();
                // A mode outside these four matches no printer, so the method then returns false.
                switch (printersToRefresh) {

                    case PrinterListAction.EXPIRED:
                        ok = tll < now;
                        break;

                    case PrinterListAction.EXPIRED_OR_USB:
                        ok = tll < now || isUsb(info);
                        break;

                    case PrinterListAction.ALWAYS:
                        ok = true;
                        break;

                    case PrinterListAction.NETWORK_TYPES:
                        ok = isNetworkType(info);
                        break;
                }

                if (ok) {
                    ret = true;
                    // In NETWORK_TYPES mode the unreachable status is kept; every other mode
                    // clears it for matched printers.
                    if (printersToRefresh != PrinterListAction.NETWORK_TYPES) printerProperties.removeProperty("com.syveza.printApp.PRINTER_NOT_REACHABLE_STATUS");
                    // next refresh is due 15 minutes from now
                    printerProperties.setProperty("com.syveza.printApp.DEFAULT_REFRESH_TTL", new Long(now + 900000L));
                    printer.resetCounters();
                }
            }
        }

        return ret;
    }

    private static boolean isUsb(PrinterInfo3 info) {
        return PrinterInfo3.ConnectionType.USB == info.getConnectionType();
    }

    private static boolean isNetworkType(PrinterInfo3 info) {
        PrinterInfo3.ConnectionType type = info.getConnectionType();
        // WiFi Direct counts as a network type here, together with network and print by PC.
        return type == PrinterInfo3.ConnectionType.NETWORK || type == PrinterInfo3.ConnectionType.PRINT_BY_PC || type == PrinterInfo3.ConnectionType.WIFIDIRECT;
    }

    public static boolean isNotBluetoothOrWifiDirect(Printer2 printer) {
        PrinterInfo3.ConnectionType printersType = printer.getInfo().getConnectionType();
        return PrinterInfo3.ConnectionType.BLUETOOTH != printersType && PrinterInfo3.ConnectionType.WIFIDIRECT != printersType;
    }

    public static boolean isWifiDirect(Printer2 printer) {
        return printer.getInfo().getConnectionType() == PrinterInfo3.ConnectionType.WIFIDIRECT;
    }

    /**
     * Persisted record of the favourite's position in the list, with -1 for none. writeTo stores a
     * tag-and-version pair, then the index. readFrom throws IOException unless the tag matches and
     * the version is 1.
     */
    static class FavouriteState implements Persistable {

        private int index = -1;

        /**
         * The position is found with isSamePrinter; a favourite that is not listed leaves the
         * index at -1.
         */
        FavouriteState(PrinterFavourites favourites) {
            super();

            if (favourites.favourite != null) {
                int i = 0;
                for (Printer2 printer : favourites.printers) {
                    if (favourites.favourite.isSamePrinter(printer)) {
                        index = i;
                        break;
                    }

                    ++i;
                }
            }
        }
        FavouriteState() {}

        @Override
        public final void writeTo(EndianDataOutput output) throws IOException {
            Persister.writeIntPair(0x46494544, 1, output);
            output.writeInt(index);
        }

        @Override
        public final void readFrom(EndianDataInput input) throws IOException {

            Persister.VersionTag header = Persister.readIntPair(input);

            if (header.tag != 0x46494544) throw new IOException("Version tag missmatch");

            switch (header.version) {
                case 1:
                    this.readIndex(input);
                    break;

                default:
                    throw new IOException("Version number mismatch");
            }

        }

        private final void readIndex(EndianDataInput input) throws IOException {
            index = input.readInt();
        }

        /**
         * Returned by getTypeName to identify this record type.
         */
        static String typeName = "087421A1-A11E-4608-BD13-B2D9A3136470";

        @Override
        public final String getTypeName() {
            return typeName;
        }
    }
}
