/*
 * Lookup table for a switch over EnumResultType: indexing it by a constant's ordinal gives case
 * number 1 to 5 for the listed constants and 0 for any other.
 */
package unnamed;

import com.zaltetec.reader.util.EnumResultType;

// Maps EnumResultType ordinals to switch case numbers.
public class ResultTypeSwitchMap {
    /**
     * The array is sized from values(), so every constant present at runtime has a slot.
     */
    public static final int[] RESULT_TYPE_SWITCH_MAP = new int[EnumResultType.values().length];

    static {
        // Each entry has its own try, so a constant missing at runtime raises a NoSuchFieldError
        // that is caught; that slot stays 0 and the remaining entries still load.
        try {
            RESULT_TYPE_SWITCH_MAP[EnumResultType.NOACTIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            RESULT_TYPE_SWITCH_MAP[EnumResultType.TOOFAST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            RESULT_TYPE_SWITCH_MAP[EnumResultType.SHUTUP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            RESULT_TYPE_SWITCH_MAP[EnumResultType.NOLOGIN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            RESULT_TYPE_SWITCH_MAP[EnumResultType.NORIGHT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
