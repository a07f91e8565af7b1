/*
 * Stores and reads a signed-in user's id, name and email, a logged-in flag and two display flags
 * as key/value pairs in the app's default shared preferences. Every setter opens an editor, writes
 * one key and commits it before returning, so a getter called right after sees the new value from
 * any Context. Getters never return null for unset keys: strings come back as "" and flags as
 * false.
 */
package com.renbevik.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {
	/**
	 * Key names under which each value is stored; renaming one leaves values already saved under
	 * the old key unread.
	 */
	final static String PREF_USER_NAME = "USER_NAME";
	final static String PREF_USER_ID = "USER_ID";
	final static String PREF_LOGGEDIN_USER_EMAIL = "LOGGED_EMAIL";
	final static String PREF_USER_LOGGEDIN_STATUS = "LOGGED_STATUS";
	final static String PREF_DISPLAY_STORE = "DISPLAY_STORE";
	final static String PREF_FACEBOOK_BTN = "FACEBOOK_BUTTON";
	
	//Return handle to SharedPreferences
		public static SharedPreferences getSharedPreferences(Context ctx) {
			// Every method goes through this one default file, so values are shared across every
			// Context of the app.
			return PreferenceManager.getDefaultSharedPreferences(ctx);
		}

		public static void setUserId(Context ctx, String userid) {
			SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
			editor.putString(PREF_USER_ID, userid);
			editor.commit();
		}

		public static String getUserId(Context ctx) {
			// An unset id reads as "", so callers test for an empty string rather than null.
			return getSharedPreferences(ctx).getString(PREF_USER_ID, "");
		}
		
		public static void setUserName(Context ctx, String userName) {
			SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
			editor.putString(PREF_USER_NAME, userName);
			editor.commit();
		}

		public static String getUserName(Context ctx) {
			return getSharedPreferences(ctx).getString(PREF_USER_NAME, "");
		}
		
		
		public static void setLoggedEmail(Context ctx, String email) {
			SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
			editor.putString(PREF_LOGGEDIN_USER_EMAIL, email);
			editor.commit();
		}

		public static String getLoggedEmail(Context ctx) {
			return getSharedPreferences(ctx).getString(PREF_LOGGEDIN_USER_EMAIL, "");
		}
		
		public static void setLoggedStatus(Context ctx,boolean status) {
			SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
			editor.putBoolean(PREF_USER_LOGGEDIN_STATUS, status);
			editor.commit();
		}

		public static boolean getLoggedStatus(Context ctx) {
			// False when never set, so a fresh install reads as logged out.
			return getSharedPreferences(ctx).getBoolean(PREF_USER_LOGGEDIN_STATUS, false);
		}
		
		public static void setDisplayStoreView(Context ctx,boolean status) {
			SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
			editor.putBoolean(PREF_DISPLAY_STORE, status);
			editor.commit();
		}

		public static boolean getDisplayStoreView(Context ctx) {
			return getSharedPreferences(ctx).getBoolean(PREF_DISPLAY_STORE, false);
		}
		  
		public static void setFacebookView(Context ctx,boolean status) {
			SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
			editor.putBoolean(PREF_FACEBOOK_BTN, status);
			editor.commit();
		}

		public static boolean getFacebookView(Context ctx) {
			return getSharedPreferences(ctx).getBoolean(PREF_FACEBOOK_BTN, false);
		}
		
		public static void clearLoggedInEmailAddress(Context ctx) {
			SharedPreferences.Editor editor = getSharedPreferences(ctx).edit(); 
			// Email and logged-in flag are removed together, so afterwards getLoggedStatus returns
			// false and getLoggedEmail returns ""; the user id and name are kept.
			editor.remove(PREF_LOGGEDIN_USER_EMAIL);
			editor.remove(PREF_USER_LOGGEDIN_STATUS);
			editor.commit();
		}
}
