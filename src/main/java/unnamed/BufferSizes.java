package unnamed;

/**
 * The size is a mutable static read at construction, so changing it affects only objects created
 * afterwards.
 */
public final class BufferSizes {
    /**
     * Default buffer size.
     */
    public static int DEFAULT_BUFFER_SIZE = 16384;
}
