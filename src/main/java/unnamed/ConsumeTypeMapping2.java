/*
 * Second ordinal lookup table for EnumConsumeType with its own numbering: eight constants map to 1
 * through 8 and every other constant maps to 0. Its numbers differ from ConsumeTypeMapping1's, so
 * TOPUP is 1 in both tables, but CHAPTER is 2 here and 9 there.
 */
package unnamed;

import com.zaltetec.reader.dic.EnumConsumeType;

public class ConsumeTypeMapping2 {
    public static final int[] $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType = new int[EnumConsumeType.values().length];

    static {
        // As in the other table, a per-entry try means one constant missing at run time does not
        // stop the rest from being filled.
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.TOPUP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.CHAPTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.DONATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.REFUND.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.CANCEL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.HONGBAOREFUND.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.REWARD.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.REWARDREFUND.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
