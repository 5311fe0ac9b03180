/*
 * Turns a URI string into a ClosableResource. A file URI becomes a FileConnection after its path
 * passes checkFilePath. A socket URI becomes a SocketConnection that is bound locally to the
 * address named by socketName. A string with no scheme yields null, and any other scheme throws
 * DeviceIOException.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;

public final class ConnectionOpener implements ResourceFactory {
	
	@Override
	public final ClosableResource openResource(String name, String socketName) throws IOException {
		return openConnection(name, socketName);
	}

    private static ClosableResource openConnection(String name, String socketName) throws IOException {
        ClosableResource connection = null;
        String scheme;
 
        if(name == null) {
            throw new IllegalArgumentException("No name specified");
        }

        // parse the URL

        Uri uri = Uri.parse(name);
        scheme = uri.getScheme();
        if (scheme == null) {
            scheme = "";
        }
        // A file URI must carry an empty host; the scheme-specific part is then treated as an
        // absolute local path.
        if (scheme.equals("file")) {
	        if (uri.getHost().length() != 0) {
	            throw new IllegalArgumentException("Root is not specified");
	        }
	        // connects to a file on the local filesystem
	        name = uri.getSchemeSpecificPart();
	        checkFilePath(name);
	        // Mode 3 sets both the read bit and the write bit used by FileConnection.
	        connection = new FileConnection(name, 3);
        }
        else
        if (scheme.equals("socket")) {
            int port;
 
            name = uri.getHost();
            port = uri.getPort();
            if(name != null && name.length() != 0) {
                // Uri reports -1 when the URI has no port.
                if(port == -1) {
                    throw new DeviceIOException("Target socket port not specified");
                }
                connection = new SocketConnection(name, socketName, port);
            } else {
            	throw new DeviceIOException("Server socket not supported");
            }
        } else if (scheme.length() > 0) {
            throw new DeviceIOException("Unsupported protocol " + scheme);
        }
        return connection;
    }

    // Rejects relative paths, the bare root and paths with /. or /.. segments
    private static void checkFilePath(String path) {
        if(path.length() == 0 || path.charAt(0) != '/') {
            throw new IllegalArgumentException("Malformed file URL");
        }
        // A path with only its leading slash, such as "/file", is refused, while "/dir/file"
        // passes.
        if(path.lastIndexOf('/') == 0) {
            // this would be access to the root of the filesystem
            throw new IllegalArgumentException("Root is not specified");
        }
        // For example, "/a/./b", "/a/../b" and "/a/.." are refused, but "/a/.b" passes because
        // only whole dot segments are matched.
        if(path.endsWith("/.") || path.endsWith("/..") ||
                path.indexOf("/./") != -1 || path.indexOf("/../") != -1) {
            // we disallow /. and /.. and similar
            throw new IllegalArgumentException("/. or /.. is not supported or other illegal characters found");
        }
    }
}
