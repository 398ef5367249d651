/*
 * Reports a Meizu device when the build display id starts with "Flyme" or the brand is "Meizu" in
 * any letter case.
 */
package com.zaltetec.reader.util;

import android.os.Build;

public class DeviceUtil {
	public static boolean isMeizu(){
		String brand = Build.BRAND;
		String displayId = Build.DISPLAY;
		if(displayId != null && displayId.startsWith("Flyme") || (brand != null && brand.equalsIgnoreCase("Meizu"))){
			return true;
		}
		return false;
	}
}
