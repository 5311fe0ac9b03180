/*
 * Event object that carries a Format, with its type field always set to 1 by the constructor.
 */
package unnamed;

import java.util.EventObject;

public final class FormatEvent extends EventObject {
	private static final long serialVersionUID = -2650579887988635391L;
	private Format format;
	private int type;

	public FormatEvent(Object source, Format format) {
		super(source);
		this.format = format;
		type = 1;
	}
}
