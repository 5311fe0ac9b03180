/*
 * Wraps another ByteSource and forwards every call to it unchanged, exposing it as a ByteSource2.
 * The constructor resets the wrapped source before any call is forwarded.
 */
package unnamed;

import java.io.IOException;

public final class DelegatingStream extends ByteSource2 {
  ByteSource source;

  public DelegatingStream(ByteSource source) {
    this.source = source;
    // Resetting here means reads already made on the source do not affect where this wrapper's
    // reads begin.
    this.source.reset();
  }
  @Override
  final int getLength() {
    return this.source.getLength();
  }
  @Override
  public final int read(byte[] buffer, int offset, int length) throws IOException {
    return this.source.read(buffer, offset, length);
  }
  @Override
  public final PdfDictionary getDictionary() {
    return this.source.getDictionary();
  }
  @Override
  final ObjectId getObjectId() {
    return this.source.getObjectId();
  }
  @Override
  final int getGeneration() {
    return this.source.getGeneration();
  }
  @Override
  final int getPos() {
    return this.source.getPos();
  }
  @Override
  final int getFlags() {
    return this.source.getFlags();
  }
  @Override
  public final void reset() {
    this.source.reset();
  }
  @Override
  final void setRange(int start, int end) {
    this.source.setRange(start, end);
  }
}
