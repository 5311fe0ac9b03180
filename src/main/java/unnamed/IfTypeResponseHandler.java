/*
 * Turns replies to an IfTypeQuery into MAC cache entries. A host's first reply goes to
 * recordInterfaces, which either records a wanted row and asks for the MAC at the same index, or
 * asks for the next row. Later replies go to updateInterface, which caches the MAC and wakes the
 * query.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class IfTypeResponseHandler extends SnmpResponseHandler {

	private final Hashtable<String, String> interfaceNames = new Hashtable<String, String>();

	IfTypeResponseHandler(IfTypeQuery owner) {
		super(owner);
	}

	@Override
	public final void onPacket(String address, int port, byte[] data, int length) {
		long age = MacAddressCache.getEntryAge(address);
		// Skips hosts whose cache entry age lies between 0 and 10000 inclusive; a negative or
		// larger age lets the packet through.
		if(age < 0L || age > 10000L) super.onPacket(address, port, data, length);
	}

	@Override
	protected final void handleVarBinds(String host, Vector<?> vector) throws IOException {
		if((interfaceNames.containsKey(host) ? interfaceNames.get(host) : null) == null) {
			recordInterfaces(host, vector);
		} else {
			updateInterface(host, vector);
		}
	}

	private final void updateInterface(String address, Vector<?> vector) {
		for(Object object : vector) {
			VarBind bind = (VarBind) object;
			String fullOid = "." + bind.getOid().toString();
			if(fullOid.startsWith(".1.3.6.1.2.1.2.2.1.6")) {
				Result value = bind.getValue();
				if(value != null && value instanceof Converter) {
					String mac = value.toString();
					if(MacAddressUtils.isMacAddress(mac)) {
						MacAddressCache.put(address, mac, owner.forceUpdate);
						// Wakes SnmpQuery.runQuery if it is blocked in wait on the same owner.
						synchronized(owner) { owner.notifyAll(); }
					}
				}
			}
		}
	}

	private final void recordInterfaces(String address, Vector<?> vector) throws IOException {
		boolean found = false, anyResult = false;
		String fullOid = null;

		for(Object object : vector) {
			VarBind bind = (VarBind) object;
			fullOid = "." + bind.getOid().toString();
			if(fullOid.startsWith(".1.3.6.1.2.1.2.2.1.3")) {
				Result value = bind.getValue();
				if(value != null && value instanceof IntValue) {
					switch(((IntValue) value).getValue()) {
						// interface types whose MAC address is queried next
						case 1:
					    case 6:
					    case 7:
					    case 11:
					    case 26:
					    case 62:
					    case 69:
					    case 71:
					    case 117:
						interfaceNames.put(address, fullOid);
						found = true;
						anyResult = true;
						break;
					default: anyResult = true;
					}
				} else anyResult = true;
			}
		}

		if(anyResult && fullOid != null) {
			if(found) {
				// fullOid is the last bind's OID, and both prefixes are 20 characters, so the row
				// index carries over: .1.3.6.1.2.1.2.2.1.3.2 becomes .1.3.6.1.2.1.2.2.1.6.2.
				fullOid = ".1.3.6.1.2.1.2.2.1.6" + fullOid.substring(20);
				owner.sendRequest(address, fullOid, -96);
			} else {
				// Asks for the next row; a reply past the column leaves anyResult false and ends
				// the walk.
				owner.sendRequest(address, fullOid, -95);
			}
		}
	}

}
