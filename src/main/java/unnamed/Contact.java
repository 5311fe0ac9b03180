package unnamed;

/**
 * A party of an SMS conversation: display name and phone number, either may be null.
 */
public final class Contact {
    private String name;
    private String number;

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setNumber(final String number) {
        this.number = number;
    }

    public final String getName() {
        return name;
    }

    public final String getNumber() {
        return number;
    }
}
