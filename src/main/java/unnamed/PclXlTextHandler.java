package unnamed;

import java.io.IOException;

/**
 * The PCL XL driver draws all text as paths and uses no device fonts, so setting a size always
 * throws.
 */
public final class PclXlTextHandler extends EncodedCharProcessor {
    PclXlTextHandler() {
    }

    @Override
    public final void setFontSize(final float n) throws IOException {
        throw new IllegalStateException("This method is for device font and XL driver does not use any device font");
    }
}
