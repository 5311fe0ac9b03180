/*
 * Serialises and parses an NDR tree built by the subclass's createRoot, walking it depth-first by
 * node type. Until the first structure, envelope, array or string sets rootNode, pointer referents
 * are handled inline. After that, full and reference pointers emit their IDs in place and queue
 * their referents, which are then processed in breadth-first passes after the root, so deferred
 * data follows the enclosing body. encode and decode each reset rootNode and hold the writer or
 * reader only for their own call.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class NdrMarshaller {

	/**
	 * First container reached in the current pass; while null, pointers are still inlined.
	 */
	private Field rootNode;
	private EndianDataOutput writer;
	private EndianDataInput reader;
	/**
	 * Referents queued during encode; swapped for a fresh list per pass so that nodes added while
	 * writing land in the next pass.
	 */
	private List<Field> pendingNodes = new ArrayList<Field>();
	private List<NdrPointer> pendingPointers = new ArrayList<NdrPointer>();

	public final byte[] encode() throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		try {
			writer = new EndianDataOutput(output);
			rootNode = null;
			writeNode(createRoot());

			// Loops until a pass queues nothing new; a full pointer queues its referent only on
			// its first write, which bounds repeats of the same pointer object.
			while(pendingNodes.size() > 0) {
				List<Field> nextNodes = pendingNodes;
				pendingNodes = new ArrayList<Field>();
				for(Field node : nextNodes) {
					writeNode(node);
				}
			}
		} finally {
			output.close();
			writer = null;
		}

		return output.toByteArray();
	}

	private final void writeNode(Field node) throws IOException {
		switch(node.getType()) {
			case 0:
				writeFullPointer((NdrFullPointer) node);
				break;
			case 1:
				writeRefPointer((NdrRefPointer) node);
				break;
			case 2:
				writer.write(((NumberField) node).getData());
				break;
			case 3:
				writeStructure((FieldSet) node);
				break;
			case 4:
				writeArray((NdrArray) node);
				break;
			case 5:
				writeEnvelope((NdrEnvelope) node);
				break;
			case 6:
				writeGuid((StringField) node);
				break;
			case 7: {
				byte[] data = ((BytesField) node).getBytes();
				// Length-prefixed bytes; decode checks the prefix against the preallocated array.
				writer.writeInt(data.length);
				writer.write(data);
				break;
			}
			case 8:
				writeString((NdrString) node);
				break;
			default:
				throw new UnsupportedOperationException("Unrecognized NDR type");
		}
	}

	public final void decode(EndianDataInput input) throws IOException {
		this.reader = input;

		try {
			rootNode = null;
			// Reads into the caller's template tree, so byte fields and string buffers must
			// already have the sizes the incoming data carries.
			readNode(createRoot());

			while(pendingPointers.size() > 0) {
				List<NdrPointer> nextPointers = pendingPointers;
				pendingPointers = new ArrayList<NdrPointer>();
				for(NdrPointer pointer : nextPointers) {
					readNode(pointer.getReferent());
				}
			}
		} finally {
			this.reader = null;
		}
	}

	private final void readNode(Field node) throws IOException {
		switch(node.getType()) {
			case 0:
				readFullPointer((NdrFullPointer) node);
				break;
			case 1:
				readRefPointer((NdrRefPointer) node);
				break;
			case 2:
				reader.read(((NumberField) node).getData());
				break;
			case 3:
				readStructure((FieldSet) node);
				break;
			case 4:
				readArray((NdrArray) node);
				break;
			case 5:
				readEnvelope((NdrEnvelope) node);
				break;
			case 6:
				readGuid((StringField) node);
				break;
			case 7: {
				byte[] data = ((BytesField) node).getBytes();
				if(data.length != reader.readInt()) {
					throw new RpcException(122);
				}
				reader.read(data);
				break;
			}
			case 8:
				readString((NdrString) node);
				break;
			default:
				throw new UnsupportedOperationException("Unrecognized NDR type");
		}
	}

	private final void readStructure(FieldSet structure) throws IOException {
		if(rootNode == null) rootNode = structure;
		for(Field field : structure.getFields()) {
			readNode(field);
		}
	}

	private final void readFullPointer(NdrFullPointer pointer) throws IOException {
		readNode(pointer.getReferenceId());
		if(!pointer.isNull()) {
			// Only the first read of a non-null pointer fetches its referent; a zero ID leaves the
			// referent unread.
			if(pointer.getRefCount() == 0) {
				pointer.incrementRefCount();
				if(rootNode != null) {
					pendingPointers.add(pointer);
				} else {
					readNode(pointer.getReferent());
				}
			}
		}
	}

	private final void readRefPointer(NdrRefPointer pointer) throws IOException {
		// After the root, the ID is read and the referent deferred; before it, no ID is read and
		// the referent is parsed inline, matching writeRefPointer.
		if(rootNode != null) {
			readNode(pointer.getReferenceId());
			pendingPointers.add(pointer);
		} else {
			readNode(pointer.getReferent());
		}
	}

	private final void readEnvelope(NdrEnvelope envelope) throws IOException {
		if(rootNode == null) rootNode = envelope;
		reader.read(envelope.getIdField().getData());
		readNode(envelope.getTarget());
	}

	private final void readArray(NdrArray array) throws IOException {
		if(rootNode == null) rootNode = array;
		List<Field> elements = new ArrayList<Field>();
		long count = reader.readUnsignedInt();
		// The count is read unsigned; anything above Integer.MAX_VALUE is refused before any
		// elements are built.
		if(count < 0 || count > Integer.MAX_VALUE) throw new IOException("Array size out of range");
		for(long i = 0; i < count; i++) {
			Field element = array.createElement();
			readNode(element);
			elements.add(element);
		}

		Field[] elementArray = elements.toArray(new Field[elements.size()]);
		array.setElements(elementArray);
	}

	private final void readString(NdrString string) throws IOException {
		if(rootNode == null) rootNode = string;

		readNode(string.getPrefix());
		int count = string.getCount();
		if(count > 0) {
			byte[] buffer = string.getBuffer();
			// The buffer must be exactly count bytes long; a count of 0 reads nothing.
			if(buffer == null || buffer.length != count) throw new IOException("Buffer size miss-match");
			reader.readFully(buffer, count);
		}
	}

	private final void readGuid(StringField string) throws IOException {
		// Three unsigned ints, then the body bytes, then reader alignment; writeGuid writes the
		// same order without aligning.
		string.setCounts(reader.readUnsignedInt(), reader.readUnsignedInt(), reader.readUnsignedInt());
		reader.read(string.getBody().getData());
		reader.align();
	}

	private final void writeStructure(FieldSet structure) throws IOException {
		if(rootNode == null) rootNode = structure;
		for(Field field : structure.getFields()) {
			writeNode(field);
		}
	}

	private final void writeFullPointer(NdrFullPointer pointer) throws IOException {
		if(pointer.isNull() == false) {
			Field referent = pointer.getReferent();
			pointer.incrementRefCount();
			if(pointer.isUnique()) {
				// Unique pointers use the referent's identity hash as the wire ID, so two pointers
				// to the same object share an ID.
				writer.write(ByteArrays.fromLong(System.identityHashCode(referent)));
			} else {
				writer.write(pointer.getReferenceId().getData());
			}

			// Only the first write of this pointer object emits the referent; later writes emit
			// just the ID.
			if(pointer.getRefCount() == 1) {
				if(rootNode != null) {
					pendingNodes.add(referent);
				} else {
					writeNode(referent);
				}
			}
		} else {
			// A null full pointer writes a zero ID and no referent.
			writer.write(ByteArrays.fromLong(0L));
		}
	}

	private final void writeRefPointer(NdrRefPointer pointer) throws IOException {
		if(pointer.isNull() == false) {
			Field referent = pointer.getReferent();
			if(rootNode != null) {
				writer.write(pointer.getReferenceId().getData());
				pendingNodes.add(referent);
			} else {
				writeNode(referent);
			}
		} else {
			throw new IllegalArgumentException("Cannot have a null reference pointer");
		}
	}

	private final void writeEnvelope(NdrEnvelope envelope) throws IOException {
		if(rootNode == null) rootNode = envelope;
		writer.write(envelope.getIdField().getData());
		writeNode(envelope.getTarget());
	}

	private final void writeArray(NdrArray array) throws IOException {
		if(rootNode == null) rootNode = array;
		Field[] elements = array.getElements();
		NumberField count = new NumberField(ByteArrays.fromLong(0L));

		if(elements != null && elements.length > 0) {
			// The count precedes the elements; null and empty arrays both write a zero count.
			count = new NumberField(ByteArrays.fromLong(elements.length));
			writer.write(count.getData());
			for(Field element : elements) {
				writeNode(element);
			}
		} else {
			writer.write(count.getData());
		}
	}

	private final void writeString(NdrString string) throws IOException {
		if(rootNode == null) rootNode = string;
		writeNode(string.getPrefix());
		int count = string.getCount();
		// writeBuffer must report exactly count bytes written, otherwise encoding fails.
		if(count > 0 && string.writeBuffer(writer) != count) throw new IOException("Buffer size miss-match");
	}

	private final void writeGuid(StringField string) throws IOException {
		writer.write(string.getMaxCount().getData());
		writer.write(string.getOffset().getData());
		writer.write(string.getActualCount().getData());
		writer.write(string.getBody().getData());
	}

	/**
	 * Builds the tree to encode, or the empty template that decode fills; called once per encode
	 * or decode.
	 */
	public abstract Field createRoot();

}
