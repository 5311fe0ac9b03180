package unnamed;

/**
 * Interface into classes which generate copies of themselves.
 */
public interface Copyable
{
	/**
	 * @return a copy of this object
	 */
	Copyable copy();
}
