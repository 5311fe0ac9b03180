package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * A CodePointString is a special-case String implementation that uses a unique indexing system for accessing
 * individual characters. Code points are 21 bits rather than 16 bits like a normal Java character, which is why this
 * class is useful.
 */
public final class CodePointString {

  private final IntList buffer;

  /**
   * A no-args constructor that creates an empty string.
   */
  public CodePointString() {
    buffer = new IntList(0);
  }

  /**
   * A constructor that creates a string containing exactly one code point.
   */
  public CodePointString(int singleCP) {
    this(new IntList(1));
    buffer.add(singleCP);
  }

  /**
   * A constructor that uses the provided IntList as the basis for this string.
   * 
   * @param buffer Buffer containing all the code points of this string.
   */
  public CodePointString(IntList buffer) {
    super();
    this.buffer = buffer;
  }

  /**
   * Construct a CodePointString from a normal Java String.
   * 
   * @param str String object from which code points will be derived.
   */
  public CodePointString(String str) {
    super();
    final int len = str.length();

    int count = str.codePointCount(0, len);
    buffer = new IntList(count);

    int idx = 0;
    while (idx < len) {
      int c = str.codePointAt(idx);
      buffer.add(c);

      idx += Character.charCount(c);
    }
  }

  /**
   * Returns the character (Unicode code point) at the specified index. The first character is at index
   * <code>0</code>, the next at index <code>1</code>, and so on, as in array indexing.
   * 
   * @param index the index of the character.
   * @return the specified code point.
   */
  public final int charAt(int index) {
    return buffer.get(index);
  }

  /**
   * Returns the length of this character sequence. The length is the number of Unicode code points in the sequence.
   * 
   * @return the number of Unicode code points in this sequence.
   */
  public final int length() {
    return buffer.getSize();
  }

  /**
   * Returns a new character sequence that is a subsequence of this sequence.
   * <p>
   * The subsequence starts with the character at the specified index and ends with the character at index
   * <tt>end - 1</tt>. The length (in characters) of the returned sequence is <tt>end - start</tt>, so if
   * <tt>obj = obj.subSequence(start, end)</tt>, then <tt>obj.length() == end - start</tt>.
   * 
   * @param start the start index, inclusive.
   * @param end the end index, exclusive.
   * @return the specified subsequence.
   * @throws IndexOutOfBoundsException if <tt>start</tt> or <tt>end</tt> are negative, if <tt>end</tt> is greater
   *         than <tt>length()</tt>, or if <tt>start</tt> is greater than <tt>end</tt>.
   */
  public final CodePointString substring(int start, int end) {
    if ((start < 0) || (start > end) || (end > length())) {
      throw new IndexOutOfBoundsException();
    }

    IntList newBuffer = new IntList(end - start);
    for (int i = start; i < end; ++i) {
      newBuffer.add(charAt(i));
    }

    return new CodePointString(newBuffer);
  }

  /**
   * Returns a Java String constructed from the data values of this object in Unicode UTF-32 encoding.
   * 
   * @return Java String representing this CodePointString object.
   */
  public final String toUtf32String() {
    final int len = length();
    byte[] b = new byte[4 * len];
    for (int i = 0; i < len; ++i) {
      int data = charAt(i);
      b[i * 4] = (byte) (data >> 24);
      b[i * 4 + 1] = (byte) (data >> 16);
      b[i * 4 + 2] = (byte) (data >> 8);
      b[i * 4 + 3] = (byte) data;
    }
    String s;
    try {
      s = new String(b, "UTF-32");
    } catch (UnsupportedEncodingException e) {
      LogFacade.logException(e);
      s = null;
    }
    return s;
  }


  /**
   * Appends a single code point to the end of this character sequence.
   * 
   * @param cp Code point value to append.
   */
  public final void append(int cp) {
    buffer.add(cp);
  }


  /**
   * Removes all code points from this character sequence.
   */
  public final void reset() {
    buffer.clear();
  }


  /**
   * {@inheritDoc}
   */
  public final int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((buffer == null) ? 0 : buffer.hashCode());
    return result;
  }


  /**
   * {@inheritDoc}
   */
  public final boolean equals(Object obj) {
    boolean result;
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    CodePointString other = (CodePointString) obj;
    if (buffer == null) {
      if (other.buffer != null) {
        result = false;
      } else {
        result = true;
      }
    } else if (!buffer.equals(other.buffer)) {
      result = false;
    } else {
      result = true;
    }
    return result;
  }
}
