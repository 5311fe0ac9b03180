package unnamed;

/**
 * One decoded character of a PDF string: its code, the bytes it took, its Unicode text and its
 * metrics in 1/1000 of text space.
 */
final class CharInfo {
    int code;
    int byteCount;
    final int[] unicode = new int[8];
    int unicodeLength;
    int dx, dy;
    int originX, originY;
}
