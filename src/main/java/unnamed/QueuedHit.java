/*
 * Immutable record of one queued hit, holding its payload string, timestamp, attempt count and
 * index; all four are final, set once by the package-private constructor and read through
 * package-private getters.
 */
package unnamed;

/**
 * This class represents a single queued hit.
 *
 */
final class QueuedHit
{
    private final String payload;
    private final long timeStamp;
    private final int attempts;
    private final int index;

    QueuedHit(String payload, long timeStamp, int attempts, int index)
    {
        this.payload = payload;
        this.timeStamp = timeStamp;
        this.attempts = attempts;
        this.index = index;
    }

    final int getIndex()
    {
        return index;
    }
    final long getTimeStamp()
    {
        return timeStamp;
    }
    final String getPayload()
    {
        return payload;
    }
    final int getAttempts()
    {
        return attempts;
    }
}
