/*
 * Supplies the base class with display names for the four Adobe JPEG tags 0 to 3 through dq(). The
 * constructor passes a new by built on this directory to the inherited a().
 */
package unnamed;

import java.util.HashMap;

public class AdobeJpegDirectory extends bs {
    private static final HashMap<Integer, String> CG = new HashMap<>();

    static {
        CG.put(0, "DCT Encode Version");
        CG.put(1, "Flags 0");
        CG.put(2, "Flags 1");
        CG.put(3, "Color Transform");
    }

    public AdobeJpegDirectory() {
        this.a(new by(this));
    }

    @Override
    public final String getName() {
        return "Adobe Jpeg";
    }

    @Override
    protected final HashMap<Integer, String> dq() {
        return CG;
    }
}
