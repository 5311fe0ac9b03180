package unnamed;

/**
 * Told of each change in the state of a preview job's page images.
 */
public interface ImageListener {
    void update(int status);
}
