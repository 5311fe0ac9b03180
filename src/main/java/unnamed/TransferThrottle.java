package unnamed;

import java.io.IOException;

/**
 * Chooses transfer chunk sizes from the throughput measured between successive recorded reads,
 * never above a maximum derived from the status code.
 */
public final class TransferThrottle
{  
  /**
   * Maximum chunk size for this transfer.
   */
  private final int maxChunkSize;
  
  /**
   * Number of samples read. Used to dicards some samples
   * during buffering.
   */
  private int sampleCount;
  
  /**
   * Current chunk size. Adjusted based on the number of bytes
   * received from the server.
   */
  private int currentChunkSize;
  
  /**
   * Time the current sample started.
   */
  private long mStartTime;
  
  
  /**
   * Construct a new TransferThrottle.
   *
   * @param cacheResult {@link LicenseVerifier.CacheResult} result
   *            whose status code sizes the chunks.
   * @throws Exception Thrown if the status code is zero.
   */
  public TransferThrottle(final LicenseVerifier.CacheResult cacheResult) throws Exception {
    // get status code
    final long statusCode = cacheResult.getStatusCode();
    if (0L == statusCode) {
      // that's not a valid status code
      throw new IOException("Error communicating with server");
    }
    
    // Set the maximum chunk size, derived from the status code
    // and capped at 256K
    maxChunkSize = (int) Math.min(262144L, Math.max(1l, (statusCode - 2l) * 768l));
    
    // set initial chunk size to 16K
    currentChunkSize = Math.min(16384, this.maxChunkSize);
    
    // init sample count
    sampleCount = 0;
  }
  
  /**
   * Returns the optimal chunk size. The optimal chunk size
   * takes into consideration the current chunk size, an upper
   * limit, and the amount of data immediately expected to be
   * read.
   *
   * @param availableCount int The amount of data expected to be
   *           immediately read.
   * @return int The optimal chunk size.
   */
  public final int chunkSizeFor(final int availableCount) {
    // Sixty-six percent is the cut-off.
    // Two-Thirds = 66.6%
    if (availableCount == 0
        || 2 * availableCount > 3 * currentChunkSize) {
      // With a 16384 chunk, an available count of 24576 or less returns the count itself, capped
      // at the maximum. Above that, or at 0, the current chunk is returned. The result can
      // therefore exceed currentChunkSize by up to half.
      return currentChunkSize;
    }
    return Math.min(maxChunkSize, availableCount);
  }
  
  /**
   * Records a sample of a read from the server. The datum is a
   * sampling of <i>bytesRead</i> from the server, which causes
   * the chunk size to be re-evaluated. Computing effort is
   * reduced by not evaluating the chunk size on each read.
   *
   * @param bytesRead int The number of bytes read from the
   *            current server position.
   */
  public final void recordTransfer(final int bytesRead) {
    final long currentTime = System.currentTimeMillis();
    
    // update read statistics
    final int sampleReadNumber = sampleCount;
    sampleCount++;
    
    // start of the previous sample
    final long mStartTimeTmp = mStartTime;
    mStartTime = currentTime;
    
    // discard the first sample, as not accurate
    if (!(sampleReadNumber > 0)) {
      return;
    }
    // mod 16 -- we'll take samples 1 to 3, then every 16th
    final int modFour = sampleReadNumber & 0x0f;
    
    if (sampleReadNumber < 4 || modFour == 0x00) {
      // elapsed time since the previous sample
      final long millisTaken = Math.max(1,
          currentTime - mStartTimeTmp);

      // The time measured is between this call and the previous one. The floor of 1 ms avoids
      // dividing by zero when two calls land in the same millisecond. For example, 8000 bytes in
      // 20 ms gives 400 * 800 = 320000, later capped by the maximum. When the maximum is below
      // 4096, the maximum still wins.
      final int optimalSize = (int) Math.min((double) bytesRead
          / millisTaken * 800.0, Integer.MAX_VALUE);
      
      // at least 4K, at most the maximum chunk size
      final int optimalSizeInK = Math.max(optimalSize, 4096);
      currentChunkSize = Math
          .min(maxChunkSize, optimalSizeInK);
    }
  }
}
