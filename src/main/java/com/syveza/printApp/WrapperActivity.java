/*
 * Builds the screen chosen by the integer ToLaunch extra and turns print-setup callbacks into
 * print or preview calls on the fragment in sub_fragment_container. onCreate keeps a ContentSetter
 * only for modes 4, 5 and 7, adds a retained headless StateFragment on a fresh start, and lets the
 * setter build the layout. The callbacks rebuild the DocumentInfo, wrap it in a Message and post
 * it to the StateFragment's PrintSetupHandler. That handler passes it to the IntentUtils fragment
 * of the attached activity. The finish methods end the activity with an OK or cancelled result.
 */
package com.syveza.printApp;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import unnamed.CredentialsDialog;
import unnamed.DeviceCompatibility;
import unnamed.DocumentData;
import unnamed.DocumentInfo;
import unnamed.PausableHandler;
import unnamed.PrintIntentFilter;
import unnamed.IntentUtils;
import unnamed.Printer2;
import unnamed.ReadyCheck;
import unnamed.RelativeLayoutFixer;

/**
 * Hosts a sub fragment chosen by the "ToLaunch" extra and forwards print and
 * preview requests to the print setup fragment.
 *
 */
public class WrapperActivity extends ActionBarActivity implements IntentUtils.PrintSetupCallbacks {
    /**
     * Builds the activity's content; createContentSetter returns one only for supported modes.
     */
    static interface ContentSetter {
        void onSetContentView();
    }

    /**
     * Every mode sets the same empty layout; mode 5 (PrinterCredentials, CredentialsDialog) shows
     * the credentials screen in its sub_fragment_container, with the intent's extras as its
     * arguments.
     */
    static final class ContentLayoutSetter implements ContentSetter {
        final ActionBarActivity activity;
        final int mode;

        ContentLayoutSetter(ActionBarActivity activity, int mode) {
            this.activity = activity;
            this.mode = mode;
        }

        @Override
        public final void onSetContentView() {
            activity.setContentView(R.layout.activity_empty);
            FragmentManager manager = activity.getSupportFragmentManager();
            // The container check keeps a second CredentialsDialog from being added when the
            // activity is recreated and the fragment manager has already restored the first.
            if (mode == 5 && manager.findFragmentById(R.id.sub_fragment_container) == null) {
                CredentialsDialog credentials = new CredentialsDialog();
                credentials.setArguments(activity.getIntent().getExtras());
                manager.beginTransaction().add(R.id.sub_fragment_container, credentials).commit();
            }
        }
    }

    /**
     * Retained headless fragment tagged State that owns the PrintSetupHandler, so posted jobs
     * survive recreation and go to whichever activity is attached.
     */
    public static final class StateFragment extends Fragment {
        public PrintSetupHandler handler;

        public StateFragment() {
            handler = new PrintSetupHandler();
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @Override
        public final void onResume() {
            super.onResume();
            handler.attach((WrapperActivity)getActivity());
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

    static final class PrintSetupHandler extends PausableHandler {
        private WrapperActivity activity;

        public final void attach(WrapperActivity printArea) {
            // Unlike the splash handler, this stores null too, which detaches the handler in
            // onDestroy.
            activity = printArea;
        }

        @Override
        public final boolean shouldQueue(Message msg) {
            return true;
        }

        @Override
        public final void process(Message message) {
            if (message.what == MESSAGE_PROCESS) {
                // Only the print and preview values of arg1 are acted on; any other value is
                // ignored.
                switch (message.arg1) {
                case MESSAGE_VALUE_PRINT_JOB:
                case MESSAGE_VALUE_PREVIEW_JOB:
                    IntentUtils setup = (IntentUtils) activity
                            .getSupportFragmentManager().findFragmentById(
                                    R.id.sub_fragment_container);
                    // This requires a IntentUtils in sub_fragment_container when a print or
                    // preview message runs.
                    if (setup == null) {
                        throw new IllegalStateException(
                                "Test: Expecting PrintSetup fragment");
                    }
                    // obj carries the DocumentInfo built by prepareSetup.
                    if (message.arg1 == MESSAGE_VALUE_PRINT_JOB) {
                       setup.printJob((DocumentInfo)message.obj);
                    } else {
                      setup.previewJob((DocumentInfo)message.obj);
                    }
                    break;
                }
            }
        }
    }

    private static final int MESSAGE_PROCESS = 5718339;
    private static final int MESSAGE_VALUE_PRINT_JOB = 0;
    private static final int MESSAGE_VALUE_PREVIEW_JOB = 1;

    private ContentSetter contentSetter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!DeviceCompatibility.checkAvailable(getApplicationContext())) {
            finish();
        }

        Bundle extras = getIntent().getExtras();
        int toLaunch = 0;
        // With no extras the mode is 0, which createContentSetter maps to null, so neither a state
        // fragment nor a layout is set up.
        if (extras != null) {
            toLaunch = extras.getInt("ToLaunch", 0);
        }
        contentSetter = createContentSetter(toLaunch, this);

        if (contentSetter != null) {
            FragmentManager mgr;
            // On a restart the retained StateFragment already exists, and adding another would
            // leave two fragments tagged State.
            if (savedInstanceState == null) {
                // Only create one if not handling a restart
                StateFragment state = new StateFragment();
                mgr = getSupportFragmentManager();
                FragmentTransaction ft = mgr.beginTransaction();
                ft.add(state, "State");
                ft.commit();
            }
            contentSetter.onSetContentView();
        }

        RelativeLayoutFixer.fixActivity(this);
    }
    
    @Override
    public void onBackPressed() {
      FragmentManager manager = this.getSupportFragmentManager();
      Fragment fragment;
      boolean handled = false;
      // A ReadyCheck fragment in the container can keep back from acting: isReady true counts as
      // handled and the activity stays; false, or any other fragment, gives the default back.
      if (manager != null && (fragment = manager.findFragmentById(R.id.sub_fragment_container)) instanceof ReadyCheck)
      {
        handled = ((ReadyCheck)fragment).isReady();
      }
      if (!handled)
      {
        super.onBackPressed();
      }
    }

    private static ContentSetter createContentSetter(int mode,
            ActionBarActivity activity) {
        ContentSetter setter = null;

        switch (mode) {
        case 4:
        case 5:
        case 7:
            setter = new ContentLayoutSetter(activity, mode);
            break;
        }
        return setter;
    }
    
    @Override
    public final void onDialogCancel(Printer2 printer, DocumentInfo info,
                              DocumentData data) {
      // Sends the rebuilt info as a print job, while applySettings below sends it as a preview.
      DocumentInfo newInfo = prepareSetup(data, info);
      sendToState(createMessage(MESSAGE_VALUE_PRINT_JOB, newInfo));
    }

    @Override
    public final void applySettings(Printer2 printer, DocumentInfo info,
                                DocumentData data) {
      DocumentInfo newInfo = prepareSetup(data, info);
      sendToState(createMessage(MESSAGE_VALUE_PREVIEW_JOB, newInfo));
    }

    private static DocumentInfo prepareSetup(DocumentData data, DocumentInfo oldInfo)
    {
      // Starts from what getOriginal returns. Example: with no rect in data.rects marked,
      // collation is turned off; with any rect marked, the collation setting from getOriginal is
      // kept.
      DocumentInfo newInfo = oldInfo.getOriginal();
      // Disable collation unless any of the rects is marked.
      if (!PrintIntentFilter.anyMarked(data.rects)) {
        newInfo.setCollated(false);
      }
      return newInfo;
    }

    private static Message createMessage(int message, Object data) {
        // Taken from the global Message pool; what marks it for PrintSetupHandler and arg1 chooses
        // print or preview.
        Message msg = Message.obtain();
        msg.what = MESSAGE_PROCESS;
        msg.arg1 = message;
        msg.arg2 = 0;
        msg.obj = data;
        return msg;
    }

    private void sendToState(Message message)
    {
      StateFragment fragment = (StateFragment) getSupportFragmentManager()
          .findFragmentByTag("State");
      // Without the State fragment the message is dropped.
      if (fragment != null) {
        fragment.handler.sendMessage(message);
      }
    }
    
    @Override
    public final void finishWithStatusTwo() {
        // Status two ends with RESULT_OK; four and five both end with RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
    
    @Override
    public final void finishWithStatusFour() {
        setResult(RESULT_CANCELED);
        finish();
    }
    
    @Override
    public final void finishWithStatusFive() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
