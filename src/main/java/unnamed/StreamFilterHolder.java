package unnamed;

import java.io.InputStream;

/**
 * StreamFilterHolder is a static class that is used by other classes to run data streams through a filter. It is the
 * responsibility of the client of this class to set up the stream filter before any streams are processed.
 */
public abstract class StreamFilterHolder {

  private static StreamDecorator streamFilter;

  /**
   * Filters the given InputStream and returns a processed InputStream.
   * <p>
   * The actual amount of filtering depends on the type of StreamDecorator that has been set.
   * 
   * @param in InputStream that will be filtered.
   * @return A filtered InputStream containing the contents of the provided InputStream.
   */
  public static InputStream filter(InputStream in) {
    return streamFilter.decorate(in);
  }


  /**
   * Set the StreamDecorator to be used by the static filter method.
   * 
   * @param streamFilter StreamDecorator to use when filtering streams.
   */
  public static void setStreamFilter(StreamDecorator streamFilter) {
    StreamFilterHolder.streamFilter = streamFilter;
  }
}
