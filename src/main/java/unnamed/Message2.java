package unnamed;

import java.util.Date;

/**
 * One SMS of a backup: its sender's name and number, date and text.
 */
public final class Message2 {
    private String name;
    private String number;
    private Date date;
    private String body;

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setNumber(final String number) {
        this.number = number;
    }

    public final void setDate(final Date date) {
        this.date = date;
    }

    public final void setBody(final String body) {
        this.body = body;
    }

    public final String getName() {
        return name;
    }

    public final String getNumber() {
        return number;
    }

    public final Date getDate() {
        return date;
    }

    public final String getBody() {
        return body;
    }
}
