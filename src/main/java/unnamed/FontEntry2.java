/*
 * Holds one font table entry: a metrics record, two name arrays and an index, all set and read
 * through plain accessors. Only the metrics getter adds behaviour, creating an empty FontSpec on
 * first read.
 */
package unnamed;

public final class FontEntry2 {

	private FontSpec metrics;
	
	private String[] aliases;
	
	private String[] altAliases;

	private int index;
	
	public final FontSpec getMetrics() {

		// Because the record is created on demand, callers never receive null from this getter,
		// even after setMetrics(null).
		if ( metrics == null ) {
			metrics = new FontSpec();
		}
		return metrics;
	}
	
	public final void setMetrics( final FontSpec metrics ) {

		this.metrics = metrics;
	}

	public final void setAliases( final String[] s ) {

		this.aliases = s;
	}

	public final String[] getAliases() {

		return aliases;
	}

	public final void setAltAliases( final String[] s ) {

		this.altAliases = s;
	}

	public final String[] getAltAliases() {

		return altAliases;
	}

	public final void setIndex( final int value ) {

		this.index = value;
	}

	public final int getIndex() {

		return index;
	}

}
