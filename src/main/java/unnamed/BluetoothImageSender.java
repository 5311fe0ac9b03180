/*
 * Queues image files for Bluetooth transfer to one device address and lets a caller block until
 * the transfer ends. The static init must supply an application Context before any send. The first
 * sendImage creates a batch and starts a single worker on it, and later sends add messages to that
 * batch. waitForBatch polls the batch's state, and abort cancels the worker.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public final class BluetoothImageSender
{
   private static Context appContext;   
   /**
    * Shared by all senders; each new batch takes the current value and advances it.
    */
   private static int nextBatchId;
   
   BluetoothBatch batch;
   ItemNode worker;
   
   public static void init (final Context applicationContext)
   {
      BluetoothImageSender.appContext = applicationContext;
   }
   
   public final void sendImage (final String filePath, final String deviceAddress)
   {
      final Uri contentUri = Uri.fromFile (new File (filePath));
      final int contentLength = (int) (System.currentTimeMillis ());
      final Message3 msg = new Message3 (nextBatchId, contentUri, "image/*", deviceAddress, contentLength);
      // The file is announced to the media scanner before it is queued.
      MediaScanner.notifyAdded (contentUri, PathResolver.resolve (appContext, contentUri, msg.mimeType));
      // Only the first call creates the batch and gives it an id; later calls append, so one
      // sender drives one batch.
      if (this.batch == null)
      {
         this.batch = new BluetoothBatch (appContext, msg);
         this.batch.mId = nextBatchId ++;
      }
      else
      {
         this.batch.add (msg);
      }
      
      // One worker is started per sender. Messages added later join the batch it is already
      // working on.
      if (this.worker == null)
      {
         this.worker = new ItemNode (appContext, this.batch);
         this.worker.start ();
      }
   }
   
   /**
    * Polls every 500 ms. State 2 returns normally, state 3 throws, and any other state keeps
    * waiting. Interruption becomes an IOException. It returns at once if nothing was sent.
    */
   public final void waitForBatch () throws IOException
   {
      if (this.batch != null)
      {
         while (true)
         {
            if (this.batch.state == 2)
            {
               break;
            }
            else if (this.batch.state == 3)
            {
               throw new IOException ("BTBatch failed");
            }
            else
            {
               try
               {
                  Thread.sleep (500);
               }
               catch (final InterruptedException ie)
               {
                  throw new IOException ("BTBatch interrupted");
               }
            }
         }
      }
   }
   
   public final void abort ()
   {
      if (this.worker != null)
      {
         this.worker.cancel ();
      }
   }
}
