/*
 * Holds one parcelable entry (content, absolute expiry time, priority, file type, extra) built
 * from a Parcel, from explicit values or from JSON. Class loading fixes a shared default deadline:
 * now plus the "expire_clear_time" setting of the "source_load_config" config, read as days, else
 * 7 days. Most methods step the static counters flowState and flowShadow, whose parity picks
 * branches. decode turns packed ints into text with keySchedule and the shared CipherState, and
 * parseJson uses it for the content field's key.
 */
package san.ak;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;

import cipher.CipherState;

import common.AppContextHolder;
import common.ConfigHelper;

import org.json.JSONObject;

public final class ActionHelper implements Parcelable {
    // Round subkeys used by decode (placeholder values).
    public static int[] keySchedule;
    // Control-flow counters; their parity decides which branches run.
    public static int flowShadow;
    public static int flowState;
    public static final long expiresAt;
    public static final Parcelable.Creator<ActionHelper> CREATOR;

    public String content;
    public long expireTime;
    public int priority;
    public String fileType;
    public String extra;

    static {
        flowState = 1;
        initKeySchedule();
        // Default interval: 7 × 24 × 60 × 60 × 1000 = 604800000 ms, the same as the fallback of 7
        // days passed to optLong.
        long clearTime = 604800000L;
        try {
            String config = ConfigHelper.getConfig(AppContextHolder.context, "source_load_config");
            if (!TextUtils.isEmpty(config)) {
                JSONObject jSONObject = new JSONObject(config);
                if (jSONObject.has("expire_clear_time")) {
                    // flowState is still 1 from above, so step is 92 and the even branch runs;
                    // flowState then becomes (92 + 23) % 128 = 115.
                    int step = flowState + 91;
                    flowShadow = step % 128;
                    // Example: a setting of 3 gives 3 × 86400000 = 259200000 ms; a missing or
                    // non-numeric value falls back to 7.
                    if (step % 2 == 0) {
                        // Configured value is in days.
                        clearTime = jSONObject.optLong("expire_clear_time", 7L) * 24L * 60L * 60L * 1000L;
                    } else {
                        long optLong = jSONObject.optLong("expire_clear_time", 7L);
                        clearTime = ((optLong & 0x18L | 0x3cL) ^ 0x3cL) % 1000L;
                    }
                    flowState = (flowShadow + 23) % 128;
                }
            }
        } catch (Exception e) {
            // A config that is not valid JSON throws here and leaves the 7-day default in place.
            e.getMessage();
        }
        // Computed once at class load, so this is an absolute timestamp shared by every instance
        // created with a non-positive expiry, not a duration.
        expiresAt = System.currentTimeMillis() + clearTime;
        CREATOR = new Parcelable.Creator<ActionHelper>() {
            @Override
            public final ActionHelper createFromParcel(Parcel parcel) {
                return new ActionHelper(parcel);
            }

            @Override
            public final ActionHelper[] newArray(int size) {
                return new ActionHelper[size];
            }
        };
        int step = flowState + 97;
        flowShadow = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Reads in the exact order writeToParcel writes (string, long, int, string, string); changing
     * one side alone misaligns every later field.
     */
    public ActionHelper(Parcel parcel) {
        this.content = parcel.readString();
        this.expireTime = parcel.readLong();
        this.priority = parcel.readInt();
        this.fileType = parcel.readString();
        this.extra = parcel.readString();
    }

    public ActionHelper(String content, long expireTime, int priority, String fileType, String extra) {
        this.content = content;
        // Zero or negative means no expiry was given, so the class-wide deadline is used instead.
        if (expireTime <= 0) {
            expireTime = expiresAt;
        }
        this.expireTime = expireTime;
        this.priority = priority;
        this.fileType = fileType;
        this.extra = extra;
    }

    public ActionHelper() {}

    // Decodes int-packed data with the key schedule; the first length chars go to out[0].
    public static void decode(int[] data, Object[] out, int length) {
        String s;
        // CipherState keeps index, left and right in static fields, so the lock stops concurrent
        // decodes from overwriting each other's block state.
        synchronized (CipherState.lock) {
            char[] block = new char[4];
            // Each int carries two 16-bit chars, so the output holds twice as many chars as there
            // are input ints.
            char[] chars = new char[data.length << 1];
            int[] keys = (int[]) keySchedule.clone();
            CipherState.index = 0;
            // Consumes two ints, one 64-bit block, per pass, so data.length must be even or
            // data[index + 1] runs past the end; six ints give three blocks and twelve chars.
            while (CipherState.index < data.length) {
                int index = CipherState.index;
                int first = data[index];
                block[0] = (char) (first >> 16);
                block[1] = (char) first;
                int second = data[index + 1];
                block[2] = (char) (second >> 16);
                block[3] = (char) second;
                CipherState.left = (block[0] << 16) + block[1];
                CipherState.right = (block[2] << 16) + block[3];
                CipherState.reverseKeys(keys);
                // Each of the 16 rounds XORs a subkey into left, feeds it through roundFunction
                // into right, then swaps the halves.
                for (int round = 0; round < 16; round++) {
                    CipherState.right = CipherState.roundFunction(CipherState.left ^= keys[round]) ^ CipherState.right;
                    int swap = CipherState.left;
                    CipherState.left = CipherState.right;
                    CipherState.right = swap;
                }
                // This swap undoes the last round's swap before subkeys 16 and 17 are XORed into
                // the halves.
                int swap = CipherState.left;
                CipherState.left = CipherState.right;
                CipherState.right = swap;
                CipherState.right = swap ^ keys[16];
                CipherState.left ^= keys[17];
                int leftOut = CipherState.left;
                block[0] = (char) (leftOut >>> 16);
                block[1] = (char) leftOut;
                int rightOut = CipherState.right;
                block[2] = (char) (rightOut >>> 16);
                block[3] = (char) rightOut;
                CipherState.reverseKeys(keys);
                int position = CipherState.index;
                int offset = position << 1;
                chars[offset] = block[0];
                chars[offset + 1] = block[1];
                chars[offset + 2] = block[2];
                chars[offset + 3] = block[3];
                CipherState.index = position + 2;
            }
            // length trims the result and must not exceed data.length * 2.
            s = new String(chars, 0, length);
        }
        out[0] = s;
    }

    /**
     * Must run before decode, which clones keySchedule; the static initializer calls it first.
     */
    public static void initKeySchedule() {
        keySchedule = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    public final String getContent() {
        int step = flowState + 91;
        int shadow = step % 128;
        flowShadow = shadow;
        if (step % 2 == 0) {
            String content = this.content;
            shadow += 21;
            flowState = shadow % 128;
            if (shadow % 2 != 0) {
                return content;
            }
            int zero = 84 / 0;
            return content;
        }
        throw null;
    }

    public final String getFileType() {
        int step = flowState + 1;
        int shadow = step % 128;
        flowShadow = shadow;
        if (step % 2 == 0) {
            String fileType = this.fileType;
            shadow += 9;
            flowState = shadow % 128;
            if (shadow % 2 != 0) {
                return fileType;
            }
            throw null;
        }
        throw null;
    }

    @Override
    public final int describeContents() {
        int step = flowShadow + 53;
        flowState = step % 128;
        flowShadow = (flowState + 27) % 128;
        return 0;
    }

    public final String getExtra() {
        int state = flowState;
        int step = state + 109;
        flowShadow = step % 128;
        if (step % 2 == 0) {
            String extra = this.extra;
            state += 29;
            flowShadow = state % 128;
            if (state % 2 == 0) {
                return extra;
            }
            throw null;
        }
        throw null;
    }

    public final void parseJson(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // These six ints decode to the name of the JSON field that supplies content.
            int[] encodedKey = {1278053064, -1140953784, 151467494, -1797358946, -1306797465, 1432621948};
            // getAbsoluteGravity returns gravity 0 unchanged, so length is 11 of the twelve
            // decoded chars.
            int length = 11 - Gravity.getAbsoluteGravity(0, 0);
            Object[] decoded = new Object[1];
            decode(encodedKey, decoded, length);
            this.content = jSONObject.getString(((String) decoded[0]).intern());
            // getLong, getInt and getString throw on a missing or mistyped field; the catch then
            // returns, keeping any fields already assigned above.
            this.expireTime = jSONObject.getLong("expire");
            this.priority = jSONObject.getInt("priority");
            this.fileType = jSONObject.getString("fileType");
            this.extra = jSONObject.getString("extra");
        } catch (Exception unused) {
            return;
        }
        int step = flowState + 123;
        flowShadow = step % 128;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int step = flowState + 71;
        flowShadow = step % 128;
        parcel.writeString(content);
        parcel.writeLong(expireTime);
        parcel.writeInt(priority);
        parcel.writeString(fileType);
        parcel.writeString(extra);
        int next = flowState + 17;
        flowShadow = next % 128;
        if (next % 2 == 0) {
            return;
        }
        throw null;
    }
}
