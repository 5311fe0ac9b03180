/*
 * Choice field that overrides how /V, /DV and /Opt entries are read, so mixed name, text and
 * nested-array entries become string arrays. FormField.createField creates it for type code 3
 * before loading attributes, which is why these overrides apply during loading.
 */
package unnamed;

final class ChoiceField extends FormField
{

    ChoiceField(PdfIntPairSource reference, int type, FormField parent)
    {
        super(reference, type, parent);
    }

    /**
     * An array value becomes a string array. Entries that are neither String nor PdfNameSource stay
     * null in it. Every other value type is handled by the base class.
     */
    @Override
    final FieldValue createValue(Object elem)
    {
        FieldValue value = null;

        // Array entries are taken as they are. A String entry is copied without decodeText, and a
        // leading "/" is not turned into a script action, unlike in the base class.
        if (elem instanceof PdfArray)
        {
            PdfArray array = (PdfArray) elem;
            // Choice value
            String[] values = new String[array.getLength()];
            for (int j = 0; j < values.length; j++)
            {
                Object val = array.get(j);

                if (val instanceof String)
                {
                    values[j] = (String) array.get(j);
                }
                else if (val instanceof PdfNameSource)
                {
                    values[j] = ((PdfNameSource) val).getString();
                }
            }

            value = new FieldValue(values);
        }
        else
        {
            value = super.createValue(elem);
        }

        return value;
    }

    /**
     * Unlike the base version, each /Opt entry may be a name, a text string or a nested array, of
     * which element 1 is used. Other entry types leave null at that index. Returns null for a null
     * or empty array.
     */
    @Override
    final String[] getExportValues(PdfArray array)
    {
        String[] allValues = null;

        if ((array != null) && (array.getLength() != 0))
        {
            allValues = new String[array.getLength()];
            Object o;
            for (int i = 0; i < array.getLength(); i++)
            {
                o = array.get(i);
                if (o instanceof PdfNameSource)
                {
                    allValues[i] = ((PdfNameSource) o).getString();
                }
                else if (o instanceof String)
                {
                    allValues[i] = (String) o;
                }
                else if (o instanceof PdfArray)
                {
                    Object exportValue = ((PdfArray) o).get(1);
                    if (exportValue instanceof String)
                    {
                        allValues[i] = (String) exportValue;
                    }
                    else if (exportValue instanceof PdfNameSource)
                    {
                        allValues[i] = ((PdfNameSource) exportValue).getString();
                    }
                }
            }
        }

        return allValues;
    }

}
