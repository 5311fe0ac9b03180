/*
 * Shows an optional splash screen, asks for storage read permission, then forwards the incoming
 * intent to the next activity and passes that activity's result back to the caller. A retained,
 * headless SplashFragment tagged Splash owns a SplashHandler, so queued steps survive activity
 * recreation. onResume posts a permission request; a grant starts a background thread that keeps
 * the splash up and posts trial and launch messages; the handler then runs launchMain, which calls
 * startNextActivity on the activity. Touches, trackball presses and keys wake the waiting thread
 * early, and a back key turns the launch into a finish.
 */
package com.syveza.printApp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.util.Set;

import unnamed.ActivityProvider;
import unnamed.AnalyticsTracker;
import unnamed.BrandingFacade;
import unnamed.DeviceCompatibility;
import unnamed.DocumentSource;
import unnamed.InterstitialAdHelper;
import unnamed.IntentFactory;
import unnamed.LogFacade;
import unnamed.MimeTypes;
import unnamed.PausableHandler;
import unnamed.PermissionHelper;
import unnamed.PrintApplication;
import unnamed.PrintAppActivity;
import unnamed.PrintSourceFactory;
import unnamed.Printer2;
import unnamed.PrinterExtras;
import unnamed.RelativeLayoutFixer;

public class SplashScreen extends FragmentActivity implements ActivityProvider {
    // Constants
    private static final int SPLASH_TIME = 5000;
    /**
     * Every message this activity posts to its handler uses this what value; arg1 picks the step.
     */
    private static final int MESSAGE_PROCESS = 5460823;
    /**
     * Lets onActivityResult recognise the result of the activity started by startNextActivity.
     */
    private static final int NEXT_ACTIVITY_REQUEST = 21330;

    // Values of arg1 for MESSAGE_PROCESS
    private static final int MSG_ARG_LAUNCH = 0;
    private static final int MSG_ARG_REQUEST_PERMISSION = 1;
    private static final int MSG_ARG_SHOW_TRIAL = 2;
    /**
     * Passed to BrandingFacade.handleRequest together with the handler; when a message with this
     * arg1 arrives, the handler launches exactly as for MSG_ARG_LAUNCH.
     */
    private static final int MSG_ARG_TRIAL_DONE = 3;

    // Global variables
    private boolean showSplash = true;
    /**
     * True for a MAIN launcher-style start; it selects the trial target, adds the reorder-to-front
     * flag and keeps the window visible in launchMain.
     */
    private boolean isLauncherIntent;
    /**
     * Holds the most recent key press: true only if that key was back; startNextActivity reads it
     * to finish instead of launching.
     */
    private boolean backPressed;
    /**
     * Assigned before the thread starts and also used as the monitor it waits on, so the input
     * handlers notify it to cut the wait short.
     */
    private Thread splashThread;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // Permission results reach the activity, but the helper that asked for them lives in the
        // retained fragment set up by the permission step.
        SplashFragment fragment = (SplashFragment) getSupportFragmentManager().findFragmentByTag(
                "Splash");
        fragment.permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PrintApplication app = PrintApplication.getInstance(this);
        if (!DeviceCompatibility.checkAvailable(app)) {
            finish();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        showSplash = getResources().getBoolean(R.bool.show_splash);
        
        // Check for incoming printer
        PrinterExtras extras = new PrinterExtras(getIntent());
        // A printer passed as bytes is decoded into a Printer2 and stored back through
        // PrinterExtras in place of the bytes.
        if (extras.hasPrinterBytes()) {
            Printer2 incoming = extras.getPrinterFromBytes();
            extras.removePrinterBytes();
            extras.setPrinter(incoming);
            // No reason to show the splash.
            showSplash = false;
        }

        // Skip the splash if it has already been shown.
        if (showSplash) {
            // launchMain sets app.splashShown, so later starts in the same process skip the splash
            // once a launch has happened.
            showSplash = !app.splashShown;
        }

        FragmentManager mgr = getSupportFragmentManager();
        SplashFragment fragment = (SplashFragment) mgr.findFragmentByTag("Splash");
        // A retained fragment survives rotation, so after recreation the existing fragment and its
        // handler are reused instead of adding a second one.
        if (fragment == null) {
            fragment = new SplashFragment();
            FragmentTransaction ft = mgr.beginTransaction();
            ft.add(fragment, "Splash");
            ft.commit();
        }

        Intent intent = getIntent();
        String action = intent.getAction();
        if (action != null) {
            Set<String> categories = intent.getCategories();
            // Example: action MAIN with the LAUNCHER category gives true only if IntentFactory can
            // build intent 1, the target getTrialIntent uses; any other action gives false, and a
            // null action leaves the default false.
            isLauncherIntent = (action.equals(Intent.ACTION_MAIN) && (categories == null || categories
                    .contains(Intent.CATEGORY_LAUNCHER) || categories
                    .contains(Intent.CATEGORY_MONKEY)) && IntentFactory.createIntent(this,
                    1) != null);
        }

        // Without the splash layout no content view is set, and the activity only forwards to the
        // next one.
        if (showSplash) {
            setContentView(R.layout.layout_splash);
        }

        backPressed = false;
        
        RelativeLayoutFixer.fixActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SplashFragment fragment = (SplashFragment) getSupportFragmentManager().findFragmentByTag(
                "Splash");
        if (fragment != null) {
            // Posted on every resume; the trialShown check in the handler keeps the permission
            // flow from starting more than once per fragment.
            Message message = fragment.handler.obtainMessage(MESSAGE_PROCESS, MSG_ARG_REQUEST_PERMISSION, 0);
            fragment.handler.sendMessage(message);
        }
    }

    // A touch wakes the splash thread so it stops waiting.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The splash thread waits on its own monitor, so notifying splashThread ends the
        // SPLASH_TIME wait early; the touch is always consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN && splashThread != null) {
            synchronized (splashThread) {
                splashThread.notifyAll();
            }
        }
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // Same early wake-up for trackball presses.
        if (event.getAction() == MotionEvent.ACTION_DOWN && splashThread != null) {
            synchronized (splashThread) {
                splashThread.notifyAll();
            }
        }
        return true;
    }

    // Any key wakes the splash thread; back also cancels launching the next activity.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
        } else {
            backPressed = false;
        }
        if (splashThread != null) {
            synchronized (splashThread) {
                splashThread.notifyAll();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Decides whether to use the URL target, based on the DocumentSource that PrintSourceFactory
     * builds for this activity. A null source gives false. MIME type indices 4 and 5 give true
     * only when page 0 has no image and getExtension holds a valid URL. Index 7 always gives true,
     * and any other index gives false.
     */
    private boolean isUrlContent() {
        DocumentSource source = null;
        boolean toReturn = false;
        source = PrintSourceFactory.createPrintSourceFor(this);
        if (source != null) {
            switch (MimeTypes.findTypeIndex(source.getMimeType()))
			{
			case 4:
			case 5:
				if (source.getPageImage(0) == null) {
					String url = source.getExtension();
					toReturn = url != null && URLUtil.isValidUrl(url);
				}
				break;
			case 7:
				toReturn = true;
				break;		
			}
        }
        return toReturn;
    }

    private Intent getUrlIntent() {
        return IntentFactory.createIntent(this, 4);
    }

    private Intent getDefaultIntent() {
        return IntentFactory.createIntent(this, 2);
    }

    private Intent getTrialIntent() {
        return IntentFactory.createIntent(this, 1);
    }

    /**
     * Sends a copy of the incoming intent, extras included, to the target chosen below, started
     * for result so onActivityResult can hand the answer back.
     */
    private void startNextActivity() {
        Intent originalIntent = getIntent();
    
        Intent passIntent = new Intent(originalIntent);
        Intent startActivity = null;
        boolean isGoogleTv = getResources()
                .getBoolean(R.bool.is_google_tv);
        if (isGoogleTv || isLauncherIntent) {
            // setFlags replaces every flag copied from the original intent with REORDER_TO_FRONT
            // for TV and launcher starts.
            passIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        // Target choice: TV always gets the default intent; otherwise a launcher start gets the
        // trial intent, URL content the URL intent, and anything else the default.
        if (!isGoogleTv) {
            if (isLauncherIntent) {
                startActivity = getTrialIntent();
            } else {
                if (isUrlContent()) {
                    startActivity = getUrlIntent();
                } else {
                    startActivity = getDefaultIntent();
                }
            }
        } else {
            startActivity = getDefaultIntent();
        }
        // Marked before the back check, so the fragment records completion whether the next
        // activity starts or this one finishes.
        markSplashFinished();
        if (!backPressed) {
            // FORWARD_RESULT is cleared because the intent is started for result, and Android
            // rejects that flag together with a result request.
            passIntent.setFlags(passIntent.getFlags()
                    & ~Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            if (isGoogleTv) {
                passIntent.setAction(getString(R.string.google_tv_action));
            }
            // Only the component comes from the chosen intent; apart from the TV action, the data,
            // extras and other fields stay those of the original.
            passIntent.setComponent(startActivity.getComponent());
            startActivityForResult(passIntent, NEXT_ACTIVITY_REQUEST);
        } else {
        	// Back pressed
            finish(); 
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BrandingFacade sees every result first; NEXT_ACTIVITY_REQUEST is checked only when it
        // does not consume the result.
        if (!BrandingFacade.onActivityResult(requestCode, resultCode, data)) {
            if (requestCode == NEXT_ACTIVITY_REQUEST) {
                // Pass the results to our caller.
                setResult(resultCode, data);
                markSplashFinished();
                finish();
            }
        }
    }

    /**
     * Relies on the Splash fragment that onCreate adds.
     */
    private void markSplashFinished() {
        SplashFragment fragment = (SplashFragment) getSupportFragmentManager().findFragmentByTag(
                "Splash");
        fragment.mFinished = true;
    }

    /**
     * Starts a thread which keeps the splash up for a while and then asks the
     * handler to launch the next activity, unless a trial is being shown.
     */
    public final void runSplashThread() {
        PrintApplication.getInstance(this);
        splashThread = new Thread() {
            @Override
            public final void run() {
                LogFacade.trace("runSplashThread");
                // Stays false when the splash is skipped, so the thread posts MSG_ARG_LAUNCH at
                // once with no wait.
                boolean showTrial = false;
                // If we're doing a splash screen, keep it up for SPLASH_TIME ms.
                if (showSplash) {
                    LogFacade.trace("runSplashThread - showSplashScreen");
                    SplashFragment fragment = (SplashFragment) getSupportFragmentManager()
                            .findFragmentByTag("Splash");
                    if (fragment != null) {
                        // When this is true, this thread never posts MSG_ARG_LAUNCH; the launch
                        // then depends on a MSG_ARG_TRIAL_DONE message reaching the handler.
                        showTrial = BrandingFacade.shouldShow(SplashScreen.this);
                        LogFacade.trace("runSplashThread - need Trial:" + showTrial);
                        Message message = fragment.handler.obtainMessage(MESSAGE_PROCESS,
                                MSG_ARG_SHOW_TRIAL, 0);
                        fragment.handler.sendMessage(message);
                    }
                    try {
                        LogFacade.trace("runSplashThread -waiting 1");
                        // this is the thread object itself, the monitor the input handlers notify.
                        // Example: a tap after two seconds ends the five-second wait at about two
                        // seconds.
                        synchronized (this) {
                            LogFacade.trace("runSplashThread -waiting 2");
                            wait(SPLASH_TIME);
                        }
                    } catch (InterruptedException ex) {
                        // do nothing
                    }
                }
                if (!showTrial) {
                    LogFacade.trace("runSplashThread not showing trial");
                    // Go directly to main.
                    SplashFragment fragment = (SplashFragment) getSupportFragmentManager()
                            .findFragmentByTag("Splash");
                    // Without the fragment no launch message is sent.
                    if (fragment != null) {
                        Message message = fragment.handler.obtainMessage(MESSAGE_PROCESS,
                                MSG_ARG_LAUNCH, 0);
                        fragment.handler.sendMessage(message);
                    }
                }
            }
        };
        splashThread.start();
    }
 
    @Override
    public final FragmentActivity getActivity2() {
        return this;
    }

    /**
     * Carries out each splash step for the SplashScreen that is currently attached. It lives in
     * the retained fragment, so messages posted by the background thread reach the new activity
     * after recreation.
     */
    static final class SplashHandler extends PausableHandler {
        private SplashScreen splash;
        private AnalyticsTracker analytics;

        public final void attach(SplashScreen printArea) {
            // A null argument is ignored, leaving the last activity and tracker attached.
            if (printArea != null) {
                splash = printArea;
                analytics = AnalyticsTracker
                        .getInstance(printArea.getApplicationContext());
            }
        }

        @Override
        public final boolean shouldQueue(Message msg) {
            return true;
        }

        @Override
        public final void process(Message message) {
            // Read once so every branch and the permission callback use the same activity.
            final SplashScreen activity = splash;
            LogFacade.trace("processMessage:" + message);
            if (activity != null) {
                switch (message.what) {
                case MESSAGE_PROCESS:
                    if (message.arg1 == MSG_ARG_LAUNCH
                            || message.arg1 == MSG_ARG_TRIAL_DONE) {
                        launchMain(activity);
                    } else if (message.arg1 == MSG_ARG_REQUEST_PERMISSION) {
                        SplashFragment fragment = (SplashFragment) activity
                                .getSupportFragmentManager().findFragmentByTag(
                                        "Splash");
                        // This flag gates the permission request, not the trial. It is set before
                        // the helper starts, so later resumes still post the message but do
                        // nothing.
                        if (!fragment.trialShown) {
                            fragment.trialShown = true;
                            PermissionHelper helper = new PermissionHelper();
                            fragment.permissionHelper = helper;
                            helper.start(activity, activity
                                    .getString(R.string.app_name), activity
                                    .getString(R.string.button_cancel),
                                    activity
                                            .getString(R.string.dialog_read_storage),
                                    new PermissionHelper.PermissionCallback() {
                                        @Override
                                        public final void onResult(
                                                boolean permitted) {
                                            // A refusal shows a toast, logs permission_check_fail
                                            // with ok set to false and closes the splash; only a
                                            // grant starts the splash thread.
                                            if (!permitted) {
                                                Toast
                                                        .makeText(
                                                                activity,
                                                                activity
                                                                        .getString(R.string.dialog_read_storage_rejected),
                                                                Toast.LENGTH_SHORT)
                                                        .show();
                                                Bundle bundle = new Bundle();
                                                bundle
                                                        .putString(
                                                                "ok",
                                                                Boolean.toString(permitted));
                                                analytics
                                                        .logEvent(
                                                                "permission_check_fail",
                                                                bundle);
                                                activity.finish();
                                            } else {
                                                activity.runSplashThread();
                                            }
                                        }
                                    });
                        }
                    } else if (message.arg1 == MSG_ARG_SHOW_TRIAL) {
                        LogFacade.trace("About to display trial");
                        // A false return is only traced; the interstitial check below runs either
                        // way.
                        if (!BrandingFacade.handleRequest(splash, this,
                                MESSAGE_PROCESS, MSG_ARG_TRIAL_DONE,
                                80)) {
                        	LogFacade.trace("Didn't display trial");
                        } 
                        // Asked again here; when true, an InterstitialAdHelper is also created for
                        // the activity.
                        if(BrandingFacade.shouldShow(activity))
                    	{
                    		new InterstitialAdHelper(activity, null, true);
                    	}
                    }
                    break;
                }
            }
        }

        /**
         * Marks the splash as shown for the whole process before launching, which is why onCreate
         * skips it on the next start.
         */
        private static void launchMain(SplashScreen activity) {
            PrintApplication.getInstance(activity).splashShown = true;
            // Hide the splash unless it was started from the launcher.
            if (!activity.isLauncherIntent) {
                activity.setVisible(false);
            }
            activity.startNextActivity();
        }
    }

    /**
     * Headless retained fragment that keeps the handler and permission state across activity
     * recreation; the activity finds it by the tag Splash.
     */
    public static final class SplashFragment extends Fragment {
        private PermissionHelper permissionHelper;
        private boolean trialShown;
        public boolean mFinished;
        public final SplashHandler handler;

        public SplashFragment() {
            handler = new SplashHandler();
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Because the fragment is retained, onCreate and the open-count increment run once per
            // fragment instance, not on every rotation.
            setRetainInstance(true);
            PrintAppActivity.initialize(getContext());
            PrintAppActivity.incrementOpenCount(getContext());
        }

        @Override
        public final void onResume() {
            super.onResume();
            // Attach comes before resume, so any message handled after resuming finds the current
            // activity.
            handler.attach((SplashScreen) this.getActivity());
            handler.resume();
        }

        @Override
        public final void onPause() {
            handler.pause();
			super.onPause();
        }

        @Override
        public final void onDestroy() {
            handler.attach(null);
            super.onDestroy();
        }
    }

    /**
     * Convenience method to finish this activity with a result code and data
     * intent.
     * 
     * @param activity
     *            The activity to finish (and return result for)
     * @param resultCode
     *            The result code for the activity
     * @param data
     *            The intent to use as the data for the activity result.
     */
    public static void finishWithResult(Activity activity, int resultCode,
            Intent data) {
        // Clears the component so the returned intent names no explicit target; null data is
        // passed through unchanged.
        if (data != null) {
            // Remove the component from the result intent.
            data.setComponent(null);
        }
        activity.setResult(resultCode, data);
        activity.finish();
    }    

}
