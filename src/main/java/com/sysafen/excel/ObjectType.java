package com.sysafen.excel;

/** Kind of object that an x:ClientData element describes (its ObjectType attribute). */
public enum ObjectType {
    BUTTON("Button"),
    CHECKBOX("Checkbox"),
    DIALOG("Dialog"),
    DROP("Drop"),
    EDIT("Edit"),
    GBOX("GBox"),
    LABEL("Label"),
    LINE_A("LineA"),
    LIST("List"),
    MOVIE("Movie"),
    NOTE("Note"),
    PICT("Pict"),
    RADIO("Radio"),
    RECT_A("RectA"),
    SCROLL("Scroll"),
    SPIN("Spin"),
    SHAPE("Shape"),
    GROUP("Group"),
    RECT("Rect");

    private final String value;

    private ObjectType(String v) {
        this.value = v;
    }

    public final String value() {
        return this.value;
    }

    public static ObjectType fromValue(String v) {
        ObjectType[] values = (ObjectType[]) values().clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i].value.equals(v)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException(v);
    }
}
