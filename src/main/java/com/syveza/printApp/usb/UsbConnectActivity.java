/*
 * Hands a USB attach intent to UsbPrinterAttachHandler once the credentials side is ready. A
 * retained UsbConnectState owns the handler, and the first creation sends it a wait message. Each
 * wait either re-posts itself after 500 ms, while hasNotificationService is false and fewer than
 * five retries have run, or calls connectUsbPrinter and finishes. Pause and resume on the activity
 * are passed on to the handler.
 */
package com.syveza.printApp.usb;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;

import unnamed.PrintAppActivity;
import unnamed.LogFacade;
import unnamed.PausableHandler;
import unnamed.UsbPrinterAttachHandler;

public class UsbConnectActivity extends ActionBarActivity {
   private UsbConnectState state;
   /**
    * Made anew on each onCreate, unlike the retained state, so it is not carried across
    * configuration changes.
    */
   private UsbPrinterAttachHandler usbConnector;

   @Override public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      if(LogFacade.isErrorEnabled()) LogFacade.trace("USB connect activity: onCreate");

      state = (UsbConnectState) getLastCustomNonConfigurationInstance();
      final boolean firstCreate = state == null;
      if (state == null) {
         state = new UsbConnectState(this);
      }
      usbConnector = new UsbPrinterAttachHandler();
      // Points the retained handler at this activity in place of the one destroyed by a
      // configuration change.
      state.handler.setActivity(this);

      // Only the first onCreate posts a wait with its retry count at 0; after rotation the retained chain carries on.
      if (firstCreate) {
         final Message msg = Message.obtain(state.handler, UsbConnectState.UsbConnectHandler.MESSAGE_USB_CONNECT_WAIT_CREDS, 0, 0);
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

   final public void connectUsbPrinter() {
      // The launch intent is read at connect time, after the wait, not in onCreate.
      usbConnector.onIntentReceived(getIntent());
   }

   static final class UsbConnectState {
      final UsbConnectHandler handler = new UsbConnectHandler();

      public UsbConnectState(final UsbConnectActivity activity) {
         handler.setActivity(activity);
      }

      static final class UsbConnectHandler extends PausableHandler {
         static final int MESSAGE_USB_CONNECT_WAIT_CREDS = 1431519811;

         private UsbConnectActivity activity;

         public final void setActivity(final UsbConnectActivity value) {
            activity = value;
         }

         @Override public final boolean shouldQueue(Message msg) {
            return true;
         }

         @Override public final void process(final Message msg) {
            int retry = msg.arg1;
            final UsbConnectActivity ourActivity = activity;
            // With no activity bound the message is dropped and the retry chain stops.
            if(ourActivity != null) {
               final PrintAppActivity credentialsManager = PrintAppActivity.getInstance(ourActivity);
               switch(msg.what) {
                  case MESSAGE_USB_CONNECT_WAIT_CREDS: {
                     // For example, arg1 0 with the service missing posts arg1 1 after 500 ms, and
                     // by arg1 5 the connect runs anyway, so at most five delays, about 2.5 s,
                     // pass before it.
                     if(retry < 5 && !credentialsManager.hasNotificationService()) { //retry up to five times with half a second in between
                        retry++;
                        final Message mess = Message.obtain(this, MESSAGE_USB_CONNECT_WAIT_CREDS, retry, 0);
                        sendMessageDelayed(mess, 500);
                     }
                     else {
                        activity.connectUsbPrinter();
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
