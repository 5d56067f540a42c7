/*
 * Stores the app's sign-in, status and one-time-task flags as key/value pairs in one private
 * SharedPreferences file. One editor is created per instance, and every setter commits at once.
 * Each getter first checks whether the key exists and returns a fixed fallback when it is absent:
 * "0" for status, "" for profile status, false for booleans and 0 for the counter. As a result,
 * the default passed to the platform getter is never what the caller receives.
 */
package pkg.com.kulapp.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthPrefs {

	SharedPreferences prefs;
	Context context;
	SharedPreferences.Editor editor;
	/**
	 * The value 0 equals Context.MODE_PRIVATE, so only this app can read the file.
	 */
	int privateMode = 0;

	public AuthPrefs(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("Carvnient_OAUTH", privateMode);
		// The editor is kept for the object's lifetime, and every setter writes through it.
		editor = prefs.edit();
	}

	public String getStatus() {
		// An absent key reads as "0", which is not the same as a stored null or empty string.
		return prefs.contains("status") ? prefs.getString("status", null) : "0";
	}

	public void setStatus(String status) {
		editor.putString("status", status);
		// commit() writes synchronously, so the value is on disk before the setter returns.
		editor.commit();
	}

	public void setProfileStatus(String status) {
		editor.putString("profile_status", status);
		editor.commit();
	}

	public String getProfileStatus() {
		return prefs.contains("profile_status") ? prefs.getString("profile_status", null) : "";
	}

	public void setDisableApp(boolean disable_status) {
		editor.putBoolean("disable_app", disable_status);
		editor.commit();
	}

	public void setProfileSwitched(boolean switched) {
		editor.putBoolean("isprofileswitched", switched);
		editor.commit();
	}

	public boolean isProfileSwitched() {
		// Because of the contains() check, an unset flag reads as false even though the fallback
		// passed is true.
		return prefs.contains("isprofileswitched") ? prefs.getBoolean("isprofileswitched", true) : false;
	}

	public void setFirebaseTokenUpdated(boolean updated) {
		editor.putBoolean("isFirebaseTokenUpdated", updated);
		editor.commit();
	}

	public boolean isFirebaseTokenUpdated() {
		return prefs.contains("isFirebaseTokenUpdated") ? prefs.getBoolean("isFirebaseTokenUpdated", true) : false;
	}


	public boolean isDisableApp() {
		return prefs.contains("disable_app") ? prefs.getBoolean("disable_app", true) : false;
	}

	public void setAppUnderMaintenance(boolean disable_status) {
		editor.putBoolean("app_under_maintenance", disable_status);
		editor.commit();
	}

	public boolean isAppUnderMaintenance() {
		return prefs.contains("app_under_maintenance") ? prefs.getBoolean("app_under_maintenance", true) : false;
	}

	public void setDataReloaded(boolean reloaded) {
		editor.putBoolean("isDataReloaded", reloaded);
		editor.commit();
	}

	public boolean isDataReloaded() {
		return prefs.contains("isDataReloaded") ? prefs.getBoolean("isDataReloaded", false) : false;
	}

	public void setContactUploaded(boolean uploaded) {
		editor.putBoolean("isContactUploaded", uploaded);
		editor.commit();
	}

	public boolean isContactUploaded() {
		return prefs.contains("isContactUploaded") ? prefs.getBoolean("isContactUploaded", false) : false;
	}

	public void setAppOpenCounter(int counter) {
		editor.putInt("appOpenCounter", counter);
		editor.commit();
	}

	public int getAppOpenCounter() {
		// A counter that was never set reads as 0; incrementing it means reading here and writing
		// the new value back through the setter.
		return prefs.contains("appOpenCounter") ? prefs.getInt("appOpenCounter", 0) : 0;
	}



	public void setAllowTimeTableSend(boolean allow) {
		editor.putBoolean("isAllowTimeTableSend", allow);
		editor.commit();
	}

	public boolean isAllowTimeTableSend() {
		return prefs.contains("isAllowTimeTableSend") ? prefs.getBoolean("isAllowTimeTableSend", false) : false;
	}



}
