/*
 * Switch table for EnumSiteType in which only XIAN_DU maps to case 1; every other ordinal reads 0.
 */
package unnamed;

import com.zaltetec.reader.dic.EnumSiteType;

// Maps EnumSiteType ordinals to switch case numbers.
public class SiteTypeSwitchMap2 {
    public static final int[] SITE_TYPE_SWITCH_MAP = new int[EnumSiteType.values().length];

    static {
        try {
            SITE_TYPE_SWITCH_MAP[EnumSiteType.XIAN_DU.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
