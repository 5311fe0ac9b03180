/*
 * Holds a font's property values together with an ordered list of distinct byte codes, and treats
 * two instances as equal when all that content matches. The codes live in a Vector mirrored by an
 * array cache that addCode drops and toByteArray rebuilds, so the cache is only ever read through
 * toByteArray. equals and copy go over the property fields one by one, so a field added to the
 * class has to be added to both, and to hashCode, to keep copies equal to their source.
 * setCategory turns a raw value into the small number stored in category.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

public final class FontSpec {
    public short slant;
    public byte category = 0;
    /**
     * Starts at 0x40 rather than zero, so a fresh instance differs from one whose mask was
     * cleared, both in equals and in hashCode.
     */
    public short mask = 0x40;
    
    public String familyName;
    public String styleName;
    public short baseline;
    public short leading;
    public short tracking;
    /**
     * Keeps codes in the order they were first added, and addCode keeps duplicates out; equals
     * depends on that order and not just on the set.
     */
    private final Vector<Byte> codes = new Vector();
    // array form of codes, rebuilt on demand after a change
    private byte[] cachedCodes;
    
    public short kerningA;
    public short kerningB;
    public short kerningC;
    
    public short sizeA;
    public short sizeB;
    public short sizeC;
    public short sizeD;
    public short sizeE;
    public short sizeF;
    public short sizeG;
    public short sizeH;
    public short spacingA;
    public short spacingB;
    public short spacingC;
    public short spacingD;
    public short bearingA;
    public short bearingB;
    public short bearingC;
    public short bearingD;
    public char markA;
    public char markB;
    public char markC;
    public char markD;
    public int metricA;
    public int metricB;
    public int metricC;
    public int metricD;
    public int metricE;
    public int metricF;
    public int metricG;
    public int metricH;
    public int metricI;
    public int metricJ;
    public byte flags;
    
    public void addCode(byte code) {
        // contains compares boxed values with equals, so adding a byte that is already listed
        // changes nothing and keeps the cache; adding 3, 5, 3 leaves [3, 5].
        if(!this.codes.contains(code)) {
            this.codes.addElement(code);
            // A real change must drop the cache, otherwise toByteArray would keep returning the
            // old array.
            this.cachedCodes = null;
        }
    }
    
    public void addCodes(Byte[] codes) {
        // Each element is unboxed for addCode, so the array must hold no null; duplicates within
        // it or against earlier codes are skipped.
        for(int i = 0; i < codes.length; i++) {
            this.addCode(codes[i]);
        }
    }

    /**
     * Returns the codes as an array, or a single zero when there are none.
     */
    public byte[] toByteArray() {
        // The array is built lazily only when there is no cache and at least one code; later calls
        // return the same array object until the codes change, so callers share it.
        if(this.cachedCodes == null && this.codes.size() > 0) {
            this.cachedCodes = new byte[this.codes.size()];
            int i = 0;
            Iterator<Byte> e = this.codes.iterator();
            while(e.hasNext()) {
                this.cachedCodes[i] = e.next().byteValue();
                i++;
            }
        }
        // With no codes a new one-element array holding 0 is made on each call and not cached, so
        // an empty list cannot be told apart from a list holding only code 0.
        return this.cachedCodes == null? new byte[]{0} : this.cachedCodes;
    }
    
    public void setSingleCode(byte code) {
        // clear alone does not drop the cache; the following addCode always succeeds on the now
        // empty list and drops it then.
        this.codes.clear();
        this.addCode(code);
    }
    
    /**
     * Returns true if this object contains the font property content as another object.
     * It is the content that defines equality here, not the identities like in Object.equals
     */
    public boolean equals(Object obj) {
        // Anything that is not a FontSpec, null included, is unequal.
        if(!(obj instanceof FontSpec)) return false;
        FontSpec spec = (FontSpec)obj;
        // styleName and familyName of either object may be null; two nulls count as equal.
        if((styleName == null ? spec.styleName != null : !styleName.equals(spec.styleName)) || (familyName == null ? spec.familyName != null : !familyName.equals(spec.familyName)) || this.codes.size() != spec.codes.size())
            return false;
        // Codes are matched position by position after the size check, so [1, 2] and [2, 1] are
        // unequal though they hold the same bytes.
        boolean match = true;
        for(int i = 0; i < this.codes.size(); i++) {
            match &= this.codes.get(i) == spec.codes.get(i);
        }
        if(!match) return false;
        // The remaining checks compare each other property field exactly and return on the first
        // difference; cachedCodes plays no part, so an instance with a built cache equals one
        // without.
        if(this.flags != spec.flags)
            return false;
        if(this.category != spec.category)
            return false;
        if(this.slant != spec.slant) {
            return false;
        }
        if(this.mask != spec.mask) {
            return false;
        }
        if(this.baseline != spec.baseline) {
            return false;
        }
        if(this.leading != spec.leading) {
            return false;
        }
        if(this.tracking != spec.tracking) {
            return false;
        }
        if(this.kerningA != spec.kerningA)
            return false;
        if(this.kerningB != spec.kerningB)
            return false;
        if(this.kerningC != spec.kerningC)
            return false;
        if(this.sizeA != spec.sizeA)
            return false;
        if(this.sizeB != spec.sizeB)
            return false;
        if(this.sizeC != spec.sizeC)
            return false;
        if(this.sizeD != spec.sizeD)
            return false;
        if(this.sizeE != spec.sizeE)
            return false;
        if(this.sizeF != spec.sizeF)
            return false;
        if(this.sizeG != spec.sizeG)
            return false;
        if(this.sizeH != spec.sizeH)
            return false;
        if(this.spacingA != spec.spacingA)
            return false;
        if(this.spacingB != spec.spacingB)
            return false;
        if(this.spacingC != spec.spacingC)
            return false;
        if(this.spacingD != spec.spacingD)
            return false;
        if(this.bearingA != spec.bearingA)
            return false;
        if(this.bearingB != spec.bearingB)
            return false;
        if(this.bearingC != spec.bearingC)
            return false;
        if(this.bearingD != spec.bearingD)
            return false;
        if(this.markA != spec.markA)
            return false;
        if(this.markB != spec.markB)
            return false;
        if(this.markC != spec.markC)
            return false;
        if(this.markD != spec.markD)
            return false;
        if(this.metricA != spec.metricA)
            return false;
        if(this.metricB != spec.metricB)
            return false;
        if(this.metricC != spec.metricC)
            return false;
        if(this.metricD != spec.metricD)
            return false;
        if(this.metricE != spec.metricE)
            return false;
        if(this.metricF != spec.metricF)
            return false;
        if(this.metricG != spec.metricG)
            return false;
        if(this.metricH != spec.metricH)
            return false;
        if(this.metricI != spec.metricI)
            return false;
        if(this.metricJ != spec.metricJ)
            return false;
        return true;
    }
    
    /**
     * Returns a hash value calculated from the font property content
     */
    public int hashCode() {
        // Pairs of fields are packed into one int, one of them shifted 16 bits, and all the parts
        // are combined with XOR. The codes count through the codes list itself, so the cache
        // does not affect the result.
        return (this.styleName != null ? this.styleName.hashCode() : 0) ^
                (this.familyName != null ? this.familyName.hashCode() : 0) ^
                ((this.flags)|(this.category << 8)|(this.slant << 16)) ^
                ((this.mask)|(this.baseline << 16)) ^
                ((this.leading)|(this.tracking << 16)) ^
                ((this.kerningA)|(this.kerningC << 16)) ^
                this.kerningB ^
                ((this.sizeA)|(this.sizeB << 16)) ^
                ((this.sizeC)|(this.sizeD << 16)) ^
                ((this.sizeE)|(this.sizeF << 16)) ^
                ((this.sizeG)|(this.sizeH << 16)) ^
                ((this.spacingA)|(this.spacingA << 16)) ^
                ((this.spacingC)|(this.spacingD << 16)) ^
                ((this.bearingA)|(this.bearingB << 16)) ^
                ((this.bearingC)|(this.bearingD << 16)) ^
                ((this.markA)|(this.markB << 16)) ^
                ((this.markC)|(this.markD << 16)) ^
                ((this.metricA)|(this.metricB * 31)) ^
                ((this.metricC)|(this.metricD * 31)) ^
                ((this.metricE)|(this.metricF * 31)) ^
                ((this.metricG)|(this.metricH * 31)) ^
                ((this.metricI)|(this.metricJ * 31)) ^
                this.codes.hashCode();
    }
    
    /**
     * Makes an independent instance: the codes go into the new object's own Vector, so later
     * addCode calls on either side do not affect the other, and the cache starts empty to be
     * rebuilt on first use; the name strings are shared references.
     */
    public FontSpec copy() {
        FontSpec spec = new FontSpec();
        spec.styleName = this.styleName;
        spec.familyName = this.familyName;
        spec.codes.addAll(this.codes);
        spec.flags = this.flags;
        spec.category = this.category;
        spec.slant = this.slant;
        spec.mask = this.mask;
        spec.baseline = this.baseline;
        spec.leading = this.leading;
        spec.tracking = this.tracking;
        spec.kerningA = this.kerningA;
        spec.kerningB = this.kerningB;
        spec.kerningC = this.kerningC;
        spec.sizeA = this.sizeA;
        spec.sizeB = this.sizeB;
        spec.sizeC = this.sizeC;
        spec.sizeD = this.sizeD;
        spec.sizeE = this.sizeE;
        spec.sizeF = this.sizeF;
        spec.sizeG = this.sizeG;
        spec.sizeH = this.sizeH;
        spec.spacingA = this.spacingA;
        spec.spacingB = this.spacingB;
        spec.spacingC = this.spacingC;
        spec.spacingD = this.spacingD;
        spec.bearingA = this.bearingA;
        spec.bearingB = this.bearingB;
        spec.bearingC = this.bearingC;
        spec.bearingD = this.bearingD;
        spec.markA = this.markA;
        spec.markB = this.markB;
        spec.markC = this.markC;
        spec.markD = this.markD;
        spec.metricA = this.metricA;
        spec.metricB = this.metricB;
        spec.metricC = this.metricC;
        spec.metricD = this.metricD;
        spec.metricE = this.metricE;
        spec.metricF = this.metricF;
        spec.metricG = this.metricG;
        spec.metricH = this.metricH;
        spec.metricI = this.metricI;
        spec.metricJ = this.metricJ;
        return spec;
    }
    
    /**
     * Sets the category from the high byte of the given value.
     */
    public void setCategory(short category) {
        // Only the high byte is looked at, and since >> keeps the sign of a short, a negative
        // argument lands in default; 0x0905 gives 9 and so category 5, while 0x0600 gives 6, which
        // is not listed and yields 0.
        switch(category >> 8) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                // High bytes 1 to 5 and 7 share category 1.
                this.category = 1;
                break;
            case 8:
                this.category = 2;
                break;
            case 9:
                // High bytes 9 and 0xC both yield category 5, so the stored category cannot tell
                // them apart.
                this.category = 5;
                break;
            case 0xA:
                this.category = 4;
                break;
            case 0xC:
                this.category = 5;
                break;
            default:
                this.category = (byte)0;
                break;
        }
    }
}
