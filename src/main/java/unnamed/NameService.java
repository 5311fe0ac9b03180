package unnamed;

import java.io.IOException;
import java.util.Collection;

public final class NameService
{
	// CLASS VARIABLES
	private static boolean started;
	// SERVICES REQUIRED FOR NetBIOS over TCP/IP
	/**
	 * A NetBIOS name service, used when remote client connections require
	 * that a name service exists.
	 */
	private static NbnsResolver service;
    
	// CLASS METHODS
	/**
	 * Report if the service is running, which means start has been called
	 * but not stop.
	 * 
	 * @return the state of this service.
	 */
	public final static synchronized boolean isRunning()
	{
		return started && service != null;
	}

	/**
     * Starts the NetBIOS name service.
     */
	public final static synchronized void start()
	{
		if (service == null)
		{
			// Attempt to start services needed for NetBIOS over IP.
			NbnsResolver service = new NbnsResolver();
			try
			{
				service.startListening(
						WifiService.getHostName());
				NameService.service = service;
			}
			catch (IOException ex)
			{
				LogFacade.logException(ex);
			}
		}
		started = service != null;
	}

	/**
	 * Stops the NetBIOS name service.
	 */
	public final static synchronized void stop()
	{
		started = false;
		final NbnsResolver stopping = service;
		service = null;
		if (stopping != null)
			new Thread(new Runnable()
			{
				public final void run()
				{
					stopping.stop();
				}
			}, "").start();
	}
	
	static synchronized Collection<String> queryNames(NbName name, int flags, 
			long timeout) throws IOException
	{
		if (isRunning())
				return service.query(name, 3, timeout);
		else return null;
	}
}
