/*
 * Lookup table from each EnumConsumeType constant's ordinal to a fixed case number from 1 to 14,
 * built once when the class initializes. A switch on consume type can index it by ordinal and
 * branch on the small number, and that number does not change if the enum's order changes.
 */
package unnamed;

import com.zaltetec.reader.dic.EnumConsumeType;

public class ConsumeTypeMapping1 {
    /**
     * Sized to the enum's constant count at run time, so any constant not assigned below keeps the
     * default 0.
     */
    public static final int[] $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType = new int[EnumConsumeType.values().length];

    static {
        // Each assignment sits in its own try so that a constant absent from the enum at run time
        // raises NoSuchFieldError for that entry only. Its slot stays 0 and the remaining entries
        // are still filled; for example, if REFUND were missing, TOPUP would still map to 1 and
        // TAKEPRIZE to 2.
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.TOPUP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.TAKEPRIZE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.REFUND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.TRANSFER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.TAKEHONGBAO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.HONGBAOREFUND.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.REWARDREFUND.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.LOTTERYAWARDS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.CHAPTER.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.DONATE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.GIVEPRIZE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.BUYHONGBAO.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.REWARD.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zaltetec$reader$dic$EnumConsumeType[EnumConsumeType.CANCEL.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
    }
}
