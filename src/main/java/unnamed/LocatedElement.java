package unnamed;

/** What a device element carries beside its XML: the URL its description came from. */
public final class LocatedElement
{
    private String location;

    public final String getLocation()
    {
        return this.location;
    }

    final void setLocation(final String location)
    {
        this.location = location;
    }
}
