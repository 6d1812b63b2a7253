/*
 * Stores string values encrypted through ToastUtil in the private "pay_default" preferences file
 * and decrypts them on read. Each construction wipes the "userdata" and "userid" files. It also
 * clears "pay_default" once, unless the ENCRYPT marker is already set. Encryption and decryption
 * errors are printed, not thrown: reads fall back to the default and writes are skipped.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferencesHelper {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public PreferencesHelper(Context ctx) {
		super();
		initPreferences(ctx);
	}

	private void initPreferences(Context context) {
		preferences = context.getSharedPreferences("pay_default", 0);
		editor = preferences.edit();
		// A file without the ENCRYPT flag is cleared and then flagged, with two commits, so later
		// constructions keep its data.
		if (!preferences.getBoolean("ENCRYPT", false)) {
			editor.clear();
			editor.commit();
			editor.putBoolean("ENCRYPT", true);
			editor.commit();
		}

		try {
			// Unlike "pay_default", these two files are cleared on every construction.
			SharedPreferences.Editor editor = context.getSharedPreferences("userdata", 0).edit();
			editor.clear();
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			SharedPreferences.Editor editor = context.getSharedPreferences("userid", 0).edit();
			editor.clear();
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getDecryptedString(Context context, String strKey, String strDefaultValue) {
		String strResult = strDefaultValue;
		// A missing key yields strDefaultValue here, which is then passed through decrypt as well
		// when it is non-empty.
		String strFromXML = preferences.getString(strKey, strDefaultValue);
		try {
			if (!TextUtils.isEmpty(strFromXML)) {
				strResult = ToastUtil.decrypt(strFromXML, context);
				// An empty decryption result or a thrown exception also falls back to the default.
				if (TextUtils.isEmpty(strResult)) {
					strResult = strDefaultValue;
				}
			}
		} catch (Exception e) {
			strResult = strDefaultValue;
			e.printStackTrace();
		}
		return strResult;
	}

	public void putEncryptedString(Context context, String strKey, String strValue) {
		try {
			// If encryption throws, nothing is written and any earlier value for the key stays.
			String strEncryVal = ToastUtil.encrypt(strValue, context);
			editor.putString(strKey, strEncryVal);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The entry is removed and committed at once, with no decryption needed.
	 */
	public void remove(String str) {
		editor.remove(str);
		editor.commit();
	}

}
