// Stand-in for the document library's one-time set-up (its native side is not here): the Java
// engine (DocumentDelegate) needs none, so there is nothing to do.
package unnamed;

final class LibraryInit {
    static void ensureInitialized() {
    }
}
