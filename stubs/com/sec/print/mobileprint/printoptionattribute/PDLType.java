// Stand-in for the Samsung print SDK (not on any registry): the printer language option.
package com.sec.print.mobileprint.printoptionattribute;

public class PDLType implements PrintOptionAttribute {
    public enum EnumPDLType { PDLTYPE_SPL }

    private final EnumPDLType type;
    private final SPLTypeInfo info;

    public PDLType(EnumPDLType type, SPLTypeInfo info) {
        this.type = type;
        this.info = info;
    }

    public String describe() {
        return "PDLType=" + type + " " + info;
    }
}
