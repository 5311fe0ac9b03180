// Stand-in for the Fuji Xerox HBPL formatter of single-function printers (not on any registry).
package jp.co.fujixerox.prt.PrintUtil.HBPLFormatter;

public class HBPL_SFP_Formatter extends HBPLFormatterBase {
    public HBPL_SFP_Formatter() {
        super("SFP");
    }
}
