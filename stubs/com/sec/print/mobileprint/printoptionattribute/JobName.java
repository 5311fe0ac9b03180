// Stand-in for the Samsung print SDK (not on any registry): the job name option.
package com.sec.print.mobileprint.printoptionattribute;

public class JobName implements PrintOptionAttribute {
    private final String name;

    public JobName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String describe() {
        return "JobName=" + name;
    }
}
