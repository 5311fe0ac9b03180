/*
 * Holds the broadcast receivers that the Bluetooth controller registers. One filters discovery
 * results and passes matching devices and the end of a scan to a DiscoveryListener. The other
 * turns adapter state broadcasts into on and off callbacks. Each reads its listener into a local
 * variable once per broadcast, so a listener cleared at the same time does not stop a callback
 * halfway.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BluetoothReceivers
{
   /**
    * Reports a found device only if it offers the object-transfer service and also has the imaging
    * major class, has major class 0, or SettingsFacade.isDirty() returns true. That last check
    * lets any object-transfer device through.
    */
   static final class DiscoveryReceiver extends BroadcastReceiver
   {
      private BluetoothImplementation.DiscoveryListener listener;
      /**
       * Set by a started broadcast, so a finished broadcast is reported only for a scan this
       * receiver saw begin. stopListening clears it.
       */
      private boolean discoveryStarted;
      
      
      public DiscoveryReceiver ()
      {
         super ();
      }
   
   
      public final void setListener (final BluetoothImplementation.DiscoveryListener listener)
      {
         this.listener = listener;
      }
      
      public final void stopListening ()
      {
         this.listener = null;
         this.discoveryStarted = false; 
      }
   
      @Override
      public final void onReceive (final Context context, final Intent intent)
      {
         final String action = intent.getAction ();
         final BluetoothImplementation.DiscoveryListener listener = this.listener;
         
         if (listener != null && BluetoothDevice.ACTION_FOUND.equals (action))
         {
            final BluetoothDevice device = intent.getParcelableExtra (BluetoothDevice.EXTRA_DEVICE);
            final BluetoothClass cl = device.getBluetoothClass ();
            final int deviceClass = cl.getMajorDeviceClass ();
            // A major class of 0 is the case passed to the listener as the last argument.
            final boolean isPrintStik = deviceClass == 0;
            
            boolean relevant = cl.hasService (BluetoothClass.Service.OBJECT_TRANSFER); // 0x100000             
            if (relevant)
               relevant = SettingsFacade.isDirty ()                          || 
                          deviceClass == BluetoothClass.Device.Major.IMAGING || 
                          isPrintStik;
            
            if (relevant)
               listener.onDeviceFound (device.getName (), device.getAddress (), isPrintStik);
         }
         else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals (action))
         {
            // Recorded even with no listener set, so a scan that started before setListener still
            // gets its end reported.
            this.discoveryStarted = true;
         }
         else if (listener != null && BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals (action) && this.discoveryStarted)
         {
            this.discoveryStarted = false;
            // A scan that ends while the adapter is off is reported as BLUETOOTH_OFF instead of
            // COMPLETE.
            if (BluetoothFacade.isEnabled ())
               listener.onDiscoveryEnded (BluetoothImplementation.DiscoveryListener.DiscoveryEndReason.COMPLETE);
            else
               listener.onDiscoveryEnded (BluetoothImplementation.DiscoveryListener.DiscoveryEndReason.BLUETOOTH_OFF);
         }
      }
   }
   
   static final class StateChangeReceiver extends BroadcastReceiver
   {
      private StateChangeListener listener;
      
      
      public StateChangeReceiver ()
      {
         super ();
      }
   
   
      @Override
      public final void onReceive (final Context context, final Intent intent)
      {
         final String action = intent.getAction ();
         final StateChangeListener listener = this.listener;
         
         if (listener != null && BluetoothAdapter.ACTION_STATE_CHANGED.equals (action))
         {
            // Only the final STATE_ON and STATE_OFF values cause a callback. Turning-on and
            // turning-off states, and ERROR when the extra is missing, are ignored.
            final int state = intent.getIntExtra (BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (state)
            {
               case BluetoothAdapter.STATE_ON:
                  listener.onAdapterOn ();
                  break;
               case BluetoothAdapter.STATE_OFF:
                  listener.onAdapterOff ();
                  break;
            };
         }
      }
      
      public final void setListener (final StateChangeListener listener)
      {
         this.listener = listener;
      }
   }

   interface StateChangeListener
   {
      void onAdapterOn ();
      void onAdapterOff ();
   }
}
