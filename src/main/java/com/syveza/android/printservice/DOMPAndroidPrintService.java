/*
 * Receives system print jobs through the SIPrintService base class and turns each one into an app
 * print job. queueJob copies the document into a registered temp file and registers the job under
 * that file id. It then either launches PrintServiceNagActivity with the id or runs PrintJobTask
 * at once. The other overrides give the base class its localized strings, fixed job settings
 * (1-up, collated, media 1, duplex 0, no preview), the favourite printers, and the settings
 * carried by preview intents.
 */
package com.syveza.android.printservice;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.print.PrintJobInfo;
import android.printservice.PrintDocument;
import android.printservice.PrintJob;

import com.syveza.apf.service.PrintServiceCheckUserCredentials;
import com.syveza.printPreview.domp.DOMPPreviewJobSettings;

import java.io.FileDescriptor;
import java.util.List;

import unnamed.FileCopier;
import unnamed.PrintJobTask;
import unnamed.MimeTypes;
import unnamed.Descriptor;
import unnamed.TempFileManager;
import unnamed.DocumentInfo;
import unnamed.PrintAppActivity;
import unnamed.PrintApplication;
import unnamed.DeviceCompatibility;
import unnamed.ErrorMessages;
import unnamed.FileDescriptorSource;
import unnamed.Printer2;
import com.syveza.printApp.R;

/**
 * Entry point from the Android system to print a file
 */
public class DOMPAndroidPrintService extends SIPrintService
{
    @Override
    public final String getPrinterServiceId()
    {
    	return getString(R.string.print_service_id);
    }

	@Override
	public final String getMessage(int code) {
		// The code indexes the paper_names array directly, so a code outside the array throws
		// ArrayIndexOutOfBoundsException.
		String[] messageMap = getResources().getStringArray(R.array.paper_names);
		return messageMap[code];
	}

	@Override
	public final String getErrorMessage(int code) {
		// the error codes are not compile-time constants, so compare them one by one
		if (code == SIPrintService.ErrorCode.messageUnknownError)
			return getString(R.string.error_unknown);
		if (code == SIPrintService.ErrorCode.messageAbortedByUser)
			return getString(R.string.error_aborted_by_user);
		if (code == SIPrintService.ErrorCode.messageAbortedByPrinter)
			return getString(R.string.error_aborted_by_printer);
		if (code == SIPrintService.ErrorCode.messageNoPrinter)
			return getString(R.string.error_no_printer);
		if (code == SIPrintService.ErrorCode.messageNoNetwork)
			return getString(R.string.error_no_network);
		if (code == SIPrintService.ErrorCode.messagePrinterBusy)
			return getString(R.string.error_printer_busy);
		if (code == SIPrintService.ErrorCode.messageLowInk)
			return getString(R.string.error_low_ink);
		if (code == SIPrintService.ErrorCode.messageOutOfPaper)
			return getString(R.string.error_out_of_paper);
		if (code == SIPrintService.ErrorCode.messageDocumentError)
			return getString(R.string.error_document);
		if (code == SIPrintService.ErrorCode.messageTimeout)
			return getString(R.string.error_timeout);
		if (code == SIPrintService.ErrorCode.messageNagError)
			return getString(R.string.error_nag);
		if (code == SIPrintService.ErrorCode.messageCheckingPrinter)
			return getString(R.string.checking_printer);
		if (code == SIPrintService.ErrorCode.messageConnectFailed)
			return getString(R.string.error_connect_failed);
		if (code == SIPrintService.ErrorCode.messageJobFailed)
			return getString(R.string.error_job_failed);
		if (code == SIPrintService.ErrorCode.messageCredentialError)
			return getString(R.string.error_credentials);
		if (code == SIPrintService.ErrorCode.messageIncompatible)
			return getString(R.string.error_incompatible);
		if (code == SIPrintService.ErrorCode.messagePermissionDenied)
			return getResources().getString(R.string.error_permission_denied);
		if (code == SIPrintService.ErrorCode.messageFeatureDisabled)
			return getResources().getString(R.string.error_feature_disabled);
		// Any code not listed above throws instead of returning a fallback text.
		throw new IllegalStateException("Expecting valid string ID");
	}

	@Override
	public final String buildStatusMessage( Descriptor iCode )
	{
		return ErrorMessages.getErrorMessage(this, iCode);
	}
	
	@Override
	public int getNup() {
		return 1;
	}
	
	@Override
	public final short loadSetting(Context context) {
		return PrintAppActivity.getDefaultPaperId(context);
	}
	
    @SuppressWarnings("deprecation")
	@Override
    @TargetApi(19)
	public final void queueJob( PrintJob job )
    {
    	// check we are available
        if( !DeviceCompatibility.checkAvailable( this ) )
        	job.fail(getErrorMessage( SIPrintService.ErrorCode.messagePrinterBusy));
        else
        {
        	// send this document to the print service async, also perform a nag -if necessary
 			int apfFileId;
 			
			String fileUrl;

			// The id from registerFile is the key for the temp file, the URL and the registered
			// job, so every later step must use the same value.
			apfFileId = TempFileManager.registerFile(MimeTypes.getExtensionAt(1));

	        // get the file from the job
	        PrintDocument document = job.getDocument();
	        PrintJobInfo info = job.getInfo();

	        // copy to a file
	        FileDescriptor inFile = new FileDescriptorSource( document.getData(), info.getLabel() ).getFileDescriptor();
	        
	    	FileCopier.copyToFile(inFile, TempFileManager.getFile(apfFileId));

			fileUrl = TempFileManager.getFileUrl(apfFileId);

	        // Registered before branching so that both the nag path and the direct PrintJobTask
	        // path can find the job by apfFileId.
	        this.registerJob( apfFileId, job);
			if( !DeviceCompatibility.isAvailableSilently( this ))
			{
				// do some nagging
				Intent intent = new Intent(this, PrintServiceNagActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_FROM_BACKGROUND);
				// The same id is sent under both index and id keys. PrintServiceNagActivity copies
				// both into its completion broadcast.
				intent.putExtra("com.directoffice.android.intent.extra.APF_FILE_IDX", apfFileId );
				intent.putExtra("com.directoffice.android.intent.extra.APF_FILEID", apfFileId );
				intent.putExtra("com.directoffice.android.intent.extra.APF_FILENAME", fileUrl );
				startActivity(intent);
			}
			else
				// no nagging needed, print straight away
				(new PrintJobTask( this, job, apfFileId )).execute();
        }
	} // job submitted		

	// stored favourites
	@Override
	public final Printer2 resolvePrinter(Printer2 printer)
	{
    	PrintApplication app = PrintApplication.getInstance(this);
    	Printer2 refreshed = app.getFavourites().findPrinter(printer);
    	// Identity comparison: the status is refreshed only when the favourites lookup returns the
    	// very object passed in.
    	if (refreshed == printer)
    	{
    		app.refreshPrinterStatus(refreshed);
    	}
		return refreshed;
	}
	
	@Override
	public final List<Printer2> getPrinters()
	{
		return PrintApplication.getInstance(this).getFavourites().getPrinters();
	}

	@Override
	public boolean isCollate() {
		return true;
	}

	@Override
	public int getMediaType() {
		return 1;
	}
	
	@Override
	public int getDuplexType() {
		return 0;
	}
	
	@Override
	public boolean isPreview() {
		return false;
	}

	/**
	 * Always refuses. releaseJob below does nothing.
	 */
	@Override
	public boolean createJob(PrintJob job, FileDescriptorSource fd, DocumentInfo documentInfo, Printer2 selectedPrinter, boolean b, int extra) {
		return false;
	}
	
	@Override
	public void releaseJob(int id)
	{
	}
	
	@Override
	public final DocumentInfo getDocument( Intent intent )
	{
		// The settings parcelable is dereferenced without a check, so an intent lacking this extra
		// throws NullPointerException. getPrinterFromIntent reads the same extra.
		DOMPPreviewJobSettings settings = intent.getParcelableExtra("com.directoffice.android.intent.extra.PRINTPREVIEW_SETTINGS");
		return settings.getSettings();
	}

	@Override
	public final Printer2 getPrinterFromIntent(Intent intent)
	{
		// return the printer saved in the intent
		DOMPPreviewJobSettings pjs =  (DOMPPreviewJobSettings)intent.getParcelableExtra("com.directoffice.android.intent.extra.PRINTPREVIEW_SETTINGS");
		return pjs.getPrinterOptions().getPrinter();
	}

	@Override
	public final void startPrint(Parcelable parcelable, int fileIdx, String fileName) {
		// Opens the credential-check activity for the preview settings. Because it starts from a
		// service, the new-task flag is required.
		Intent intent = createPreviewIntent(this, PrintServiceCheckUserCredentials.class, parcelable, fileIdx, fileName);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_FROM_BACKGROUND);
		startActivity(intent);
	}
	
}
