/*
 * Resolves a font name to an index in a FontEntry2 table. It tries the name itself first, then
 * each name in the fallback lists stored for it, in order. loadSubstitutions parses
 * comma-separated lines into maps from a hyphenated font name to its fallback names, and
 * buildFallbackList assembles six candidate arrays from the primary and secondary maps plus
 * caller-supplied arrays. fallbackLists must be set before findBestMatch meets a name with no
 * direct match. Lookup names are normalised by replacing spaces with hyphens.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FontSubstitution {
    /**
     * While a map field is null, the matching getter returns null for every name.
     */
    public HashMap<String, String[]> primaryFallbacks;
    public HashMap<String, String[]> secondaryFallbacks;
    /**
     * findBestMatch throws IllegalStateException if this is still null when it needs a fallback.
     */
    public HashMap<String, List<String[]>> fallbackLists;

    private String[] getPrimaryFallback(final String fontName ) {
        String[] list;
        if (primaryFallbacks != null) {
            // Spaces become hyphens so the name matches the keys that loadSubstitutions writes.
            list = primaryFallbacks.get(fontName.replace(" ", "-"));
        }
        else {
            list = null;
        }
        return list;
    }
    
    private String[] getSecondaryFallback(final String fontName) {
        String[] list;
        if (secondaryFallbacks != null) {
            list = secondaryFallbacks.get(fontName.replace(" ", "-"));
        }
        else {
            list = null;
        }
        return list;
    }
    
    /**
     * Each line must be "name,alt1;alt2;..." with exactly one comma; any other line is logged and
     * skipped. A line "Foo Bar,Baz;Qux" maps "Foo-Bar" to {"Baz","Qux"}, and a later line with the
     * same key replaces the earlier one. A null stream returns null rather than an empty map. The
     * streams are closed in the finally block even when reading fails.
     */
    protected static HashMap<String, String[]> loadSubstitutions( final InputStream inputStream ) throws IOException {
        
        int lineNumber = 0;
        BufferedReader reader = null;
        DataInputStream dataStream = null;
        HashMap<String, String[]> map = null;
        if (inputStream != null) {
            dataStream = new DataInputStream(inputStream);
            reader = new BufferedReader(new InputStreamReader(dataStream));
            map = new HashMap<>();
            
            try {
                String line;
                while( ( line = reader.readLine() ) != null ) {
                    ++lineNumber;
                    String parts[] = line.split( "," );
                    if ( parts.length == 2 ) {
                        map.put( parts[ 0 ].replace( " ", "-" ),parts[ 1 ].split(";"));
                    } else {
                        LogFacade.debug( "CJKFontSubstitution: CSV format error (Line " + lineNumber + "), ignoring the line" );
                    }
                }
            } finally {
                dataStream.close();
                reader.close();
            }
        }
        
        return map;
    }
    
    /**
     * Slot order sets the search order once such a list is stored in fallbackLists: primary
     * fallback, lang, charset, secondary fallback, rfcSet, designer. Null slots are skipped by
     * findBestMatch.
     */
    public final List<String[]> buildFallbackList( String fontName, final String[] lang,
            final String[] charset, final String[] rfcSet, final String[] designer ) {
        
        List<String[]> list = new ArrayList<>( 6 );
        list.add( 0, getPrimaryFallback( fontName ) );
        list.add( 1, lang);
        list.add( 2, charset );
        list.add( 3, getSecondaryFallback( fontName ) );
        list.add( 4, rfcSet );
        list.add( 5, designer);
        
        return list;
    }
    
    /**
     * Collects every entry whose hyphenated styleName equals fontName ignoring case, and starts
     * from the first. Among the later matches, the last one whose mask equals s wins, as does one
     * with mask 0 when s is 64. With matches at 2, 5 and 7 having masks 64, 1 and 0, and s of 64,
     * the result is 7. Returns -1 when nothing matches.
     */
    private static int findFontIndex(String fontName, final short s, final FontEntry2[] entries ) {
        
        ArrayList<Integer> matches = new ArrayList<>();
        for ( int i = 0; i < entries.length; i++ ) { 
            if ( entries[ i ].getMetrics().styleName.replace( " ", "-" ).equalsIgnoreCase( fontName ) ) {
                matches.add( Integer.valueOf(i));
            }
        }
        
        int index = -1;
        if (matches.size() > 0) {
            index = matches.get(0);
        }

        for (int k = 1; k < matches.size(); ++k) {
            int candidate = matches.get( k );
            if (entries[candidate].getMetrics().mask == s) {
                index = candidate;
            }
            if (entries[candidate].getMetrics().mask == 0 && s == 64) {
                index = candidate;
            }
        }
        matches.clear();
        return index;
    }

    /**
     * A null name gives -1. A direct match returns at once. Otherwise each non-null name in each
     * fallback array stored for the name is tried in list order, and the first index found is
     * returned. The result is -1 if nothing matches or no list exists.
     */
    public final int findBestMatch(final String fontName, final short s, final FontEntry2[] fontEntries) {
        if (fontName != null) {
            String normalizedName = fontName.replace(" ", "-");
            // 1st iteration
            int result = findFontIndex(normalizedName, s, fontEntries);
            
            // 2nd and subsequent iteration
            if (result >= 0) {
                return result;
            } else {
                // This check is reached only after the direct match fails, so names that match
                // directly work without fallbackLists.
                if ( fallbackLists == null ) {
                    throw new IllegalStateException( "Map object not initilaised!" );
                }
                
                List<String[]> candidates = fallbackLists.get( normalizedName );
                if (candidates != null) {
                    for (int i = 0; i < candidates.size(); i++) {
                        String[] arrOfStr = candidates.get(i);
                        if (arrOfStr != null) {
                            for (int j = 0; j < arrOfStr.length; j++) {
                                if (arrOfStr[j] != null) {
                                    result = findFontIndex(arrOfStr[j].replace(" ", "-"), s, fontEntries);
                                    if (result >= 0) {
                                        return result;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return -1;
    }
}
