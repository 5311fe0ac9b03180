/*
 * Presents a FlateStream's output as a byte source that is read fully into memory on first use.
 * The constructor copies the source dictionary's entries into a separate dictionary of the same
 * document. The first call to getLength, read or getDictionary loads the data and changes /Length
 * only in that copy. Object id, generation, position, flags and range calls go straight to the
 * source.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class BufferedStream extends ByteSource2 {
  byte[] data;
  ByteArrayInputStream input;
  IOException loadError;
  FlateStream source;
  PdfDictionary dictionary;

  public BufferedStream(FlateStream source) {
    this.source = source;
    this.dictionary = new PdfDictionary(this.source.getDictionary().getDocument());
    for (String key : this.source.getDictionary().keySet())
      this.dictionary.put(key, this.source.getDictionary().get(key));
  }

  // Reads the whole source into memory and stores the decoded size as /Length
  private void loadData() {
    try {
      byte[] buffer = new byte[64];
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      // Rewinds the source before copying, so the copy starts at its beginning even if it was read
      // before.
      this.source.reset();
      while (true) {
        int bytesRead = this.source.read(buffer, 0, 64);
        // A zero or negative count ends the copy of the 64-byte chunks.
        if (bytesRead <= 0) break;
        output.write(buffer, 0, bytesRead);
      }
      output.flush();
      output.close();
      this.data = new byte[output.size()];
      System.arraycopy(output.toByteArray(), 0, this.data, 0, output.size());
      this.input = new ByteArrayInputStream(this.data);
      this.dictionary.put("/Length", this.data.length);
    } catch (IOException e) {
      // On failure data stays null, so every later call tries loading again, and read rethrows
      // this exception.
      this.loadError = e;
    }
  }

  @Override
  final int getLength() {
    if (this.data == null)
      loadData();
    // Returns 0 instead of throwing when loading failed.
    return this.data == null ? 0 : this.data.length;
  }

  @Override
  public final int read(byte[] buffer, int offset, int length) throws IOException {
    if (this.data == null)
      loadData();
    if (this.data == null)
      throw this.loadError;
    // Throws the load error when loading failed. Once loaded, reads come from the in-memory copy,
    // not the source.
    return this.data == null ? 0 : this.input.read(buffer, offset, length);
  }

  @Override
  public final PdfDictionary getDictionary() {
    if (this.data == null)
      loadData();
    return this.dictionary;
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
    if (this.input != null)
      this.input.reset();
  }

  @Override
  final void setRange(int start, int end) {
    this.source.setRange(start, end);
  }
}
