package unnamed;

/**
 * Where a NetBIOS name query goes: bit 1 to the known name servers, bit 2 to the broadcast
 * address.
 */
final class QueryFlags {
	static final int NAME_SERVERS = 1;
	static final int BROADCAST = 2;

	private QueryFlags() {
	}

	static boolean useNameServers(int flags) {
		return (flags & NAME_SERVERS) != 0;
	}

	static boolean useBroadcast(int flags) {
		return (flags & BROADCAST) != 0;
	}
}
