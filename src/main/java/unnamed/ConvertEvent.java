/*
 * Event object that carries a Converter and a Codec2, with its type field always set to 1 by the
 * constructor.
 */
package unnamed;

import java.util.EventObject;

public final class ConvertEvent extends EventObject {
	private static final long serialVersionUID = -7287039511083410591L;
	private Converter converter;
	private int type;
        private Codec2 codec;

	public ConvertEvent(Object source, Converter converter, Codec2 codec) {
		super(source);
		this.converter = converter;
		type = 1;
		this.codec = codec;
	}
}
