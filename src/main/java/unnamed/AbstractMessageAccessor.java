/*
 * Base accessor that always reports itself available and gives no summary.
 */
package unnamed;

public abstract class AbstractMessageAccessor implements MessageAccessor
{
    @Override
    public boolean isAvailable() {
        return true;
    }
    
    @Override
    public String getSummary() {
        return null;
    }
}
