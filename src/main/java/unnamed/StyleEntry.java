/*
 * One style record: the ID, basedOn name and type (default 1) used for lookup, plus property lists
 * for paragraph, run, table, row and cell. StyleSheet.end fills parentIndex, where -1 means no
 * parent.
 */
package unnamed;

public final class StyleEntry {
    public String ID;
    public String basedOn;
    public boolean isDefault;

    public int type = 1;
    public int parentIndex = -1;
    public ParseState paragraphProps = new ParseState();
    public FlaggedPropertyList runProps = new FlaggedPropertyList();
    public StyleDefinitions.StyleProperties tableProps = new StyleDefinitions.StyleProperties();
    public StyleDefinitions.RowStyle rowProps = new StyleDefinitions.RowStyle();
    public StyleDefinitions.CellStyle cellProps = new StyleDefinitions.CellStyle();
}
