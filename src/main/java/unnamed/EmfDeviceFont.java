/*
 * A text-run source whose font-size call throws IllegalStateException, because the EMF driver has
 * no device fonts.
 */
package unnamed;

import java.io.IOException;

public final class EmfDeviceFont extends EncodedCharProcessor {
    EmfDeviceFont() {
    }

    @Override
    public final void setFontSize(final float n) throws IOException {
        throw new IllegalStateException("This method is for device font and EMF driver does not use any device font");
    }
}
