package unnamed;

/**
 * A class representing a host that accepts NetBIOS over TCP/IP connections.
 * Equality of instances of this class is keyed on the host's IP address.
 */
public final class NbHost
{
	// INSTANCE VARIABLES
	private CacheEntry info;
	private NbName name;
	private NbName alternateName;
	private final String address;

	// CONSTRUCTORS
	/**
	 * Constructs a NetBIOS host from the specified IP address.
	 *
	 * @param address    an IP address.
	 */
	public NbHost(final String address)
	{
		this.address = address;
        if(this.address == null)
			throw new IllegalArgumentException();
	}

	// INSTANCE METHODS
	/**
	 * Returns the IP address of this host.
	 *
	 * @return    the IP address of this host.
	 */
	public final String getAddress()
	{
		return this.address;
	}

	/**
	 * Return the IP address of this host in string representation.
	 *
	 * @return    the IP address of this host.
	 */
	public final String toString()
	{
		return this.address;
	}

	/**
	 * {@inheritDoc}.
	 * @param o    an object to compare to this one.
	 * @return     true if the specified object is an NbHost whose address
	 *             equals this one, ignoring case; false, otherwise.
	 */
	public final boolean equals(Object o)
	{
		boolean result = false;
		if (o instanceof NbHost)
		{
			String other = o.toString();
			if(other != null && this.address != null)
				if(this.address.compareToIgnoreCase(other) == 0)
					result = true;
		}
		return result;
	}

	/**
	 * {@inheritDoc}.  This implementation gives the hash code of the
	 * address in lower case, as equality ignores case.
	 *
	 * @return     a hash code for this object.
	 */
	public final int hashCode()
	{
		return this.address.toLowerCase(java.util.Locale.ROOT).hashCode();
	}

	/**
	 * Resolves the Nbt name for this host.  Uses the node status Nbt 
	 * query.
	 *
	 * @return    a NetBIOS name for this host.
	 */
	public final NbName resolveName()
	{
		if (this.name == null)
		{
			NodeName node = findNode(4000L, 3);
			this.name = node != null ? node.getName() : null;
		}
		return this.name;
	}

	/**
     * Returns the first type 0x00 node for this address whose flags do not
     * mark a group name, or null if there is none.
	 */
	private final NodeName findNode(final long timeout, final int retries)
	{
		NodeName[] nodes = NameCache.findNodes(this.address, 
				4000L, 3);
		if(nodes != null)
			for (int i = 0; i < nodes.length; i++)
				if (nodes[i].getType() == 0x00)
					// Return the first unique type entry found.
					if (!nodes[i].getFlags().isGroup())
						return nodes[i];
		return null;
	}
}
