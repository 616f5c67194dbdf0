/*
 * Immutable value that holds one record: a version, twenty-one int values that arrive as bytes,
 * three raw bytes, then twelve floats, five ints and three more floats. equals, hashCode and
 * toString each walk every field in declaration order. Adding or removing a field therefore means
 * changing the field list, the constructor and all three methods together, or equal records could
 * hash differently or print incompletely.
 */
package com.dramevik.capturesdk;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * MFACS record values.
 */
public final class MfacsRecord {
    /**
     * The version is taken as a full int, unlike the res1xx values that follow, which arrive as
     * bytes.
     */
    public final int version;
    /**
     * res100 through res119 and res150 are stored as int, but the constructor accepts bytes. Each
     * therefore holds a sign-extended value from -128 to 127, so a byte 0xFF arrives as -1 and
     * never as 255.
     */
    public final int res100;
    public final int res101;
    public final int res102;
    public final int res103;
    public final int res104;
    public final int res105;
    public final int res106;
    public final int res107;
    public final int res108;
    public final int res109;
    public final int res110;
    public final int res111;
    public final int res112;
    public final int res113;
    public final int res114;
    public final int res115;
    public final int res116;
    public final int res117;
    public final int res118;
    public final int res119;
    public final int res150;
    /**
     * The three unused bytes stay as byte fields and still take part in equals, hashCode and
     * toString.
     */
    public final byte unused;
    public final byte unused2;
    public final byte unused3;
    /**
     * res200 through res211 are floats that equals compares with Float.compare.
     */
    public final float res200;
    public final float res201;
    public final float res202;
    public final float res203;
    public final float res204;
    public final float res205;
    public final float res206;
    public final float res207;
    public final float res208;
    public final float res209;
    public final float res210;
    public final float res211;
    /**
     * res212 through res216 are plain ints that sit between the two float groups.
     */
    public final int res212;
    public final int res213;
    public final int res214;
    public final int res215;
    public final int res216;
    /**
     * res217 through res219 close the record and are the last terms in both the equality chain and
     * the hash.
     */
    public final float res217;
    public final float res218;
    public final float res219;

    /**
     * Parameters follow field order exactly. With 45 positional arguments, swapping two arguments
     * of the same type still compiles, so callers must keep this order.
     */
    public MfacsRecord(int version, byte res100, byte res101, byte res102, byte res103, byte res104, byte res105, byte res106, byte res107, byte res108, byte res109, byte res110, byte res111, byte res112, byte res113, byte res114, byte res115, byte res116, byte res117, byte res118, byte res119, byte res150, byte unused, byte unused2, byte unused3, float res200, float res201, float res202, float res203, float res204, float res205, float res206, float res207, float res208, float res209, float res210, float res211, int res212, int res213, int res214, int res215, int res216, float res217, float res218, float res219) {
        this.version = version;
        // Each byte argument widens to int here with sign extension.
        this.res100 = res100;
        this.res101 = res101;
        this.res102 = res102;
        this.res103 = res103;
        this.res104 = res104;
        this.res105 = res105;
        this.res106 = res106;
        this.res107 = res107;
        this.res108 = res108;
        this.res109 = res109;
        this.res110 = res110;
        this.res111 = res111;
        this.res112 = res112;
        this.res113 = res113;
        this.res114 = res114;
        this.res115 = res115;
        this.res116 = res116;
        this.res117 = res117;
        this.res118 = res118;
        this.res119 = res119;
        this.res150 = res150;
        this.unused = unused;
        this.unused2 = unused2;
        this.unused3 = unused3;
        this.res200 = res200;
        this.res201 = res201;
        this.res202 = res202;
        this.res203 = res203;
        this.res204 = res204;
        this.res205 = res205;
        this.res206 = res206;
        this.res207 = res207;
        this.res208 = res208;
        this.res209 = res209;
        this.res210 = res210;
        this.res211 = res211;
        this.res212 = res212;
        this.res213 = res213;
        this.res214 = res214;
        this.res215 = res215;
        this.res216 = res216;
        this.res217 = res217;
        this.res218 = res218;
        this.res219 = res219;
    }

    /**
     * Returns true at once for the same instance; otherwise it needs another MfacsRecord whose
     * fields are all equal. Ints and bytes use ==, while floats use Float.compare, so NaN equals
     * NaN and 0.0f differs from -0.0f, the opposite of what == gives.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof MfacsRecord) {
                MfacsRecord record = (MfacsRecord) other;
                if (this.version == record.version && this.res100 == record.res100 && this.res101 == record.res101 && this.res102 == record.res102 && this.res103 == record.res103 && this.res104 == record.res104 && this.res105 == record.res105 && this.res106 == record.res106 && this.res107 == record.res107 && this.res108 == record.res108 && this.res109 == record.res109 && this.res110 == record.res110 && this.res111 == record.res111 && this.res112 == record.res112 && this.res113 == record.res113 && this.res114 == record.res114 && this.res115 == record.res115 && this.res116 == record.res116 && this.res117 == record.res117 && this.res118 == record.res118 && this.res119 == record.res119 && this.res150 == record.res150 && this.unused == record.unused && this.unused2 == record.unused2 && this.unused3 == record.unused3 && Float.compare(this.res200, record.res200) == 0 && Float.compare(this.res201, record.res201) == 0 && Float.compare(this.res202, record.res202) == 0 && Float.compare(this.res203, record.res203) == 0 && Float.compare(this.res204, record.res204) == 0 && Float.compare(this.res205, record.res205) == 0 && Float.compare(this.res206, record.res206) == 0 && Float.compare(this.res207, record.res207) == 0 && Float.compare(this.res208, record.res208) == 0 && Float.compare(this.res209, record.res209) == 0 && Float.compare(this.res210, record.res210) == 0 && Float.compare(this.res211, record.res211) == 0 && this.res212 == record.res212 && this.res213 == record.res213 && this.res214 == record.res214 && this.res215 == record.res215 && this.res216 == record.res216 && Float.compare(this.res217, record.res217) == 0 && Float.compare(this.res218, record.res218) == 0 && Float.compare(this.res219, record.res219) == 0) {
                    return true;
                }
            }

            // Reached for null, for any other type, or when at least one field differs.
            return false;
        } else {
            return true;
        }
    }

    /**
     * Folds the fields in the same order as equals, as h = h * 31 + value starting from version,
     * and int overflow simply wraps. Floats enter through floatToIntBits, which gives every NaN
     * one bit pattern and separates 0.0f from -0.0f, matching Float.compare, so equal records get
     * equal hashes. A two-field example: version 1 and res100 2 give 1 * 31 + 2 = 33.
     */
    @Override
    public int hashCode() {
        return (((((((((((((((((((((((((((((((((((((((((((this.version * 31 + this.res100) * 31 + this.res101) * 31 + this.res102) * 31 + this.res103) * 31 + this.res104) * 31 + this.res105) * 31 + this.res106) * 31 + this.res107) * 31 + this.res108) * 31 + this.res109) * 31 + this.res110) * 31 + this.res111) * 31 + this.res112) * 31 + this.res113) * 31 + this.res114) * 31 + this.res115) * 31 + this.res116) * 31 + this.res117) * 31 + this.res118) * 31 + this.res119) * 31 + this.res150) * 31 + this.unused) * 31 + this.unused2) * 31 + this.unused3) * 31 + Float.floatToIntBits(this.res200)) * 31 + Float.floatToIntBits(this.res201)) * 31 + Float.floatToIntBits(this.res202)) * 31 + Float.floatToIntBits(this.res203)) * 31 + Float.floatToIntBits(this.res204)) * 31 + Float.floatToIntBits(this.res205)) * 31 + Float.floatToIntBits(this.res206)) * 31 + Float.floatToIntBits(this.res207)) * 31 + Float.floatToIntBits(this.res208)) * 31 + Float.floatToIntBits(this.res209)) * 31 + Float.floatToIntBits(this.res210)) * 31 + Float.floatToIntBits(this.res211)) * 31 + this.res212) * 31 + this.res213) * 31 + this.res214) * 31 + this.res215) * 31 + this.res216) * 31 + Float.floatToIntBits(this.res217)) * 31 + Float.floatToIntBits(this.res218)) * 31 + Float.floatToIntBits(this.res219);
    }

    /**
     * The output starts with Mfacs( rather than the class name. Byte and int values print as
     * signed decimals, so a byte 0xFF shows as -1.
     */
    @Override
    @NotNull
    public String toString() {
        return "Mfacs(version=" + version + ", res100=" + res100 + ", res101=" + res101 + ", res102=" + res102
                + ", res103=" + res103 + ", res104=" + res104 + ", res105=" + res105 + ", res106=" + res106
                + ", res107=" + res107 + ", res108=" + res108 + ", res109=" + res109 + ", res110=" + res110
                + ", res111=" + res111 + ", res112=" + res112 + ", res113=" + res113 + ", res114=" + res114
                + ", res115=" + res115 + ", res116=" + res116 + ", res117=" + res117 + ", res118=" + res118
                + ", res119=" + res119 + ", res150=" + res150 + ", unused=" + (int) unused + ", unused2="
                + (int) unused2 + ", unused3=" + (int) unused3 + ", res200=" + res200 + ", res201=" + res201
                + ", res202=" + res202 + ", res203=" + res203 + ", res204=" + res204 + ", res205=" + res205
                + ", res206=" + res206 + ", res207=" + res207 + ", res208=" + res208 + ", res209=" + res209
                + ", res210=" + res210 + ", res211=" + res211 + ", res212=" + res212 + ", res213=" + res213
                + ", res214=" + res214 + ", res215=" + res215 + ", res216=" + res216 + ", res217=" + res217
                + ", res218=" + res218 + ", res219=" + res219 + ")";
    }

}
