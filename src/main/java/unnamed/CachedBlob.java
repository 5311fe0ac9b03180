/*
 * Cache entry holding up to three byte arrays, stored encrypted through CipherRegistry under an
 * integer context. The string getters decrypt them and the string setters encrypt them. Every byte
 * setter requires the caller's context to equal the stored one, so setAll assigns the context
 * before setting the fields. writeTo and readFrom persist a tag/version header, the hasExtra flag
 * and the arrays, with the third array present only when hasExtra is set. Reading an entry without
 * that array marks it finished.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public class CachedBlob implements CacheEntry, Persistable {
    /**
     * Key passed to CipherRegistry; only 0 selects a cipher there, so any other value makes the
     * string getters return null for non-null arrays.
     */
    private int context;
    private byte primary[], secondary[], tertiary[];
    /**
     * Public and not part of the context check; hasExtra decides whether the tertiary array is
     * written and read back.
     */
    public boolean finished, hasExtra;

    @Override
    public final CacheEntry copy() {
        return this.deepCopy();
    }

    public CachedBlob() {
        this.context = 0;
    }

    /**
     * Stores type encrypted as the primary value under context 0 and leaves the other two arrays
     * null.
     */
    public CachedBlob(String type) {
        this.context = 0;
        this.setAll(type, null, null, this.context);
    }

    @Override
    public final boolean isEmpty() {
        // Only the primary array decides emptiness; secondary or tertiary data alone still counts
        // as empty.
        return this.primary == null;
    }

    /**
     * Allocates new arrays so that changes to the copy's bytes do not reach this entry; null
     * arrays stay null.
     */
    private CachedBlob deepCopy() {
        CachedBlob copy = new CachedBlob();
        copy.finished = this.finished;
        copy.hasExtra = this.hasExtra;
        copy.context = this.context;
        if (this.primary != null) {
            copy.primary = new byte[this.primary.length];
            System.arraycopy(this.primary, 0, copy.primary, 0, this.primary.length);
        }

        if (this.secondary != null) {
            copy.secondary = new byte[this.secondary.length];
            System.arraycopy(this.secondary, 0, copy.secondary, 0, this.secondary.length);
        }

        if (this.tertiary != null) {
            copy.tertiary = new byte[this.tertiary.length];
            System.arraycopy(this.tertiary, 0, copy.tertiary, 0, this.tertiary.length);
        }

        return copy;
    }

    @Override
    public final byte[] getPrimary() {
        return primary;
    }

    @Override
    public final String getPrimaryString() {
        // Returns an empty string for a missing array; otherwise it returns whatever
        // CipherRegistry decrypts, which can be null.
        return primary != null ? CipherRegistry.decryptToString(primary, context) : "";
    }

    @Override
    public final byte[] getSecondary() {
        return secondary;
    }

    @Override
    public final String getSecondaryString() {
        return secondary != null ? CipherRegistry.decryptToString(secondary, context) : "";
    }

    @Override
    public final byte[] getTertiary() {
        return tertiary;
    }

    @Override
    public final String getTertiaryString() {
        return tertiary != null ? CipherRegistry.decryptToString(tertiary, context) : "";
    }

    @Override
    public final int getContext() {
        return context;
    }

    @Override
    public final void reset() {
        // Leaves finished and hasExtra unchanged; afterwards isEmpty is true.
        this.context = 0;
        this.primary = null;
        this.secondary = null;
        this.tertiary = null;
    }

    public final void setAll(String primary,
                             String secondary,
                             String tertiary,
                             int context) {
        // Set first so that the context checks in the three setters below all pass; a null string
        // stores a null array.
        this.context = context;
        this.setPrimaryString(primary, context);
        this.setSecondaryString(secondary, context);
        this.setTertiaryString(tertiary, context);
    }

    public final void setPrimary(byte[] bs, int context) throws IllegalArgumentException {
        // Bytes are accepted only under the entry's current context; e.g. a stored context of 0
        // with an argument of 1 throws.
        if (this.context != context) {
            throw new IllegalArgumentException("Context mismatch");
        }
        this.primary = bs;
    }

    private void setPrimaryString(String encoded, int context)
            throws IllegalArgumentException {
        // Encrypts through CipherRegistry; the result is null when the registry has no cipher for
        // the context.
        this.setPrimary((encoded != null ? CipherRegistry.encryptString(encoded, context) : null), context);
    }

    public final void setSecondary(byte[] bs, int context)
            throws IllegalArgumentException {
        if (this.context != context) {
            throw new IllegalArgumentException("Context mismatch");
        }
        this.secondary = bs;
    }

    private void setSecondaryString(String encoded, int context)
            throws IllegalArgumentException {
        this.setSecondary((encoded != null ? CipherRegistry.encryptString(encoded, context) : null), context);
    }

    public final void setTertiary(byte[] bs, int context)
            throws IllegalArgumentException {
        if (this.context != context) {
            throw new IllegalArgumentException("Context mismatch");
        }
        this.tertiary = bs;
    }

    private void setTertiaryString(String encoded, int context)
            throws IllegalArgumentException {
        this.setTertiary((encoded != null ? CipherRegistry.encryptString(encoded, context) : null), context);
    }

    @Override
    public boolean equals(Object obj) {
        boolean equalStatus = false;
        if (obj instanceof CachedBlob) {
            CachedBlob target = (CachedBlob) obj;
            // Compares the three arrays by content plus the finished flag; hasExtra is not
            // compared.
            if (Arrays.equals(primary, target.primary) &&
                    Arrays.equals(secondary, target.secondary) &&
                    Arrays.equals(tertiary, target.tertiary) &&
                    finished == target.finished) {
                equalStatus = true;
            }
        }
        return equalStatus;
    }

    @Override
    public int hashCode() {
        // XORs the content hash of each array (0 for a missing one), 0 or 1 for the finished flag,
        // and the context.
        int hashValue = (primary != null ?
                Arrays.hashCode(primary) :
                0) ^ (secondary != null ?
                Arrays.hashCode(secondary) :
                0) ^ (tertiary != null ?
                Arrays.hashCode(tertiary) :
                0) ^ (finished ?
                0 :
                1) ^ context;
        return hashValue;
    }

    @Override
    public final void writeTo(EndianDataOutput output) throws IOException {
        // The header is a tag and version 1, and readFrom rejects any other pair; the write order
        // here must match readVersion1.
        Persister.writeIntPair(1146045266, 1, output);

        output.writeBoolean(this.hasExtra);
        Persister.writeBytes(this.primary, output);
        Persister.writeBytes(this.secondary, output);
        // The third array is written only when hasExtra is set, so the boolean written above tells
        // the reader whether to expect it.
        if (this.hasExtra) {
            Persister.writeBytes(this.tertiary, output);
        }
    }

    @Override
    public final void readFrom(EndianDataInput input) throws IOException {
        // A wrong tag or an unknown version is logged and raised as an IOException, with no fields
        // read.
        Persister.VersionTag version = Persister.readIntPair(input);
        if (version.tag == 1146045266) {
            switch (version.version) {
                case 1:
                    readVersion1(input);
                    break;
                default:
                    LogFacade.info("Cannot restore version: " + Integer.toString(1146045266) + "_" + Integer.toString(version.version));
                    throw new IOException();
            }
        } else {
            LogFacade.info("Version tag missmatch");
            throw new IOException();
        }
    }

    private final void readVersion1(EndianDataInput input) throws IOException {
        this.hasExtra = input.readBoolean();
        // A value that is not a byte array, including null, leaves the field as it was.
        Object primary = Persister.readBytes(input);
        if (primary != null && (primary.getClass() == byte[].class)) {
            this.primary = (byte[]) primary;
        }
        Object secondary = Persister.readBytes(input);
        if (secondary != null && (secondary.getClass() == byte[].class)) {
            this.secondary = (byte[]) secondary;
        }
        if (this.hasExtra) {
            Object tertiary = Persister.readBytes(input);
            if (tertiary != null && (tertiary.getClass() == byte[].class)) {
                this.tertiary = (byte[]) tertiary;
            }
        } else {
            // An entry written without the third array is treated as finished once restored.
            this.finished = true;
        }
    }

    @Override
    public final String getTypeName() {
        return "";
    }

    @Override
    public final boolean isUnfinished() {
        return !this.finished;
    }

    @Override
    public final boolean markFinished() {
        // Always reports true; no condition makes marking fail.
        this.finished = true;
        return true;
    }
}
