package unnamed;

/**
 * A character map of a Type 0 font: splits a string of character codes into CIDs. Only the
 * identity maps are known (Identity-H and Identity-V): each big-endian byte pair is its own CID.
 */
final class CMap {

    /** The CID of one code and the number of bytes it took. */
    static final class Match {
        int cid;
        int byteCount;
    }

    private final int writingMode;

    CMap(int writingMode) {
        this.writingMode = writingMode;
    }

    /** 0 horizontal, 1 vertical. */
    int getWritingMode() {
        return writingMode;
    }

    /** The code at index of str; a lone last byte gives CID 0. */
    Match match(String str, int index) {
        Match match = new Match();
        if (index + 1 < str.length()) {
            match.cid = ((str.charAt(index) & 0xff) << 8) + (str.charAt(index + 1) & 0xff);
            match.byteCount = 2;
        } else {
            match.byteCount = 1;
        }
        return match;
    }
}
