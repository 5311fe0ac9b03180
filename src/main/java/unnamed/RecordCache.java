/*
 * Process-wide cache of A, PTR, TXT and SRV records keyed by owner name, shared between threads
 * through static synchronized methods. addRecords files each record by type, overwriting any
 * earlier A, TXT or SRV entry for the same name, while each PTR name keeps a list of records with
 * distinct hostnames. The getters return only records whose isValid is true and remove invalid
 * ones they find.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class RecordCache {
	
	private static final TreeMap<String, List<PTRRecord>> ptrRecords = new TreeMap<String, List<PTRRecord>>();
	private static final TreeMap<String, TxtRecord>       txtRecords = new TreeMap<String, TxtRecord>();
	private static final TreeMap<String, SrvRecord>       srvRecords = new TreeMap<String, SrvRecord>();
	private static final TreeMap<String, ARecord>         aRecords   = new TreeMap<String, ARecord>();

	
	/**
	 * Returns the valid PTR records for name in a new list. Invalid ones are removed from the
	 * stored list, and the name is dropped once its list is empty. An unknown name gives an empty
	 * collection.
	 */
	public static final synchronized Collection<PTRRecord> getValidPtrRecords(final String name) {
		final List<PTRRecord> recs = new ArrayList<PTRRecord>();
		if (ptrRecords.containsKey(name)) {
			final List<PTRRecord> nulls = new ArrayList<PTRRecord>();
			final List<PTRRecord> matches = ptrRecords.get(name);
			for (final PTRRecord rec: matches) {
				if (rec.isValid()) {
					recs.add(rec);
				} else {
					nulls.add(rec);
				}
			}
			// Remove any invalid entries from the map.
			matches.removeAll(nulls);
			if (matches.size() <= 0) {
				ptrRecords.remove(name);
			}
		}
		return recs;
	}
	
	public static final synchronized TxtRecord getTxtRecord(final String name) {
		return getValidRecord(txtRecords, name);
	}
	
	public static final synchronized SrvRecord getSrvRecord(final String name) {
		return getValidRecord(srvRecords, name);
	}
	
	/**
	 * Linear scan for an SRV record whose target equals the A record's name; the first match in
	 * key order wins, otherwise null.
	 */
	public static final synchronized SrvRecord findSrvRecordFor(final ARecord aRec) {
		SrvRecord rec = null;
		for (final Map.Entry<String, SrvRecord> entry: srvRecords.entrySet()) {
			rec = entry.getValue();
			if (rec.getTarget().equals(aRec.getName())) {
				return rec;
			}
		}
		return null;
	}
	
	public static final synchronized ARecord getARecord(final String name) {
		return getValidRecord(aRecords, name);
	}
	
	public static final synchronized void addRecords(final Collection<DnsRecord> records) {
		if (records != null) {
			for (final DnsRecord record: records) {
				final String name = record.getName();
				// Types other than 1, 12, 16 and 33 are ignored; the casts rely on each type
				// arriving as its matching record class.
				switch (record.getType()) {
				case 1: // A
					aRecords.put(name, (ARecord) record);
					break;
				case 12: // PTR
					if (ptrRecords.containsKey(name)) {
						final List<PTRRecord> list = ptrRecords.get(name);
						// Replace an entry with the same hostname
						for (int i = 0; i < list.size(); i++) {
							final PTRRecord ptr = list.get(i);
							if (ptr.getHostname().equals(((PTRRecord) record).getHostname())) {
								list.remove(i);
								break;
							}
						}
						list.add((PTRRecord) record);
					} else {
						final List<PTRRecord> list = new ArrayList<PTRRecord>();
						list.add((PTRRecord) record);
						ptrRecords.put(name, list);
					}
					break;
				case 16: // TXT
					txtRecords.put(name, (TxtRecord) record);
					break;
				case 33: // SRV
					srvRecords.put(name, (SrvRecord) record);
					break;
				default: break;
				}
			}
		}
	}
	

	/**
	 * Returns null both when the key is absent and when its entry is no longer valid, and in the
	 * latter case removes the entry.
	 */
	private static final <T extends DnsRecord> T getValidRecord(final TreeMap<String, T> records, final String key) {
		if (records.containsKey(key)) {
			final T t = records.get(key);
			if (t.isValid()) {
				return t;
			} else {
				records.remove(key);
			}
		}
		return null;
	}
}
