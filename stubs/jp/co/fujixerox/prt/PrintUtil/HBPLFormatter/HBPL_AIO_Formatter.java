// Stand-in for the Fuji Xerox HBPL formatter of all-in-one printers (not on any registry).
package jp.co.fujixerox.prt.PrintUtil.HBPLFormatter;

public class HBPL_AIO_Formatter extends HBPLFormatterBase {
    public HBPL_AIO_Formatter() {
        super("AIO");
    }
}
