package unnamed;

/**
 * A document that could not be parsed as XML.
 */
public final class ConfigException2 extends Exception {
    private static final long serialVersionUID = 1L;

    public ConfigException2(final String message) {
        super(message);
    }
}
