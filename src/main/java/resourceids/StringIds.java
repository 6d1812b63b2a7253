package resourceids;

/**
 * String resource ids as int constants; each must equal the generated id for the named string or
 * the wrong text is shown.
 */
public abstract class StringIds {
   
	public static final int agree = 2131886131; // string agree
	public static final int basic_message_content = 2131886174; // string basic_message_content
	public static final int button_message_for_basic_page = 2131886199; // string button_message_for_basic_page
	/**
	 * Each button message has a plain form and a with_privacy form on the next id.
	 */
	public static final int button_message_for_basic_page_with_privacy = 2131886200; // string button_message_for_basic_page_with_privacy
	public static final int button_message_for_complete = 2131886201; // string button_message_for_complete
	public static final int button_message_for_complete_with_privacy = 2131886202; // string button_message_for_complete_with_privacy
	public static final int button_message_for_only_basic = 2131886203; // string button_message_for_only_basic
	public static final int button_message_for_only_basic_with_privacy = 2131886204; // string button_message_for_only_basic_with_privacy
	public static final int button_message_for_only_full = 2131886205; // string button_message_for_only_full
	public static final int button_message_for_only_full_with_privacy = 2131886206; // string button_message_for_only_full_with_privacy
	public static final int disagree = 2131886366; // string disagree
	public static final int exit_app = 2131886380; // string exit_app
	/**
	 * The permission strings are ordered by name, and the ids have gaps where unlisted strings
	 * fall between them.
	 */
	public static final int permission_access_account_details = 2131886803; // string permission_access_account_details
	public static final int permission_access_calendar = 2131886804; // string permission_access_calendar
	public static final int permission_access_location = 2131886806; // string permission_access_location
	public static final int permission_access_music_audio_files = 2131886808; // string permission_access_music_audio_files
	public static final int permission_access_network = 2131886809; // string permission_access_network
	public static final int permission_access_photo_video_files = 2131886811; // string permission_access_photo_video_files
	public static final int permission_access_physical_activity = 2131886812; // string permission_access_physical_activity
	public static final int permission_advance_head1 = 2131886814; // string permission_advance_head1
	public static final int permission_advance_head2 = 2131886815; // string permission_advance_head2
	public static final int permission_background_screen_capture_recording = 2131886816; // string permission_background_screen_capture_recording
	public static final int permission_basic_head1 = 2131886817; // string permission_basic_head1
	public static final int permission_basic_head2 = 2131886818; // string permission_basic_head2
	public static final int permission_collect_read_biometric_id_info = 2131886819; // string permission_collect_read_biometric_id_info
	public static final int permission_connect_to_nearby_devices = 2131886820; // string permission_connect_to_nearby_devices
	public static final int permission_get_phone_number = 2131886822; // string permission_get_phone_number
	public static final int permission_make_calls = 2131886826; // string permission_make_calls
	public static final int permission_manage_all_files = 2131886827; // string permission_manage_all_files
	public static final int permission_open_camera = 2131886830; // string permission_open_camera
	public static final int permission_read_app_list = 2131886834; // string permission_read_app_list
	public static final int permission_read_call_log = 2131886835; // string permission_read_call_log
	public static final int permission_read_contact = 2131886836; // string permission_read_contact
	public static final int permission_read_phone_bt_mac = 2131886838; // string permission_read_phone_bt_mac
	/**
	 * The phone identifier strings cover each combination of identifiers as a separate string, so
	 * a caller must pick the one matching its set.
	 */
	public static final int permission_read_phone_imei = 2131886839; // string permission_read_phone_imei
	public static final int permission_read_phone_imei_bt_mac = 2131886840; // string permission_read_phone_imei_bt_mac
	public static final int permission_read_phone_imei_wlan_bt_mac = 2131886841; // string permission_read_phone_imei_wlan_bt_mac
	public static final int permission_read_phone_imei_wlan_mac = 2131886842; // string permission_read_phone_imei_wlan_mac
	public static final int permission_read_phone_wlan_bt_mac = 2131886843; // string permission_read_phone_wlan_bt_mac
	public static final int permission_read_phone_wlan_mac = 2131886844; // string permission_read_phone_wlan_mac
	public static final int permission_read_sms_mms = 2131886845; // string permission_read_sms_mms
	public static final int permission_read_write_clipboard = 2131886846; // string permission_read_write_clipboard
	public static final int permission_receive_sms_mms = 2131886848; // string permission_receive_sms_mms
	public static final int permission_send_mms = 2131886850; // string permission_send_mms
	public static final int permission_send_sms = 2131886851; // string permission_send_sms
	public static final int permission_start_recording_audio = 2131886852; // string permission_start_recording_audio
	public static final int permission_start_recording_call = 2131886853; // string permission_start_recording_call
	public static final int permission_summary = 2131886856; // string permission_summary
	public static final int permission_turn_on_bluetooth = 2131886858; // string permission_turn_on_bluetooth
	public static final int permission_turn_on_nfc = 2131886859; // string permission_turn_on_nfc
	public static final int permission_turn_on_off_wifi = 2131886860; // string permission_turn_on_off_wifi
	public static final int permission_use_sensors = 2131886861; // string permission_use_sensors
	public static final int permission_write_delete_call_log = 2131886862; // string permission_write_delete_call_log
	public static final int permission_write_delete_contact = 2131886863; // string permission_write_delete_contact
	public static final int permission_write_delete_sms_mms = 2131886865; // string permission_write_delete_sms_mms
	/**
	 * The privacy_agreement string and the privacy_agreement view id share a name but are separate
	 * resources with different ids.
	 */
	public static final int privacy_agreement = 2131886874; // string privacy_agreement
	public static final int privacy_file_link_title = 2131886879; // string privacy_file_link_title
	/**
	 * The three use titles have consecutive ids.
	 */
	public static final int use_advance_title = 2131887177; // string use_advance_title
	public static final int use_basic_title = 2131887178; // string use_basic_title
	public static final int use_full_title = 2131887179; // string use_full_title

}
