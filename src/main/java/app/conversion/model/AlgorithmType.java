package app.conversion.model;

public enum AlgorithmType {
	COMPOSITE("composite"), CONN("conn"), CYCLE("cycle"), HIER_CHILD("hierChild"),
	HIER_ROOT("hierRoot"), PYRA("pyra"), LIN("lin"), SP("sp"), TX("tx"), SNAKE("snake");

	private final String xmlName;

	AlgorithmType(String xmlName) {
		this.xmlName= xmlName;
	}

	public final String getName() {
		return xmlName;
	}

	public static AlgorithmType parse(String xmlName) {
		for (AlgorithmType i : values().clone()) {
			if (i.xmlName.equals(xmlName)) {
				return i;
			}
		}
		throw new IllegalArgumentException(xmlName);
	}

}
