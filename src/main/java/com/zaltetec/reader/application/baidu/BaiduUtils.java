package com.zaltetec.reader.application.baidu;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Baidu push helpers.
 */
public class BaiduUtils {

	/** Pref key of the flag: is this device bound to the push service */
	private static final String KEY_BIND_FLAG = "bind_flag";

	public static void setBind(Context context, boolean flag) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(KEY_BIND_FLAG, flag).commit();
	}
}
