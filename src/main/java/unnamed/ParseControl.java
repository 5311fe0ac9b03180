/*
 * Lets a handler steer the TokenWalker feeding it: suppress, query, abort.
 */
package unnamed;

public interface ParseControl
{
	void suppressOutput();

	boolean wasLastTokenBreak();

	void abort();
}
