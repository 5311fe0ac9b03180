package unnamed;

/** A device or service description that cannot be read as XML. */
public final class ConfigException2 extends Exception
{
    public ConfigException2(final Throwable cause)
    {
        super(cause);
    }
}
