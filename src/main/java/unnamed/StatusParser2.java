/*
 * Gathers status rows from variable bindings whose identifier bytes start with table id 10
 * followed by 2 and 1. Rows are kept in a two-level table keyed by the two index bytes.
 * parseVariableBinding stores one of four column values per binding into the row for those
 * indices. hasSpecialStatus scans every row's column 2 value, so its result depends only on
 * bindings parsed before it runs.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class StatusParser2 extends PrinterMibResponseHandler
{
	/**
	 * All four wrappers are created with the row, so a column write only sets .value.
	 */
	final class StatusEntry
	{
		public PrinterMibResponseHandler.WarningLevel   status;
		public PrinterMibResponseHandler.SevereLevel     state;
		public PrinterMibResponseHandler.CriticalLevel  count;
		public PrinterMibResponseHandler.ClearedLevel   level;
		
		private StatusEntry()
		{
			
			super();
			this.status = new PrinterMibResponseHandler.WarningLevel();
			this.state  = new PrinterMibResponseHandler.SevereLevel();
			this.count  = new PrinterMibResponseHandler.CriticalLevel();
			this.level  = new PrinterMibResponseHandler.ClearedLevel();
		}
				
	}

	/**
	 * Maps the first index byte to the second index byte to the row. It is filled by
	 * parseVariableBinding and scanned by hasSpecialStatus.
	 */
	private final Hashtable<Integer, Hashtable<Integer, StatusParser2.StatusEntry>> statusTable;

	public StatusParser2(final String address, final String community) {
		super(address, community, "1.3.6.1.2.1.43.10");
		this.statusTable = new Hashtable<Integer, Hashtable<Integer, StatusParser2.StatusEntry>>();
	}


	/**
	 * Returns whether any entry reports a status value of 12, 13 or 14.
	 */
	public final boolean hasSpecialStatus() {
		// There is no early exit: the scan visits every row even after a match, and an empty table
		// gives false. Example: statuses 5 and 13 give true, while 11 and 15 give false.
		boolean special = false;
		final Enumeration<Hashtable<Integer, StatusParser2.StatusEntry>> firstLevel = this.statusTable.elements();
		while (firstLevel.hasMoreElements()) {
			final Enumeration<StatusParser2.StatusEntry> secondLevel = firstLevel.nextElement().elements();
			while (secondLevel.hasMoreElements()) {
				final StatusParser2.StatusEntry entry = secondLevel.nextElement();
				if (entry == null || entry.status == null) {
					continue;
				}
				switch (entry.status.value) {
					case 12:
					case 13:
					case 14: {
						special = true;
						break;
					}
				}
			}
		}
		return special;
	}

	/**
	 * Same layout check as the other table parsers, with table id 10 and fixed bytes 2 and 1.
	 * idx+5 must lie inside data, otherwise nothing is stored.
	 */
	@Override
	protected final void parseVariableBinding(final byte[] data, final int idx, final VarBind asn) {
		int off = idx;
		if (data[off++] != 10) {
			return;
		}
		// after the table id: two fixed bytes, the column, then the two table indices
		final int offType = off + 2;
		final int offIdx1 = off + 3;
		final int offIdx2 = off + 4;
		if (offIdx2 >= data.length) {
			return;
		}
		if (data[off] != 2 || data[off + 1] != 1) {
			return;
		}
		// Each index byte is sign-extended, so a raw 0xFF becomes key -1.
		final Integer index1 = (int)data[offIdx1];
		Hashtable<Integer, StatusParser2.StatusEntry> index2Table;
		if (this.statusTable.containsKey(index1)) {
			index2Table = this.statusTable.get(index1);
		}
		else {
			index2Table = new Hashtable<Integer, StatusParser2.StatusEntry>();
			this.statusTable.put(index1, index2Table);
		}
		
		final Integer index2 = (int)data[offIdx2];
		StatusEntry entry;
		if (index2Table.containsKey(index2)) {
			entry = index2Table.get(index2);
		}
		else {
			entry = this.new StatusEntry();
			index2Table.put(index2, entry);
		}
		// Only column 2 feeds hasSpecialStatus. Columns 3, 8 and 15 are stored but not read in
		// this class. Any other column leaves a new row with no values set.
		switch (data[offType]) {
			case 3: {
				entry.state.value = asn.getValue().intValue();
				break;
			}
			case 2: {
				entry.status.value = asn.getValue().intValue();
				break;
			}
			case 8: {
				entry.count.value = asn.getValue().intValue();
				break;
			}
			case 15: {
				entry.level.value = asn.getValue().intValue();
				break;
			}
		}
	}
}
