/*
 * Wraps one SharedPreferences file with typed getters and setters. Each getInstance call builds a
 * new wrapper around either the default preferences or a named private file, and each setter
 * commits a single key synchronously.
 */
package cn.fendedex.assistant.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePreferenceUtil {

    private SharedPreferences sp;

    /**
     * Private, so instances come only from getInstance, which always sets sp before returning.
     */
    private SharePreferenceUtil(){
    }

    public void setSp(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SharePreferenceUtil getInstance(Context context){
        SharedPreferences sp =  PreferenceManager.getDefaultSharedPreferences(context);
        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil();
        sharePreferenceUtil.setSp(sp);
        return sharePreferenceUtil;
    }

    public static SharePreferenceUtil getInstance(Context context, String name){
        SharedPreferences sp =  context.getSharedPreferences(
                name,
                Context.MODE_PRIVATE);
        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil();
        sharePreferenceUtil.setSp(sp);
        return sharePreferenceUtil;
    }

    public boolean hasKey(String key){
        return sp.contains(key);
    }

    /**
     * Typed getters return the default only when the key is absent; a key stored with another type
     * makes them throw ClassCastException.
     */
    public String getString(String key, String defaultVal){
        return sp.getString(key, defaultVal);
    }

    public void setString(String key, String val){
        // commit() writes to disk on the calling thread before it returns, so the value has been
        // stored by the time setString returns.
        sp.edit().putString(key, val).commit();
    }


    public boolean getBoolean(String key, boolean defaultVal){
        return sp.getBoolean(key, defaultVal);
    }

    public void setBoolean(String key, boolean val){
        sp.edit().putBoolean(key, val).commit();
    }


    public void setInt(String key, int val){
        sp.edit().putInt(key, val).commit();
    }

    public int getInt(String key, int defalut){
        return sp.getInt(key, defalut);
    }

    public void setFloat(String key, float val){
        sp.edit().putFloat(key, val).commit();
    }

    public float getFloat(String key, float defalut){
        return sp.getFloat(key, defalut);
    }

    public void setLong(String key, long val){
        sp.edit().putLong(key, val).commit();
    }

    public long getLong(String key, long defalut){
        return sp.getLong(key, defalut);
    }

}
