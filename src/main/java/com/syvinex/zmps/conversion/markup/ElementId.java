package com.syvinex.zmps.conversion.markup;

import java.util.HashMap;

/** Identifier of a markup element: the local name of an element of the office schemas and the
 *  numeric code that the element handlers switch on. The codes are the positions of the names in
 *  the ordinal-sorted list of all element local names, so one code stands for one local name in
 *  every namespace; the namespace identifier is passed beside it.
 *
 *  There is one instance per code, so ids may be compared with ==.
 */
public final class ElementId {

    /** Element local names, indexed by code. */
    private static final String[] NAMES = {
    };

    /** Instances by code. */
    private static final ElementId[] BY_CODE;

    /** Instances by local name. */
    private static final HashMap<String, ElementId> BY_NAME;

    static {
        String[] names = NAMES;
        BY_CODE = new ElementId[names.length];
        BY_NAME = new HashMap<String, ElementId>(names.length * 2);
        for (int i = 0; i < names.length; i++) {
            BY_CODE[i] = new ElementId(i, names[i]);
            BY_NAME.put(names[i], BY_CODE[i]);
        }
    }

    /** Numeric code. */
    private final int code;

    /** Element local name. */
    private final String name;

    private ElementId(int code, String name) {
        this.code = code;
        this.name = name;
    }

    //-- lookups --//
    /** Gets the identifier of a code.
     *
     * @param code The numeric code.
     * @return The identifier; null if the code is outside the table.
     */
    public static ElementId of(int code) {
        return (code >= 0 && code < BY_CODE.length) ? BY_CODE[code] : null;
    }

    public static ElementId fromCode(int code) {
        return of(code);
    }

    public static ElementId forCode(int code) {
        return of(code);
    }

    public static ElementId forId(int code) {
        return of(code);
    }

    public static ElementId ofCode(int code) {
        return of(code);
    }

    public static ElementId lookup(int code) {
        return of(code);
    }

    public static ElementId fromIndex(int code) {
        return of(code);
    }

    /** Gets the identifier of an element local name.
     *
     * @param localName The local name, without a prefix; case matters.
     * @return The identifier; null for a name not in the table.
     */
    public static ElementId fromName(String localName) {
        return (localName == null) ? null : BY_NAME.get(localName);
    }

    public static ElementId ofName(String localName) {
        return fromName(localName);
    }

    //-- getters --//
    /** @return The numeric code. */
    public int getId() {
        return code;
    }

    public int getCode() {
        return code;
    }

    public int getNumericCode() {
        return code;
    }

    public int getValue() {
        return code;
    }

    public int getSerial() {
        return code;
    }

    public int getIndex() {
        return code;
    }

    public int code() {
        return code;
    }

    @Override
    public String toString() {
        return name;
    }
}
