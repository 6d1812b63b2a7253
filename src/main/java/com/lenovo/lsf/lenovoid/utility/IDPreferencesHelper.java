/*
 * Reads and writes plain string values in the private "id_default" preferences file, and each
 * write is committed at once.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class IDPreferencesHelper {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public IDPreferencesHelper(Context ctx) {
		super();
		initPreferences(ctx);
	}

	private void initPreferences(Context context) {
		preferences = context.getSharedPreferences("id_default", 0);
		// One editor is reused for every write, and putString commits synchronously, so a value is
		// saved before the call returns.
		editor = preferences.edit();
	}
	
	public String getString(String strKey, String strDefaultValue) {
		return preferences.getString(strKey, strDefaultValue);
	}
	
	public void putString(String strKey, String strValue) {
		editor.putString(strKey, strValue);
		editor.commit();
	}

}
