package unnamed;

public final class RleDecoder
{
    public static int decodeRle8(byte[] input, int inputSize, ByteList output) throws ArrayIndexOutOfBoundsException
    {
        output.add((byte)0);
        output.add(input[0]);

        int inputOffset = 1;
        int control = 0;

        while (inputOffset < inputSize + 0)
        {
            int value = output.get(control);
            if (value == 127 || value == -127)
            {
                // control byte is full: start a new control byte followed by the next value
                output.add((byte)0);
                control = output.lastIndex();
                output.add(input[inputOffset]);
            }
            else
            {
                if (input[inputOffset] == output.last())
                {
                    if (value > 0)
                    {
                        // the last literal becomes the control byte of a new repeat run
                        int runControl = output.lastIndex();

                        byte last = output.last();
                        output.add(last);
                        value--;
                        // drop the moved byte from the literal count
                        output.set(control, (byte)value);
                        output.set(runControl, (byte)-1);
                        control = runControl;
                    }
                    else
                    {
                        // extend the current repeat run
                        output.set(control, (byte)(value - 1));
                    }
                }
                else
                {
                    if (value < 0)
                    {
                        // a repeat run ends: start a new literal run
                        output.add((byte)0);
                        control = output.lastIndex();
                        output.add(input[inputOffset]);
                    }
                    else
                    {
                        // just add the value into a run
                        output.add(input[inputOffset]);
                        output.set(control, (byte)(value + 1));
                    }
                }
            }
            inputOffset++;
        }

        return output.size();
    }
}
