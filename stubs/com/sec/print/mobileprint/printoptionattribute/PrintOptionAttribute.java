// Stand-in for the Samsung print SDK (not on any registry): one option of a print job.
package com.sec.print.mobileprint.printoptionattribute;

public interface PrintOptionAttribute {
    /** The option as a line of the job header, "Name=value". */
    String describe();
}
