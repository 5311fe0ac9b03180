package unnamed;

/**
 * A page could not be rendered for printing.
 */
public class PrintException extends Exception {

    public PrintException(String message) {
        super(message);
    }
}
