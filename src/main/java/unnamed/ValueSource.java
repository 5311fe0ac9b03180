/*
 * Supplies one integer on demand; ValueRegistry.getValue delegates to it.
 */
package unnamed;

public interface ValueSource
{
    int getValue();
}
