/*
 * Turns the Exif interoperability tags 0x0001 and 0x0002 into display text and hands every other
 * tag to the inherited formatter.
 */
package unnamed;

public final class ExifInteropDescriptor extends ColumnFormatter<Cursor> {

    public ExifInteropDescriptor(Cursor cursor) {
        super(cursor);
    }

    @Override
    public final String getDisplayValue(int column) throws MessageException2
    {
        switch (column) {
            case 0x0001:
                return getInteropVersionText();
            case 0x0002:
                return getInteropIndexText();
        }
        return super.getDisplayValue(column);
    }

    private String getInteropIndexText()
    {
        return formatIpAddress(_cursor.getIntArray(0x0002), 2);
    }

    private String getInteropVersionText()
    {
        String version = _cursor.getString(0x0001);
        if (version == null) return null;
        // The match is trimmed and case-insensitive, so " r98 " also maps to the ExifR98 text;
        // other values are shown raw inside Unknown (...).
        if ("R98".equalsIgnoreCase(version.trim())) {
            return "Recommended Exif Interoperability Rules (ExifR98)";
        } else {
            return "Unknown (" + version + ")";
        }
    }

}
