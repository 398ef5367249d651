/*
 * Lookup table from site-type ordinal to case number, with only XIAN_DU set to 1. Every other slot
 * stays 0, as does XIAN_DU's own slot if that constant is missing at run time.
 */
package unnamed;

import com.zaltetec.reader.dic.EnumSiteType;

public class SiteTypeSwitchMap {
	static final int[] $SwitchMap$com$zaltetec$reader$dic$EnumSiteType = new int[EnumSiteType.values().length];

	static {
		try {
			$SwitchMap$com$zaltetec$reader$dic$EnumSiteType[EnumSiteType.XIAN_DU.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
	}
}
