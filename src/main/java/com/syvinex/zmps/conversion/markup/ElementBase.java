/*
 * ElementBase is the default element handler for the markup parser. It gathers an element's
 * character data into one text value as the SAX chunks arrive, and converts that text on demand
 * into booleans, numbers or bytes. Conversions must run after every appendText call for the
 * element, because earlier calls see only partial text. The ended flag is set through markEnded
 * and read back through isEnded. createChild asks BoolParser for a handler for each nested element
 * and falls back to a plain ElementBase.
 */
package com.syvinex.zmps.conversion.markup;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

/** Element base class.
 *
 */
public class ElementBase implements ElementHandler {

    //-- private members --//
    private boolean ended = false;

    /** Namespace identifier. */
    public int namespaceId = -1;

	/** Element identifier. */
    public ElementId elementId;

    /**
     * Text stays null until the first appendText call or the String constructor sets it. Null
     * means no text: object parsers then return null, while asBoolean, asDouble and asInt return
     * false, 0.0 and 0.
     */
    private String text;

    //-- constructors --//
    /** Constructor.
     *
     * @param namespaceId Element namespace.
     * @param elementId The element identifier.
     */
    public ElementBase(int namespaceId, ElementId elementId) {
        this.namespaceId = namespaceId;
        this.elementId = elementId;
    }

    /** Constructor.
     *
     * @param elementId The initial text content.
     */
    public ElementBase(String elementId) {
        // This constructor leaves namespaceId at -1 and elementId null, so getElementId returns
        // null.
        this.text = elementId;
    }

    //-- ElementHandler --//
    /** Gets the element identifier
     * @return The element identifier.
     */
    @Override
    public final ElementId getElementId() {
        return this.elementId;
    }

    @Override
    public void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child) {
        System.err.println("Error: failed to attach <" + elementId.toString() + "> elementId=" + elementId.getValue() + " to parent");
    }

    @Override
    public ElementHandler createChild(int namespaceId, ElementId elementId) {
        // If BoolParser has no handler for the pair, a warning goes to stderr and a plain
        // ElementBase takes its place. Its text is still collected, so parsing carries on instead
        // of failing.
        ElementHandler handler = BoolParser.createHandler(namespaceId, elementId);
        if (handler == null) {
            System.err.println("Error: cannot instantiate a JAXB class for namespaceId " + namespaceId + " element " + elementId.toString() + " (" + elementId.getValue() + ")");
            handler = new ElementBase(namespaceId, elementId);
        }
        return handler;
    }

    @Override
    public final void appendText(char[] ch, int offset, int len) throws SAXException {
        // A parser may split one text run across several characters() calls, so the chunks are
        // joined. For example, "12" followed by "34" gives "1234".
        if (this.text == null) {
            this.text = new String(ch, offset, len);
        } else {
            this.text = this.text + new String(ch, offset, len);
        }
    }

    @Override
    public final void markEnded() {
        // When the element closes, the parser reads this flag through isEnded. A child handler
        // that was never marked ended is passed to its parent's reportAttachError.
        ended = true;
    }

    @Override
    public final boolean isEnded() {
        return ended;
    }

    /**
     * Attributes are ignored here; subclasses that need them override this method.
     */
    @Override
    public void onStartElement(String uri, String localName, String qname, Attributes attributes) throws SAXException {
    }

    //-- parse methods --//
    
    public final Boolean asBooleanObject() {
        // The Boolean(String) constructor yields true only for "true" in any case, so text such as
        // "1" or "yes" gives false.
        return (this.text == null) ? null : new Boolean(this.text);
    }

    public static BigDecimal parseBigDecimal(String value) {
        // Malformed text makes the BigDecimal constructor throw NumberFormatException.
        return (value == null) ? null : new BigDecimal(value);
    }

    public final BigDecimal asBigDecimal() {
        return parseBigDecimal(this.text);
    }

    public static BigInteger parseBigInteger(String value) {
        return (value == null) ? null : new BigInteger(value);
    }
    
    public final BigInteger asBigInteger() {
        return parseBigInteger(this.text);
    }

    /** Parses the text as a boolean.
     *
     * @return The boolean value; false if there is no text.
     */
    public final boolean asBoolean() {
        return (this.text == null) ? false : Boolean.parseBoolean(this.text);
    }

    public static Byte parseByte(String value) {
        return (value == null) ? null : new Byte(value);
    }

    public final Byte asByteObject() {
        return parseByte(this.text);
    }

    public final String getText() {
        return this.text;
    }

    /** Sets the text, replacing any collected so far. */
    public final void setValue(String value) {
        // Text appended after this call is joined onto the new value.
        this.text = value;
    }

    /**
     * Parses the text as a double, accepting inf, -inf and nan.
     * @return The value; 0.0 if there is no text.
     */
    public final double asDouble() {
        // The special tokens match in any case, so "INF" gives positive infinity. Any other text
        // goes to Double.parseDouble, which throws NumberFormatException on bad input.
        if (this.text == null) {
            return 0.0;
        } else if (this.text.equalsIgnoreCase("inf")) {
            return Double.POSITIVE_INFINITY;
        } else if (this.text.equalsIgnoreCase("-inf")) {
            return Double.NEGATIVE_INFINITY;
        } else if (this.text.equalsIgnoreCase("nan")) {
            return Double.NaN;
        } else {
            return Double.parseDouble(this.text);
        }
    }
    
    /**
     * Same tokens as asDouble, but missing text gives null instead of 0.0.
     */
    public static Double parseDoubleObject(String value) {
        if (value == null) {
            return null;
        } else if (value.equalsIgnoreCase("inf")) {
            return new Double(Double.POSITIVE_INFINITY);
        } else if (value.equalsIgnoreCase("-inf")) {
            return new Double(Double.NEGATIVE_INFINITY);
        } else if (value.equalsIgnoreCase("nan")) {
            return new Double(Double.NaN);
        } else {
            return new Double(value);
        }
    }

    public final Double asDoubleObject() {
        return parseDoubleObject(this.text);
    }

    public static Float parseFloatObject(String value) {
        if (value == null) {
            return null;
        } else if (value.equalsIgnoreCase("inf")) {
            return new Float(Float.POSITIVE_INFINITY);
        } else if (value.equalsIgnoreCase("-inf")) {
            return new Float(Float.NEGATIVE_INFINITY);
        } else if (value.equalsIgnoreCase("nan")) {
            return new Float(Float.NaN);
        } else {
            return new Float(value);
        }
    }

    public final Float asFloatObject() {
        return parseFloatObject(this.text);
    }

    public static byte[] parseHexBinary(String value) {
        byte[] hexBinary;
        if (value == null) {
            hexBinary = null;
        } else {
            // Two hex digits make one byte, and the length is rounded up. "1f" gives one byte of
            // (1 << 4) + 15 = 31. "abc" gives two bytes: (10 << 4) + 11 = 171, stored as -85, then
            // 12 alone.
            hexBinary = new byte[(value.length() + 1) / 2];
            for (int src = 0, dst = -1; src < value.length(); src++) {
                final int digit = Character.digit(value.charAt(src), 16);
                if ((src & 1) == 0)
                    // Even digits (starting from zero)..
                    hexBinary[++dst] = (byte)digit;
                else
                    // .. and odd digits
                    hexBinary[dst] = (byte)((hexBinary[dst] << 4) + digit);
            }
        }
        return hexBinary;
    }

    public final byte[] asBinary() {
        return parseHexBinary(this.text);
    }

    public static int parseInt(String value) {
        // Unlike parseIntegerObject, null text gives 0 here rather than null.
        return (value == null) ? 0 : Integer.parseInt(value);
    }

    public final int asInt() {
        return parseInt(this.text);
    }

    public static Integer parseIntegerObject(String value) {
        return (value == null) ? null : new Integer(value);
    }

    public final Integer asIntegerObject() {
        return parseIntegerObject(this.text);
    }

    public static Long parseLongObject(String value) {
        return (value == null) ? null : new Long(value);
    }

    public final Long asLongObject() {
        return parseLongObject(this.text);
    }

    public static Long parseUnsignedInt(String value) {
        // A Long holds the whole unsigned 32-bit range, so "4294967295" parses without overflow.
        return parseLongObject(value);
    }

    public static Long parseUnsignedIntHex(String value) {
        // The text is read in radix 16, so "ff" gives 255 and "FFFFFFFF" gives 4294967295.
        return (value == null) ? null : Long.valueOf(value, 16);
    }

    public final Short parseShortObject(String value) {
        // Null text gives null; otherwise Short.parseShort throws NumberFormatException for values
        // outside -32768 to 32767.
        return (value == null) ? null : new Short(value == null ? (short) 0 : Short.parseShort(value));
    }

    public final Short asShortObject() {
        return parseShortObject(this.text);
    }

}
