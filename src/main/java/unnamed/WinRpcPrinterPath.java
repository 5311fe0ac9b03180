/*
 * Describes a printer reached over Windows RPC through a UNC-style path, holding an auth cache
 * entry and a PathTarget that says how the host is addressed. HostNameTarget keeps a dotted host
 * string and ServerShareTarget keeps an NbName. Each target opens a PrintServiceSession, formats a
 * path and serializes itself after a type id. writeTo and save share writeData and differ only in
 * whether the auth entry is stored. readFrom accepts format versions 1 to 4, and each later
 * version adds fields.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WinRpcPrinterPath extends AbstractPrinter{
	/**
	 * The same AtomicBoolean object is handed to each opened session. It is persisted only from
	 * version 4 on.
	 */
	private final AtomicBoolean readOnly = new AtomicBoolean(false);
	private CacheEntry auth;
	private PathTarget target;
	/**
	 * writeTarget must write the type id, then the share name, then the host data, because
	 * readTargetV3 and readTargetV4 read the first two before readTarget picks the class.
	 */
	static interface PathTarget {
		PageSink open(final CacheEntry auth, final String name, final AtomicBoolean readOnly);
		String formatPath(final String name, final String host);
		void writeTarget(final EndianDataOutput out) throws IOException;
		String getHostName();
	}

	static final class HostNameTarget implements PathTarget {
		private final String hostName;
		private final String shareName;

		HostNameTarget(final String host, final String name) {
			this.hostName = host;
			this.shareName = name;
		}
		
		@Override
		public final int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((hostName == null) ? 0 : hostName.hashCode());
			result = prime * result + ((shareName == null) ? 0 : shareName.hashCode());
			return result;
		}
		
		@Override
		public final boolean equals(final Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			final WinRpcPrinterPath.HostNameTarget other = (HostNameTarget) obj;
			if (hostName == null) {
				if (other.hostName != null) {
					return false;
				}
			} else if (!hostName.equals(other.hostName)) {
				return false;
			}
			if (shareName == null) {
				if (other.shareName != null) {
					return false;
				}
			} else if (!shareName.equals(other.shareName)) {
				return false;
			}
			return true;
		}

		@Override
		public final PageSink open(final CacheEntry auth, final String name, final AtomicBoolean readOnly) {
			return new PrintServiceSession(auth, hostName, name, shareName, readOnly);
		}

		@Override
		public final String getHostName() {
			return hostName;
		}

		/**
		 * Ignores the host argument and uses its own hostName. For example, hostName srv.lan and
		 * name Laser give \\srv.lan\Laser.
		 */
		@Override
		public final String formatPath(final String name, final String host) {
			return String.format("\\\\%s\\%s", hostName, name);
		}

		@Override
		public final void writeTarget(final EndianDataOutput out) throws IOException {
			// target type 1: host name
			out.writeInt(1);
			// The share name comes before the host so that it sits where the version 3 and 4
			// readers expect it.
			out.writeNullableUtf8(shareName);
			out.writeString(hostName);
		}
	}

	static final class ServerShareTarget implements PathTarget {
		private final NbName server;
		private final String shareName;

		/**
		 * Used by readTarget for type 2, rebuilding the NbName from the bytes that writeTarget
		 * stored.
		 */
		ServerShareTarget(final byte[] server, final String name) {
			this.server = new NbName(server);
			this.shareName = name;
		}
		
		@Override
		public final int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((server == null) ? 0 : server.hashCode());
			result = prime * result + ((shareName == null) ? 0 : shareName.hashCode());
			return result;
		}
		
		@Override
		public final boolean equals(final Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			final WinRpcPrinterPath.ServerShareTarget other = (ServerShareTarget) obj;
			if (server == null) {
				if (other.server != null) {
					return false;
				}
			} else if (!server.equals(other.server)) {
				return false;
			}
			if (shareName == null) {
				if (other.shareName != null) {
					return false;
				}
			} else if (!shareName.equals(other.shareName)) {
				return false;
			}
			return true;
		}

		ServerShareTarget(final NbName server, final String name) {
			this.server = server;
			this.shareName = name;
		}

		ServerShareTarget(final String server, final String name) {
			this.server = new NbName(server);
			this.shareName = name;
		}

		@Override
		public final PageSink open(final CacheEntry auth, final String name, final AtomicBoolean readOnly) {
			return new PrintServiceSession(auth, server, name, shareName, readOnly);
		}

		@Override
		public final String getHostName() {
			return server.getName();
		}

		/**
		 * Uses the caller's host argument, which WinRpcPrinterPath supplies from getServerName,
		 * that is, the NbName's name.
		 */
		@Override
		public final String formatPath(final String name, final String host) {
			return String.format("\\\\%s\\%s", host, name);
		}

		@Override
		public final void writeTarget(final EndianDataOutput out) throws IOException {
			// target type 2: raw name bytes
			out.writeInt(2);
			out.writeNullableUtf8(shareName);
			// Raw name bytes are stored so the byte-array constructor can rebuild the same NbName
			// on reading.
			out.writeByteArray(server.getNameBytes());
		}
	}

	/**
	 * Equality adds the target to the base-class fields; auth and readOnly take no part.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((target == null) ? 0 : target.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		WinRpcPrinterPath other = (WinRpcPrinterPath) obj;
		if (target == null) {
			if (other.target != null) {
				return false;
			}
		} else if (!target.equals(other.target)) {
			return false;
		}
		return true;
	}

	public WinRpcPrinterPath() {
	}

	public WinRpcPrinterPath(final NbName server, final String path, final String name, final CacheEntry auth,
			final String shareName) {
		super(path, name);
		this.auth = auth;
		this.target = new ServerShareTarget(server, shareName);
		// For example, an NbName whose name is PRN01 and a friendlyName of Laser give the address
		// \\PRN01\Laser.
		this.address = target.formatPath(friendlyName, getServerName());
	}

	/**
	 * Removing double backslashes and splitting on single ones must leave exactly host and
	 * printer. For example, \\srv.lan\Laser gives srv.lan and Laser. Any other count throws. A
	 * host containing a dot becomes a HostNameTarget, otherwise a ServerShareTarget, and the share
	 * name starts as null.
	 */
	private WinRpcPrinterPath(final String path, final CacheEntry auth, final String shareName) {
		final String[] parts = path.replace("\\\\", "").split("\\\\");
		if (parts == null || parts.length != 2) {
			throw new IllegalArgumentException("Invalid UNC path");
		}
		friendlyName = parts[1];
		this.auth = auth;
		if (parts[0].contains(".")) {
			target = new HostNameTarget(parts[0], null);
		} else {
			target = new ServerShareTarget(parts[0], null);
		}
		address = path;
		defaultName = friendlyName;
	}

	public WinRpcPrinterPath(final String name, final String path, final CacheEntry auth) {
		this(path, auth, null);
		// Replaces the friendly name taken from the path, while defaultName keeps the printer
		// segment of the path.
		this.friendlyName = name;
	}

	@Override
	public final PageSink createSession() {
		// The session gets the second segment of address, or null when address does not split into
		// exactly two parts.
		return target.open(auth, getShareName(), readOnly);
	}

	private final String getShareName() {
		final String[] parts = address.replace("\\\\", "").split("\\\\");
		if (parts == null || parts.length != 2) {
			return null;
		}
		return parts[1];
	}

	@Override
	public final boolean isSame(final PrinterInfo3 other) {
		// Addresses are compared ignoring case, so \\SRV\Laser and \\srv\laser match. A null
		// address on either side never matches.
		return other.getClass() == getClass() && address != null && ((WinRpcPrinterPath) other)
				.address != null && address.compareToIgnoreCase(((WinRpcPrinterPath) other).address) == 0;
	}

	@Override
	public final boolean isLocal() {
		return true;
	}

	@Override
	public final void writeTo(final EndianDataOutput out) throws IOException {
		writeData(out, true);
	}
	
	/**
	 * The field order must match readTargetV4: tag and version, base fields, target, an auth flag
	 * with an optional blob, then readOnly. Auth is written only through writeTo, and only when it
	 * is present and not empty.
	 */
	private void writeData(final EndianDataOutput out, boolean forSession) throws IOException {
		// stream tag and format version 4
		Persister.writeIntPair(1380991817, 4, out);
		writeBaseFields(out);
		target.writeTarget(out);
		boolean persistedSession = forSession && auth != null && !auth.isEmpty();
		out.writeBoolean(persistedSession);
		if (persistedSession)
			((CachedBlob)auth).writeTo(out);
		out.writeBoolean(readOnly.get());
	}

	@Override
	public final void save(final EndianDataOutput result) throws IOException {
		writeData(result, false);
	}

	@Override
	public final void readFrom(final EndianDataInput in) throws IOException {
		// A wrong tag or an unknown version ends the read with IOException, before any field of
		// this instance is changed.
		final Persister.VersionTag version = Persister.readIntPair(in);
		if (version.tag != 1380991817) {
			LogFacade.info("Version tag missmatch");
			throw new IOException();
		}
		switch (version.version) {
		case 1:
			readTargetV1(in);
			break;
		case 2:
			readTargetV2(in);
			break;
		case 3:
			readTargetV3(in);
			break;
		case 4:
			readTargetV4(in);
			break;
		default:
			LogFacade.info("Cannot restore version: " + Integer.toString(1380991817) + "_"
					+ Integer.toString(version.version));
			throw new IOException();
		}
	}

	/**
	 * Version 1 stored only a host string, so the target kind is inferred from a dot, as in the
	 * path constructor, and there is no share name.
	 */
	private final void readTargetV1(final EndianDataInput in) throws IOException {
		readBaseFields(in);
		final String host = in.readString();
		if (host.contains(".")) {
			target = new HostNameTarget(host, null);
		} else {
			target = new ServerShareTarget(host, null);
		}
		readAuth(in);
	}

	private final void readTargetV2(final EndianDataInput in) throws IOException {
		readBaseFields(in);
		// Version 2 adds the typed target but no share name; the type id is read before the target
		// data.
		target = readTarget(in, in.readInt(), null);
		readAuth(in);
	}

	private final void readTargetV3(final EndianDataInput in) throws IOException {
		readBaseFields(in);
		// Version 3 reads the share name between the type id and the target data, the same order
		// writeTarget uses.
		target = readTarget(in, in.readInt(), in.readNullableUtf8());
		readAuth(in);
	}

	private final void readTargetV4(final EndianDataInput in) throws IOException {
		readBaseFields(in);
		target = readTarget(in, in.readInt(), in.readNullableUtf8());
		readAuth(in);
		// Only version 4 carries readOnly; older formats leave the flag unchanged.
		readOnly.set(in.readBoolean());
	}

	private static final PathTarget readTarget(final EndianDataInput in, final int typeId, final String shareName)
			throws IOException {
		switch (typeId) {
		case 1:
			return new HostNameTarget(in.readString(), shareName);
		case 2:
			return new ServerShareTarget(in.readByteArray(), shareName);
		default:
			throw new IOException();
		}
	}

	/**
	 * When the flag is false the current auth is kept, not cleared.
	 */
	private final void readAuth(final EndianDataInput in) throws IOException {
		if (in.readBoolean()) {
			final CachedBlob auth2 = new CachedBlob();
			auth2.readFrom(in);
			auth = auth2;
		}
	}

	@Override
	public final String getTypeName() {
		return "2FDE235A-635B-4e57-A74F-DD3BCA5415C3";
	}

	@Override
	public final void setSettings(final CacheEntry entry) {
		auth = entry;
		// readOnly becomes true unless the entry reports itself unfinished.
		readOnly.set(!entry.isUnfinished());
	}

	@Override
	public final CacheEntry getSettings() {
		return auth;
	}

	@Override
	public final String getServerName() {
		return target.getHostName();
	}

	@Override
	public final String getUri() {
		return address;
	}

	@Override
	public final String getHostName() {
		return target.getHostName();
	}

	@Override
	public final boolean isAvailable() {
		return false;
	}

	@Override
	public final boolean isNetworkPrinter() {
		return true;
	}

	@Override
	public final byte getPort() {
		return 5;
	}

	@Override
	public final PrinterInfo3.ConnectionType getConnectionType() {
		return PrinterInfo3.ConnectionType.WIN_RPC;
	}

}
