package unnamed;

/**
 * Describes one server and service-name pairing; every field is fixed at construction except the
 * stored credentials.
 */
public final class ServerInfo
{
	/** Variables. */
	private final String serverName, hostAddress, serviceName;
	private final LicenseVerifier service;
	private final boolean failed;
	protected CredentialsHolder credentials;
	
	/**
	 * Creates a new server information wrapper.
	 * @param service Service in view of this object.
	 * @param serverName Hostname of this object.
	 * @param hostAddress Host identifier for this object.
	 * @param serviceName Name of the service which could be null
	 * 		if not known.
	 * @param failed True to mark this server as failed, false to
	 * 		mark it as successful.
	 */
	ServerInfo(LicenseVerifier service, String serverName, String hostAddress, String serviceName, boolean failed)
	{
		this.service = service;
		this.serverName = serverName;
		this.hostAddress = hostAddress;
		this.serviceName = serviceName;
		this.failed = failed;
		// Every instance starts with an empty holder, so getCredentials() is non-null unless the
		// protected field is reassigned.
		credentials = new CredentialsHolder();
		return;
	}
	
	/**
	 * Returns a string summary of this object.
	 * @return A string summary of this object.
	 */
	@Override
	public final String toString()
	{
		/** The result. */
		java.lang.StringBuffer bf = new java.lang.StringBuffer(serverName);
		// A null service name leaves only the server name, for example "alpha" rather than "alpha
		// : print".
		if (serviceName != null)
		{
			bf.append(" : ");
			bf.append(serviceName);
		}
		return bf.toString();
	}
	
	/**
	 * Returns the server name.
	 * @return The server name.
	 */
	public final String getServerName()
	{
		return serverName;
	}
	
	/**
	 * Returns the host address associated with this object.
	 * @return The host address associated with this object.
	 */
	public final String getHostAddress()
	{
		return hostAddress;
	}
		
	/**
	 * Returns the name of the service.
	 * @return The name of the service, will be null if unknown.
	 */
	public final String getServiceName()
	{
		return serviceName;
	}
	
	/**
	 * Returns the service connection wrapper.
	 * @return The service connection wrapper.
	 */
	public final LicenseVerifier getService()
	{
		return service;
	}
	
	/**
	 * Returns true if this server is successful.
	 * @return True if this server is successful.
	 */
	public final boolean isSucceeded()
	{
		return !failed;
	}
	
	/**
	 * Returns the failed status of this object.
	 * @return The failed status of this object.
	 */
	public final Boolean getFailed()
	{
		// The primitive is boxed, so this never returns null.
		return failed;
	}
	
	/**
	 * Returns the credentials holder of this object.
	 * @return The credentials holder of this object.
	 */
	public final CredentialsHolder getCredentials()
	{
		return credentials;
	}
	
	/**
	 * Stores credentials for this server info instance. Returns true
	 * if an authentication object was stored.
	 * @param authObj Authentication object to store; or null.
	 * @return True if an authentication object was stored.
	 */
	public final boolean storeCredentials(final CacheEntry authObj)
	{
		// Guards against the protected field having been set to null.
		return (credentials != null) ? credentials.storeAuth(authObj) : false;
	}
	
	/**
	 * Holds the authentication object of a server.
	 */
	public final class CredentialsHolder
	{
		/**
		 * Private, yet callable from ServerInfo, since an enclosing class can reach its inner
		 * class's private members.
		 */
		private final boolean storeAuth(final CacheEntry authObj)
		{
			boolean retVal = false;
			// The previous entry is cleared first, so storing null erases it and returns false.
			clearAuth();
			if (authObj != null)
			{
				auth = authObj;
				retVal = true;
			}
			return retVal;
		}
		
		private final void clearAuth()
		{
			auth = null;
			return;
		}
		
		public final CacheEntry getAuth()
		{
			return auth;
		}
		
		/** The authentication object. */
		protected CacheEntry auth;
	}
}
