/*
 * Parses a data type string into a constant by scanning in declaration order with case-sensitive
 * equality; null or unmatched input throws IllegalArgumentException.
 */
package wordml.props;

public enum DataType {
	TEXT("text"),
	DATE("date"),
	DATE_TIME("dateTime");
	private final String value;
	DataType(String v) {value = v;}
	public static DataType fromValue(String v) {
		final DataType[] ds = DataType.values().clone();
		for(int i=0; i<ds.length; ++i) {
			if(ds[i].value.equals(v)) {
				return ds[i];
			}
		}
		throw new IllegalArgumentException(v);
	}
}
