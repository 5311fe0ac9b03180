/*
 * Helpers for reading SAX-parsed XML. They find unit suffixes at the end of measurement strings
 * and map them to byte codes, look up attributes by local name, and turn hex text into integers
 * through HexCodec. isCompatible lists the context codes each element type may appear in.
 * ElementTracker keeps per-code counters that can be marked and later checked for a return to the
 * marked value. DepthStack keeps a stack of codes above a -1 bottom entry that cannot be popped,
 * and -1 is also the context isCompatible requires for type 1.
 */
package unnamed;

import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import org.xml.sax.Attributes;

final class XmlUtils {
    /**
     * Maps each unit suffix to its byte code, and both "pi" and "pc" give 8. It is filled once in
     * the static block and read by indexOfUnit and getUnitCode.
     */
    public static Hashtable<String, Byte> unitCodes;
    
    static {
        unitCodes = new Hashtable<String, Byte>();
        unitCodes.put("cm", (byte)5);
        unitCodes.put("mm", (byte)6);
        unitCodes.put("in", (byte)7);
        unitCodes.put("pt", (byte)4);
        unitCodes.put("pi", (byte)8);
        unitCodes.put("pc", (byte)8);
        unitCodes.put("%", (byte)2);
        unitCodes.put("px", (byte)10);
    }

    /**
     * Returns where the unit suffix starts, so "12pt" gives 2, or -1 when no key ends the string.
     * Hashtable enumeration order is unspecified, but no key is a suffix of another, so at most
     * one key can match and the order never changes the result.
     */
    public static int indexOfUnit(String value)
    {
        Enumeration<String> keys = unitCodes.keys();
        while(keys.hasMoreElements()) {
            String key = keys.nextElement();
            if(value.endsWith(key))
                return value.length() - key.length();
        }
        return -1;
    }

    /**
     * Matches only a key that starts exactly at offset len, so ("12mm", 2, d) gives 6. An offset
     * of -1 from indexOfUnit matches no key, and a null value returns defaultCode.
     */
    public static byte getUnitCode(String value, int len, byte defaultCode)
    {
        if(value == null)
            return defaultCode;

        Enumeration<String> keys = unitCodes.keys();
        while(keys.hasMoreElements()) {
            String key = keys.nextElement();
            int index = value.length() - key.length();
            if(index == len && value.endsWith(key))
                return unitCodes.get(key);
        }
        
        return defaultCode;
    }
    
    /**
     * Compares the local name, not the qualified name, with exact case. It returns the first
     * attribute whose name matches, or null when none does.
     */
    public static String getAttributeValue(Attributes attrs, String ns)
    {
        for(int a = 0; a < attrs.getLength(); a++) {
            String attr = attrs.getLocalName(a);
            String value = attrs.getValue(a);
            if(attr.compareTo(ns) == 0)
                return value;
        }
        return null;
    }

    /**
     * Only a trimmed string of exactly six characters is read. The pairs at offsets 0, 2 and 4 are
     * shifted left by 16, 8 and 0 bits and OR-ed together. Any other length, or a LookupException
     * from HexCodec, returns -1.
     */
    public static int parseColor(String value)
    {
        try {
            value = value.trim();
            if(value.length() == 6) {
                int a, args = 0;
                for(a = 0; a < value.length(); a += 2)
                    args |= (HexCodec.decodePair(value.charAt(a), value.charAt(a + 1))) << (2 - a / 2) * 8;
                return args;
            }
        }
        catch (LookupException e) {}
        return -1;
    }

    /**
     * Reads only the last two characters of the trimmed string. A single character returns 0,
     * while an empty string and a LookupException both fall through to -1.
     */
    public static int parseTrailingHex(String value)
    {
        try {
            value = value.trim();
            int len = value.length();
            if(len > 0) {
                char c1 = value.charAt(len - 1);
                if(len > 1) {
                    char c2 = value.charAt(len - 2);
                    return HexCodec.decodePair(c2, c1);
                }
                else
                    return 0;
            }
        }
        catch (LookupException e) {}
        return -1;
    }

    /**
     * Shared accepted codes for types 3, 15 and 500.
     */
    private static boolean isFlagType(int code)
    {
        return code == 2 || code == 13 || code == 14;
    }

    // Checks whether the given code is an allowed context for an element of the given type;
    // types without a rule accept any context.
    public static boolean isCompatible(int type, int code)
    {
        switch(type) {
        case 1:
            // -1 is the bottom entry of a fresh DepthStack, so when the context comes from
            // DepthStack.peek, type 1 passes only while nothing has been pushed.
            return code == -1;
        case 2:
            return code == 1;
        case 3:
            return isFlagType(code) || code == 16 || code == 527 || code == 1151;
        case 4:
            return code == 3 || code == 16 || code == 450 || code == 11 || code == 17 || code == 18;
        case 5:
        case 6:
        case 400:
        case 419:
        case 451:
        case 452:
            return code == 4;
        case 8:
            return code == 3;
        case 9:
            return code == 4 || code == 8;
        case 10:
            return code == 2 || code == 8;
        case 12:
            return code == 3 || code == 9 || code == 520 || code == 17 || code == 18;
        case 15:
            return isFlagType(code) || code == 3 || code == 16 || code == 450 || code == 500 || code == 503 || code == 527 || code == 17 || code == 1151 || code == 18;
        case 16:
            return code == 15;
        case 17:
            // Types 17, 18 and 450 list their own code, so they may appear inside an element of
            // the same type.
            return code == 450 || code == 11 || code == 3 || code == 16 || code == 17 || code == 18;
        case 18:
            return code == 18 || code == 450 || code == 3 || code == 16 || code == 17;
        case 51:
            return code == 502 || code == 520 || code == 8;
        case 54:
            return code == 8;
        case 151:
            return code == 10;
        case 152:
            return code == 151;
        case 360:
        case 513:
        case 514:
        case 515:
            return code == 504 || code == 532;
        case 420:
            return code == 407;
        case 450:
            return code == 3 || code == 16 || code == 450 || code == 17 || code == 18;
        case 500:
            return isFlagType(code) || code == 3 || code == 16 || code == 11 || code == 527;
        case 501:
            return code == 500;
        case 502:
            return code == 500;
        case 503:
            return code == 500 || code == 16;
        case 504:
        case 505:
        case 507:
        case 508:
        case 509:
        case 510:
            return code == 502;
        case 506:
            return code == 502 || code == 520;
        case 511:
            return code == 501;
        case 512:
        case 516:
        case 517:
        case 518:
            return code == 504 || code == 505 || code == 532 || code == 533;
        case 519:
        case 520:
        case 527:
            return code == 503;
        case 521:
        case 522:
        case 523:
        case 524:
        case 525:
        case 526:
            return code == 520;
        case 528:
            return code == 527;
        case 529:
        case 530:
        case 531:
        case 532:
        case 534:
        case 535:
        case 536:
            return code == 528;
        case 1100:
        case 1101:
        case 1102:
        case 1103:
        case 1104:
            return code == 419 || code == 1101;
        case 1150:
            return code == 1100 || code == 1103 || code == 1104 || code == 1102;
        case 1151:
            return code == 1150;
        case 1152:
            return code == 1100;
        default:
            // Type codes not listed here put no restriction on their context.
            return true;
        }
    }
    
    /**
     * Counters are keyed by code. increment, decrement and consumeMark ignore unregistered codes,
     * but mark rejects them.
     */
    public static final class ElementTracker
    {
        private final Hashtable<Integer, ElementCounter> elements = new Hashtable<Integer, ElementCounter>();
        
        public final void register(int code)
        {
            // Registering a code again replaces its counter, which resets both count and mark.
            elements.put(code, new ElementCounter());
        }
        
        public final void increment(int code)
        {
            ElementCounter counter = elements.get(code);
            if (counter != null) {
                ++counter.count;
            }
        }
        
        public final void mark(int code)
        {
            ElementCounter counter = elements.get(code);
            if (counter == null) {
                throw new IllegalArgumentException("Element ID (" + code + ") to be tracked is not registered");
            }
            // Records the current count. For example, after two increments the mark is 2.
            counter.marked = counter.count;
        }
        
        public final void decrement(int code)
        {
            ElementCounter counter = elements.get(code);
            if (counter != null) {
                --counter.count;
            }
        }
        
        /**
         * Returns true when count is back at the marked value, and then clears the mark to -1. For
         * example, with the mark at 2, an increment to 3 gives false and a decrement back to 2
         * gives true. With no mark set, marked is -1, so the result is true only if count has
         * dropped to -1.
         */
        public final boolean consumeMark(int code)
        {
            boolean diff = false;
            ElementCounter counter = elements.get(code);
            if (counter != null) {
                if (counter.marked == counter.count) {
                    diff = true;
                }
                if (diff) {
                    counter.marked = -1;
                }
            }
            return diff;
        }
        
        static final class ElementCounter
        {
            public int count;
            public int marked;
            
            /**
             * -1 means no mark is set.
             */
            public ElementCounter() {
                marked = -1;
            }
        }
    }
    
    static final class DepthStack
    {
        private final Stack<Integer> stack;
        /**
         * Counts the entries on the stack, including the bottom -1, so the guard in pop never has
         * to ask the stack for its size.
         */
        private int depth;
        
        public DepthStack() {
            stack = new Stack<Integer>();
            // The -1 bottom entry lets peek return -1 instead of throwing while nothing has been
            // pushed.
            stack.push(-1);
            depth = 1;
        }
        
        public final void push(int code) {
            stack.push(new Integer(code));
            ++depth;
        }
        
        public final void pop() {
            // A depth of 1 means only the bottom entry is left, so it is refused and the stack can
            // never become empty.
            if (depth < 2) {
                throw new EmptyStackException();
            }
            stack.pop();
            --depth;
        }
        
        public final int peek() {
            return stack.peek();
        }
    }
}
