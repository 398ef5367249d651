/*
 * Thin typed wrapper over the application's SharedPreferences obtained from ReaderApplication. The
 * one-argument getters fall back to null, 0 or false.
 */
package com.zaltetec.reader.model.service;

import android.content.SharedPreferences;

import com.zaltetec.reader.application.ReaderApplication;

/**
 * 系统配置信息
 */
public class ConfigService {

    public static String getStringValue(String key, String defaultValue){
        SharedPreferences sp = getSharedPreference();
        return sp.getString(key, defaultValue);
    }

    public static String getStringValue(String key){
        return getStringValue(key, null);
    }

    public static int getIntValue(String key, int defaultValue){
        SharedPreferences sp = getSharedPreference();
        return sp.getInt(key, defaultValue);
    }

    public static int getIntValue(String key){
        return getIntValue(key,0);
    }


    public static boolean getBooleanValue(String key, boolean defaultValue){
        SharedPreferences sp = getSharedPreference();
        return sp.getBoolean(key, defaultValue);
    }
    public static boolean getBooleanValue(String key){
        return getBooleanValue(key, false);
    }

    /**
     * The long getter has no default-taking overload; a missing key reads as 0.
     */
    public static long getLongValue(String key){
        SharedPreferences sp = getSharedPreference();
        return sp.getLong(key, 0);
    }


    /**
     * The value must be an Integer, Long, Boolean or Float, or else it goes through a String cast;
     * any other type fails that cast. A null value reaches putString, which Android treats as
     * removing the key.
     */
    public static void saveValue(String key,Object value){
        SharedPreferences sp = ReaderApplication.getInstance().getSharedPreference();
        SharedPreferences.Editor ed = sp.edit();
        if(value instanceof Integer){
            ed.putInt(key, (Integer)value);
        }else if(value instanceof Long){
            ed.putLong(key, (Long)value);
        }else if(value instanceof Boolean){
            ed.putBoolean(key, (Boolean)value);
        }else if(value instanceof Float){
            ed.putFloat(key, (Float)value);
        }else{
            ed.putString(key, (String)value);
        }
        // commit writes synchronously on the calling thread, and its success result is not
        // checked.
        ed.commit();
    }

    /**
     * All the given keys are removed in a single commit; with no keys, the commit writes nothing.
     */
    public static void remove(String...key)
    {
        SharedPreferences sp = ReaderApplication.getInstance().getSharedPreference();
        SharedPreferences.Editor editor = sp.edit();
        for (String ke : key) {
            editor.remove(ke);
        }
        editor.commit();
    }

    public static SharedPreferences getSharedPreference(){
        return ReaderApplication.getInstance().getSharedPreference();
    }

}
