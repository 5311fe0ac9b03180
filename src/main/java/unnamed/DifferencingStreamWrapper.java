package unnamed;

import java.io.InputStream;

/**
 * Wraps an input stream when either of the two low mode bits is set.
 * 
 */
public final class DifferencingStreamWrapper implements StreamWrapper {

  private int predictor;

  @Override
  public final InputStream wrap(InputStream source) {
    // Only bits 0 and 1 matter. For example, 4 passes the source through unchanged and 5 wraps it.
    if ((predictor & 3) != 0) {
        source = new JpegStream(source, predictor);
    }
    return source;
  } // wrap()

  @Override
  public final void setQuality(int predictor) {
    this.predictor = predictor;
  } // setQuality()

  
} // DifferencingStreamWrapper
