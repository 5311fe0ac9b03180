/*
 * Wraps the default Bluetooth adapter to switch it on, run device discovery, open connections and
 * query a device's status. Discovery registers a broadcast receiver on its own HandlerThread, so
 * results reach the listener off the calling thread. Turning the adapter on blocks the caller
 * until a state-change broadcast, delivered on a second HandlerThread, wakes it through a shared
 * lock and flag. A status query writes one fixed 32-byte request over a serial connection, checks
 * the 32-byte reply's header and unpacks the reply into a PrinterStatus.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BluetoothDiscoveryController implements BluetoothImplementation
{
   private static final byte[] REQUEST_TWO = { 0x55, 0x55, 0x00, 0x00, 0x02, 0x00, 0x55 };
   private static final byte[] REQUEST_ONE = { 0x55, 0x55, 0x00, 0x00, 0x01, 0x00, 0x55 };

   /**
    * The first bytes of every accepted status reply must match this array exactly; isValidResponse
    * compares byte by byte.
    */
   private static final byte[] RESPONSE_HEADER = { 0x55, 0x55, 0x01, 0x00, 0x03, 0x00, 0x55 };
   
   private final BluetoothAdapter adapter;
   private final Context context;
   
   private BluetoothReceivers.DiscoveryReceiver discoveryReceiver; 
   /**
    * True while discoveryReceiver is registered with the context. Android throws if a receiver
    * that is not registered is unregistered, so stopDiscovery checks this first.
    */
   private boolean receiverRegistered; 
   
   /**
    * Created by each startDiscovery and quit by stopDiscovery; the discovery receiver's callbacks
    * run on its looper.
    */
   private HandlerThread discoveryThread;
   private HandlerThread stateThread;
   /**
    * Guards stateChanged. enableAdapter waits on it, and the state-change callbacks set the flag
    * and notify under it.
    */
   private final Object lock = new Object ();
   private BluetoothReceivers.StateChangeReceiver stateReceiver;
   
   private boolean stateChanged;

   
   public BluetoothDiscoveryController (final Context context)
   {
      this.context = context;
      this.adapter = BluetoothAdapter.getDefaultAdapter ();
   }

   @Override
   public boolean startDiscovery (final DiscoveryListener listener)
   {
      // Stays false when there is no adapter or it cannot be switched on, so the caller can tell
      // that discovery never started.
      boolean started = false;
      if (this.adapter != null)
      {
         if (this.enable ())
         {
            if (this.discoveryReceiver == null)
               this.discoveryReceiver = new BluetoothReceivers.DiscoveryReceiver ();
            
            // A scan already running is cancelled first. stopDiscovery also unregisters the
            // receiver and clears its listener, and both are set again below.
            if (this.adapter.isDiscovering ())
               this.stopDiscovery ();
            
            final IntentFilter filter = new IntentFilter ();
            filter.addAction (BluetoothDevice.ACTION_FOUND);
            filter.addAction (BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction (BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
         
            final HandlerThread thread = new HandlerThread ("BTDiscoveryThread");
            thread.start ();
            this.discoveryThread = thread;
            
            final Handler handler = new Handler (thread.getLooper ());
            // The Handler makes the broadcasts arrive on the discovery thread instead of the main
            // thread.
            this.context.registerReceiver (this.discoveryReceiver, filter, null, handler);
            
            this.receiverRegistered = true;
            // The listener is set after registration; broadcasts that come before this find a null
            // listener and are ignored.
            this.discoveryReceiver.setListener (listener);
            
            started = this.adapter.startDiscovery ();
         }
      }
      return started;
   }

   @Override // BluetoothImplementation
   public void stopDiscovery ()
   {
      // Clearing the listener first means no callback reaches the caller after this, even if a
      // broadcast is already queued.
      if (this.discoveryReceiver != null)
         this.discoveryReceiver.stopListening ();
      
      if (this.receiverRegistered)
      {
         this.context.unregisterReceiver (this.discoveryReceiver);
         this.receiverRegistered = false;
      }
      
      if (this.adapter != null)
         this.adapter.cancelDiscovery ();
      
      if (this.discoveryThread != null)
      {
         this.discoveryThread.quit ();
         this.discoveryThread = null;
      }
   }
   
   @Override // BluetoothImplementation
   public boolean enable ()
   {
      // Returns true at once if the adapter is already on; otherwise it blocks in enableAdapter
      // until the adapter reports a final state.
      boolean enabled = false;
      if (this.adapter != null)
      {
         enabled = this.isEnabled ();
         if (! enabled)
            enabled = this.enableAdapter ();
      }
      return enabled;
   }
   
   /**
    * Synchronized so that only one enable attempt at a time resets and waits on stateChanged.
    */
   private synchronized boolean enableAdapter ()
   {
      boolean enabled;
      if (this.adapter != null)
      {
         if (this.adapter.isEnabled ())
         {
            enabled = true;
         }
         else 
         {
            // The flag is reset before the receiver is registered, so a value left by an earlier
            // attempt cannot end this wait early.
            this.stateChanged = false;
            // The receiver must be listening before adapter.enable() is called, or the STATE_ON
            // broadcast could be missed.
            this.registerStateReceiver ();
      
            boolean enabling = this.adapter.enable ();
            if (enabling)
            {
               synchronized (this.lock)
               {
                  // The wait has no time limit. It ends only when an ON or OFF broadcast sets the
                  // flag, and the loop also absorbs spurious wakeups. The broadcast runs on
                  // stateThread, so it can arrive while this thread blocks.
                  while (! this.stateChanged)
                  {
                     try
                     {
                        this.lock.wait ();
                     }
                     catch (final InterruptedException ie)
                     {
                        // ignore
                     }
                  }
               }
               
               // Both ON and OFF end the wait, so the adapter's actual state decides the result.
               enabled = this.adapter.isEnabled ();
            }
            else
            {
               enabled = false;
            }
      
            // Runs whether or not enabling began, so every call to registerStateReceiver gets a
            // matching unregister and a thread quit.
            this.context.unregisterReceiver (this.stateReceiver);
            this.stateThread.quit ();
         }
      }
      else
      {
         throw new IllegalStateException ("Bluetooth Adapter should not be null!");
      }
      
      return enabled;
   }
   
   private void registerStateReceiver ()
   {
      if (this.adapter != null)
      {
         if (this.stateReceiver == null)
            this.stateReceiver = new BluetoothReceivers.StateChangeReceiver ();
         
         // Both callbacks do the same thing: they only wake the waiter, and enableAdapter then
         // reads the real state.
         this.stateReceiver.setListener (new BluetoothReceivers.StateChangeListener ()
         {
            @Override
            public void onAdapterOn ()
            {
               synchronized (lock)
               {
                  stateChanged = true;
                  lock.notifyAll ();
               }
            }
   
            @Override
            public void onAdapterOff ()
            {
               synchronized (lock)
               {
                  stateChanged = true;
                  lock.notifyAll ();
               }
            }
         });
         
         final IntentFilter filter = new IntentFilter ();
         filter.addAction (BluetoothAdapter.ACTION_STATE_CHANGED);
         
         // A new thread is made on each call; enableAdapter quits it when its wait ends.
         stateThread = new HandlerThread ("BTStateChangeThread");
         stateThread.start ();
         
         final Handler handler = new Handler (stateThread.getLooper ());
         this.context.registerReceiver (this.stateReceiver, filter, null, handler);
      }
      else
      {
         throw new IllegalStateException ("Bluetooth Adapter should not be null!");
      }
   }
   
   /**
    * Opens a serial connection, writes the first 32 bytes of outbound and reads a reply into
    * response. It returns true only when exactly 32 bytes come back. IOExceptions are logged and
    * give false. The output stream, input stream and connection are closed in that order in every
    * case.
    */
   private boolean exchangeWithDevice (final String deviceAddress, final byte[] outbound, final byte[] response)
   {
      boolean executed = false;
      if (this.adapter != null)
      {
         BluetoothConnection2 bc = null;
         InputStream is = null;
         OutputStream os = null;
         try
         {
            bc = BluetoothFacade.openPrintStikConnection (deviceAddress);
            bc.connect (0);
            is = bc.getInputStream ();
            os = bc.getOutputStream ();
            // The caller must pass an array of at least 32 bytes; queryStatus zero-pads its
            // request to that size.
            os.write (outbound, 0, 32);
            os.flush ();
            
            // Read 32 bytes
            final int bytesRead = StreamUtil.readWithTimeout (is, response);
            if (bytesRead == 32)
               executed = true;
         }
         catch (final IOException e)
         {
            LogFacade.logException (e);
         }
         finally
         {
            if (os != null)
               StreamUtils2.closeQuietly (os);
            if (is != null)
               StreamUtils2.closeQuietly (is);
            if (bc != null)
               StreamUtils2.closeQuietly (bc);
         }
      }
      return executed;
   }
   
   /**
    * Accepts the reply only when its leading bytes equal RESPONSE_HEADER.
    */
   private static boolean isValidResponse (final byte[] response)
   {
      // Check response
      boolean headerOk = true;
      if (32 > BluetoothDiscoveryController.RESPONSE_HEADER.length)
      {
         for (int i = 0; i < BluetoothDiscoveryController.RESPONSE_HEADER.length; ++ i)
         {
            if (response[i] != BluetoothDiscoveryController.RESPONSE_HEADER[i])
            {
               headerOk = false;
               break;
            }
         }
      }
      else
      {
         headerOk = false;
      }
      return headerOk;
   }
   
   @Override
   public boolean queryStatus (final boolean enable, final String deviceAddress, final PrinterStatus status)
   {
      // With enable false, no device is contacted, status is left untouched and the result is
      // true.
      boolean executed = true;
      
      if (enable)
      {
         final byte[] outbound = new byte[32];
         final byte[] response = new byte[32];

         // Only the first REQUEST_ONE.length bytes are filled; the rest of the 32-byte request
         // stays zero.
         System.arraycopy (BluetoothDiscoveryController.REQUEST_ONE, 0, outbound, 0, BluetoothDiscoveryController.REQUEST_ONE.length);
         executed = this.exchangeWithDevice (deviceAddress, outbound, response) && BluetoothDiscoveryController.isValidResponse (response);
   
         if (executed)
         {
            status.errorCode = response[7];
            // A little-endian 16-bit count. The 0xFF masks stop Java's signed bytes from going
            // negative. Example: bytes 0x2C and 0x01 give 44 + 1 * 256 = 300.
            status.pagesPrinted = (response[8] & 0xFF) + ((response[9] & 0xFF) * 256);
            status.printMode = response[10] == 1;
            status.batteryStatus = response[11];
            status.autoExposure = response[12] == 1;
   
            // Maps the reply's code to minutes: 0, 4, 8 and 12 become 0, 3, 5 and 10. Any other
            // code gives -1.
            switch (response[13])
            {
               case 0:
                  status.autoPowerOffMinutes = 0;
                  break;
               case 4:
                  status.autoPowerOffMinutes = 3;
                  break;
               case 8:
                  status.autoPowerOffMinutes = 5;
                  break;
               case 12:
                  status.autoPowerOffMinutes = 10;
                  break;
               default:
                  status.autoPowerOffMinutes = - 1;
            }
      
            // Each copy takes as many bytes as the destination array in status holds, starting at
            // offsets 14, 20 and 23.
            System.arraycopy (response, 14, status.macAddress, 0, status.macAddress.length);
            System.arraycopy (response, 20, status.firmwareVersion, 0, status.firmwareVersion.length);
            System.arraycopy (response, 23, status.hardwareVersion, 0, status.hardwareVersion.length);
         }
      }
      
      return executed;
   }
   
   @Override // BluetoothImplementation
   public BluetoothConnection2 openBluetoothConnection (final String deviceAddress) throws IOException
   {
      // Opens an OBEX-style connection; the method below opens a serial one. Both throw
      // IOException when no adapter exists.
      if (this.adapter != null)
         return BluetoothConnection.openObex (this.adapter, deviceAddress);
      else
         throw new IOException ("Bluetooth adaptor not available");
   }
   
   @Override // BluetoothImplementation
   public BluetoothConnection2 openPrintStikConnection (final String deviceAddress) throws IOException
   {
      if (this.adapter != null)
         return BluetoothConnection.openSerial (this.adapter, deviceAddress);
      else
         throw new IOException ("Bluetooth adaptor not available");
   }
   
   @Override // BluetoothImplementation
   public boolean isEnabled ()
   { 
      // False when the device has no Bluetooth adapter, as well as when the adapter is off.
      return this.adapter != null && this.adapter.isEnabled (); 
   }

   @Override // BluetoothImplementation
   public String resolveDeviceName (final String address)
   {
      final BluetoothDevice device = this.adapter.getRemoteDevice (address);  
      // Returns null when no device object is returned; the name itself may also be null.
      final String name = (device == null) ? null : device.getName ();
      return name;
   }
}
