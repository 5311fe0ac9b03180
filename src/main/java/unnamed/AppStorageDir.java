/*
 * Resolves, and creates on demand, a per-app subdirectory under the first available mounted
 * storage root. The constructor fixes the relative path and checks once whether it exists. getPath
 * rebuilds and revalidates the absolute path on each call, and prepare passes the app root and
 * subdirectory name to the inherited clean.
 */
package unnamed;

import java.io.File;

public final class AppStorageDir extends ExternalStorageHelper implements StorageSource {

    private final String subDirName;
    private final String appRoot;
    private final String relativePath;

    /**
     * Cached absolute path, cleared and rebuilt in getPath whenever it is no longer a readable,
     * writable directory.
     */
    private String fullPath;
    /**
     * Set only during construction, so isAvailable does not see a directory that getPath creates
     * later.
     */
    private boolean dirExists;

    public AppStorageDir( String appName, String subDirName ) {
        appRoot = "/" + appName + "/";
        this.subDirName = subDirName;
        // For appName "Foo" and subDirName "cache" this is "/Foo/cache/", so a root of "/mnt/x"
        // gives "/mnt/x/Foo/cache/".
        relativePath = appRoot + this.subDirName + "/";

        initialize();
    }

    private void initialize() {
        File f = new File( getStorageRoot() + relativePath );
        if ( f.exists() ) dirExists = true;
    }

    @Override
    public final boolean isAvailable(){
        return dirExists;
    }

    /**
     * Tries mounted directory 0 first and falls back to index 1; returns null when neither gives a
     * directory.
     */
    private static String getStorageRoot() {
        String root = null;
        File mountedDir = getMountedDir( 0 );
        if ( mountedDir != null ) {
            root = mountedDir.getAbsolutePath();
        }

        if ( root == null ) {
            mountedDir = getMountedDir( 1 );
            if ( mountedDir != null ) {
                root = mountedDir.getAbsolutePath();
            }
        }

        return root;
    }

    @Override
    public final String getPath() {
        if ( fullPath != null ) {
            File f = new File( fullPath );
            if ( !f.exists() || !f.isDirectory() || !f.canRead() || !f.canWrite() ) {
                fullPath = null;
            }
        }

        if ( fullPath == null ) {
            String root = getStorageRoot();
            if ( root != null ) {
                fullPath = root + relativePath;
                File file = new File( fullPath );
                if ( !file.exists() ) {
                    try {
                        // A false result from mkdirs still keeps the path if it is a directory by
                        // this point.
                        if ( !file.mkdirs() && !file.isDirectory() ) fullPath = null;
                    }
                    catch( Throwable t ) {
                        LogFacade.logException( t );
                        fullPath = null;
                    }
                }
            }
        }

        // Null when no storage root is found or directory creation fails.
        return fullPath;
    }

    @Override
    public final void prepare() {
        clean( appRoot, subDirName );
    }
}
