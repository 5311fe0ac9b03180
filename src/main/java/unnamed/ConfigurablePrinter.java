package unnamed;

/**
 * A print driver that takes the printer's default number of sides before its paper table is read.
 */
public interface ConfigurablePrinter {
	void setDefaultSides(int sides);
}
