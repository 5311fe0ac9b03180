package unnamed;

/**
 * A print service of this app, as the print framework starts it.
 */
public interface PrintServiceHost {
}
