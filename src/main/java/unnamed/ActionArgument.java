package unnamed;

/** One argument of a service action, with the value set before a call or read after it. */
public final class ActionArgument
{
    private final String name;
    final boolean out;
    String value = "";

    ActionArgument(final String name, final boolean out)
    {
        this.name = name;
        this.out = out;
    }

    public final String getName()
    {
        return this.name;
    }

    public final String getValue()
    {
        return this.value;
    }
}
