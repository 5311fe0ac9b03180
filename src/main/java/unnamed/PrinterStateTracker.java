package unnamed;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.print.PrinterId;
import android.print.PrinterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A background task that looks up the capabilities of the tracked printers
 * and reports them to a @see PrinterDiscoveryService.
 */
@TargetApi(19)
public final class PrinterStateTracker extends AsyncTask<Void, PrinterInfo, Void> {
    
    /**
	 * List of printers to check for capabilities.
	 */
	private final List<PrinterId> pendingPrinters = new ArrayList<PrinterId>();
	
	/**
	 * The printer connector that requested the status.
	 */
	private final PrinterDiscoveryService infoLoader;

	/**
	 * @param infoLoader the printer connector that receives the updated printers
	 */
	public PrinterStateTracker(final PrinterDiscoveryService infoLoader) {
		this.infoLoader = infoLoader;
	}
	
	/**
	 * notifyAll wakes the 30-second wait in trackPrinters so a new printer is handled right away.
	 */
	public final void addPrinter(final PrinterId id) {
		synchronized(pendingPrinters) {
            pendingPrinters.add(id);
            pendingPrinters.notifyAll();
		}
	}
	
	/**
	 * Removing the last printer cancels this task for good; an AsyncTask cannot be run again, so
	 * later printers need a new tracker.
	 */
	public final void removePrinter(final PrinterId id) {
		boolean stop;
		synchronized(pendingPrinters) {
			pendingPrinters.remove(id);
			stop = pendingPrinters.isEmpty();
		}
		if (stop) {
			cancel(true);
		}
	}
	
	public final boolean hasNoPrinters() {
		return pendingPrinters.isEmpty();
	}

	/**
	 * Wakes the waiting loop so it sees the cancellation instead of sleeping out the timeout.
	 */
	public final void onDestroy() {
		cancel(true);
		synchronized(pendingPrinters) {
			pendingPrinters.notifyAll();
		}
	}
	
	

	@Override
    protected final Void doInBackground(final Void... params) {
        return trackPrinters();
    }
	
	private Void trackPrinters() {
		PrinterId[] printers;
		while(true){
			//get a local version of the list.
			synchronized(pendingPrinters) {
				// Works on a snapshot so lookups run without holding the lock, and additions made
				// meanwhile do not disturb the loop.
				printers = pendingPrinters.toArray(new PrinterId[0]);
			}
			if(printers != null){
				for(PrinterId printerId: printers){
					LogFacade.warn("PrinterStateTrackingThread.getting capabilities for(" + printerId + ')');

					//check to see if the task is still active..
					if(isCancelled()){
						break;
					}					
					
					if(infoLoader.getService() != null){
						Printer2 printer = PrinterCache.findDeviceById(printerId);
						if(printer != null){
							PrinterInfo info = PrinterCache.getPrinterInfo(printer);
							// Only printers whose cached info has no capabilities yet are looked
							// up.
							if (info != null && info.getCapabilities() == null) {
								final PrinterInfo updatedInfo = PrinterDiscoveryService.updatePrinterInfo(info);
								// Checked again after the lookup so nothing is published once the
								// task is cancelled.
								if(isCancelled()){
									break;
								}						
								if(updatedInfo != null){
							        publishProgress(updatedInfo);
								}
						    }
						}
					}
				}
			}
			
			if(isCancelled()){
				break;
			}
			synchronized(pendingPrinters) {
				try {
					// Rescans the whole list at least every 30 seconds, or sooner when notified.
					pendingPrinters.wait(30 * 1000);
				} catch (InterruptedException e){
					
				}
			}
		}
		return null;
	}

	
	@Override 
	protected final void onProgressUpdate(final PrinterInfo[] infos) {
		publishPrinters(infos);
	}
	
	/**
	 * publishProgress is always given a single info here, so only the first element is used.
	 */
	private void publishPrinters(final PrinterInfo... newDevices) {
		final List<PrinterInfo> list = new ArrayList<PrinterInfo>();
		list.add(newDevices[0]);
		infoLoader.addPrinters(list);
	}
}
