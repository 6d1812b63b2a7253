/*
 * Loads vendor settings once from a raw JSON resource into a shared SettingsConfig and returns the
 * cached object on later calls. A failed load leaves the shared value null for the rest of the
 * process.
 */
package app.account;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public abstract class SettingsLoader {
   /**
    * Starts as the shared DEFAULT instance, which load fills in place; null means an earlier load
    * failed.
    */
   public static SettingsConfig settings;

   static {
      SettingsLoader.settings = SettingsConfig.DEFAULT;
   }

   public static SettingsConfig load(Context context) {
      SettingsConfig current = SettingsLoader.settings;
      // After a failure, every call returns null without reading the resource again.
      if(current == null) {
         return null;
      } else if(current.defaultColor != null) {
         return current;
      } else {
         try {
            String content = "";
            InputStream stream = context.getResources().openRawResource(ResourceHelper.getIdentifier(context, "raw", "motoid_model_setting"));
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

            while(true) {
               String line = reader.readLine();
               if(line == null) {
                  break;
               }

               content = content + line;
            }

            reader.close();
            stream.close();
            // Empty content returns null but leaves settings untouched, so the next call tries
            // again.
            if(TextUtils.isEmpty(content)) {
               return null;
            }

            JSONObject json = new JSONObject(content);
            // optString does not return null for a missing key, so defaultColor becomes non-null
            // and later calls hit the cache.
            SettingsLoader.settings.defaultColor = json.optString("default_color");
            SettingsConfig config = SettingsLoader.settings;
            json.optString("businessType", "mtr_sdk");
            config.getClass();
            SettingsLoader.settings.contactApk = json.optBoolean("is_contact_apk", false);
            Log.d("VendorSetingUtils", "config success");
            return SettingsLoader.settings;
         } catch (Exception e) {
            // Any read or parse failure, including a missing resource, nulls the shared settings.
            Log.e("VendorSetingUtils", "failed : invalid format or not find file");
            SettingsLoader.settings = null;
            return null;
         }
      }
   }
}
