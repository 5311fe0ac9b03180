/*
 * Base Android print service that turns framework print jobs into the app's download items and
 * keeps each PrintJob's state in step with them. A job waiting on the preview, nag or credential
 * screens sits in a static map keyed by its APF file index. Broadcasts from those screens, handled
 * by the inner receiver, either cancel the job or start a PrepareTask, which checks that a Wi-Fi
 * Direct printer can be reached, creates the download item and links it to the job in a second,
 * per-instance map. Download listener callbacks then run on the service's handler and start,
 * complete, fail or cancel the job according to the item's state or reason. While a job runs, a
 * single scheduled poller reads printer status and blocks or unblocks the job.
 */
package com.syveza.android.printservice;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.printservice.PrintJob;
import android.printservice.PrintService;
import android.printservice.PrinterDiscoverySession;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.TempFileManager;
import unnamed.PreviewBroadcasts;
import unnamed.WifiDirectManager;
import unnamed.DocumentSource;
import unnamed.DownloadItem;
import unnamed.FeatureAccess;
import unnamed.PrintApplication;
import unnamed.DownloadListener;
import unnamed.LogFacade;
import unnamed.MimeTypes;
import unnamed.MediaSizeMapper;
import unnamed.FileDescriptorSource;
import unnamed.DocumentInfo;
import unnamed.PrintJobTask;
import unnamed.ConnectionStatus;
import unnamed.Printer2;
import unnamed.PrinterInfo3;
import unnamed.PrinterDiscoveryService;
import unnamed.PrinterCache;
import unnamed.Descriptor;
import unnamed.ConnectionHandle;
import unnamed.StreamPrintSource;

@TargetApi(19)
public abstract class SIPrintService extends PrintService implements ConnectionStatus, DownloadListener {
	/**
	 * At most one poller exists: startStatusPolling shuts the previous one down before creating
	 * another, and stopStatusPolling nulls it.
	 */
	private ScheduledExecutorService statusPoller;
	/**
	 * Holds the message the job was last blocked with, or null after an unblock, so a repeated
	 * identical status does not call block() again.
	 */
	private String lastStatusText;

	/**
	 * Registered in onCreate and unregistered in onDestroy, for the preview, nag screen and
	 * credential check result actions.
	 */
	LaunchedTask activityResultReceiver = new LaunchedTask();
	/**
	 * Links a running download item to its PrintJob. The comparator orders and matches keys by
	 * item id, so two items with the same id count as one key. Every access synchronizes on the
	 * map itself, because the handler, AsyncTask results and a cancel thread all touch it.
	 */
	private final TreeMap<DownloadItem, PrintJob> jobsByTask = new TreeMap<>(new JobIdComparator());
	/**
	 * Static, so all service instances share it. It holds jobs waiting for the preview, nag or
	 * credential screens, keyed by APF file index, and each accessor synchronizes on it.
	 */
	@SuppressLint("UseSparseArrays")
	private static final HashMap<Integer, PrintJob> jobsById = new HashMap<>();
	/**
	 * Bound to the looper of the thread that creates the service; poll results and listener
	 * callbacks are posted here so PrintJob calls run on that thread.
	 */
	private final Handler handler = new Handler();

	/**
	 * True when the printer's info reports a Wi-Fi Direct connection; such printers have a session
	 * begun before a job and ended after it.
	 */
	private static boolean isWifiDirect(Printer2 printer) {
		return printer.getInfo().getConnectionType() == PrinterInfo3.ConnectionType.WIFIDIRECT;
	}

	/**
	 * Polls the download's printer status on a background thread and mirrors it on the PrintJob
	 * through the handler: a blocking status blocks the job with a message, and any other status
	 * restarts it.
	 */
	public final void startStatusPolling(final DownloadItem downloadItem, final PrintJob job) {
		// Replaces any earlier poller, so only one job's status is followed at a time.
		stopStatusPolling();
		statusPoller = Executors.newSingleThreadScheduledExecutor();
		// The first run comes after 300 ms, then each run starts 5000 ms after the previous one
		// ends, so a slow status query never overlaps the next.
		statusPoller.scheduleWithFixedDelay(new Runnable() {
			@Override
			public final void run() {
				if (downloadItem != null) {
					int itemState = downloadItem.getState();
					// States 3 and 9 are skipped; onFinished treats both as a failed job.
					if (itemState!=3 && itemState!=9) {
						final String message;
						Printer2 printer = downloadItem.getSource();
						// Carries the decision from the poll thread to the handler runnable;
						// message is final and is captured the same way.
						final AtomicBoolean blockedFlag = new AtomicBoolean(false);
						if (printer == null) {
							message = null;
						} else {
							// setPageFormat(0, 0, true) is called before getFormat(), whose
							// Descriptor is then logged and tested.
							printer.setPageFormat(0, 0, true);
							final Descriptor status = printer.getFormat();
							LogFacade.warn("STATUS Severity=" + status.getGroup());
							LogFacade.warn("STATUS Code=" + status.getCode());
							LogFacade.warn("STATUS Desc=" + status.getDescription());
							if (isBlockingStatus(status)) {
								message = buildStatusMessage(status);
								blockedFlag.set(true);
							} else {
								message = null;
								blockedFlag.set(false);
							}
						}
						handler.post(new Runnable() {
							@Override
							public final void run() {
								if (blockedFlag.get()) {
									String msg = formatStatusMessage(message);
									// Example: status A blocks the job with A, and a later poll
									// with A does nothing; status B then calls start() and
									// block(B), since the job is blocked and the text changed.
									if (!msg.equals(lastStatusText)) {
										if (job.isBlocked()) {
											job.start();
										}
										job.block(msg);
									}
									lastStatusText = msg;
								} else {
									// A non-blocking status, or a null printer, restarts a blocked
									// job and clears lastStatusText, so the next blocking status
									// blocks again even with the same text.
									if (job.isBlocked()) {
										job.start();
									}
									lastStatusText = null;
								}
							}

							// A null message from buildStatusMessage falls back to the
							// unknown-error text.
							private String formatStatusMessage(String message) {
								return message == null
										? getErrorMessage(SIPrintService.ErrorCode.messageUnknownError)
										: message;
							}
						});
					}
				}
			}
		}, 300, 5000, TimeUnit.MILLISECONDS);
	}

	public final void stopStatusPolling() {
		if (statusPoller != null) {
			// shutdownNow interrupts a poll in progress, but a runnable already posted to the
			// handler can still run once.
			statusPoller.shutdownNow();
			statusPoller = null;
		}
	}

	/**
	 * Reports whether an APF file index is still waiting for a screen result.
	 */
	public static boolean hasJob(int i) {
		return jobsById.containsKey(i);
	}

	/**
	 * Passed to PrinterDiscoveryService for each discovery session.
	 */
	public abstract String getPrinterServiceId();

	public abstract List<Printer2> getPrinters();

	@Override
	public void onCreate() {
		super.onCreate();
		PrintApplication.addDownloadListener(this);
		ConnectionHandle.rpcProgramId = loadSetting(getApplicationContext());
		// The result of this check is not used; onPrintJobQueued repeats the check with true and
		// acts on its result.
		FeatureAccess.check(this, false, getErrorMessage(SIPrintService.ErrorCode.messagePermissionDenied), getErrorMessage(SIPrintService.ErrorCode.messageFeatureDisabled));
		MediaSizeMapper.initSizes(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.directoffice.android.intent.action.PreviewManagerComplete");
		intentFilter.addAction("com.directoffice.android.intent.action.NAG_SCREEN_COMPLETE");
		intentFilter.addAction("com.directoffice.android.intent.action.CREDENTIAL_CHECK_COMPLETE");
		// The flag argument exists from API 33; RECEIVER_NOT_EXPORTED keeps other apps from
		// delivering these actions.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(activityResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(activityResultReceiver, intentFilter);
		}
	}

	public abstract short loadSetting(Context context);

	@Override
	public void onDestroy() {
		PrintApplication.removeDownloadListener(this);
		PrinterCache.clearCache();
		unregisterReceiver(activityResultReceiver);
		// Each waiting entry gets its temp file deleted, its subclass resources released and an
		// update broadcast. The clear comes after the loop because removeJobEntry leaves the map
		// untouched.
		synchronized (jobsById) {
			for (Map.Entry<Integer, PrintJob> entry : jobsById.entrySet()) {
				removeJobEntry(entry);
			}
			jobsById.clear();
		}
		super.onDestroy();
	}


	@Override
	protected PrinterDiscoverySession onCreatePrinterDiscoverySession() {
		return new PrinterDiscoveryService(this, getPrinterServiceId());
	}

	@Override
	protected void onPrintJobQueued(PrintJob printJob) {
		// With true, the check decides the outcome: a pass hands the job to the subclass, and a
		// failure fails the job with the feature-disabled text.
		if (FeatureAccess.check(this, true, getErrorMessage(SIPrintService.ErrorCode.messagePermissionDenied), getErrorMessage(SIPrintService.ErrorCode.messageFeatureDisabled))) {
			queueJob(printJob);
		} else {
			printJob.fail(getErrorMessage(SIPrintService.ErrorCode.messageFeatureDisabled));
		}
	}

	@Override
	protected void onRequestCancelPrintJob(final PrintJob printJob) {
		DownloadItem downloadItem = null;
		// Finds this job's download item by a linear scan of the values, because the map is keyed
		// by item.
		synchronized (jobsByTask) {
			for (Map.Entry<DownloadItem, PrintJob> jobEntry : jobsByTask.entrySet()) {
				if (printJob.equals(jobEntry.getValue())) {
					downloadItem = jobEntry.getKey();
					break;
				}
			}
		}
		// A matched item in state 14 is left alone, with neither the job nor the item cancelled
		// here. An unmatched job is looked for among those still waiting for screens.
		if (downloadItem != null && downloadItem.getState()!=14) {
			stopStatusPolling();
			printJob.cancel();
			final DownloadItem itemToRemove = downloadItem;
			// Map removal and the item cancel run off the calling thread; the cancel holds the
			// DownloadItem class lock.
			new Thread() {
				@Override
				public final void run() {
					synchronized (jobsByTask) {
						jobsByTask.remove(itemToRemove);
					}
					synchronized (DownloadItem.class) {
						itemToRemove.cancel();
					}
				}
			}.start();
		} else if (downloadItem == null) {
			synchronized (jobsById) {
				for (Map.Entry<Integer, PrintJob> entry : jobsById.entrySet()) {
					if (printJob.equals(entry.getValue())) {
						// The loop breaks right after remove, so the iterator never advances over
						// the changed map.
						removeJobEntry(entry);
						jobsById.remove(entry.getKey());
						break;
					}
				}
			}
			printJob.cancel();
		}
	}

	/**
	 * Cleans up after one waiting job: deletes its temp file, lets the subclass release it and
	 * broadcasts the APF update. Callers remove the map entry themselves.
	 */
	private void removeJobEntry(Map.Entry<Integer, PrintJob> jobEntry) {
		int id = jobEntry.getKey();
		TempFileManager.delete(id);
		releaseJob(id);
		PreviewBroadcasts.sendApfMessageUpdate(this, id);
	}

	@Override
	public final void onFinished(final DownloadItem download) {
		if (download != null) {
			handler.post(new Runnable() {
				@Override
				public final void run() {
					int errorCode = 0;
					boolean remove = false;
					boolean endSession = false;
					boolean complete = false;
					PrintJob job;
					synchronized (jobsByTask) {
						job = jobsByTask.get(download);
					}
					if (job != null) {
						if (download.getReason()==0) {
							// Example: state 4 starts the job and its polling, 8 completes it, and
							// 15 cancels it. States 3, 9 and 11 fail it as job failed, 12 fails it
							// as incompatible, and 13 only ends the session. States 5 and 6 only
							// log, and unknown states do nothing.
							switch (download.getState()) {
								case 4:
									LogFacade.warn("Job starting: " + download.getDisplayName());
									job.start();
									startStatusPolling(download, job);
									break;
								case 3:
								case 9:
								case 11:
									LogFacade.warn("Job failed: " + download.getDisplayName());
									endSession = true;
									errorCode = ErrorCode.messageJobFailed;
									break;
								case 8:
									LogFacade.warn("Job complete: " + download.getDisplayName());
									complete = true;
									endSession = true;
									break;
								case 13:
									LogFacade.warn("Job sent: "  + download.getDisplayName());
									endSession = true;
									break;
								case 5:
									LogFacade.warn("Page starting: " + download.getDisplayName());
									break;
								case 6:
									LogFacade.warn("Page ending: " + download.getDisplayName());
									break;
								case 12:
									LogFacade.warn("Job aborted (incompatible): " + download.getDisplayName());
									errorCode = ErrorCode.messageIncompatible;
									endSession = true;
									break;
								case 15:
									LogFacade.warn("Job cancelled: " + download.getDisplayName());
									remove = true;
									endSession = true;
									break;
							}
						} else {
							download.abort();
							errorCode = errorCodeForReason(download.getReason());
							endSession = true;
						}

						if (complete) {
							// Android's PrintJob.complete acts only on a started job, so a blocked
							// job is restarted first.
							unblockJob(job);
							job.complete();
						}

						if (remove) {
							job.cancel();
						}

						// Zero means no error; no ErrorCode constant is 0.
						if (errorCode != 0) {
							unblockJob(job);
							job.fail(getErrorMessage(errorCode));
						}
					}
					// Set only when a job was mapped. It ends any Wi-Fi Direct session, stops
					// polling and drops the mapping.
					if (endSession) {
						if (isWifiDirect(download.getSource())) {
							WifiDirectManager.endSession();
						}
						stopStatusPolling();
						synchronized (jobsByTask) {
							jobsByTask.remove(download);
						}
					}
				}

				private static void unblockJob(PrintJob job) {
					if (job.isBlocked()) {
						job.start();
					}
				}

				// Reason 1 maps to aborted by user, 2 to aborted by printer, and any other nonzero
				// reason to job failed.
				private int errorCodeForReason(int reason) {
					switch (reason) {
						case 1:
							return ErrorCode.messageAbortedByUser;
						case 2:
							return ErrorCode.messageAbortedByPrinter;
						default:
							return ErrorCode.messageJobFailed;
					}
				}
			});
		}
	}

	@Override
	public final void onUpdated(final DownloadItem download) {
		// The job is looked up on the calling thread; only the state check and the failure run on
		// the handler.
		if (download != null) {
			PrintJob job;
			synchronized (jobsByTask) {
				job = jobsByTask.get(download);
			}
			handler.post(new Runnable() {
				@Override
				public final void run() {
					// State 3 fails the job at once and drops its mapping, so a later onFinished
					// for the item finds no job and does nothing.
					if (job != null && 3 == download.getState()) {
						job.fail(getErrorMessage(ErrorCode.messageJobFailed));
						synchronized (jobsByTask) {
							jobsByTask.remove(download);
						}
					}
				}
			});
		}
	}

	@Override
	public final void onStarted(DownloadItem item) {
		if (LogFacade.isErrorEnabled()) {
			LogFacade.trace("PrintJob starting");
		}
	}

	// Offline/unknown severities and these printer codes block the job until cleared
	private static boolean isBlockingStatus(Descriptor status) {
		boolean result;
		// Groups 3 and 4 block whatever the code; in any other group only the listed codes block.
		// Example: group 1 with code 501 blocks, while group 1 with code 7 does not.
		switch (status.getGroup()) {
			case 3:
			case 4:
				result = true;
				break;
			default:
				switch (status.getCode()) {
					case 3:
					case 5:
					case 8:
					case 9:
					case 13:
					case 501:
					case 801:
					case 808:
					case 811:
					case 812:
					case 1304:
					case 1101:
					case 1102:
					case 1114:
					case 15:
					case 18:
					case 22:
					case 33:
					case 36:
						result = true;
						break;
					default:
						result = false;
						break;
				}
		}

		return result;
	}

	/**
	 * Orders DownloadItems by id, with null first. Example: ids 7 and 3 give 4, so 7 sorts after
	 * 3; equal ids give 0, which TreeMap treats as the same key.
	 */
	static final class JobIdComparator implements Comparator {
		@Override
		public final int compare(Object item1, Object item2) {
			return compareJobIds((DownloadItem) item1, (DownloadItem) item2);
		}

		private static int compareJobIds(DownloadItem item1, DownloadItem item2) {
			return item1 == null ? (item2 == null ? 0 : -1) : (item2 == null ? 1 : item1.getId() - item2.getId());
		}
	}

	public abstract Printer2 getPrinterFromIntent(Intent intent);

	/**
	 * Called from PrepareTask before the job starts, so download callbacks can find the job.
	 */
	public final void putJob(DownloadItem item, PrintJob job) {
		synchronized (jobsByTask) {
			jobsByTask.put(item, job);
		}
	}

	static void removeJobById(int i) {
		synchronized (jobsById) {
			jobsById.remove(i);
		}
	}

	static PrintJob getJobById(int i) {
		synchronized (jobsById) {
			return jobsById.get(i);
		}
	}

	/**
	 * Stores the job under the given APF index, replacing any earlier job there, and returns that
	 * same index.
	 */
	public static int registerJob(int i, PrintJob job) {
		synchronized (jobsById) {
			jobsById.put(i, job);
			return i;
		}
	}
	/**
	 * Constructs a new preview request intent.
	 * @param context activity or service context.
	 * @param previewActivityClass class of the preview activity to launch
	 * @param previewSettings print settings handed to the preview
	 * @param apfFileIdx unique identifier for the APF file
	 * @param filePath file path for the APF file
	 * @return Intent object to invoke the preview.
	 */
	public static Intent createPreviewIntent(Context context, Class previewActivityClass, Parcelable previewSettings, int apfFileIdx, String filePath) {
		Intent intent = new Intent(context, previewActivityClass);
		intent.putExtra("com.directoffice.android.intent.extra.PRINTPREVIEW_SETTINGS", previewSettings);
		// The index goes under both extras: the receiver reads APF_FILE_IDX to find the job and
		// APF_FILEID to delete the temp file.
		intent.putExtra("com.directoffice.android.intent.extra.APF_FILE_IDX", apfFileIdx);
		intent.putExtra("com.directoffice.android.intent.extra.APF_FILEID", apfFileIdx);
		intent.putExtra("com.directoffice.android.intent.extra.APF_FILENAME", filePath);

		return intent;
	}


	/**
	 * Routes each screen-result broadcast by its action; a missing APF_FILE_IDX becomes -1.
	 */
	public class LaunchedTask extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			int apfFileIdx = intent.getIntExtra("com.directoffice.android.intent.extra.APF_FILE_IDX", -1);
			if (action.equals("com.directoffice.android.intent.action.NAG_SCREEN_COMPLETE")) {
				handleNagResult(intent, apfFileIdx);
			} else if (action.equals("com.directoffice.android.intent.action.CREDENTIAL_CHECK_COMPLETE")) {
				handleCredentialResult(intent, apfFileIdx);
			} else if (action.equals("com.directoffice.android.intent.action.PreviewManagerComplete")) {
				handlePreviewResult(intent, apfFileIdx);
			}
		}

		/**
		 * A print choice checks the cached printer's status. Code -6 hands the settings and file
		 * to the subclass startPrint and leaves the entry in place; any other code starts the
		 * document through finishJob. Cancel or back drops the job, and other actions leave the
		 * entry waiting.
		 */
		private void handlePreviewResult(Intent intent, int apfFileIdx) {
			String apfPreviewAction = intent.getStringExtra("com.directoffice.android.intent.extra.PREVIEW_ACTION");
			if (apfPreviewAction==null) {
				throw new IllegalStateException("Preview action cannot be null");
			}
			PrintJob job = SIPrintService.getJobById(apfFileIdx);
			if (!apfPreviewAction.equals("com.directoffice.android.intent.extra.PREVIEW_PRINT")) {
				if (apfPreviewAction.equals("com.directoffice.android.intent.extra.PREVIEW_CANCEL")||
						 apfPreviewAction.equals("com.directoffice.android.intent.extra.PREVIEW_BACK")) {
					cancelJob(intent, apfFileIdx, job);
				}
			} else {
				Parcelable printSettings = intent.getParcelableExtra("com.directoffice.android.intent.extra.PRINTPREVIEW_SETTINGS");
				Descriptor status = PrinterCache.findDeviceById(job.getInfo().getPrinterId()).getFormat();
				if (status.getCode()==-6) {
					SIPrintService.this.startPrint(printSettings, apfFileIdx, intent.getStringExtra("com.directoffice.android.intent.extra.APF_FILENAME"));
				} else {
					finishJob(intent, apfFileIdx, job);
				}
			}
		}

		/**
		 * An error result fails the job and then cleans it up, success starts the document, and
		 * any other value leaves the entry waiting.
		 */
		private void handleCredentialResult(Intent intent, int apfFileIdx) {
			String credentialResultExtra = intent.getStringExtra("com.directoffice.android.intent.extra.APF_CREDENTIAL_CHECK");
			if (credentialResultExtra==null) {
				throw new IllegalStateException("Credential Screen extra cannot be null");
			}

			PrintJob job = SIPrintService.getJobById(apfFileIdx);
			if (credentialResultExtra.equals("com.directoffice.android.intent.extra.APF_CREDENTIAL_CHECK_ERROR")) {
				job.fail(getErrorMessage(ErrorCode.messageCredentialError));
				cancelJob(intent, apfFileIdx, job);
			} else if (credentialResultExtra.equals("com.directoffice.android.intent.extra.APF_CREDENTIAL_CHECK_SUCCESS")) {
				finishJob(intent, apfFileIdx, job);
			}
		}

		/**
		 * startDocument returns false only when no job was found; then nothing will read the temp
		 * file, so it is deleted. The entry is removed either way.
		 */
		private void finishJob(Intent intent, int apfFileIdx, PrintJob printJob) {
			if (!startDocument(printJob, intent)) {
				TempFileManager.delete(intent.getIntExtra("com.directoffice.android.intent.extra.APF_FILEID", -1));
			}
			SIPrintService.removeJobById(apfFileIdx);
		}

		/**
		 * Success launches PrintJobTask for the job without removing its entry; an error fails the
		 * job and cleans up.
		 */
		private void handleNagResult(Intent intent, int apfFileIdx) {
			final PrintJob printJob = SIPrintService.getJobById(apfFileIdx);
			String nagResult = intent.getStringExtra("com.directoffice.android.intent.extra.APF_NAG_SCREEN");
			if (nagResult.equals("com.directoffice.android.intent.extra.APF_NAG_SCREEN_ERROR")) {
				printJob.fail(getErrorMessage(ErrorCode.messageNagError));
				cancelJob(intent, apfFileIdx, printJob);
			} else if (nagResult.equals("com.directoffice.android.intent.extra.APF_NAG_SCREEN_SUCCESS")) {
				new PrintJobTask(SIPrintService.this, printJob, apfFileIdx).execute();
			}
		}

		/**
		 * Deletes the temp file even when no job is found, cancels the job if one exists, and
		 * drops the entry.
		 */
		private void cancelJob(Intent intent, int apfFileIdx, PrintJob job) {
			TempFileManager.delete(intent.getIntExtra("com.directoffice.android.intent.extra.APF_FILEID", -1));
			if (job !=null) {
				job.cancel();
			}
			removeJobById(apfFileIdx);
		}

		/**
		 * Wraps the APF file as a stream source, using the mime type at index 1 and the subclass
		 * document's display name, then starts a PrepareTask for the job.
		 */
		private boolean startDocument(PrintJob printJob, Intent intent) {
			boolean result;
			StreamPrintSource aps;
			String filepath = intent.getStringExtra("com.directoffice.android.intent.extra.APF_FILENAME");
			DocumentInfo jobSettings = getDocument(intent);
			final Printer2 p = getPrinterFromIntent(intent);
			aps = new StreamPrintSource(Uri.parse(filepath), MimeTypes.getTypeStringAt(1), jobSettings.getDisplayName(), SIPrintService.this.getApplicationContext());
			if (printJob != null) {
				new PrepareTask(printJob, aps, p, jobSettings).execute();
				result = true;
			} else {
				result = false;
			}
			return result;
		}

	}

	public abstract DocumentInfo getDocument(Intent intent);

	/**
	 * Runs the connection check in the background; back on the main thread it creates the download
	 * item and links it to the job. A failed check or a null item fails the job with the
	 * connect-failed text.
	 */
	public final class PrepareTask extends AsyncTask<Void, Void, Boolean> {
		private final PrintJob printJob;
		private final DocumentSource document;
		private final Printer2 printer;
		private final DocumentInfo printSettings;

		public PrepareTask(PrintJob printJob, DocumentSource document, Printer2 printer, DocumentInfo printSettings) {
			this.printJob = printJob;
			this.document = document;
			this.printer = printer;
			this.printSettings = printSettings;

			// Runs on the creating thread, so a Wi-Fi Direct job shows the checking-printer text
			// while the background check runs.
			if (isWifiDirect(this.printer)) {
				this.printJob.start();
				this.printJob.block(getErrorMessage(ErrorCode.messageCheckingPrinter));
			}
		}

		@Override
		protected final Boolean doInBackground(Void... params) {
			return checkPrinterConnected();
		}

		private Boolean checkPrinterConnected() {
			Boolean result;
			// A printer that is not Wi-Fi Direct passes without a check. A Wi-Fi Direct one begins
			// a session and passes only if its address resolves to non-null.
			if (isWifiDirect(printer)) {
				// A Wi-Fi Direct printer's address is its device (MAC) address.
				WifiDirectManager.beginSession();
				final String address = WifiDirectManager.resolveAddress(printer.getInfo().getAddress());
				result = !(address==null);
			} else {
				result = true;
			}
			return result;
		}

		@Override
		protected final void onPostExecute(Boolean leaseResult) {
			finishPrepare(leaseResult);
		}

		private void finishPrepare(Boolean leaseResult) {
			boolean foundResults = false;
			if (leaseResult) {
				DownloadItem item = PrintApplication.createItem(this.document, this.printer, this.printSettings, false);
				if (item != null) {
					// The mapping goes in before start(), so listener callbacks for the new item
					// find the job.
					putJob(item, this.printJob);
					printJob.start();
					foundResults = true;
				}
			}
			if (!foundResults) {
				// Ends the session begun in checkPrinterConnected before failing the job.
				if (isWifiDirect(this.printer)) {
					WifiDirectManager.endSession();
				}
				printJob.fail(getErrorMessage(ErrorCode.messageConnectFailed));
			}
		}
	}

	/**
	 * Called from the poll thread, not the handler, for each blocking status; a null return shows
	 * the unknown-error text instead.
	 */
	public abstract String buildStatusMessage(Descriptor status);

	public abstract String getMessage(int i);

	public abstract String getErrorMessage(int i);

	public abstract void startPrint(Parcelable printSettings, int apfFileIndex, String filepath);


	public abstract void queueJob(PrintJob printJob);

	public abstract void releaseJob(int fileId);

	public abstract Printer2 resolvePrinter(Printer2 printer);


	public abstract boolean createJob(PrintJob printJob, FileDescriptorSource document, DocumentInfo jobSettings, Printer2 printer, boolean useDefaults, int messageSuccessful);

	/**
	 * Message codes 1 to 18, handed to getErrorMessage; none is 0, the value onFinished uses for
	 * no error.
	 */
	public static final class ErrorCode {
		public static final int messageIncompatible = 1;
		public static final int messageJobFailed = 2;
		public static final int messageUnknownError = 3;
		public static final int messageAbortedByUser = 4;
		public static final int messageAbortedByPrinter = 5;
		public static final int messageNoPrinter = 6;
		public static final int messageNoNetwork = 7;
		public static final int messagePrinterBusy = 8;
		public static final int messageLowInk = 9;
		public static final int messageOutOfPaper = 10;
		public static final int messageDocumentError = 11;
		public static final int messageTimeout = 12;
		public static final int messageNagError = 13;
		public static final int messageCheckingPrinter = 14;
		public static final int messageConnectFailed = 15;
		public static final int messageCredentialError = 16;
		public static final int messagePermissionDenied = 17;
		public static final int messageFeatureDisabled = 18;

		protected ErrorCode() {
		}

		private static final int[] allCodes =
				new int[]{
						messageIncompatible,
						messageJobFailed,
						messageUnknownError,
						messageAbortedByUser,
						messageAbortedByPrinter,
						messageNoPrinter,
						messageNoNetwork,
						messagePrinterBusy,
						messageLowInk,
						messageOutOfPaper,
						messageDocumentError,
						messageTimeout,
						messageNagError,
						messageCheckingPrinter,
						messageConnectFailed,
						messageCredentialError,
						messagePermissionDenied,
						messageFeatureDisabled};

		public static int[] getAllCodes() {
			// Returns a copy, so callers cannot change the shared array.
			return allCodes.clone();
		}
	}
}
