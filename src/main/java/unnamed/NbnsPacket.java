package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A received NetBIOS name service packet.
 */
public final class NbnsPacket {
	/* Instance variables */
	private final Collection<Question> questions = new ArrayList<Question>();

	private final Collection<ResourceRecord> answers = new ArrayList<ResourceRecord>();

	private final Collection<ResourceRecord> authorities = new ArrayList<ResourceRecord>();

	private final Collection<ResourceRecord> additionals = new ArrayList<ResourceRecord>();

	private final short flags;

	private final int transactionId;

	private final String address;

	private final int port;

	/* Methods */
	/**
	 * Create a NetBIOS packet from the current read position of the input stream.
	 * @param address IP address of the sender.
	 * @param port UDP port of the sender.
	 * @param transactionId Transaction ID of the packet.
	 * @param in Data stream to be read from.
	 * @throws IOException Unable to read the packet, stream exception.
	 * @throws UnsupportedOperationException The packet contains unhandled encoded fields.
	 */
	public NbnsPacket(String address, int port, int transactionId, EndianDataInput in) throws IOException {
		this.address = address;
		this.port = port;
		this.transactionId = transactionId;

		this.flags = in.readShort();

		int numQuestions = in.readShort();
		if (numQuestions > 0) // Packets carrying questions are not handled
			throw new UnsupportedOperationException();

		int numAnswers = in.readShort();
		int numAuthorities = in.readShort();
		int numAdditionals = in.readShort();

		while (numAnswers-- > 0)
			getAnswers().add(ResourceRecord.parse(in));

		while (numAuthorities-- > 0)
			getAuthorities().add(ResourceRecord.parse(in));

		while (numAdditionals-- > 0)
			getAdditionals().add(ResourceRecord.parse(in));
	}

	public final String getAddress() {
		return address;
	}

	@Override
	public final String toString() {
		return String.format("NetBIOS packet. ID: %d, Flags: %d, Questions: %d, Answer RRs: %d, Authoraty RRs: %d, Additional RRs: %d",
				getTransactionId(), getFlagBits(), getQuestions().size(), getAnswers().size(), getAuthorities().size(), getAdditionals().size());
	}

	/**
	 * As-is value of the lowest four bits of the flags.
	 * @return Lowest four bits of the flags.
	 */
	public final int getOpcode() {
		return getFlagBits() & 0xf;
	}

	private Collection<Question> getQuestions() {
		return questions;
	}

	final Collection<ResourceRecord> getAnswers() {
		return answers;
	}

	/**
	 * Answer records of type NB (0x20).
	 */
	@SuppressWarnings("unchecked")
	final <T extends ResourceRecord> Collection<T> getNbRecords() {
		List<T> list = new ArrayList<T>();
		for (ResourceRecord record : answers)
			if (record.type == 32)
				list.add((T) record);

		return list;
	}

	private Collection<ResourceRecord> getAuthorities() {
		return authorities;
	}

	private Collection<ResourceRecord> getAdditionals() {
		return additionals;
	}

	private short getFlagBits() {
		return flags;
	}

	final int getTransactionId() {
		return transactionId;
	}
}
