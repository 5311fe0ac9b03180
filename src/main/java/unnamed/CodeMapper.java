/*
 * Translates a code through two parallel tables. mapCode finds the first index where sourceCodes
 * matches and returns the entry at the same index in targetCodes. getSupportedIds hands the source
 * table to PaperSizeRegistry.
 */
package unnamed;

public final class CodeMapper extends PaperSizeRegistry
{
    private static final short[] sourceCodes =
            {
                    1, 5, 9, 7, 4, 8, 12, 13, 11, 93, 70, 88, 14, 6, 20, 37, 28, 27
            };
    private static final short[] targetCodes =
            {
                    0, 1, 2, 3, 4, 5, 10, 11, 16, 20, 17, 18, 2, 2, 6, 7, 8, 9
            };


    /**
     * For example, 12 maps to 10, and an unlisted code such as 99 maps to 2.
     */
    public static int mapCode(int code)
    {
        short result = 2;
        for (int i = 0; i < sourceCodes.length; i++)
        {
            if (code == sourceCodes[i])
            {
                result = targetCodes[i];
                break;
            }
        }
        return result;
    }

    @Override
    protected final short[] getSupportedIds()
    {
        return sourceCodes;
    }
}
