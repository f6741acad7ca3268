/*
 * Static helpers that read and write string, boolean, int and long values in one private
 * SharedPreferences file named by LINK_PREFS, so every key shares that file. Writes use apply,
 * which updates memory at once and saves to disk in the background. A write is therefore visible
 * to later reads in the same process, but no error is reported if saving fails.
 */
package org.cocos2dx.javascript.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtil {
    /**
     * Key names offered for use with the helpers below.
     */
    public static final String IMEI = "imei";
    public static final String DEV_RANDOMNUM = "dev_randomNum";
    public static final String IMEI_IS_TRUE = "imeiIsTrue";

    /**
     * Name of the preference file that every method opens.
     */
    public static final String LINK_PREFS = "link_prefs";

    public static void putStringData (Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(LINK_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns defValue when the key is absent; a key stored under another type throws
     * ClassCastException.
     */
    public static String getStringData(Context context, String key, String defValue) {
        SharedPreferences preferences = context.getSharedPreferences(LINK_PREFS, Context.MODE_PRIVATE);
        return preferences.getString(key, defValue);
    }

    public static void putBooleanData(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(LINK_PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        SharedPreferences preferences = context.getSharedPreferences(LINK_PREFS, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defValue);
    }

    public static void putIntData(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(LINK_PREFS, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getIntData(Context context, String key, int defValue) {
        SharedPreferences preferences = context.getSharedPreferences(LINK_PREFS, Context.MODE_PRIVATE);
        return preferences.getInt(key, defValue);
    }

    /**
     * Long reads and writes follow the same default and type rules as the other getters.
     */
    public static long getLongData (Context context, String key, long defValue) {
        SharedPreferences preferences = context.getSharedPreferences(LINK_PREFS, Context.MODE_PRIVATE);
        return preferences.getLong(key, defValue);
    }

    public static void putLongData(Context context, String key, long value) {
        SharedPreferences.Editor editor=context.getSharedPreferences(LINK_PREFS, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }
}
