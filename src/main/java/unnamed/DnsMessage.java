/*
 * Models a DNS message: an id, header flags and four sections of questions and records. toWire
 * serializes the sections in order into a body buffer within a byte budget derived from the
 * maximum packet size, then writes the twelve-byte header, whose counts cover only what fit.
 * parseMessage reads the header and then each counted section, in that same order, from a
 * DnsReader.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DnsMessage {

	private int queryId;

	private boolean response;
	private int opcode;
	private boolean authoritative;
	private boolean truncated;
	private boolean recursionDesired;
	private boolean recursionAvailable;
	private int responseCode;
	
    /**
     * These header sizes are subtracted from the maximum packet size to leave the budget for the
     * sections.
     */
    private final int ipHeaderSize  = 20;
    private final int udpHeaderSize = 8;
    private final int dnsHeaderSize = 12;
    public final int defaultMaxSize = 1000;
	
	private final List<ObjectName> questions = new ArrayList<ObjectName>();
	private final List<DnsRecord> answers = new ArrayList<DnsRecord>();
	private final List<DnsRecord> authorities = new ArrayList<DnsRecord>();
	private final List<DnsRecord> additionals = new ArrayList<DnsRecord>();
	
	
	/**
	 * Writes each question whose bytes still fit in userMaxSize after what has already been
	 * written, and returns the bytes written. An oversized question is skipped, but later smaller
	 * ones can still be written.
	 */
	private static final int writeQuestions(final List<ObjectName> records, final EndianDataOutput out, final int userMaxSize) throws IOException {
		int length, wireLength = 0;
		for (final ObjectName name: records) {
			final byte[] b = name.toBytes();
			length = userMaxSize - b.length - wireLength;
			if (length >= 0) {
				out.write(b);
				wireLength += b.length;
			}
		}
		return wireLength;
	}
	
	
	/**
	 * Uses the same fitting rule as writeQuestions and writeRecords, so the header counts match
	 * the entries those methods actually write. Each entry is therefore serialized twice.
	 */
	private static int countFitting(final List<?> records, final int userMaxSize) throws IOException {
		int count = 0, wireLength = 0;
		for (final Object rec: records) {
			final byte[] b = rec instanceof ObjectName ? ((ObjectName) rec).toBytes() : ((DnsRecord) rec).toBytes();
			if (userMaxSize - b.length - wireLength >= 0) {
				wireLength += b.length;
				count++;
			}
		}
		return count;
	}
	
	
	/**
	 * Same fitting rule as writeQuestions, applied to resource records.
	 */
	private static final int writeRecords(final List<DnsRecord> records, final EndianDataOutput out, final int userMaxSize) throws IOException {
		int length, wireLength = 0;
		for (final DnsRecord rec: records) {
			final byte[] b = rec.toBytes();
			length = userMaxSize - b.length - wireLength;
			if (length >= 0) {
				out.write(b);
				wireLength += b.length;
			}
		}
		return wireLength;
	}
	
	
	public final byte[] toWire(int maxSize) throws IOException {
		final ByteArrayOutputStream bout = new ByteArrayOutputStream();
		EndianDataOutput       dout = null;
		try {
			dout = new EndianDataOutput(bout, '\0');
			final ByteArrayOutputStream body = new ByteArrayOutputStream();
			final EndianDataOutput bodyOut = new EndianDataOutput(body, '\0');

	        // A negative maxSize selects the 1000-byte default.
	        maxSize = maxSize < 0 ? this.defaultMaxSize : maxSize;
			
			// For example, maxSize 1500 leaves 1500 - 20 - 8 - 12 = 1460 bytes for the sections.
			int size = maxSize - this.ipHeaderSize - this.udpHeaderSize - this.dnsHeaderSize;
			final int[] counts = new int[4];
			counts[0] = countFitting(this.questions, size);
			size -= writeQuestions(this.questions, bodyOut, size);
			// Each later section gets only the bytes left over. Once size reaches zero, the
			// remaining sections are neither counted nor written, so their counts stay zero.
			if (size > 0) {
				counts[1] = countFitting(this.answers, size);
				size -= writeRecords(this.answers, bodyOut, size);
			}
			if (size > 0) {
				counts[2] = countFitting(this.authorities, size);
				size -= writeRecords(this.authorities, bodyOut, size);
			}
			if (size > 0) {
				counts[3] = countFitting(this.additionals, size);
				writeRecords(this.additionals, bodyOut, size);
			}
			
			dout.writeShort(queryId);
			
			int flags = this.computeFlags();
			// If any section lost an entry, the truncated bit 0x0200 is set.
			if (counts[0] < this.questions.size() || counts[1] < this.answers.size()
					|| counts[2] < this.authorities.size() || counts[3] < this.additionals.size()) {
				flags |= 0x0200;
			}
	        dout.writeShort(flags);

	        dout.writeShort(counts[0]);
	        dout.writeShort(counts[1]);
	        dout.writeShort(counts[2]);
	        dout.writeShort(counts[3]);

			dout.write(body.toByteArray());
		} finally {
        	bout.flush();
        	bout.close();
		}
		return bout.toByteArray();
	}
	
	
	public static final DnsMessage newQuery(final int id) {
		final DnsMessage msg = new DnsMessage();
        msg.queryId = id;
        return msg;
	}
	
	/**
	 * Reads the id, the flags and four counts, then exactly that many entries for each section in
	 * order. An EOFException from a short packet propagates to the caller.
	 */
	public static final DnsMessage parseMessage(final DnsReader processor) throws IOException {
		final DnsMessage msg = new DnsMessage();
		msg.queryId = processor.readUnsignedShort();
		msg.setFlags(processor.readShort());
		int qcount = processor.readShort();
		int acount = processor.readShort();
		int ucount = processor.readShort();
		int adcount = processor.readShort();
		while (qcount-- > 0) {
			msg.addQuestion(ObjectName.read(processor));
		}
		while (acount-- > 0) {
			msg.addAnswer(DnsRecord.read(processor));
		}
		while (ucount-- > 0) {
			msg.addAuthority(DnsRecord.read(processor));
		}
		while (adcount-- > 0) {
			msg.addAdditional(DnsRecord.read(processor));
		}
		return msg;
	}
	
	
	public final int getResponseCode() {
		return this.responseCode;
	}
	
	
	public final void addQuestion(final ObjectName name) {
		this.questions.add(name);
	}
	
	
	public final void addQuestions(final Collection<ObjectName> name) {
		this.questions.addAll(name);
	}
	
	private void addAnswer(final DnsRecord record) {
		this.answers.add(record);
	}
	
	public final void addAnswers(final Collection<DnsRecord> records) {
		this.answers.addAll(records);
	}
	
	public final List<DnsRecord> getAnswers() {
		return this.answers;
	}
	
	public final List<DnsRecord> getAnswersOfType(final int type) {
		return filterByType(this.answers, type);
	}
	
	private void addAuthority(final DnsRecord record) {
		this.authorities.add(record);
	}
	
	private void addAdditional(final DnsRecord record) {
		this.additionals.add(record);
	}
	
	public final List<DnsRecord> getAdditionals() {
		return this.additionals;
	}
	
	public final void setRecursionDesired() {
		this.recursionDesired = true;
	}
	
	/**
	 * Builds a new list, leaving the message's own section unchanged.
	 */
	private static final List<DnsRecord> filterByType(final List<DnsRecord> list, final int type) {
		final List<DnsRecord> filterList = new ArrayList<DnsRecord>();
		for (final DnsRecord rec: list) {
			if (type == rec.getType()) {
				filterList.add(rec);
			}
		}
		return filterList;
	}
	
	/**
	 * Bit 15 is the response flag and bits 11 to 14 the opcode, followed by the AA, TC, RD and RA
	 * bits, with the low four bits as the response code. For example, 0x8180 decodes as a response
	 * with recursion desired and available and code 0.
	 */
	private final void setFlags(final int flags) {
		this.response = (flags & 0x8000) > 0;
		this.opcode = (flags & 0x7800) >> 11;
		this.authoritative = (flags & 0x0400) > 0;
		this.truncated = (flags & 0x0200) > 0;
		this.recursionDesired = (flags & 0x0100) > 0;
		this.recursionAvailable = (flags & 0x0080) > 0;
		this.responseCode = flags & 0xF;
	}
	
	/**
	 * Inverse of setFlags; a new query with only setRecursionDesired gives 0x0100.
	 */
	private final int computeFlags() {
        int flags = 0;
		if (this.response) {
			flags |= 0x8000;
		}
        flags |= (this.opcode << 11) & 0x7800;
        if (this.authoritative) {
        	flags |= 0x0400;
        }
        if (this.truncated) {
        	flags |= 0x0200;
        }
        if (this.recursionDesired) {
        	flags |= 0x0100;
        }
        if (this.recursionAvailable) {
        	flags |= 0x0080;
        }
        // Flags specified by responses
        flags |= this.responseCode & 0xF;
        return flags;
	}
}
