/*
 * Shows a print options dialog for a print job, filling it with capability data either from a
 * PrintJobInfo extra, whose printer is looked up in PrinterCache, or from capability extras
 * already on the intent. When the dialog is cancelled, the chosen settings are copied as advanced
 * options into a PrintJobInfo built from the original one and returned as the activity result.
 * Back presses are swallowed while the dialog's fragment reports itself ready.
 */
package com.syveza.apf;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintJobInfo;
import android.print.PrinterId;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import unnamed.PrinterCache;
import unnamed.ReadyCheck;
import unnamed.PrintOptionsDialogFragment;
import unnamed.DocumentInfo;
import unnamed.DocumentData;
import unnamed.PrintJobExtras;
import unnamed.DeviceCapabilities;
import unnamed.Printer2;
import com.syveza.printApp.R;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class AdvancedSettingsActivity extends ActionBarActivity implements OnCancelListener {

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Only on the first create; after recreation the fragment manager restores the dialog, and
		// showing a new one would duplicate it.
		if (savedInstanceState == null)
		{
			PrintOptionsDialogFragment fragment = new PrintOptionsDialogFragment();

			Intent intent = getIntent();
			PrintJobInfo jobInfo = getPrintJobInfo(intent);
			DocumentData docInfo = null;
			String printerName = null;
			// Without a PrintJobInfo, the capability data and printer name come straight from the
			// intent's own extras.
			if (jobInfo == null)
			{
				PrintJobExtras extras = new PrintJobExtras(intent);
				docInfo = extras.getCapsData();

				String name = intent.getStringExtra("com.syveza.printer_name");
				printerName = name;
			}
			else
			{
				// The job's printer must be in the cache, because the returned device is used
				// without a null check.
				Printer2 device = loadPrinterInfo(jobInfo);
				DeviceCapabilities caps = device.getCapabilities();

				docInfo = new DocumentData();
				docInfo.entries = caps.getSources();
				docInfo.texts = caps.getTrays();
				docInfo.images = caps.getQualities();

				printerName = device.getInfo().getPrinterName();
			}

			// A fresh bundle means the fragment gets only the capability data, the printer name
			// and the job id, not every incoming extra.
			PrintJobExtras extras = new PrintJobExtras(new Bundle());

			extras.setCapsData(docInfo);

			Bundle bundle = extras.getBundle();
			bundle.putString("com.syveza.printer_name", printerName);
			if (jobInfo != null)
			{
				bundle.putInt("com.syveza.job_id", getJobId(jobInfo));
			}
			else
			{
				// Falls back to -1 when the intent carries no job id.
				bundle.putInt("com.syveza.job_id", intent.getIntExtra("com.syveza.job_id", -1));
			}
			fragment.setArguments(bundle);
			
			fragment.show(getSupportFragmentManager(), "AdvancedPrintSetup");
		}

	}


	public void onBackPressed()
	{
		FragmentManager fm = getSupportFragmentManager();
		// Back works as usual unless a ReadyCheck fragment with the dialog's tag reports ready.
		boolean ready = false;
		if (fm != null)
		{
			Fragment fragment = fm.findFragmentByTag("AdvancedPrintSetup");
			if (fragment instanceof ReadyCheck)
			{
				ready = ((ReadyCheck)fragment).isReady();
			}
		}

		if (!ready)
		{
			super.onBackPressed();
		}
	}
	
	private static int getJobId(final PrintJobInfo jobInfo)
	{

		// Turns the framework's PrintJobId into an int through its hash code, matching the int job
		// id read in the other branch.
		return jobInfo.getId().hashCode();
	}

	private static Printer2 loadPrinterInfo(final PrintJobInfo jobInfo)
	{

		PrinterId pid = jobInfo.getPrinterId();
		return PrinterCache.findDeviceById(pid);
	}


	private void setPrintResult()
	{

		Intent result = new Intent();

		// Assumes the dialog fragment is still attached under its tag.
		PrintOptionsDialogFragment fragment = (PrintOptionsDialogFragment) getSupportFragmentManager().findFragmentByTag("AdvancedPrintSetup");
		DocumentInfo info = fragment.collectSettings();
		PrintJobInfo pInfo = buildPrintJobInfo(info);
		result.putExtra("android.intent.extra.print.PRINT_JOB_INFO", pInfo);
		setResult(Activity.RESULT_OK, result);
		finish();
	}

	private PrintJobInfo buildPrintJobInfo(final DocumentInfo documentInfo)
	{

		PrintJobInfo jobInfo = null;
		// Null when the activity was started without a PrintJobInfo, and then the result extra is
		// null too.
		PrintJobInfo oldInfo = getPrintJobInfo(getIntent());
		if (oldInfo != null)
		{
			PrintJobInfo.Builder jib = new PrintJobInfo.Builder(oldInfo);
			// Every setting is stored as an int advanced option and booleans become 1 or 0, so a
			// single-sided job stores 1.
			jib.putAdvancedOption(getString(R.string.error_no_network), documentInfo.getPageCount());
			jib.putAdvancedOption(getString(R.string.error_printer_busy), documentInfo.isSingleSided() ? 1 : 0);
			jib.putAdvancedOption(getString(R.string.error_low_ink), documentInfo.getPageCopies());
			jib.putAdvancedOption(getString(R.string.error_out_of_paper), documentInfo.getQuality());
			jib.putAdvancedOption(getString(R.string.error_document), documentInfo.isColor() ? 1 : 0);

			jobInfo = jib.build();
		}

		return jobInfo;
	}

	private static PrintJobInfo getPrintJobInfo(final Intent intent)
	{

		PrintJobInfo jobInfo = null;
		// Yields null when the intent has no extras or lacks the print job key.
		Bundle bundle = intent.getExtras();
		if (bundle != null)
		{
			Object object = bundle.get("android.intent.extra.print.PRINT_JOB_INFO");
			jobInfo = (PrintJobInfo) object;
		}

		return jobInfo;
	}

	//Dialog was cancelled, return the current settings
	public void onCancel(DialogInterface dialog)
	{
		setPrintResult();
		finish();
	}

}
