package opc.relationships;

public enum TargetMode {
	EXTERNAL("External"),
	INTERNAL("Internal");

	private final String text;
	
	private TargetMode(String text) {
		this.text=text;
	}
    
    /**
     * This is an exact, case-sensitive match on the text. Null or unknown input throws
     * IllegalArgumentException.
     */
    public static TargetMode parse(String s) {
    	final TargetMode[] values = TargetMode.values().clone();
    	for(int i=0;i<values.length;i++) {
    		if(values[i].text.equals(s)) return values[i];
    	}
    	throw new IllegalArgumentException(s);
    }
}
