package unnamed;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentInfo;
import android.print.PrintJobInfo;
import android.print.PrinterId;
import android.printservice.PrintDocument;
import android.printservice.PrintJob;

import com.syveza.android.printservice.SIPrintService;
import com.syveza.android.printservice.SIPrintService.ErrorCode;

import java.io.FileDescriptor;
import java.util.List;

/**
 * Looks up the target printer on a worker thread and submits the job on the main thread. A job
 * whose printer can't be found, or whose submission is refused, is failed.
 */
@TargetApi(19)
public final class PrintJobTask extends AsyncTask
{
	private final SIPrintService service;
	private final PrintJob printJob;
	private final PrintJobInfo jobInfo;
	int requestId;

	boolean addPrinterNeeded;

	@Override
	@TargetApi(19)
	protected final Object doInBackground(Object... params)
	{
		// The returned Printer2, or null, is handed to onPostExecute.
		return findConnection();
	}

	@Override
	@TargetApi(19)
	protected final void onPostExecute(Object printer)
	{
		// The cast holds because doInBackground only returns a Printer2 or null.
		submitPrint((Printer2)printer);
	}

	public PrintJobTask(SIPrintService service, PrintJob job, int requestId)
	{
		this.service = service;
		printJob = job;
		jobInfo = job.getInfo();
		this.requestId = requestId;
	}

	/** 
	 * Attempts to locate the appropriate printer for the selected device
	 * 
	 * @return Printer2 selected
	 *            
	 */
	@TargetApi(19)
	private Printer2 findConnection()
	{
		// Set to true only on a cache miss, so that a PrinterInfo is registered for a
		// printer found through the service list.
		addPrinterNeeded = false;

		PrinterId printerId = jobInfo.getPrinterId();
		LogFacade.warn("QueuePrintJob.doInBackground(" + printerId + ")");

		// The cache is tried first. On a miss, the local id is matched against printer addresses.
		Printer2 foundDevice = PrinterCache.findDeviceById(printerId);

		if(foundDevice == null)
		{
			addPrinterNeeded = true;
			String pID = printerId.getLocalId();
			List<Printer2> printers = service.getPrinters();

            // the list might be used by multiple threads at the same time
            if(printers != null) {
                // The lock is the list object itself, so other code walking this list has to lock
                // the same object.
                synchronized (printers)
                {
                    for(Printer2 printer : printers)
                    {
						// The address comparison ignores case, and the first match wins.
						if(printer.getInfo().getAddress().equalsIgnoreCase(pID))
                        {
                            foundDevice = printer;
                            break;
                        }
                    }
                }
            }
		}
		if(foundDevice != null)
		{
			foundDevice = service.resolvePrinter(foundDevice);
			if(addPrinterNeeded)
			{
				// Created with quick=false, so reachability is probed here on the worker thread.
				PrinterDiscoveryService.createPrinterInfo(service, foundDevice, false);
			}
		}
		return foundDevice;
	}

	/** 
	 * Submits the print job to the print service. If submission
	 * is not successful the job fails immediately. 
	 *            
	 */
	@TargetApi(19)
	private void submitPrint(Printer2 printer)
	{
		// Stays false when no printer was found, so the job fails below.
		boolean submitted = false;
		if(printer != null)
		{

			PrintDocument printDocument = printJob.getDocument();
			PrintDocumentInfo printDocInfo = printDocument.getInfo();

			// need the content type to tell if this job is a photo
			boolean isPhoto = false;
			JobSettings defaultInfo = new JobSettings();
			// Only the photo case sets isPhoto, which later picks the default media type.
			switch(printDocInfo.getContentType())
			{
				case PrintDocumentInfo.CONTENT_TYPE_DOCUMENT:
					defaultInfo.setContentType(3);
					LogFacade.warn("Printing document content type");
					break;
				case PrintDocumentInfo.CONTENT_TYPE_PHOTO:
					defaultInfo.setContentType(4);
					isPhoto = true;
					LogFacade.warn("Printing photo content type");
					break;
				default:
					defaultInfo.setContentType(5);
					LogFacade.warn("Printing unknown content type");
					break;
			}

			// copy the document as a .pdf file when the setting is selected
			if(SettingsFacade.isSelected())
			{
				FileDescriptor fd = printDocument.getData().getFileDescriptor();
				String dName = printDocInfo.getName();
				StringBuffer copyName = null;
				// With no name, the default file name is used. Otherwise ".pdf" is appended only
				// when missing, e.g. "report" gives "report.pdf". The check is case-sensitive, so
				// "A.PDF" gives "A.PDF.pdf".
				if(dName == null)
				{
					dName = "SIPrintService.pdf";
					copyName = new StringBuffer(dName);
				}
				else
				{
					copyName = new StringBuffer(dName);
					if(!dName.endsWith(".pdf"))
					{
						copyName.append(".pdf");
					}
				}
				FileCopier.copyToExternal(fd, copyName.toString());
			}

			// process the print attributes

			PrintAttributes printAttributes = jobInfo.getAttributes();

			//   Page Size
			PrintAttributes.MediaSize mediaSize = printAttributes.getMediaSize();
			// The table id is narrowed to short.
			short paperID = (short)MediaSizeMapper.getIdForMediaSize(mediaSize);
			int startPage = 0;

			defaultInfo.setFirstPage(startPage);
			defaultInfo.setPaperSize(paperID);

			//   Color
			int colorCode = printAttributes.getColorMode();
			// A color mode of 0 means unset, and the color setting is then left untouched.
			if(printAttributes.getColorMode() != 0)
			{
				defaultInfo.setDraft(colorCode == PrintAttributes.COLOR_MODE_COLOR);
			}
			//   Copies
			defaultInfo.setDisplayName(Integer.toString(jobInfo.getCopies()));

			//   Title
			defaultInfo.setPaperName(jobInfo.getLabel());

			//   Duplex
			if(Build.VERSION.SDK_INT >= 23)
			{
				// Short edge maps to 2, long edge to 1, and anything else, including none, to 0.
				int duplexCode = printAttributes.getDuplexMode();
				int duplex;
				switch(duplexCode)
				{
					case PrintAttributes.DUPLEX_MODE_SHORT_EDGE: duplex = 2; break;
					case PrintAttributes.DUPLEX_MODE_LONG_EDGE: duplex = 1; break;
					default: duplex = 0;
				}
				defaultInfo.setPageCount(duplex);
			}
			else
			{
				// without an advanced option the service's value is used
				String dpx = service.getErrorMessage(ErrorCode.messageNoNetwork);
				// Below API 23, duplex comes from an advanced option keyed by this string. Only 0,
				// 1 and 2 are accepted; other values fall back to the service value.
				if(printJob.hasAdvancedOption(dpx))
				{
					int duplex = printJob.getAdvancedIntOption(dpx);
					switch(duplex)
					{
						case 0:
						case 1:
						case 2:
							defaultInfo.setPageCount(duplex);
							break;
						default:
							defaultInfo.setPageCount(service.getDuplexType());
							LogFacade.warn("Unknown duplex option value");
					}
				}
				else
				{
					defaultInfo.setPageCount(service.getDuplexType());
				}
			}

			// An option value of 0 or 1 becomes false or true. Any other value, or a missing
			// option, falls back to service.isCollate().
			String collateOption = service.getErrorMessage(ErrorCode.messagePrinterBusy);
			if(printJob.hasAdvancedOption(collateOption))
			{
				int collate = printJob.getAdvancedIntOption(collateOption);
				switch(collate)
				{
					case 0: defaultInfo.setDuplex(false); break;
					case 1: defaultInfo.setDuplex(true); break;
					default :
						defaultInfo.setDuplex(service.isCollate());
						LogFacade.warn("Unknown collate option value");
				}
			}
			else
			{
				defaultInfo.setDuplex(service.isCollate());
			}

			String mediaTypeOption = service.getErrorMessage(ErrorCode.messageLowInk);
			int mediaType = 0;
			if(printJob.hasAdvancedOption(mediaTypeOption))
			{
				mediaType = printJob.getAdvancedIntOption(mediaTypeOption);
			}
			else
			{
				mediaType = service.getMediaType();
			}

			// Values 1 and 2 pass through. A value of 3, or any unknown value, is derived from
			// isPhoto.
			switch(mediaType)
			{
				case 1:
				case 2:
					defaultInfo.setPageCopies(mediaType);
					break;
				case 3:
					defaultInfo.setPageCopies(mediaTypeFor(isPhoto));
					break;
				default:
					LogFacade.warn("Unknown media type option value");
					defaultInfo.setPageCopies(mediaTypeFor(isPhoto));
			}

			// error correction
			String errorCorrectionOption = service.getErrorMessage(ErrorCode.messageOutOfPaper);
			if(printJob.hasAdvancedOption(errorCorrectionOption))
			{
				// The option value is passed on without a range check.
				defaultInfo.setErrorPolicy(printJob.getAdvancedIntOption(errorCorrectionOption));
			}
			else
			{
				defaultInfo.setErrorPolicy(service.getNup());
			}

			boolean preview = false;
			String previewOption = service.getErrorMessage(ErrorCode.messageDocumentError);
			if(printJob.hasAdvancedOption(previewOption))
			{
				// A value of 0 or 1 sets preview directly. Anything else falls back to
				// service.isPreview().
				int showPreview = printJob.getAdvancedIntOption(previewOption);
				switch(showPreview)
				{
					case 0: preview = false; break;
					case 1: preview = true; break;
					default:
						LogFacade.warn("Unknown print preview option value");
						preview = service.isPreview();
				}
			}
			else
			{
				preview = service.isPreview();
			}

			// The job label becomes the source name.
			FileDescriptorSource system = 
				new FileDescriptorSource(printDocument.getData(), jobInfo.getLabel());

			// The job fails below only when createJob reports that nothing was submitted.
			submitted = service.createJob(printJob, system, defaultInfo, printer, preview, requestId);
		}
		if(!submitted)
		{
			printJob.fail(service.getErrorMessage(ErrorCode.messageJobFailed));
		}
	}

	/** 
	 * Determines the media type based on whether the job is a photo.
	 *            
	 */
	private static int mediaTypeFor(boolean isPhoto)
	{
		// A photo gives 2, anything else gives 1.
		return (isPhoto ? 2 : 1);
	}

}
