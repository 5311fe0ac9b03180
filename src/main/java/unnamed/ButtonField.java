/*
 * Button field whose push-button test needs the inherited button type and flag 0x10000.
 */
package unnamed;

public final class ButtonField extends FormField
{

    ButtonField(PdfIntPairSource reference, int type, FormField parent)
    {
        super(reference, type, parent);
    }

    @Override
    public final boolean isPushButton()
    {
        return (getType() == 1) && hasPushButtonFlag();
    }

}
