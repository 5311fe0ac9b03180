// Stand-in for the document library's input-provider registry (its native side is not here):
// DocumentDelegate opens its file itself, so there is no provider to register; create returns
// the path it is given.
package unnamed;

final class InputProviders {
    static String create(final String path) {
        return path;
    }
}
