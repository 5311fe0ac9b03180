package unnamed;

/**
 * The HTTP location a device description was fetched from, kept as the device element's user data.
 */
public final class LocatedElement {
    private final String location;

    public LocatedElement(final String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
