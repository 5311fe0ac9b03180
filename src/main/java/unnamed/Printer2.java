/*
 * Describes a printer as used by print jobs and the render queue: identity, settings,
 * capabilities, page formats and page selection, plus attachListener and openStream, which take a
 * JobListener. RenderQueue reads getInfo().isNetworkPrinter() of a job's source to decide whether
 * that job is held back and aborted while offline, and PrintJob4 logs getInfo().getPrinterName().
 */
package unnamed;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public interface Printer2 extends Persistable {

    String getName();

    boolean isOnline();

    boolean isDone();

    CacheEntry getSettings();

    RasterJob attachListener(JobListener listener);

    void setSettings(CacheEntry settings);

    void setMargins(int top, int left);

    boolean isInRange(int width, int height);

    boolean isSamePrinter(Printer2 printer);

    PrinterInfo3 getInfo();

    int getMaxDpi(int width, int height);

    Descriptor getFormat();

    void resetCounters();

    int getCopies();

    Date getCreationDate();

    boolean isCollate();

    DeviceCapabilities getCapabilities();

    GeoLocation getLocation();

    List<Integer> getPageNumbers();

    String getAddressText();

    String getHostName();

    List<Duplex2> getOptions();

    boolean isDuplex();

    PageSink getRenderer();

    boolean isAbortedState();

    void refresh();

    PageWriter openStream(JobListener lsnr) throws IOException;

    void setEnabled(boolean en);

    void setPageFormat(int width, int height, boolean mm);

    boolean isNamed(String n);

    boolean isPageSelected(int n);

    void selectPage(int number);

}
