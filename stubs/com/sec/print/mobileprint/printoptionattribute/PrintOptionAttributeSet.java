// Stand-in for the Samsung print SDK (not on any registry): the options of a print job.
package com.sec.print.mobileprint.printoptionattribute;

import java.util.ArrayList;
import java.util.List;

public class PrintOptionAttributeSet {
    private final List<PrintOptionAttribute> attributes = new ArrayList<PrintOptionAttribute>();

    public boolean add(PrintOptionAttribute attribute) {
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i).getClass() == attribute.getClass()) {
                attributes.set(i, attribute);
                return true;
            }
        }
        return attributes.add(attribute);
    }

    public <T extends PrintOptionAttribute> T get(Class<T> type) {
        for (PrintOptionAttribute a : attributes) {
            if (type.isInstance(a)) return type.cast(a);
        }
        return null;
    }

    public List<PrintOptionAttribute> toList() {
        return new ArrayList<PrintOptionAttribute>(attributes);
    }
}
