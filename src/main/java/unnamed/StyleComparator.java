/*
 * Orders FontStyle objects by their byte fields, mask, weight, size and then names, moving to each
 * next key only when all earlier ones tie.
 */
package unnamed;

import java.util.Comparator;

public final class StyleComparator implements Comparator
{
    public int compare(Object obj, Object obj1)
    {
        // Both arguments must be FontStyle instances; anything else fails the cast.
        return compareStyles((FontStyle)obj, (FontStyle)obj1);
    }

    private static int compareStyles(FontStyle fontstyle, FontStyle fontstyle1)
    {
        int i = fontstyle.flagByte - fontstyle1.flagByte;
        if(i == 0)
            i = fontstyle.styleByte - fontstyle1.styleByte;
        if(i == 0)
            i = fontstyle.flags - fontstyle1.flags;
        if(i == 0)
            i = fontstyle.categoryByte - fontstyle1.categoryByte;
        if(i == 0)
            i = fontstyle.mask - fontstyle1.mask;
        if(i == 0)
            i = fontstyle.weight - fontstyle1.weight;
        if(i == 0)
            i = Math.round(fontstyle.size * 20F) - Math.round(fontstyle1.size * 20F);
        if(i == 0)
            i = compareNames(fontstyle.family, fontstyle1.family);
        if(i == 0)
            i = compareNames(fontstyle.name, fontstyle1.name);
        return i;
    }

    // null names sort after non-null ones
    private static final int compareNames(String s, String s1)
    {
        if(s == null)
            return s1 == null ? 0 : 1;
        if(s1 == null)
            return -1;
        else
            return s.compareToIgnoreCase(s1);
    }
}
