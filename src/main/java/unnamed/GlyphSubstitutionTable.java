/*
 * Holds per-font tables that map single characters to replacement strings, each table tagged with
 * a script code and one or two family names. loadAll reads each stream listed by ResourceList into
 * one table. findSubstitute returns a replacement only when the script code matches and the
 * style's name, or else its family, equals the primary or alternate family, ignoring case;
 * otherwise it returns null.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class GlyphSubstitutionTable {
    private byte scriptCode;
    private String primaryFamily;
    private HashMap<Character, String> substitutions;
    private String alternateFamily;

    private  static boolean isPrivateUse(char character) {
        return (character & 0xFF00) == 0xF000;
    }

    private void read(InputStream source) throws IOException {
        // Fields are read in a fixed order: primary family, a flag saying whether an alternate
        // family string follows, script byte, pair count, then that many char and string pairs; a
        // repeated char keeps its last string.
        final EndianDataInput reader = new EndianDataInput(source);
        primaryFamily = reader.readString();

        if (reader.readBoolean()) {
            alternateFamily = reader.readString();
        }
        scriptCode = reader.readByte();
        final int pairCount = reader.readInt();
        this.substitutions = new HashMap<>(pairCount);

        for (int i = 0; i < pairCount; i++) {
            final char key = reader.readChar();
            final String value = reader.readString();
            substitutions.put(key, value);
        }
        source.close();
    }

    public static GlyphSubstitutionTable[] loadAll() {
        GlyphSubstitutionTable[] tables = null;
        // On IOException the error is logged and the method still returns: null if the failure
        // came before the array was allocated, otherwise an array whose slots from the failing
        // index onward stay null.
        try {
            final ResourceList resources = new ResourceList("/com/syveza/fonts/glyphSubstitution/", "fonts.dat");
            tables = new GlyphSubstitutionTable[resources.size()];

            for (int i=0; i < tables.length; i++) {
                final InputStream input = resources.openStream(i);

                if(input == null) {
                    throw new IOException("Missing resource" + resources.getPath(i));
                }
                tables[i] = new GlyphSubstitutionTable();
                tables[i].read(input);
                input.close();
            }
        } catch (IOException e) {
            LogFacade.logException(e);
        }
        return tables;
    }

    public final String findSubstitute( StyleSink2 styleSink, char character) {
        FontStyle fontStyle = (FontStyle)styleSink;
        // Characters in the private-use block are compared against script code 2, whatever the
        // style's own category code is.
        final byte scriptCode = isPrivateUse(character) ? (byte) 2: fontStyle.categoryCode;
        String substitute = null;

        if (scriptCode == this.scriptCode) {
            // A non-null style name decides on its own; the family is checked only when the name
            // is null.
            if (fontStyle.name != null) {
                if (fontStyle.name.equalsIgnoreCase(primaryFamily)) {
                    substitute = this.substitutions.get(character);
                }

                if (substitute == null && alternateFamily != null && fontStyle.name.equalsIgnoreCase(alternateFamily)) {
                    substitute = this.substitutions.get(character);
                }
            } else if (fontStyle.family != null) {
                if (fontStyle.family.equalsIgnoreCase(primaryFamily)) {
                    substitute = this.substitutions.get(character);
                }

                if (substitute == null && alternateFamily != null && fontStyle.family.equalsIgnoreCase(alternateFamily)) {
                    substitute = this.substitutions.get(character);
                }
            }
        }
        return substitute;
    }
}
