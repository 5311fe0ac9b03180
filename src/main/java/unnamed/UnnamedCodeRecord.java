/*
 * Final subclass whose constructor supplies fixed arguments to its superclass constructor.
 */
package unnamed;

public final class UnnamedCodeRecord extends
        CompressedStringBlob
{
    public UnnamedCodeRecord() {
        super("", 0x6288);
    }
}
