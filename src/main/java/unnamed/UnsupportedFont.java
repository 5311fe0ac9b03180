/*
 * A character processor whose setFontSize always throws IllegalStateException, so no font size can
 * be applied.
 */
package unnamed;

import java.io.IOException;

public final class UnsupportedFont extends EncodedCharProcessor
{
    UnsupportedFont()
    {
    }


    @Override
    public final void setFontSize(final float scaleX)throws IOException
    {
        throw new IllegalStateException("This method is for device font and XL driver does not use any devie font");
    }

}
