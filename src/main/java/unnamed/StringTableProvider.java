package unnamed;

/**
 * Supplies three string arrays, which StringTables returns unchanged.
 */
public interface StringTableProvider {
	String[] getTableA();
	String[] getTableB();
	String[] getTableC();
}
