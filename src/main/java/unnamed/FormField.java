/*
 * Models a PDF form field tree. The root is filled by loadAcroFormFields from /Fields. Every other
 * node is made by createField, which picks the subclass from /FT and then calls loadAttributes,
 * and loadAttributes recurses into /Kids, so the whole tree is built depth-first in one pass.
 * Type, flags and the fully qualified name are not stored per field but derived on demand by
 * walking AncestorIterator from the field up to the root. FieldTreeIterator takes a snapshot of a
 * subtree as a preorder list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormField
{

    /**
     * Format category from parseFormatType; stays 0 when /AA has no non-empty format script.
     */
    private int formatType;
    /**
     * True only when the calculate script is exactly one AFSimple_Calculate call, as tested by
     * isSimpleCalculate.
     */
    private boolean simpleCalculate;
    PdfValue.PdfDictionary additionalActions;

    private TextStyleParser defaultAppearance;
    /**
     * Form-level /DA, set only on the root by loadAcroFormFields. defaultAppearance comes from
     * each field's own /DA.
     */
    private TextStyleParser acroFormAppearance;
    private PdfValue.PdfDictionary defaultResources;

    private String partialName;
    private String alternateName;
    private String mappingName;

    private FieldValue value;                    // V
    private FieldValue defaultValue;             // DV
    /**
     * Holds the String[] returned by getExportValues, so its content depends on the subclass.
     */
    private Object[] exportValues;
    private String[] displayValues;

    /**
     * Stays null when /MaxLen is absent or not an Integer, so zero and absence differ here.
     */
    private Integer maxLength;
    private PdfValue.PdfBoolean comb;
    private PdfDictionary fieldDict;
    /**
     * Built in loadAttributes, which the root never runs, so it is null on the root.
     */
    private ObjectRef objectRef;
    /**
     * The field dictionary's indirect reference. Its toString form is the key under the parent's
     * kids and the identity used by the cycle check; null only on the root.
     */
    private final PdfIntPairSource reference;
    /**
     * Holds only this dictionary's /FT code; getType finds the effective type through ancestors.
     */
    private final int fieldType;

    /**
     * -1 marks that no /Q was read.
     */
    private int alignment;
    /**
     * This dictionary's own /Ff, 0 when absent; getFlags finds the effective value.
     */
    private int flags;

    private final FormField parent;
    /**
     * Keyed by each kid's reference string, in /Kids order. A reference listed twice keeps its
     * first position but holds the later field.
     */
    private final Map<String, FormField.FieldEntry> kids;

    /**
     * Raw entries kept alongside the parsed attributes: the /FT name, the /Parent reference and
     * the /Kids array.
     */
    private final FieldInfo nodeInfo;

    /**
     * The subclass must exist before loadAttributes runs, because loadAttributes calls the
     * overridable createValue and getExportValues. Type 3 gives ChoiceField, 1 gives ButtonField,
     * and anything else, including 0, gives a plain FormField.
     */
    private static FormField createField(PdfIntPairSource reference, PdfDictionary dict, FormField parent)
    {
        FormField field;

        Object ftype = null;
        int fieldType = 0;

        if (dict != null)
        {
            ftype = dict.lookup("/FT");

            if (ftype instanceof String)
            {
                fieldType = fieldTypeCode((String) ftype);
            }
        }

        switch (fieldType)
        {
            case 3:
            {
                field = new ChoiceField(reference, fieldType, parent);
                break;
            }

            case 1:
            {
                field = new ButtonField(reference, fieldType, parent);
                break;
            }

            default:
            {
                field = new FormField(reference, fieldType, parent);
                break;
            }
        }

        // Stores the /FT value as found, null when the dictionary has none.
        field.nodeInfo.fieldTypeName = (String) ftype;
        field.loadAttributes(dict);

        return field;
    }

    /**
     * The root is built with this constructor alone, with null reference and parent, and never
     * runs loadAttributes.
     */
    FormField(PdfIntPairSource reference, int fieldType, FormField parent)
    {
        this.reference = reference;
        this.fieldType = fieldType;

        this.alignment = -1;
        this.flags = 0;

        this.parent = parent;
        this.kids = new LinkedHashMap<String, FormField.FieldEntry>();

        this.nodeInfo = new FieldInfo();
    }

    /**
     * Returns the first nonzero /FT code from this field upward, e.g. a kid without /FT under a
     * /Tx parent gives 2. Returns 0 when none is found, as for the root.
     */
    public final int getType()
    {
        int type = 0;

        for (final FormField ancestor : getAncestors())
        {
            if (ancestor.fieldType != 0)
            {
                type = ancestor.fieldType;
                break;
            }
        }

        return type;
    }

    private String getPartialName()
    {
        return this.partialName;
    }

    /**
     * Same upward search as getType. A field whose own /Ff is 0 or missing takes the nearest
     * ancestor's nonzero flags, so a zero here cannot clear inherited bits.
     */
    private int getFlags()
    {
        int flags = 0;

        for (final FormField ancestor : getAncestors())
        {
            if (ancestor.flags != 0)
            {
                flags = ancestor.flags;
                break;
            }
        }

        return flags;
    }

    public final FormField getParent()
    {
        return parent;
    }

    /**
     * Returns a live view of the map values in /Kids order. An entry may lack a field, so callers
     * check hasField.
     */
    public final Iterable<FormField.FieldEntry> getKids()
    {
        return kids.values();
    }

    /**
     * The walk starts at this field itself, then follows parents to the root. Each call makes a
     * new iterator because an AncestorIterator can be used only once.
     */
    private Iterable<FormField> getAncestors()
    {
        return new AncestorIterator(this);
    }

    /**
     * Builds the name from the leaf upward, putting each segment and a dot in front. Each segment
     * loses one trailing index; "#subform" segments and null or empty names are skipped. Example:
     * root (no name) > "form1[0]" > "#subform[0]" > "name[0]" gives "form1.name". Returns null
     * when no segment remains.
     */
    public final String getFullyQualifiedName()
    {
        String fqn = null;
        String segment;

        for (final FormField ancestor : getAncestors())
        {
            segment = ancestor.getPartialName();

            if ((segment != null) && (segment.length() > 0))
            {
                Matcher m = Pattern.compile("(.+)\\[[0-9]+\\]$").matcher(segment);
                if (m.matches())
                {
                    segment = m.group(1);
                }

                if (fqn == null)
                {
                    if (!segment.equals("#subform"))
                    {
                        fqn = segment;
                    }
                }
                else
                {
                    if (!segment.equals("#subform"))
                    {
                        fqn = segment + "." + fqn;
                    }
                }
            }
        }

        return fqn;
    }

    /**
     * Tests bit 0x10000 of the inherited flags, not only this field's own /Ff.
     */
    public final boolean hasPushButtonFlag()
    {
        return (getFlags() & 0x10000) != 0;
    }

    /**
     * Base fields are never push buttons; ButtonField overrides this.
     */
    public boolean isPushButton()
    {
        return false;
    }

    /**
     * Needs a non-null reference, because objectRef is built from it; the root, made with a null
     * reference, never calls this.
     */
    private void loadAttributes(PdfDictionary fd)
    {
        this.fieldDict = fd;
        this.objectRef = new ObjectRef(fieldDict.getDocument(), reference.getFirst(), reference.getSecond());

        Object elem = fieldDict.lookupRaw("/Parent");
        if (elem instanceof PdfIntPairSource)
        {
            this.nodeInfo.parentRef = (PdfIntPairSource) elem;
        }

        elem = fieldDict.lookup("/T");
        if (elem instanceof PdfNameSource)
        {
            // Only /T goes through decodePdfString; /TU and /TM below keep the raw string.
            this.partialName = decodePdfString(((PdfNameSource) elem).getString());
        }

        elem = fieldDict.lookup("/TU");
        if (elem instanceof PdfNameSource)
        {
            this.alternateName = ((PdfNameSource) elem).getString();
        }

        elem = fieldDict.lookup("/TM");
        if (elem instanceof PdfNameSource)
        {
            this.mappingName = ((PdfNameSource) elem).getString();
        }

        elem = fieldDict.lookup("/V");
        if (elem != null)
        {
            // Dispatches to the subclass's createValue, so a choice field turns an array /V into a
            // string array.
            this.value = createValue(elem);
        }

        elem = fieldDict.lookup("/DV");
        if (elem != null)
        {
            this.defaultValue = createValue(elem);
        }

        // Additional actions, in this class we are only interested in format and calculate actions
        elem = fieldDict.lookup("/AA");
        if (elem instanceof PdfDictionary)
        {
            this.additionalActions = (PdfValue.PdfDictionary) PdfValue.wrap(elem);

            // Only the format and calculate scripts are read. A missing or empty script leaves
            // formatType 0 and simpleCalculate false.
            String javaScript = getFormatScript((PdfDictionary) elem);
            if ((javaScript != null) && (javaScript.length() > 0))
            {
                this.formatType = parseFormatType(javaScript);
            }

            javaScript = getCalculateScript((PdfDictionary) elem);
            if ((javaScript != null) && (javaScript.length() > 0))
            {
                this.simpleCalculate = isSimpleCalculate(javaScript);
            }
        }

        // Field flags
        elem = fieldDict.lookup("/Ff");
        // Only an Integer is taken; any other type leaves flags 0, so getFlags falls back to
        // ancestors.
        if (elem instanceof Integer)
        {
            this.flags = ((Integer) elem);
        }

        // Exports and display values
        elem = fieldDict.lookup("/Opt");
        if (elem instanceof PdfArray)
        {
            // Both arrays come from the same /Opt, so their indexes line up.
            this.exportValues = getExportValues((PdfArray) elem);
            this.displayValues = getDisplayValues((PdfArray) elem);
        }

        // Default appearance
        elem = fieldDict.lookup("/DA");
        if (elem instanceof PdfNameSource)
        {
            this.defaultAppearance = new TextStyleParser();
            this.defaultAppearance.parse(((PdfNameSource) elem).getString());
        }

        // Text alignment
        elem = fieldDict.lookup("/Q");
        if (elem instanceof Integer)
        {
            this.alignment = (Integer) elem;
        }

        // Maximum text length
        elem = fieldDict.lookup("/MaxLen");
        if (elem instanceof Integer)
        {
            this.maxLength = ((Integer) elem);
        }

        // Comb boxes
        elem = fieldDict.lookup("/comb");
        if (elem instanceof Boolean)
        {
            this.comb = new PdfValue.PdfBoolean(elem);
        }

        // Kids nodes
        if (kids != null)
        {
            elem = fieldDict.lookup("/Kids");
            if (elem instanceof PdfArray)
            {
                FormField field;

                // This local kids shadows the field; this.kids below is the map of created fields.
                PdfArray kids = (PdfArray) elem;

                for (int i = 0; i < kids.getLength(); i++)
                {
                    // getRaw gives the entry as stored, so only kids given as indirect references
                    // are taken, and get then yields the dictionary. A reference already on the
                    // ancestor chain is skipped, which stops a /Kids cycle from recursing forever.
                    Object o = kids.getRaw(i);
                    if ((o instanceof PdfIntPairSource) && !hasAncestorWithReference((PdfIntPairSource) o))
                    {
                        Object dict = kids.get(i);
                        if (dict instanceof PdfDictionary)
                        {
                            boolean hasSubtype = ((PdfDictionary) dict).lookup("/Subtype") instanceof String;
                            boolean hasFT = ((PdfDictionary) dict).lookup("/FT") instanceof String;

                            // A kid dictionary with /Subtype but no /FT is not made a field. One
                            // with both entries, or with no /Subtype, becomes a child, built
                            // recursively by createField.
                            if (!hasSubtype || (hasSubtype && hasFT))
                            {
                                field = createField((PdfIntPairSource) o, (PdfDictionary) dict, this);
                                this.kids.put(((PdfIntPairSource) o).toString(), new FormField.FieldEntry(field));
                            }
                        }
                    }
                }

                // Keeps the whole /Kids array, including entries skipped above.
                nodeInfo.kidsArray = kids;
            }
        }
    }

    /**
     * Compares reference strings against this field and each ancestor, passing over the root's
     * null reference. Only the current branch is checked, so the same reference under two
     * different parents is loaded twice.
     */
    private boolean hasAncestorWithReference(PdfIntPairSource ref)
    {
        String key = ref.toString();

        for (final FormField ancestor : getAncestors())
        {
            if ((ancestor.reference != null) && key.equals(ancestor.reference.toString()))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the /JS of the /F action only when it is a PdfNameSource; any other form yields
     * null.
     */
    private static String getFormatScript(PdfDictionary dict)
    {
        String script = null;

        Object elem = dict.lookup("/F");
        if (elem instanceof PdfDictionary)
        {
            Object actionValue = ((PdfDictionary) elem).lookup("/JS");
            if (actionValue instanceof PdfNameSource)
            {
                script = ((PdfNameSource) actionValue).getString();
            }
        }

        return script;
    }

    /**
     * Same as getFormatScript, but for the /C action.
     */
    private static String getCalculateScript(PdfDictionary dict)
    {
        String script = null;

        Object elem = dict.lookup("/C");
        if (elem instanceof PdfDictionary)
        {
            Object actionValue = ((PdfDictionary) elem).lookup("/JS");
            if (actionValue instanceof PdfNameSource)
            {
                script = ((PdfNameSource) actionValue).getString();
            }
        }

        return script;
    }

    // 1 number, 2 percent, 3 date, 4 time, 5-8 special formats, 0 none
    private static int parseFormatType(String script)
    {
        int formatType = 0;

        // The checks run in order and the first match wins, e.g. a script containing both AFNumber
        // and AFDate gives 1.
        if (script.indexOf("AFNumber") != -1)
        {
            formatType = 1;
        }
        else if (script.indexOf("AFPercent") != -1)
        {
            formatType = 2;
        }
        else if (script.indexOf("AFDate") != -1)
        {
            formatType = 3;
        }
        else if (script.indexOf("AFTime") != -1)
        {
            formatType = 4;
        }
        else if (script.indexOf("AFPercent") != -1)
        {
            formatType = 2;
        }
        else
        {
            // matches() needs the whole script to be this one call. "AFSpecial_Format(2);" gives
            // 7, while surrounding text, whitespace or a digit outside 0 to 3 gives 0.
            Matcher m = Pattern.compile("AFSpecial_Format\\(([0-3])\\);").matcher(script);

            String spec = null;
            if (m.matches())
            {
                spec = m.group(1);
            }

            if ((spec != null) && (spec.length() > 0))
            {
                switch (spec.charAt(0))
                {
                    case '0':
                        formatType = 5;
                        break;

                    case '1':
                        formatType = 6;
                        break;

                    case '2':
                        formatType = 7;
                        break;

                    case '3':
                        formatType = 8;
                        break;
                }
            }
        }

        return formatType;
    }

    /**
     * The whole script must be one call. Since "." does not match line terminators by default, a
     * call spread over several lines gives false.
     */
    private static boolean isSimpleCalculate(String script)
    {
        return Pattern.compile("AFSimple_Calculate\\(.*\\);").matcher(script).matches();
    }

    /**
     * A name (String) or text (PdfNameSource) starting with "/" is wrapped as a JavaScriptAction.
     * Other text becomes a string value, and any other object type gives null in this class. Only
     * the PdfNameSource path is decoded through decodeText.
     */
    FieldValue createValue(Object elem)
    {
        FieldValue value = null;

        // A String is read with charAt(0), so it must be non-empty; only the PdfNameSource branch
        // below allows an empty value.
        if (elem instanceof String)
        {
            if (((String) elem).charAt(0) == '/')
            {
                value = new FieldValue(new PdfValue.PdfName(TextUtil2.decodeText((String) elem)));
            }
            else
            {
                value = new FieldValue((String) elem);
            }
        }
        else if (elem instanceof PdfNameSource)
        {
            String s = ((PdfNameSource) elem).getString();
            // An empty PdfNameSource is allowed here and becomes an empty text value.
            if ((s.length() != 0) && (s.charAt(0) == '/'))
            {
                value = new FieldValue(new PdfValue.PdfName(TextUtil2.decodeText(s)));
            }
            else
            {
                // decodeText turns a value with a leading FE FF into UTF-16 code units and
                // rewrites CR LF and lone CR as LF.
                value = new FieldValue(TextUtil2.decodeText(s));
            }
        }
        return value;
    }

    /**
     * Called on the root by AcroForm.create. Top-level /Fields entries must be indirect
     * references; direct dictionaries in the array are ignored. The form-level /DA and /DR are
     * also stored here on the root.
     */
    final void loadAcroFormFields(PdfDictionary dict)
    {
        FormField field;

        Object fieldsArray = dict.lookup("/Fields");
        if ((fieldsArray != null) && fieldsArray instanceof PdfArray)
        {
            PdfArray fields = (PdfArray) fieldsArray;

            for (int i = 0; i < fields.getLength(); i++)
            {
                Object o = fields.getRaw(i);
                if (o instanceof PdfIntPairSource)
                {
                    Object dict2 = fields.get(i);
                    if (dict2 instanceof PdfDictionary)
                    {
                        field = createField((PdfIntPairSource) o, (PdfDictionary) dict2, this);
                        this.kids.put(((PdfIntPairSource) o).toString(), new FormField.FieldEntry(field));
                    }
                }
            }
        }

        Object elem = dict.lookup("/DA");
        if (elem instanceof PdfNameSource)
        {
            this.acroFormAppearance = new TextStyleParser();
            this.acroFormAppearance.parse(((PdfNameSource) elem).getString());
        }

        elem = dict.lookup("/DR");
        if (elem instanceof PdfDictionary)
        {
            this.defaultResources = new PdfValue.PdfDictionary(elem);
        }
    }

    /**
     * A leading FE FF marks UTF-16BE: each following pair of chars becomes one code unit from
     * their low bytes, and an odd last byte is dropped, e.g. FE FF 00 41 gives "A". Otherwise each
     * char's low byte is mapped through PdfEncodings.docEncoding. Unlike decodeText, line endings
     * are left as they are.
     */
    private static String decodePdfString(String pdfStr)
    {
        StringBuffer buf = new StringBuffer();

        if (pdfStr.startsWith("\u00FE\u00FF"))
        {
            for (int i = 2; i < pdfStr.length() - 1; i += 2)
            {
                buf.append((char) (((pdfStr.charAt(i) & 0xff) << 8) | (pdfStr.charAt(i + 1) & 0xff)));
            }
        }
        else
        {
            for (int i = 0; i < pdfStr.length(); i++)
            {
                int ch = pdfStr.charAt(i) & 0xff;
                buf.append((char) PdfEncodings.docEncoding[ch]);
            }
        }

        return buf.toString();
    }

    /**
     * Base version, which expects every /Opt entry to be a PdfNameSource; ChoiceField overrides it
     * to accept text strings and nested arrays.
     */
    String[] getExportValues(PdfArray array)
    {
        return toStringArray(array);
    }

    /**
     * Only array entries fill a slot, with their element 1. Plain string entries leave null at
     * that index, so indexes stay aligned with /Opt. Returns null for an empty array.
     */
    private static String[] getDisplayValues(PdfArray array)
    {
        String[] displayValues = null;

        if ((array != null) && (array.getLength() != 0))
        {
            displayValues = new String[array.getLength()];
            Object o;
            for (int i = 0; i < array.getLength(); i++)
            {
                o = array.get(i);
                if (o instanceof PdfArray)
                {
                    displayValues[i] = ((PdfNameSource) ((PdfArray) o).get(1)).getString();
                }
            }
        }

        return displayValues;
    }

    /**
     * Returns null for a null or empty array, otherwise one getString per entry, each entry cast
     * to PdfNameSource.
     */
    private static String[] toStringArray(PdfArray array)
    {
        String[] stringArray = null;

        if ((array != null) && (array.getLength() != 0))
        {
            stringArray = new String[array.getLength()];
            for (int i = 0; i < array.getLength(); i++)
            {
                stringArray[i] = ((PdfNameSource) array.get(i)).getString();
            }
        }

        return stringArray;
    }

    // 1 button, 2 text, 3 choice, 4 signature, 0 unknown
    private static int fieldTypeCode(String attr)
    {
        // Matches by prefix, so any name beginning with one of the four tags gets its code;
        // everything else stays 0.
        int entryType = 0;

        if (attr.startsWith("/Btn"))
        {
            entryType = 1;
        }
        else if (attr.startsWith("/Tx"))
        {
            entryType = 2;
        }
        else if (attr.startsWith("/Ch"))
        {
            entryType = 3;
        }
        else if (attr.startsWith("/Sig"))
        {
            entryType = 4;
        }

        return entryType;
    }

    /**
     * Wraps one kid. An argument that is not a FormField leaves field null, and FieldTreeIterator
     * then skips the entry.
     */
    public final class FieldEntry
    {

        private FormField field;

        public FieldEntry(Object o)
        {
            if (o instanceof FormField)
            {
                this.field = (FormField) o;
            }
        }

        public final boolean hasField()
        {
            return field != null;
        }

        public final FormField getField()
        {
            return field;
        }
    }

    /**
     * Holds one of three forms, chosen by the constructor: a single string, a string array, or a
     * PdfName kept in scriptAction. isDirty starts false in each.
     */
    public final class FieldValue
    {

        private PdfValue.PdfName scriptAction;
        private boolean isDirty;

        private String stringValue;
        private String[] stringArray;

        protected FieldValue(String value)
        {
            if (value != null)
            {
                this.stringValue = new String(value);
            }

            this.isDirty = false;
        }

        protected FieldValue(String[] value)
        {
            // Copies the array, so later changes to the caller's array do not show here; the
            // strings themselves are shared.
            this.stringArray = new String[value.length];
            System.arraycopy(value, 0, this.stringArray, 0, value.length);
            this.isDirty = false;
        }

        protected FieldValue(PdfValue.PdfName value)
        {
            this.scriptAction = value;
            this.isDirty = false;
        }
    }

    /**
     * Collects the root and all its descendants at construction, in preorder with kids in map
     * order, so later tree changes are not seen. iterator() returns this, so one instance can be
     * walked only once, and remove does nothing.
     */
    public static final class FieldTreeIterator implements Iterable<FormField>, Iterator
    {
        private final List<FormField> collected;


        private final Iterator<FormField> iterator;
        private final FieldFilter filter;

        public FieldTreeIterator(FormField root)
        {
            super();


            collected = new ArrayList<FormField>();
            filter = null;

            collectFields(root, collected);
            iterator = collected.iterator();
        }

        public final boolean hasNext()
        {
            return iterator.hasNext();
        }

        public final FormField next()
        {
            return nextField();
        }

        private FormField nextField()
        {
            return iterator.next();
        }

        public final void remove()
        {
            // do nothing.
        }

        public final Iterator<FormField> iterator()
        {
            return this;
        }

        private void collectFields(FormField field, List<FormField> collected)
        {
            // filter is set to null in the only constructor, so every node is collected.
            if ((filter == null) || ((filter != null) && filter.accept()))
            {
                collected.add(field);
            }

            for (FormField.FieldEntry node : field.getKids())
            {
                if (node.hasField())
                {
                    collectFields(node.getField(), collected);
                }
            }
        }

        public interface FieldFilter
        {
            boolean accept();
        }
    }

    final class FieldInfo
    {
        private String fieldTypeName;
        private PdfIntPairSource parentRef;
        private PdfArray kidsArray;

        private FieldInfo()
        {
        }
    }

    /**
     * Yields the starting field first, then each parent until one is null. iterator() returns
     * this, so each instance serves a single walk.
     */
    public final class AncestorIterator implements Iterable<FormField>, Iterator
    {

        private FormField current;

        public AncestorIterator(FormField formField)
        {
            super();
            this.current = formField;
        }

        public final boolean hasNext()
        {
            return current != null;
        }

        public final FormField next()
        {
            return nextAncestor();
        }

        private FormField nextAncestor()
        {
            FormField f = current;
            // After the root this sets current to null, which ends hasNext.
            current = current.getParent();

            return f;
        }

        public final void remove()
        {
            // do nothing
        }

        public final Iterator<FormField> iterator()
        {
            return this;
        }
    }

}
