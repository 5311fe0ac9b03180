/*
 * Base for classes that build formatting from a StyleSheet's style list. A subclass implements
 * applyStyle; applyStyleByName finds an entry by ID and type, collects its parent chain through
 * parentIndex and calls applyStyle from the root down, so nearer styles override. findStyle looks
 * up table-type entries directly. ToggleState combines a toggle set at several levels into one net
 * value.
 */
package unnamed;

import java.util.List;
import java.util.Stack;

abstract class StyleResolver {

    protected StyleSheet styleSheet;
    /**
     * The same list object the sheet holds, so entries added to the sheet later are visible here.
     */
    private final List<StyleEntry> styles;

    protected StyleResolver(StyleSheet sheet) {
        if (sheet == null) {
            throw new IllegalArgumentException("Style sheet is null");
        }
        styleSheet = sheet;
        styles = sheet.getStyles();
    }

    /**
     * Shares the sheet and the style list of another resolver.
     */
    protected StyleResolver(StyleResolver resolver) {
        styleSheet = resolver.styleSheet;
        styles = resolver.styles;
    }

    /**
     * For types other than 2, the last entry matching both type and ID wins, and with no match the
     * last default entry of that type is used. For example, type 1 with a null name applies the
     * last isDefault type-1 entry. Type 2 never tracks a default, so it applies nothing unless the
     * name matches exactly.
     */
    protected final void applyStyleByName(String styleName, byte type) {

        if (styles == null) return;
        int idx = -1;
        int def = -1;

        if (type != 2) {
            for (int i = 0; i < styles.size(); i++) {
                StyleEntry e = styles.get(i);
                def = (e.type == type && e.isDefault) ? i : def; // track default
                idx = (styleName != null && e.type == type && styleName.compareTo(e.ID) == 0) ? i : idx;
            }
        } else {
            // Only exact match allowed
            idx = findStyleIndex(styleName, type);
        }
        idx = (idx == -1) ? def : idx;

        if (idx == -1) return; // not found

        applyStyleChain(idx, type);
    }

    /**
     * Looks up by exact ID among table-type (3) entries only; a null name or no match gives null.
     */
    protected final StyleEntry findStyle(String styleName) {

        if (styles == null) return null;
        int idx = findStyleIndex(styleName, (byte) 3);
        StyleEntry e = null;
        if (idx != -1) {
            e = styles.get(idx);
        }
        return e;
    }

    /**
     * Walks parentIndex upward until -1 or a parent of another type, then pops the stack so the
     * root is applied first.
     */
    private void applyStyleChain(int idx, byte type) {

        int current = idx;
        // Collect the parent chain, then apply from the root down
        Stack<StyleEntry> styleStack = new Stack<StyleEntry>();
        while (current != -1) {
            StyleEntry item = styles.get(current);
            if (item.type != type) break;
            styleStack.push(item);
            current = item.parentIndex;
        }

        while (!styleStack.empty()) {
            StyleEntry e = (StyleEntry) styleStack.pop();
            applyStyle(e);
        }
    }

    /**
     * Returns the index of the last entry whose type and ID match, or -1 for a null name or no
     * match.
     */
    private final int findStyleIndex(String styleName, byte type) {

        int idx = -1;
        if (styleName != null) {
            for (int i = 0; i < styles.size(); i++) {
                StyleEntry s = styles.get(i);
                idx = (s.type == type && styleName.compareTo(s.ID) == 0) ? i : idx++;
            }
        }
        return idx;
    }

    /**
     * Called once per chain entry, root first; the subclasses here throw IllegalArgumentException
     * for entries of other types.
     */
    protected abstract void applyStyle(StyleEntry e);


    /**
     * Combines toggle values set at several levels into a net value.
     */

    public static final class ToggleState {

        /**
         * Bits of the levels set so far: bit 1 makes valueA the result, and any other set bit
         * switches to the XOR of the three values.
         */
        private byte setMask;
        private boolean valueA;
        private boolean valueB;
        private boolean valueC;
        private final boolean defaultValue;

        public ToggleState(boolean def) {
            defaultValue = def;
        }

        /**
         * For example, flags 4 and 8 both set to true give false, since true XOR false (valueA
         * unset) XOR true is false; with no flag set, the default is returned.
         */
        public final boolean getValue() {

            if ((setMask & 1) > 0) return valueA;
            return setMask > 0 ? valueB ^ valueA ^ valueC : defaultValue;
        }

        /**
         * Records the flag bit and stores the value in that flag's slot: flags 1 and 2 share
         * valueA, 4 and 22 share valueB, 8 sets valueC, and any other flag only changes the mask.
         */
        public final void setFlag(boolean value, byte flag) {

            setMask |= flag;
            switch (flag) {

                case 1:       //fall-through
                case 2:
                    valueA = value;
                    break;
                case 4:       //fall-through
                case 22:
                    valueB = value;
                    break;
                case 8:
                    valueC = value;
                    break;
            }
        }
    }
}
