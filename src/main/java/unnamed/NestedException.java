/*
 * Exception that holds an optional inner throwable in its own field and shows it after its own
 * text, separated by an "--- inner exception ---" line, in toString and in each of the three
 * printStackTrace overloads.
 */
package unnamed;

import java.io.PrintStream;
import java.io.PrintWriter;

public class NestedException extends Exception
{
    private static final long serialVersionUID = -9207883813472069925L;
    /**
     * Passed only to super(message) and not as the Throwable cause, so the overrides below print
     * it themselves.
     */
    private final Throwable cause;
    
    public NestedException(final String message) {
        this(message, null);
    }
    
    /**
     * A null cause makes the output identical to that of a plain Exception.
     */
    public NestedException(final String message, final Throwable cause) {
        super(message);
        this.cause = cause;
    }
    
    public String toString() {
        final StringBuilder value = new StringBuilder();
        value.append(super.toString());
        if (this.cause != null) {
            value.append("\n");
            value.append("--- inner exception ---");
            value.append("\n");
            value.append(this.cause.toString());
        }
        return value.toString();
    }
    
    public void printStackTrace(final PrintStream writer) {
        super.printStackTrace(writer);
        if (this.cause != null) {
            writer.println("--- inner exception ---");
            this.cause.printStackTrace(writer);
        }
    }
    
    public void printStackTrace(final PrintWriter writer) {
        super.printStackTrace(writer);
        if (this.cause != null) {
            writer.println("--- inner exception ---");
            this.cause.printStackTrace(writer);
        }
    }
    
    public void printStackTrace() {
        super.printStackTrace();
        if (this.cause != null) {
            System.err.println("--- inner exception ---");
            this.cause.printStackTrace();
        }
    }
}
