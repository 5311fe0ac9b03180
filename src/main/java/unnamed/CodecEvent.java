/*
 * Event object that carries a codec, a handler, an int mode and the ByteBufferInputStream
 * involved. The handler field is transient, so Java serialisation of the event leaves it out.
 */
package unnamed;

import java.util.EventObject;

public final class CodecEvent extends EventObject {
	private static final long serialVersionUID = -8623553792794471405L;
	private Codec2 codec;
	private transient Handler2 handler;
	private int mode;
	private ByteBufferInputStream stream;

	public CodecEvent(Object source, Codec2 codec, Handler2 handler, int mode, ByteBufferInputStream stream) {
		super(source);
		this.codec = codec;
		this.handler = handler;
		this.mode = mode;
		this.stream = stream;
	}
}
