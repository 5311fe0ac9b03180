/*
 * Reads bookmark names and their paired integer positions from the table stream, at offsets taken
 * from fixed slots of the document stream, and then finds the TOC bookmark at a given position.
 * The constructor does all the reading, and names[j] and indexes[j] describe the same bookmark.
 */
package com.syvinex.zmps.conversion.charprops;

public final class BookmarkReader
{
    private SectorStream stream;
    private SectorStream dataStream;
    private String names[];
    private int indexes[];

    BookmarkReader(WordShapeConverter source)
    {
        stream = source.documentStream;
        dataStream = source.tableStream;
        int bkf = stream.readInt(322);
        stream.readInt(326);

        int cnt = 0;
        int flag1 = dataStream.readByte(bkf);
        int flag2 = dataStream.readByte(bkf + 1);
        // Names are read only when both marker bytes are 0xff. Otherwise cnt stays 0, names stays
        // null and findTocBookmark always returns null.
        if(flag1 == 0xff && flag2 == 0xff)
        {
            cnt = dataStream.readUnsignedShort(bkf + 2);
            dataStream.readUnsignedShort(bkf + 4);
            bkf += 6;
            readNames(bkf, 2, cnt);
        }

        int rgf = stream.readInt(330);
        int memPool = stream.readInt(334);
        readIndexes(rgf, memPool, cnt);
    } // END BookmarkReader Constructor


    private void readIndexes(int pos, int memPool, int cnt)
    {
        if(indexes == null)
            indexes = new int[cnt];

        for(int i = 0; i < cnt; i++)
            indexes[i] = dataStream.readInt(pos + (i << 2));
    } // END readIndexes ...


    private void readNames(int pos, int memPool, int cnt)
    {
        int i, j;

        int len = dataStream.readUnsignedShort(pos);
        pos += 2;

        if(names == null)
            names = new String[cnt];

        // Each name is a count of 16-bit units followed by that many units. For example, "Ab" then
        // "c" is stored as 2,'A','b',1,'c'.
        for(i = 0, j = 0; i < cnt; i++)
        {
            String name = "";
            for(int k = 0; k < len; k++)
            {
                char char1 = (char)dataStream.readUnsignedShort(pos);
                pos += 2;
                name += char1;
            }
            len = dataStream.readUnsignedShort(pos);
            names[j] = name;
            j++;
            pos += 2;
        }

    } // END readNames

    public final String findTocBookmark(int para)
    {
        String nm = null;

        if((indexes != null) && (names != null))
        {
            // The scan runs backwards, so when several bookmarks share a position the last one
            // that matches is returned.
            for(int j = indexes.length - 1; j >= 0; j--)
                if((indexes[j] == para) && names[j].contains("_Toc"))
                {
                    nm = names[j];
                    break;
                }

        }
        return nm;

    } // END findTocBookmark()
}
