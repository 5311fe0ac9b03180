/*
 * Adapts the platform print service to the app's printing pipeline. Each option getter reads from
 * a PrintPreferences object that is created from the application context on first use and reused
 * afterwards. createJob wraps the job's settings for preview and then takes one of three paths. On
 * a bulk print below Lollipop it opens the preview activity and blocks the job. Otherwise it
 * either starts printing directly or runs a PrepareTask, depending on the printer's format code.
 * releaseJob drops the job's preview entry, and onDestroy clears the saved dialog settings.
 */
package com.syveza.apf.service;

import com.syveza.printApp.R;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.printservice.PrintJob;

import com.syveza.android.printservice.DOMPAndroidPrintService;
import com.syveza.android.printservice.SIPrintService;
import com.syveza.apf.preview.PrintPreviewManager;
import com.syveza.printPreview.domp.DOMPPreviewJobSettings;

import unnamed.DocumentData;
import unnamed.DocumentInfo;
import unnamed.FileDescriptorSource;
import unnamed.PrintOptionsDialogFragment;
import unnamed.PrintPreferences;
import unnamed.Printer2;
import unnamed.TempFileManager;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ThinkFreePrintService extends DOMPAndroidPrintService {
	/**
	 * Null until the first getter call creates it through ensurePrinterCapabilities.
	 */
	private PrintPreferences printerCapabilities;

	@Override
	public final boolean isCollate() {
		ensurePrinterCapabilities();
		return printerCapabilities.isCollate();
	}

	@Override
	public final int getMediaType() {
		ensurePrinterCapabilities();
		return printerCapabilities.getMediaType();
	}

	@Override
	public final int getDuplexType() {
		ensurePrinterCapabilities();
		return printerCapabilities.getDuplexType();
	}

	@Override
	public final boolean isPreview() {
		ensurePrinterCapabilities();
		return printerCapabilities.isPreview();
	}

	@Override
	public final int getNup() {
		ensurePrinterCapabilities();
		return printerCapabilities.getNup();
	}

	private void ensurePrinterCapabilities() {
		if (printerCapabilities == null)
			printerCapabilities = new PrintPreferences(getApplicationContext());
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public final boolean createJob(PrintJob job, FileDescriptorSource printFilesSource, DocumentInfo settings, Printer2 userCredentials, boolean isBulkPrint, int position) {
		final int fileIdx = position;
		String docPath = TempFileManager.getFileUrl(fileIdx);
		// Stamps the settings with the platform job's creation time before they are wrapped for
		// preview.
		settings.setCreationTime(job.getInfo().getCreationTime());
		DOMPPreviewJobSettings pSettings = new DOMPPreviewJobSettings(settings, userCredentials, new DocumentData());
		// The preview path is taken only for bulk prints on API levels below Lollipop.
		if (isBulkPrint && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			Intent previewIntent = createPreviewIntent(this, PrintPreviewManager.class, pSettings, fileIdx, docPath);
			// NEW_TASK is needed to start an activity from a service context; SINGLE_TOP and
			// CLEAR_TOP reuse a preview activity already in the task instead of stacking another.
			final int previewFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_FROM_BACKGROUND;
			previewIntent.setFlags(previewFlags);
			previewIntent.setDataAndType(Uri.parse(docPath), printFilesSource.getMimeType());
			previewIntent.setAction(getString(R.string.preview_intent));
			previewIntent.putExtra("com.syveza.printApp.KEY_INTERNALLY_LAUNCHED", true);
			// Inside this branch isBulkPrint is always true, so the PREVIEW value is the one sent.
			previewIntent.putExtra("com.directoffice.android.intent.extra.PREVIEW_ACTION", isBulkPrint ? "com.directoffice.android.intent.extra.PREVIEW" : "com.directoffice.android.intent.extra.PREVIEW_PRINT");

			startActivity(previewIntent);

			// start block on preview activity
			job.start();
			// The job is started and then blocked with the timeout message, so it stays pending
			// while the preview activity handles it.
			job.block(getErrorMessage(SIPrintService.ErrorCode.messageTimeout));
		} else {
			// A format code of -6 skips preparation and starts printing from the preview settings;
			// any other code hands the job to a PrepareTask.
			if (userCredentials.getFormat().getCode() == -6) {
				startPrint(pSettings, fileIdx, docPath);
			} else {
				SIPrintService.PrepareTask prepareTask = new SIPrintService.PrepareTask(job, printFilesSource, userCredentials, settings);
				prepareTask.execute();
			}
		}
		// Returns true on every path.
		return true;
	}

	@Override
	public final void releaseJob(int id) {
		// The release id is used as the key of the preview manager's entry.
		PrintPreviewManager.removeEntry(id);
	}

	@Override
	public void onDestroy()
	{
		PrintOptionsDialogFragment.clearSavedSettings();
		super.onDestroy();
	}
}
