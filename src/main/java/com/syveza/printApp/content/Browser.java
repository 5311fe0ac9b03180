/*
 * Hosts an in-app web browser whose current page can be printed. The URL comes from the intent's
 * extras or a print source and is loaded into the visible WebView, and the print button turns on
 * once the page reaches full progress. Pressing print hides that view and loads the same URL into
 * an off-screen WebView sized to the default paper. That view is polled until its picture settles;
 * the picture is then saved as a JPEG, or cached, and sent to the print activity with
 * startActivityForResult. The capturing flag is shared by the print button, the polling loop and
 * the back key, which cancels a capture.
 */
package com.syveza.printApp.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import com.syveza.printApp.R;

import unnamed.PictureCache;
import unnamed.RelativeLayoutFixer;
import unnamed.MimeTypes;
import unnamed.FileUtil;
import unnamed.Paper;
import unnamed.IntSize;
import unnamed.TempFileManager;
import unnamed.LogFacade;
import unnamed.IntentFactory;
import unnamed.PrintAppActivity;
import unnamed.DeviceCompatibility;
import unnamed.FabAnimator;
import unnamed.ProgressHelper;
import unnamed.DocumentSource;
import unnamed.PrintSourceFactory;
import unnamed.NameRegistry;

@SuppressLint("SetJavaScriptEnabled")
public class Browser extends ActionBarActivity {
	/**
	 * Type for the JPEG file intent built in createFileIntent; the one below is for the
	 * cached-picture intent in createPictureIntent.
	 */
	private static final String MIME_TYPE = MimeTypes.getTypeStringAt(31);
	private static final String IMAGE_MIME_TYPE = MimeTypes.getTypeStringAt(30);
	private PrintAppActivity printHelper;
	private Activity activity;

	private WebView webView;
	private FloatingActionButton printButton;
	private ProgressBar progressBar;
	private TextView urlField;
	private Button goButton;
	/**
	 * Set by the print button and cleared when the picture is delivered or back is pressed; each
	 * polling tick checks it, so clearing it stops capture and destroys the snapshot view.
	 */
	private boolean capturing;
	private LinearLayout toolbarLayout;

	private BrowserState state;
	/**
	 * -1 means no temporary copy exists; resolveFileUrl sets it and onDestroy deletes the file.
	 */
	private int tempFileId = -1;

	/**
	 * Taken from getLastNonConfigurationInstance when one exists, otherwise built from the
	 * launching intent in onCreate.
	 */
	static final class BrowserState {
		private final boolean launchedInternally;
		/**
		 * Cleared by resolveIntentUrl when the intent supplies an explicit URL, so the URL panel
		 * starts hidden.
		 */
		private boolean panelVisible = true;
		private final String userAgent;
		private String currentUrl;
		private String pictureUri;
		/**
		 * Mirrors the print button; kept in step with the button by setPrintEnabled.
		 */
		private boolean printEnabled;
		/**
		 * Set after returning from the print activity and consumed by onResume, which reloads the
		 * page.
		 */
		private boolean needsReload;
		/**
		 * The decoded file path for file URLs, otherwise the URL as given; sent with the JPEG
		 * print intent.
		 */
		public String displayUrl;

		BrowserState(final Intent intent) {
			userAgent = intent.getStringExtra("userAgent");
			launchedInternally = intent.getBooleanExtra("com.syveza.printApp.KEY_INTERNALLY_LAUNCHED", false);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.printHelper = PrintAppActivity.getInstance(this);
		activity = this;

		activity.setTheme(R.style.Theme_App_Content);

		// Finish with RESULT_FIRST_USER before any view is looked up, so nothing below runs.
		if (!DeviceCompatibility.checkAvailable(getApplicationContext())) {
			setResult(Activity.RESULT_FIRST_USER);
			finish();
			return;
		}

		// enableSlowWholeDocumentDraw must run before any WebView is created, which is why it
		// comes before setContentView; it lets capturePicture draw the whole document.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			WebView.enableSlowWholeDocumentDraw();
		}
		setContentView(R.layout.browser_fragment);

		// Show the Up button when launched from inside the app
		if (getIntent().getBooleanExtra("com.syveza.printApp.KEY_INTERNALLY_LAUNCHED", false)) {
		    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}


		webView = (WebView) findViewById(R.id.content_explorer);

		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);

		toolbarLayout = (LinearLayout) findViewById(R.id.admin_layout);

		// Restores history; setupWebView still loads state.currentUrl afterwards.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}

		progressBar = (ProgressBar) findViewById(R.id.preview_progress);
		progressBar.setVisibility(View.INVISIBLE);

		urlField = (TextView) findViewById(R.id.url_field);
		urlField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				boolean hideKeyboard = false;
				// The Go key reuses the go button's click handler. goButton is assigned below, but
				// it is set before any editor action can fire.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					goButton.performClick();
					hideKeyboard = true;
				}
				if (hideKeyboard) {
					hideKeyboard();
					return true;
				}
				return false;
			}
		});

		goButton = (Button) findViewById(R.id.go_button);

		printButton = (FloatingActionButton) findViewById(R.id.fabutton);
		printButton.setEnabled(false);

		// Null on a first start, so the state is then built from the intent.
		state = (BrowserState) getLastNonConfigurationInstance();
		if (state == null) {
			// first start: take the data from the intent
			final Intent intent = getIntent();
			state = new BrowserState(intent);

			// With no usable URL this activity finishes and forwards the same intent to the
			// activity IntentFactory builds for it.
			if (!resolveIntentUrl(intent)) {
				finish();
				startActivity(IntentFactory.createIntentFor(this, 2, intent));
				return;
			}
		}

		setupWebView(state.currentUrl);

		final Runnable dialog = PrintAppActivity.createStatusToast(this);
		if (dialog != null) {
			runOnUiThread(dialog);
		}

		RelativeLayoutFixer.fixActivity(this);
	}

	/**
	 * The progress indicator shows whenever printing is disabled, matching setPrintEnabled.
	 */
	private void setupWebView(final String url) {
		printButton.setEnabled(state.printEnabled);
		ProgressHelper.setProgressVisible(this, !state.printEnabled);

		webView.setWebChromeClient(new ProgressChromeClient());
		// No listener: the main view only counts page loads and reports nothing.
		webView.setWebViewClient(new LoadTrackingClient(null));

		webView.setHorizontalScrollBarEnabled(true);

		webView.requestFocus(View.FOCUS_DOWN);
		// Takes focus back from the URL field on tap; returning false lets the WebView still
		// handle the touch.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});

		final WebSettings settings = webView.getSettings();
		if (settings != null) {
			settings.setJavaScriptEnabled(true);
			settings.setBlockNetworkImage(false);
			settings.setLoadsImagesAutomatically(true);
			settings.setSupportMultipleWindows(false);
			settings.setBuiltInZoomControls(true);
			settings.setSupportZoom(true);

			settings.setGeolocationEnabled(false);
			if (state.userAgent != null) {
				settings.setUserAgentString(state.userAgent);
			}

			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);

			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

			// A failure here is only logged, so the URL and buttons are still set up.
			try {
				settings.setDomStorageEnabled(true);
			} catch (final SecurityException ex) {
				LogFacade.logException(ex);
			} catch (final IllegalArgumentException ex) {
				LogFacade.logException(ex);
			}
		}

		toolbarLayout.setVisibility(state.panelVisible ? View.VISIBLE : View.GONE);
		urlField.setText(url);

		try {
			// On an encoding error setupWebView returns here, before the go and print buttons get
			// click handlers.
			webView.loadUrl(resolveFileUrl(url));
		} catch (final UnsupportedEncodingException ex) {
			LogFacade.logException(ex);
			return; // abort
		}

		goButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (urlField != null) {
					state.currentUrl = urlField.getText().toString();
					if (state.currentUrl != null && state.currentUrl.length() > 0) {
						if (!state.currentUrl.startsWith("file://") && !state.currentUrl.startsWith("http://") && !state.currentUrl.startsWith("https://")) {
							state.currentUrl = "http://" + state.currentUrl;
						}
						try {
							webView.loadUrl(resolveFileUrl(state.currentUrl));
							webView.requestFocus();
						} catch (final UnsupportedEncodingException ex) {
							LogFacade.logException(ex);
						}
					}
				}
			}
		});

		printButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// capturing must be true before the snapshot loads, or its first polling tick
				// would destroy it at once.
				capturing = true;
				beginCapture();
				new PageSnapshot(webView.getUrl()).run();
			}
		});
	}

	/**
	 * Undone by onResume and by the back-key branch of onKeyDown.
	 */
	private void beginCapture() {
		hideKeyboard();
		webView.setVisibility(View.INVISIBLE);
		FabAnimator.animateFabVisibility(false, printButton,this);
		progressBar.setVisibility(View.VISIBLE);
		toolbarLayout.setEnabled(false);
		ProgressHelper.setProgressVisible(activity, false);
	}

	private String resolveFileUrl(final String url) throws UnsupportedEncodingException {
		String resolvedUrl = url;
		final Uri uri = Uri.parse(url);
		state.displayUrl = url;
		if ("file".equals(uri.getScheme())) { //$NON-NLS-1$
			final String rawPath = uri.getEncodedPath();
			state.displayUrl = URLDecoder.decode(rawPath, "UTF-8");
			if (!state.displayUrl.equals(rawPath)) { // path contains escaped characters
				// (e.g. %20 vs space)
				final int fileId = tempFileId = TempFileManager.registerFile("html"); //$NON-NLS-1$
				if (fileId != -1) {
					final File source = new File(URLDecoder.decode(uri.getEncodedPath(), "UTF-8"));
					final File duplicate = new File(TempFileManager.getPath(fileId));
					FileUtil.copyFile(source, duplicate);
					resolvedUrl = "file://" + duplicate.getAbsolutePath();
				} else {
					LogFacade.info("Invalid file ID"); 
				}
			}
		}
		return resolvedUrl;
	}

	/**
	 * Starts from the "url" extra; a print source, when present, may replace it or reject it by
	 * type. Returning false makes onCreate forward the intent. On success an explicit URL hides
	 * the panel, and no URL loads the home page with the panel shown.
	 */
	private boolean resolveIntentUrl(final Intent intent) {
		String url = intent.getStringExtra("url"); 

		boolean success = true;

		final DocumentSource source = PrintSourceFactory.createPrintSourceFor(this);
		if (source != null) {
			switch (MimeTypes.findTypeIndex(source.getMimeType())) {
			case 4:
			case 5:
				// For these types the extension is used as the URL only when there is no first
				// page image, and it must be valid; otherwise the intent's URL stands.
				if (source.getPageImage(0) == null) {
					url = source.getExtension();
					success = url != null && URLUtil.isValidUrl(url);
				}
				break;
			case 7:
				final Uri uri = Uri.parse(source.getPageImage(0));
				if (uri != null) {
					url = uri.toString();
				}
				break;
			default:
				success = false;
			}
		}

		if (success) {
			if (url != null) {
				state.currentUrl = url;
				state.panelVisible = false;
			} else {
				state.currentUrl = getString(R.string.home_page);
				state.panelVisible = true;
			}
		}

		return success;
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Saving into the bundle before super keeps the history in the state that onCreate later
		// passes to restoreState.
		webView.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 20563 is the request code used by startPrint. Apart from this finish, a return from
		// printing always reloads on resume and disables print until progress reaches 100.
		if (20563 == requestCode && !state.launchedInternally && getResources().getBoolean(R.bool.normalBrowser)) {
			finish();
		}

		state.needsReload = true;
		setPrintEnabled(false);
	}

	private void setPrintEnabled(final boolean enabled) {
		state.printEnabled = enabled;
		printButton.setEnabled(enabled);
		ProgressHelper.setProgressVisible(this, !enabled);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reverses beginCapture after returning from the print activity.
		if (webView != null && webView.getVisibility() == View.INVISIBLE) {
			webView.setVisibility(View.VISIBLE);
		}
		FabAnimator.animateFabVisibility(true, printButton, this);
		
		progressBar.setVisibility(View.INVISIBLE);
		toolbarLayout.setEnabled(true);

		if (state.needsReload && webView != null) {
			webView.reload();
			state.needsReload = false;
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The local copy is what the delayed runnable destroys once the view is detached and
			// cleared.
			final WebView webView = this.webView;

			final ViewManager parent = (ViewManager) webView.getParent();
			parent.removeView(webView);

			webView.removeAllViews();
			webView.clearCache(true);
			webView.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						webView.destroy();
					} catch (final IllegalArgumentException ex) {
						LogFacade.logException(ex);
					}
				}

			}, ViewConfiguration.getZoomControlsTimeout());
		}

		if (tempFileId != -1) {
			TempFileManager.delete(tempFileId);
		}

		super.onDestroy();
	}

	/**
	 * Draws the picture into an ARGB_8888 bitmap of the same size and writes it as a quality-100
	 * JPEG to a fixed file in external storage. The print intent carries that file and displayUrl.
	 * An IOException or IllegalStateException falls back to createPictureIntent; null is returned
	 * only when there is no external storage directory.
	 */
	private Intent createFileIntent(Picture picture) {

		Intent result = null;

		try {
			File pictureFile = Environment.getExternalStorageDirectory();
			if (pictureFile != null) {
				pictureFile = new File(pictureFile, "testfile"); //$NON-NLS-1$
				FileOutputStream output = new FileOutputStream(pictureFile);

				Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);

				Canvas c = new Canvas(b);
				c.drawPicture(picture);

				b.compress(Bitmap.CompressFormat.JPEG, 100, output);

				output.close();

				result = IntentFactory.createIntent(this, 2);
				result.setDataAndType(Uri.fromFile(pictureFile), MIME_TYPE);
				result.setAction(getString(R.string.action_print));
				result.putExtra(NameRegistry.lookupName(1129270867, 23), state.displayUrl);
				result.putExtra(Intent.EXTRA_TEXT, state.displayUrl);
			}
		} catch (final IOException ioe) {
			LogFacade.logException(ioe);
			result = createPictureIntent(picture);
		} catch (final IllegalStateException ex) {
			LogFacade.trace(ex.getMessage());
			result = createPictureIntent(picture);
		}
		return result;
	}


	/**
	 * Stores the picture in the helper's cache, keeps its URI in state, and uses the page title
	 * rather than the URL as the text extra.
	 */
	private Intent createPictureIntent(final Picture picture) {
		
		final PictureCache cache = printHelper.getPreferences();
		
		state.pictureUri = cache.store(picture);

		final Intent intent = IntentFactory.createIntent(this, 2);
		intent.setDataAndType(Uri.parse(state.pictureUri), IMAGE_MIME_TYPE);
		intent.setAction(getString(R.string.action_print)); 
		intent.putExtra(Intent.EXTRA_TEXT, webView.getTitle());
		return intent;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_browser, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rtn = false;
		int id = item.getItemId();

		if (id == R.id.menu_showpanel) {
			state.panelVisible = !state.panelVisible;
			toolbarLayout.setVisibility(state.panelVisible ? View.VISIBLE : View.GONE);
			// Hiding the panel also hides the keyboard, so it does not stay up for a field that is
			// gone.
			if (!state.panelVisible) {
				hideKeyboard();
			}
			rtn = true;
		} else if (item.getItemId() == android.R.id.home) {
		    finish();
		    rtn = true;
		}

		return rtn;
	}

	private void hideKeyboard() {
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(urlField.getWindowToken(), 0); 
	}

	private void startPrint(final Picture picture) {
		final Intent result = createFileIntent(picture);
		if (result != null) {
			// The request code is matched in onActivityResult.
			startActivityForResult(result, 20563);
		} else {
			LogFacade.info("Cannot print web page, the intent is null!"); 
		}
	}

	/**
	 * Off-screen capture: run builds a snapshot view, lays it out at paper size and loads the URL;
	 * with a null URL nothing is loaded.
	 */
	final class PageSnapshot implements LoadListener, Runnable {
		private final String url;
		private Picture capturedPicture;
		private boolean cancelled;
		/**
		 * Content-bearing polls still needed before capture; reset to 10 when the view is created
		 * and on every onLoaded, so each further resource load restarts the countdown.
		 */
		int retriesLeft;

		PageSnapshot(final String url) {
			this.url = url;
		}

		@Override
		public void run() {
			final WebView webView = createSnapshotView();
			final IntSize size = getSnapshotSize();
			// The snapshot view is never attached to a window, so only this explicit layout gives
			// it a size to render at.
			webView.layout(0, 0, size.width, size.height);
			if (url != null) {
				webView.loadUrl(url);
			}
		}

		private WebView createSnapshotView() {
			final WebView result = new WebView(Browser.this);

			final WebSettings settings = result.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setSupportZoom(false);
			settings.setDomStorageEnabled(true);
			settings.setGeolocationEnabled(false);
			settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			settings.setUseWideViewPort(true);

			if (state.userAgent != null) {
				settings.setUserAgentString(state.userAgent);
			}

			state.printEnabled = false;
			retriesLeft = 10;

			result.setWebChromeClient(new WebChromeClient() {
				private final Handler handler = new Handler();

				private void onPictureCaptured(final Picture picture) {
					capturing = false;
					ProgressHelper.setProgressVisible(activity, false);

					capturedPicture = picture;
					if (!cancelled) {
						startPrint(picture);
					}

				}

				// Every 100 ms while capturing, a picture is taken. It is delivered only once it
				// has width and retriesLeft has reached 0; otherwise the count drops (only for
				// non-empty pictures) and the poll repeats. From 10 with no further loads, ticks 1
				// to 10 count down and tick 11, about 1.1 s after progress 100, captures. Once
				// capturing is false, the tick destroys the view.
				private void scheduleCapture(final WebView snapshotView) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							boolean done = true;

							if (capturing) {
								final Picture picture = snapshotView.capturePicture();
								final boolean hasContent = picture.getWidth() > 0;
								if (hasContent && retriesLeft <= 0) {
									onPictureCaptured(picture);
								} else {
									if (hasContent) {
										--retriesLeft;
									}
									scheduleCapture(snapshotView);
									done = false;
								}
							}

							if (done) {
								snapshotView.destroy();
							}
						}
					}, 100); // retry after a short delay
				}

				@Override
				public void onProgressChanged(final WebView view, final int newProgress) {
					// Polling starts only at full progress.
					if (newProgress == 100) {
						scheduleCapture(view);
					}
				}
			});
			// The snapshot is the listener, so late resource loads reset its countdown.
			result.setWebViewClient(new LoadTrackingClient(this));

			return result;
		}

		@Override
		public void onLoaded() {

			retriesLeft = 10;

		}

	}

	interface LoadListener {
		void onLoaded();
	}

	/**
	 * Counts started against finished pages and notifies on every resource load and when the count
	 * reaches zero; returning false keeps navigation inside the WebView.
	 */
	final class LoadTrackingClient extends WebViewClient {
		private final LoadListener listener;
		private int pendingPages;

		public LoadTrackingClient(final LoadListener listener) {
			this.listener = listener;
			this.pendingPages = 0;
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			return false;
		}

		@Override
		public void onLoadResource(final WebView view, final String url) {
			if (listener != null) {
				listener.onLoaded();
			}
		}


		@Override
		public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
			pendingPages++;
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {

			// A redirect that starts two pages notifies only on the second finish (1 then 0); a
			// finish without a start goes negative and still counts as complete.
			final boolean complete = (--pendingPages <= 0);
			if (complete && listener != null) {
				listener.onLoaded();
			}
		}

		
	}

	final class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(final WebView view, final int newProgress) {
			// Every update shows the loading title and progress; at 100 the page's title and URL
			// are applied and print is enabled, and below 100 print is disabled.
			getSupportActionBar().setTitle(R.string.status_loading);
			ProgressHelper.setProgressVisible(activity, true);
			if (newProgress == 100) {
				getSupportActionBar().setTitle(webView.getTitle());
				state.currentUrl = webView.getUrl();
				urlField.setText(state.currentUrl);
				setPrintEnabled(true);
			} else if (state.printEnabled) {
				setPrintEnabled(false);
			}
		}
	}

	/**
	 * Each paper dimension is scaled by 0.5417 times densityDpi and truncated. For example, 8.5 by
	 * 11 at 480 dpi uses a factor of 260.016, giving 2210 by 2860.
	 */
	private IntSize getSnapshotSize() {

		final short printerIconId = PrintAppActivity.getDefaultPaperId(this);
		double pageWidth = Paper.findPaper(printerIconId).getWidthIn(0);
		double pageHeight = Paper.findPaper(printerIconId).getHeightIn(0);
		final float densityDpi = 0.5417f * getResources().getDisplayMetrics().densityDpi;

		pageWidth = densityDpi * pageWidth;
		pageHeight = densityDpi * pageHeight;

		return new IntSize((int) pageWidth, (int) pageHeight);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back during a capture cancels it: with capturing cleared, the next polling tick
			// destroys the snapshot view, and the visible UI is restored here.
			if (capturing) {
				capturing = false;

				webView.setVisibility(View.VISIBLE);
				FabAnimator.animateFabVisibility(true, printButton, this);
				progressBar.setVisibility(View.INVISIBLE);
				
				toolbarLayout.setEnabled(true);
				ProgressHelper.setProgressVisible(this, false);
				return rtn;
			}
		}

		// Otherwise back walks the page history before falling back to the default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return rtn;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
