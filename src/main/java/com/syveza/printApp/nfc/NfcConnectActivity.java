/*
 * Connects to a printer described by an NFC intent once the credentials side is ready. A retained
 * NfcConnectState owns a handler that is sent a wait message on first creation; each wait checks
 * hasNotificationService and either re-posts itself half a second later or calls connectNfcPrinter
 * and finishes. connectNfcPrinter parses the launch intent into connectionInfo and passes the MAC
 * address found there to PrintApplication.onSetup.
 */
package com.syveza.printApp.nfc;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;

import unnamed.PrintAppActivity;
import unnamed.PrintApplication;
import unnamed.LogFacade;
import unnamed.NfcHandler;
import unnamed.NfcTagListener;
import unnamed.PausableHandler;

public class NfcConnectActivity extends ActionBarActivity {
   private NfcConnectState state;
   private final NfcTagListener connectionInfo = new NfcTagListener();

   @Override public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      if(LogFacade.isErrorEnabled()) LogFacade.trace("NFC connect activity: onCreate");

      // After a configuration change the previous state object comes back here with its handler
      // and any delayed retry; otherwise a fresh one is built.
      state = (NfcConnectState) getLastCustomNonConfigurationInstance();
      final boolean retained = state != null;
      if (state == null) {
         state = new NfcConnectState(this);
      }
      state.handler.setActivity(this);

      // A new state posts a wait with its retry count starting at 0. After rotation the
      // retained handler keeps its pending wait.
      if (!retained) {
         final Message msg = Message.obtain(state.handler, NfcConnectState.NfcConnectHandler.MESSAGE_NFC_CONNECT_WAIT_CREDS, 0, 0);
         state.handler.sendMessage(msg);
      }
   }

   @Override public void onPause() {
      state.handler.pause();

      super.onPause();
   }

   @Override public void onResume() {
      super.onResume();

      state.handler.resume();
   }

   @Override public final Object onRetainCustomNonConfigurationInstance() {
      return state;
   }

   final public void connectNfcPrinter() {
      // When create returns null nothing is set up, and the handler still finishes the activity
      // afterwards.
      final NfcHandler manager = NfcHandler.create(this, connectionInfo);
      if (manager != null) {
         manager.handleIntent(getIntent());
         final String connectionAddress = connectionInfo.getMacAddress();
         final PrintApplication fr = PrintApplication.getInstance(this);
         fr.onSetup(connectionAddress, this);
      }
   }

   static final class NfcConnectState {
      /**
       * Kept in the retained state rather than in the activity, so a pending delayed retry
       * survives rotation.
       */
      final NfcConnectHandler handler = new NfcConnectHandler();

      public NfcConnectState(final NfcConnectActivity activity) {
         handler.setActivity(activity);
      }

      static final class NfcConnectHandler extends PausableHandler {
         static final int MESSAGE_NFC_CONNECT_WAIT_CREDS = 1313227603;

         private NfcConnectActivity activity;

         public final void setActivity(final NfcConnectActivity value) {
            activity = value;
         }

         @Override public final boolean shouldQueue(Message msg) {
            return true;
         }

         @Override public final void process(final Message msg) {
            int retry = msg.arg1;
            final NfcConnectActivity ourActivity = activity;
            // A message processed while no activity is bound is dropped along with the retry it
            // would have scheduled.
            if(ourActivity != null) {
               final PrintAppActivity credentialsManager = PrintAppActivity.getInstance(ourActivity);
               switch(msg.what) {
                  case MESSAGE_NFC_CONNECT_WAIT_CREDS: {
                     // With the service still missing, arg1 values 0 to 4 each post arg1 plus one
                     // after 500 ms, and the message with arg1 5 connects regardless, so the wait
                     // lasts about 2.5 s at most; a service that is already present connects on
                     // the first message.
                     if(retry < 5 && !credentialsManager.hasNotificationService()) { //retry up to five times with half a second in between
                        retry++;
                        final Message mess = Message.obtain(this, MESSAGE_NFC_CONNECT_WAIT_CREDS, retry, 0);
                        sendMessageDelayed(mess, 500);
                     } else {
                        activity.connectNfcPrinter();
                        activity.finish();
                     }
                     break;
                  }

                  default:
                     break;
               }
            }
         }
      }
   }
}
