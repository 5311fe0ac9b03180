/*
 * Builds a form model from an AcroForm dictionary. create loads the field tree through a root
 * FormField. When XFA parsing is requested and an XFA entry is present, it then checks each
 * fillable field name against the XFA dataset names. validateFieldNames must run after
 * loadAcroFormFields, since it walks the root's kids. allFieldsMatched stays false unless that
 * check runs and succeeds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AcroForm
{
    private FormField rootField;
    private boolean allFieldsMatched;

    private final PdfDictionary acroFormDict;

    private final PdfIntPairSource acroFormRef;
    private ObjectRef objectRef;

    private final PdfValue.PdfDictionary acroFormResources;

    private PdfIntPairSource xfaRef;

    private XdpDatasetParser xfaScanner;

    /**
     * Returns null when dict is null or /Fields is missing, not an array, or empty, so callers
     * must check the result. The root has no reference, type or parent and only holds the
     * top-level fields.
     */
    public static AcroForm create(PdfDictionary dict, boolean parseXFA)
    {
        AcroForm form = null;

        if (dict != null)
        {
            Object elem = dict.lookup("/Fields");
            if ((elem instanceof PdfArray) && (((PdfArray) elem).getLength() > 0))
            {
                form = new AcroForm(dict, parseXFA);
                form.rootField = new FormField(null, 0, null);
                form.rootField.loadAcroFormFields(dict);

                if ((form.rootField != null) && (form.xfaScanner != null))
                {
                    form.validateFieldNames();
                }
            }
        }

        return form;
    }

    private AcroForm(PdfDictionary dict, boolean parseXFA)
    {
        this.acroFormDict = dict;

        this.acroFormRef = (PdfIntPairSource) dict.lookupRaw("AcroFormRef");
        if (acroFormRef != null)
        {
            // Takes the internal "AcroFormRef" entry out of the caller's dictionary once it is
            // read, so it lives on only in acroFormRef and objectRef.
            dict.remove("AcroFormRef");
            this.objectRef = new ObjectRef(acroFormDict.getDocument(), acroFormRef.getFirst(), acroFormRef.getSecond());
        }

        this.acroFormResources = (PdfValue.PdfDictionary) PdfValue.wrap(dict);

        // The raw entry is kept only if it is an indirect reference. The parser gets the looked-up
        // value, and only when that value is an array or a byte source.
        Object elem = dict.lookupRaw("/XFA");
        if (elem instanceof PdfIntPairSource)
        {
            this.xfaRef = (PdfIntPairSource) elem;
        }

        if (parseXFA)
        {
            elem = dict.lookup("/XFA");
            if ((elem instanceof PdfArray) || (elem instanceof ByteSource2))
            {
                this.xfaScanner = new XdpDatasetParser(this, elem);
            }
        }
    }

    /**
     * Sets allFieldsMatched only when each field is found by full or base name. Push buttons and
     * fields with no inherited type, such as the root, are skipped. An empty list counts as
     * matched.
     */
    private void validateFieldNames()
    {
        this.allFieldsMatched = false;

        // Create a list of all field names in the AcroForm
        List<String> fieldNames = new ArrayList<String>();

        String name;
        for (FormField field : new FormField.FieldTreeIterator(this.rootField))
        {
            if (field.getType() != 0 && !field.isPushButton())
            {
                name = field.getFullyQualifiedName();
                fieldNames.add(name);
            }
        }

        Set<String> datasetFieldNames = new HashSet<String>();
        Set<String> datasetBaseNames = new HashSet<String>();

        this.xfaScanner.collectDatasetNames(datasetFieldNames, datasetBaseNames);

        for (String fullName : fieldNames)
        {
            if (!datasetFieldNames.contains(fullName)
                    && !datasetBaseNames.contains(getBaseName(fullName)))
            {
                return;
            }
        }

        this.allFieldsMatched = true;
    }

    /**
     * Keeps the last dot-separated segment and drops one trailing index, e.g. "form.item[3]" gives
     * "item". "[3]" alone stays as is, because the name part needs at least one character.
     */
    private static String getBaseName(String fullName)
    {
        String[] names = fullName.split("\\.");

        if (names.length > 1)
        {
            fullName = names[names.length - 1];
        }

        Matcher m = Pattern.compile("(.+)\\[[0-9]+\\]$").matcher(fullName);
        if (m.matches())
        {
            return m.group(1);
        }
        else
        {
            return fullName;
        }
    }
}
