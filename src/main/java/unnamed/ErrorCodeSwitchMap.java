/*
 * Holds two lookup tables, indexed by enum ordinal, that turn each listed error-code constant into
 * a case number counting up from 1. Both tables are filled once in the static initializer. Each
 * entry is guarded by its own catch of NoSuchFieldError, so a constant that is missing at run time
 * leaves its slot at 0 while the remaining entries are still set.
 */
package unnamed;

import com.zaltetec.reader.dic.EnumErrorCodeType;
import com.zaltetec.reader.dic.EnumRequestErrorCodeType;

public class ErrorCodeSwitchMap {
	/**
	 * Sized to the enum's constant count, and slots for constants not listed below stay 0.
	 */
	public static final int[] $SwitchMap$com$zaltetec$reader$dic$EnumErrorCodeType = new int[EnumErrorCodeType.values().length];
	public static final int[] $SwitchMap$com$zaltetec$reader$dic$EnumRequestErrorCodeType;

	static {
		try {
			$SwitchMap$com$zaltetec$reader$dic$EnumErrorCodeType[EnumErrorCodeType.NONE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$zaltetec$reader$dic$EnumErrorCodeType[EnumErrorCodeType.NO_LOGIN.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$zaltetec$reader$dic$EnumErrorCodeType[EnumErrorCodeType.NO_OBJECT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$zaltetec$reader$dic$EnumErrorCodeType[EnumErrorCodeType.PAY_FAIL.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$zaltetec$reader$dic$EnumErrorCodeType[EnumErrorCodeType.PAY_NO_MONEY.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$zaltetec$reader$dic$EnumErrorCodeType[EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$zaltetec$reader$dic$EnumErrorCodeType[EnumErrorCodeType.CHECK_CHAPTER_CONTENT_ERROR.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		// Assigned here rather than at the declaration, so it is filled after the first table.
		$SwitchMap$com$zaltetec$reader$dic$EnumRequestErrorCodeType = new int[EnumRequestErrorCodeType.values().length];
		try {
			$SwitchMap$com$zaltetec$reader$dic$EnumRequestErrorCodeType[EnumRequestErrorCodeType.Error_201.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$zaltetec$reader$dic$EnumRequestErrorCodeType[EnumRequestErrorCodeType.Error_601.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$zaltetec$reader$dic$EnumRequestErrorCodeType[EnumRequestErrorCodeType.Error_602.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$zaltetec$reader$dic$EnumRequestErrorCodeType[EnumRequestErrorCodeType.Error_604.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			// Case numbers follow the order of this block, not the ordinals: Error_604 gets 4 and
			// Error_603 gets 5.
			$SwitchMap$com$zaltetec$reader$dic$EnumRequestErrorCodeType[EnumRequestErrorCodeType.Error_603.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
	}
}
