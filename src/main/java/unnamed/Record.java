/*
 * Immutable value with four integer bounds, a name and a FontRecord, usable as a hash key. equals
 * and hashCode cover all six fields, and two null names or two null FontRecords count as equal.
 */
package unnamed;

public final class Record {
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final String name;
	private final FontRecord age;

	public Record(final int x, final int y, final int width, final int height, final String strName, final FontRecord alist) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.name = strName;
		this.age = alist;
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || this.getClass() != o.getClass()) {
			return false;
		}
		final Record fqWhich = (Record)o;
		return this.height == fqWhich.height && this.width == fqWhich.width && this.x == fqWhich.x && this.y == fqWhich.y && ((this.age != null) ? this.age.equals(fqWhich.age) : (fqWhich.age == null)) && ((this.name != null) ? this.name.equals(fqWhich.name) : (fqWhich.name == null));
	}

	@Override
	public final int hashCode() {
		// Folds the fields with multiplier 31 in a fixed order: x=1, y=2, zero width and height,
		// and null references give 30476193.
		int hashCode = this.x;
		hashCode = 31 * hashCode + this.y;
		hashCode = 31 * hashCode + this.width;
		hashCode = 31 * hashCode + this.height;
		hashCode = 31 * hashCode + ((this.name != null) ? this.name.hashCode() : 0);
		hashCode = 31 * hashCode + ((this.age != null) ? this.age.hashCode() : 0);
		return hashCode;
	}

	@Override
	public final String toString() {
		// The name and age parts are left out when null, and age is printed through getAge().
		final StringBuilder builder = new StringBuilder();
		builder.append("x: ").append(this.x);
		builder.append(" y: ").append(this.y);
		builder.append(" width: ").append(this.width);
		builder.append(" height: ").append(this.height);
		if (this.name != null) {
			builder.append(" name: ").append(this.name);
		}
		if (this.age != null) {
			builder.append(" age: ").append(this.age.getAge());
		}
		return builder.toString();
	}
}
