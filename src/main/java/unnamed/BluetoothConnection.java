/*
 * Opens an RFCOMM socket to a Bluetooth device, given by MAC address, for either the OBEX or the
 * serial port service UUID. The static open methods first make sure Bluetooth is on and then build
 * the socket. connect must be called before the streams are used, and it retries with fixed pauses
 * between attempts. close releases the socket.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

final class BluetoothConnection implements BluetoothConnection2
{
	//OBEX service
	private static final UUID obexUuid = UUID.fromString(
		"00001105-0000-1000-8000-00805f9b34fb");

	//Serial port service
	private static final UUID sppUuid = UUID.fromString(
		"00001101-0000-1000-8000-00805F9B34FB");

	private BluetoothSocket socket;

	/**
	 * Only looks up the device and creates an insecure RFCOMM socket for the service UUID; nothing
	 * connects until connect is called.
	 */
	private BluetoothConnection(
		BluetoothAdapter adapter, String printerMac, UUID address)
			throws IOException
	{
		final BluetoothDevice btService = adapter.getRemoteDevice(printerMac);
		socket = btService.createInsecureRfcommSocketToServiceRecord(address);
	}

	public static BluetoothConnection2 openObex(
		BluetoothAdapter adapter, String printerMac) throws IOException
	{
		// If Bluetooth is off and turning it on fails, no socket is created and the caller gets an
		// IOException.
		if(!BluetoothFacade.isEnabled() && !BluetoothFacade.enable())
			throw new IOException("Cannot enable Bluetooth");

		return new BluetoothConnection(adapter, printerMac, obexUuid);
	}

	public static BluetoothConnection2 openSerial(
		BluetoothAdapter adapter, String printerMac) throws IOException
	{
		if(!BluetoothFacade.isEnabled() && !BluetoothFacade.enable())
			throw new IOException("Cannot enable Bluetooth");

		return new BluetoothConnection(adapter, printerMac, sppUuid);
	}

	/**
	 * Total attempts are retries + 1: 2 gives up to three connects, 0 only one. Each retry first
	 * waits 1000 ms, and a successful connect waits 200 ms.
	 */
	@Override
	public final void connect(int retries) throws IOException
	{
		if(retries < 0)
			throw new IOException("Expecting non-negative connection retry count");

		try
		{
			socket.connect();
			pause(200);
		}
		catch(IOException exc)
		{
			boolean success = false;

			// The post-decrement tests the count before lowering it, so after the first failure
			// the body runs retries times; with retries 1, exactly one more attempt is made.
			while((retries--) != 0)
			{
				if(LogFacade.isDebugEnabled())
					LogFacade.debug("Obex Socket connection failure");

				try
				{
					pause(1000); //Need to wait to retry connecting on Android
					socket.connect();

					//Time for connection establishment to complete
					pause(200);

					success = true;
					break;
				}
				catch(IOException innerExc)
				{
					if(retries < 0) return;
				}
			}

			// When every retry fails, the exception from the first attempt is rethrown, not the
			// latest one.
			if(!success) throw exc;
		}
	}

	/**
	 * An interrupt ends the sleep early and is not rethrown, so connect carries on with its next
	 * step.
	 */
	private static void pause(int millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch(InterruptedException ignore){}
	}

	@Override
	public final void close() throws IOException
	{
		socket.close();
	}

	@Override
	public final OutputStream getOutputStream() throws IOException
	{
		return socket.getOutputStream();
	}

	@Override
	public final InputStream getInputStream() throws IOException
	{
		return socket.getInputStream();
	}
}
