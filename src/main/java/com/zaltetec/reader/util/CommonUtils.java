/*
 * Debounces clicks with one shared static timestamp, so the two checks affect each other.
 */
package com.zaltetec.reader.util;

public class CommonUtils {

	private static long lastClickTime;   
	
    public static boolean isFastDoubleClick() {    
        long time = System.currentTimeMillis();    
        long btwen = time - lastClickTime;   
        LogUtil.logd("isFastDoubleClick", btwen + "");
        // The time is not updated on a fast click, so the 300 ms window counts from the last
        // accepted click: clicks at 0, 200 and 400 ms give false, true, false.
        if (0 < btwen && btwen < 300) {    
            return true;    
        }else {
        	lastClickTime = time; 
        	return false;  
		}  
    }  

    /**
     * 判断是否两次点击时间小于btwen
     * @param btwen 间隔时间  单位ms
     */
    public static boolean isFastDoubleClickBetween(long btwen) {    
        long time = System.currentTimeMillis();    
        long mybtwen = time - lastClickTime;   
        // Every call records its time, so a run of clicks each under btwen apart keeps returning
        // true.
        if (0 < mybtwen && mybtwen < btwen) {    
        	lastClickTime = time; 
            return true;    
        }else {
        	lastClickTime = time; 
        	return false;  
		}  
    }   
}
