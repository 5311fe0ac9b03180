/*
 * Holds static lookup tables that subclasses fill in: a character-sorted array of entries, each
 * mapping one character to keyed byte arrays, plus long values, names and per-byte names.
 * findEntry finds a character's entry by binary search over entries, so entries must be set and in
 * ascending character order before the first lookup.
 */
package unnamed;

public abstract class CharTables
{
    
    protected CharTables(){
        super();
    }  
    
    /**
     * Returns null when no entry holds the character.
     */
    public static final CharTables.CharEntry findEntry(char character) {
        int position = binarySearch(character);
        return position>=0 ? entries[position] : null;
    }
    
    // entries are sorted by character
    private static int binarySearch(char character) {
        int entriesStart = 0;
        int entriesEnd = entries.length-1;
        
        while(entriesStart <= entriesEnd) {
            int delta = entriesEnd - entriesStart;
            int middle = entriesStart + delta/2;
            // Positive means the middle entry is above the target, so the search goes left. For
            // example, with entries 'a', 'c', 'e' and target 'e': middle 1 holds 'c', giving -1
            // and start 2; middle 2 matches and 2 is returned.
            int compareResult = entries[middle].character > character ? 1 : entries[middle].character >= character ? 0 : -1;
                if(compareResult<0) {
                    entriesStart = middle + 1;
                } else {
                    if(compareResult>0){
                        entriesEnd = middle - 1;
                    }
                    else {
                      return middle;
                    }
                }
        }        
        return -1;
    }

    protected static CharTables.CharEntry[] entries;    

    public static final long[] getLongValues() {
        return CharTables.longValues;
    }
    
    public static final String[] getNames() {
        return CharTables.names;
    }
    
    public static final String getByteName(byte value) {
        // The byte is the array index itself, so only values 0 to 127 can address byteNames.
        return CharTables.byteNames[value];
    }
    
    public static final class ByteEntry
    {
        
        public ByteEntry(byte index, byte[] content) {
            this.bytes = content;
            this.key = index;
        }        
        
        public byte[] bytes;
      
        public byte key;
    }    
        
    protected static long[] longValues;
    
    protected static String[] names;
    
    protected static String[] byteNames;
    
    public static final class CharEntry
    {
        public CharEntry(char character, CharTables.ByteEntry[] chl) {
            this.character = character;
            this.pairs = chl;
        }         
   
        public char character;
     
        public CharTables.ByteEntry[] pairs;
    }
}
