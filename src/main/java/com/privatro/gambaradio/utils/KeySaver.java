/*
 * Stores and reads values in one private SharedPreferences file, and puts AWPREFIX before every
 * key so callers pass bare names. The instance methods share one preferences object and one editor
 * made in the constructor. The static methods reopen the file by name on each call, so both styles
 * see the same data. Each write commits at once. Missing values come back as false for booleans
 * and -1 for ints. For strings, getString returns an empty string and getStringSavedShare returns
 * null. Two helpers also read device identifiers.
 */
package com.privatro.gambaradio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Map;

public class KeySaver
{
	
	/**
	 * The file name and key prefix; changing either leaves values written under the old ones
	 * unreachable.
	 */
	private static final String AWKEY = "MKIIGamba", AWPREFIX = "mkiig_";
	private SharedPreferences preferences;
	/**
	 * One editor is reused for every saveValue call, and each commit writes whatever edits are
	 * pending on it.
	 */
	private SharedPreferences.Editor editing;

	
	
	public KeySaver(Activity activity)
	{
		preferences = activity.getSharedPreferences(AWKEY, Context.MODE_PRIVATE);
		editing = preferences.edit();
	}
	
	/**
	 * Needs the phone-state permission and returns null on devices without telephony.
	 */
	public static String getIMEI(Activity activity) {
		TelephonyManager telephonyManager  = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
	
	/**
	 * Reads the ANDROID_ID value from secure settings.
	 */
	public static String getDeviceID(Activity activity){
		return Settings.Secure.getString(activity.getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);		
	}
	
	/**
	 * Writes the key mkiig_shared, the same key that saveShare with keyname "shared" writes.
	 */
	public static void saveShare(Activity activity, boolean value){
		SharedPreferences settings = activity.getSharedPreferences(AWKEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(AWPREFIX + "shared", value);
		editor.commit();
	}
	
	public static boolean getSavedShare(Activity activity){
		SharedPreferences settings = activity.getSharedPreferences(AWKEY, Context.MODE_PRIVATE);
		return settings.getBoolean(AWPREFIX + "shared", false);
	}

	
	public boolean getBool(String id)
	{ return preferences.getBoolean(AWPREFIX + id, false); }
	
	/**
	 * A stored -1 can't be told apart from a missing key; use isExist to tell them apart.
	 */
	public int getInt(String id)
	{ return preferences.getInt(AWPREFIX + id, -1); }
	
	/**
	 * Returns an empty string for a missing key, unlike getStringSavedShare, which returns null.
	 */
	public String getString(String id)
	{ return preferences.getString(AWPREFIX + id, ""); }
	
	public void saveValue(String id, boolean value)
	{
		editing.putBoolean(AWPREFIX + id, value);
		// commit writes synchronously, and its boolean result is ignored.
		editing.commit();
	}
	
	public void saveValue(String id, int value)
	{
		editing.putInt(AWPREFIX + id, value);
		editing.commit();
	}
	
	public void saveValue(String id, String value)
	{
		editing.putString(AWPREFIX + id, value);
		editing.commit();
	}
	
	public static void saveShare(Activity activity, String keyname, boolean value){
		SharedPreferences settings = activity.getSharedPreferences(AWKEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(AWPREFIX + keyname, value);
		editor.commit();
	}
	
	public static void saveShare(Activity activity, String keyname, int value){
		SharedPreferences settings = activity.getSharedPreferences(AWKEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(AWPREFIX + keyname, value);
		editor.commit();
	}
	
	public static void saveShare(Activity activity, String keyname, String value){
		SharedPreferences settings = activity.getSharedPreferences(AWKEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(AWPREFIX + keyname, value);
		editor.commit();
	}
	
	public static boolean getBoolSavedShare(Activity activity, String keyname){
		SharedPreferences settings = activity.getSharedPreferences(AWKEY, Context.MODE_PRIVATE);
		return settings.getBoolean(AWPREFIX + keyname, false);
	}

    public static int getIntSavedShare(Activity activity, String keyname){
		SharedPreferences settings = activity.getSharedPreferences(AWKEY, Context.MODE_PRIVATE);
		return settings.getInt(AWPREFIX + keyname, -1);
	}

	// -- Devuelve String
	public static String getStringSavedShare(Activity activity, String keyname){
		SharedPreferences settings = activity.getSharedPreferences(AWKEY, Context.MODE_PRIVATE);
		return settings.getString(AWPREFIX + keyname, null);
	}

	public static String getStringSavedShare(Context context, String keyname){
		SharedPreferences settings = context.getSharedPreferences(AWKEY, Context.MODE_PRIVATE);
		return settings.getString(AWPREFIX + keyname, null);
	}

	/**
	 * The returned keys still carry the prefix; remove getPrefix() from them to get the names
	 * callers use.
	 */
	public static Map<String, ?> getAll(Activity activity){
		SharedPreferences settings = activity.getSharedPreferences(AWKEY, Context.MODE_PRIVATE);
		return settings.getAll();
	}

	public static String getPrefix (){
		return AWPREFIX;
	}

	public static SharedPreferences getShared(Activity activity)
	{
		return activity.getSharedPreferences(AWKEY, Context.MODE_PRIVATE);
	}

	public static void removeKey(Activity activity, String keyname){
		SharedPreferences settings = activity.getSharedPreferences(AWKEY, Context.MODE_PRIVATE);
		// Commits only when the prefixed key is present, so an absent key causes no write.
		if (isExist(activity, keyname))
		{
			SharedPreferences.Editor editor = settings.edit();
			editor.remove(AWPREFIX + keyname);
			editor.commit ();
		}
	}

	public static boolean isExist(Activity activity, String keyname){
		SharedPreferences settings = activity.getSharedPreferences(AWKEY, Context.MODE_PRIVATE);
		return settings.contains (AWPREFIX + keyname);
	}

    /**
     * Overload for callers that hold a Context but not an Activity.
     */
    public static boolean isExist(Context context, String keyname){
        SharedPreferences settings = context.getSharedPreferences(AWKEY, Context.MODE_PRIVATE);
        return settings.contains (AWPREFIX + keyname);
    }
	
}
