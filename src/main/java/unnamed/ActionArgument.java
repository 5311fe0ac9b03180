package unnamed;

/**
 * One named argument of a ServiceAction, input or output.
 */
public final class ActionArgument {
    private final String name;
    private String value;

    public ActionArgument(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    void setValue(final String value) {
        this.value = value;
    }
}
