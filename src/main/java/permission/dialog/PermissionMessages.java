/*
 * Maps permission codes 1001 to 1038 to the string resources that describe them, filled once in a
 * static initializer. getPermissionMessage looks a code up and returns -1 when the code is out of
 * range or has no entry.
 */
package permission.dialog;

import java.util.HashMap;

import com.motorola.stylus.R;

public abstract class PermissionMessages {
    /**
     * Keys are Integer codes and values are R.string ids; the map is static and shared by every
     * caller.
     */
    public static final HashMap permissionMessages = new HashMap();

    static {
        // Codes run consecutively from 1001, one per description string; a repeated key would
        // replace the earlier entry, since HashMap.put overwrites.
        Integer valueOf = 1001;
        HashMap hashMap = permissionMessages;
        hashMap.put(valueOf, Integer.valueOf(R.string.permission_access_network));
        hashMap.put(1002, Integer.valueOf(R.string.permission_access_location));
        hashMap.put(1003, Integer.valueOf(R.string.permission_make_calls));
        hashMap.put(1004, Integer.valueOf(R.string.permission_read_contact));
        hashMap.put(1005, Integer.valueOf(R.string.permission_write_delete_contact));
        hashMap.put(1006, Integer.valueOf(R.string.permission_read_call_log));
        hashMap.put(1007, Integer.valueOf(R.string.permission_write_delete_call_log));
        hashMap.put(1008, Integer.valueOf(R.string.permission_send_sms));
        hashMap.put(1009, Integer.valueOf(R.string.permission_read_sms_mms));
        hashMap.put(1010, Integer.valueOf(R.string.permission_write_delete_sms_mms));
        hashMap.put(1011, Integer.valueOf(R.string.permission_send_mms));
        hashMap.put(1012, Integer.valueOf(R.string.permission_receive_sms_mms));
        hashMap.put(1013, Integer.valueOf(R.string.permission_open_camera));
        hashMap.put(1014, Integer.valueOf(R.string.permission_start_recording_audio));
        hashMap.put(1015, Integer.valueOf(R.string.permission_start_recording_call));
        hashMap.put(1016, Integer.valueOf(R.string.permission_access_music_audio_files));
        hashMap.put(1017, Integer.valueOf(R.string.permission_access_photo_video_files));
        hashMap.put(1018, Integer.valueOf(R.string.permission_manage_all_files));
        hashMap.put(1019, Integer.valueOf(R.string.permission_get_phone_number));
        hashMap.put(1020, Integer.valueOf(R.string.permission_access_calendar));
        hashMap.put(1021, Integer.valueOf(R.string.permission_background_screen_capture_recording));
        hashMap.put(1022, Integer.valueOf(R.string.permission_access_account_details));
        hashMap.put(1023, Integer.valueOf(R.string.permission_use_sensors));
        hashMap.put(1024, Integer.valueOf(R.string.permission_access_physical_activity));
        hashMap.put(1025, Integer.valueOf(R.string.permission_collect_read_biometric_id_info));
        hashMap.put(1026, Integer.valueOf(R.string.permission_read_phone_imei));
        hashMap.put(1027, Integer.valueOf(R.string.permission_read_phone_wlan_mac));
        hashMap.put(1028, Integer.valueOf(R.string.permission_read_phone_bt_mac));
        hashMap.put(1029, Integer.valueOf(R.string.permission_read_phone_imei_wlan_mac));
        hashMap.put(1030, Integer.valueOf(R.string.permission_read_phone_imei_bt_mac));
        hashMap.put(1031, Integer.valueOf(R.string.permission_read_phone_wlan_bt_mac));
        hashMap.put(1032, Integer.valueOf(R.string.permission_read_phone_imei_wlan_bt_mac));
        hashMap.put(1033, Integer.valueOf(R.string.permission_turn_on_off_wifi));
        hashMap.put(1034, Integer.valueOf(R.string.permission_turn_on_bluetooth));
        hashMap.put(1035, Integer.valueOf(R.string.permission_turn_on_nfc));
        hashMap.put(1036, Integer.valueOf(R.string.permission_connect_to_nearby_devices));
        hashMap.put(1037, Integer.valueOf(R.string.permission_read_write_clipboard));
        hashMap.put(1038, Integer.valueOf(R.string.permission_read_app_list));
    }

    public static Integer getPermissionMessage(int i) {
        // Codes at or below 1000, or at or above 2000, are rejected before the lookup. For
        // example, 999 and 2000 return -1, while 1500 passes this check but still returns -1 below
        // because it has no entry.
        if (i <= 1000 || i >= 2000) {
            return -1;
        }
        HashMap hashMap = permissionMessages;
        // containsKey is checked first so an unknown code gives -1 rather than null; 1013, for
        // instance, returns the id of permission_open_camera.
        if (!hashMap.containsKey(Integer.valueOf(i))) {
            return -1;
        }
        return (Integer) hashMap.get(Integer.valueOf(i));
    }
}
