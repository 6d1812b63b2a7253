/*
 * Holds a fixed table of named integer ids for drawables as public static final int fields, with
 * no methods and no instance state. Callers read the fields statically, as in
 * DrawableIds.mtrl_switch_track. Most ids are set where they are declared. Ten are declared blank
 * and given their values in the static initializer at the end. The values rise strictly in
 * declaration order, and no two fields share a value.
 */
package app.drawables;

/**
 * Being abstract, the class cannot be created with new, and it has nothing to create anyway, since
 * every member is static. Code reaches the ids through the class name. A subclass would add
 * nothing but a path to the same static fields.
 */
public abstract class DrawableIds
{
	/**
	 * The ids from here through abc_vector_test rise by exactly one per line: 2131230821 up to
	 * 2131230899 gives 899 - 821 + 1 = 79 values, one for each of the 79 fields. Nothing in Java
	 * checks that ids are unique, so a new or edited value must be compared by hand against the
	 * whole table.
	 */
	public final static int abc_ab_share_pack_mtrl_alpha = 2131230821;
	public final static int abc_action_bar_item_background_material = 2131230822;
	public final static int abc_btn_borderless_material = 2131230823;
	public final static int abc_btn_check_material = 2131230824;
	public final static int abc_btn_check_material_anim = 2131230825;
	public final static int abc_btn_check_to_on_mtrl_000 = 2131230826;
	public final static int abc_btn_check_to_on_mtrl_015 = 2131230827;
	public final static int abc_btn_colored_material = 2131230828;
	public final static int abc_btn_default_mtrl_shape = 2131230829;
	public final static int abc_btn_radio_material = 2131230830;
	public final static int abc_btn_radio_material_anim = 2131230831;
	public final static int abc_btn_radio_to_on_mtrl_000 = 2131230832;
	public final static int abc_btn_radio_to_on_mtrl_015 = 2131230833;
	public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230834;
	public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230835;
	public final static int abc_cab_background_internal_bg = 2131230836;
	public final static int abc_cab_background_top_material = 2131230837;
	public final static int abc_cab_background_top_mtrl_alpha = 2131230838;
	public final static int abc_control_background_material = 2131230839;
	public final static int abc_dialog_material_background = 2131230840;
	public final static int abc_edit_text_material = 2131230841;
	public final static int abc_ic_ab_back_material = 2131230842;
	public final static int abc_ic_arrow_drop_right_black_24dp = 2131230843;
	public final static int abc_ic_clear_material = 2131230844;
	public final static int abc_ic_commit_search_api_mtrl_alpha = 2131230845;
	public final static int abc_ic_go_search_api_material = 2131230846;
	public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131230847;
	public final static int abc_ic_menu_cut_mtrl_alpha = 2131230848;
	public final static int abc_ic_menu_overflow_material = 2131230849;
	public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131230850;
	public final static int abc_ic_menu_selectall_mtrl_alpha = 2131230851;
	public final static int abc_ic_menu_share_mtrl_alpha = 2131230852;
	public final static int abc_ic_search_api_material = 2131230853;
	public final static int abc_ic_voice_search_api_material = 2131230854;
	public final static int abc_item_background_holo_dark = 2131230855;
	public final static int abc_item_background_holo_light = 2131230856;
	public final static int abc_list_divider_material = 2131230857;
	public final static int abc_list_divider_mtrl_alpha = 2131230858;
	public final static int abc_list_focused_holo = 2131230859;
	public final static int abc_list_longpressed_holo = 2131230860;
	public final static int abc_list_pressed_holo_dark = 2131230861;
	public final static int abc_list_pressed_holo_light = 2131230862;
	public final static int abc_list_selector_background_transition_holo_dark = 2131230863;
	public final static int abc_list_selector_background_transition_holo_light = 2131230864;
	public final static int abc_list_selector_disabled_holo_dark = 2131230865;
	public final static int abc_list_selector_disabled_holo_light = 2131230866;
	public final static int abc_list_selector_holo_dark = 2131230867;
	public final static int abc_list_selector_holo_light = 2131230868;
	public final static int abc_menu_hardkey_panel_mtrl_mult = 2131230869;
	public final static int abc_popup_background_mtrl_mult = 2131230870;
	public final static int abc_ratingbar_indicator_material = 2131230871;
	public final static int abc_ratingbar_material = 2131230872;
	public final static int abc_ratingbar_small_material = 2131230873;
	public final static int abc_scrubber_control_off_mtrl_alpha = 2131230874;
	public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230875;
	public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230876;
	public final static int abc_scrubber_primary_mtrl_alpha = 2131230877;
	public final static int abc_scrubber_track_mtrl_alpha = 2131230878;
	public final static int abc_seekbar_thumb_material = 2131230879;
	public final static int abc_seekbar_tick_mark_material = 2131230880;
	public final static int abc_seekbar_track_material = 2131230881;
	public final static int abc_spinner_mtrl_am_alpha = 2131230882;
	public final static int abc_spinner_textfield_background_material = 2131230883;
	public final static int abc_star_black_48dp = 2131230884;
	public final static int abc_star_half_black_48dp = 2131230885;
	public final static int abc_switch_thumb_material = 2131230886;
	public final static int abc_switch_track_mtrl_alpha = 2131230887;
	public final static int abc_tab_indicator_material = 2131230888;
	public final static int abc_tab_indicator_mtrl_alpha = 2131230889;
	public final static int abc_text_cursor_material = 2131230890;
	public final static int abc_text_select_handle_left_mtrl = 2131230891;
	public final static int abc_text_select_handle_middle_mtrl = 2131230892;
	public final static int abc_text_select_handle_right_mtrl = 2131230893;
	public final static int abc_textfield_activated_mtrl_alpha = 2131230894;
	public final static int abc_textfield_default_mtrl_alpha = 2131230895;
	public final static int abc_textfield_search_activated_mtrl_alpha = 2131230896;
	public final static int abc_textfield_search_default_mtrl_alpha = 2131230897;
	public final static int abc_textfield_search_material = 2131230898;
	public final static int abc_vector_test = 2131230899;
	/**
	 * The sequence jumps here from 2131230899 to 2131230906, so 2131230900 to 2131230905 belong to
	 * no field in this class. The fields keep ascending order, which makes a clash easy to spot
	 * when a value is inserted.
	 */
	public final static int avd_hide_password = 2131230906;
	public final static int avd_show_password = 2131230907;
	/**
	 * Another unbroken run follows: eight fields take 2131230942 through 2131230949.
	 */
	public final static int btn_checkbox_checked_mtrl = 2131230942;
	public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230943;
	public final static int btn_checkbox_unchecked_mtrl = 2131230944;
	public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230945;
	public final static int btn_radio_off_mtrl = 2131230946;
	public final static int btn_radio_off_to_on_mtrl_animation = 2131230947;
	public final static int btn_radio_on_mtrl = 2131230948;
	public final static int btn_radio_on_to_off_mtrl_animation = 2131230949;
	/**
	 * Initialized fields like this are compile-time constants. Java copies their values into every
	 * class that reads them, so after a value changes, those classes must be recompiled to see it.
	 */
	public final static int design_fab_background = 2131231009;
	public final static int design_ic_visibility = 2131231010;
	public final static int design_ic_visibility_off = 2131231011;
	/**
	 * A blank final, assigned 2131231012 in the static initializer. That value falls between
	 * design_ic_visibility_off at 2131231011 and design_snackbar_background at 2131231013, so the
	 * ascending order still holds.
	 */
	public final static int design_password_eye;
	public final static int design_snackbar_background = 2131231013;
	/**
	 * From here the ids are sparse: 2131231051, then 2131231123 and 2131231125, with wide
	 * stretches between them that no field in this class uses.
	 */
	public final static int ic_arrow_back_black_24 = 2131231051;
	public final static int ic_clear_black_24 = 2131231123;
	public final static int ic_clock_black_24dp = 2131231125;
	public final static int ic_keyboard_black_24dp = 2131231187;
	public final static int ic_m3_chip_check = 2131231226;
	public final static int ic_m3_chip_checked_circle = 2131231227;
	public final static int ic_m3_chip_close = 2131231228;
	public final static int ic_mtrl_checked_circle = 2131231252;
	public final static int ic_mtrl_chip_checked_black = 2131231253;
	public final static int ic_mtrl_chip_checked_circle = 2131231254;
	public final static int ic_mtrl_chip_close_circle = 2131231255;
	public final static int ic_search_black_24 = 2131231322;
	/**
	 * Fields from here to material_ic_menu_arrow_up_black_24dp span 2131231449 to 2131231469 with
	 * no gaps. The two blank finals among them take 2131231461 and 2131231463 from the static
	 * initializer.
	 */
	public final static int m3_avd_hide_password = 2131231449;
	public final static int m3_avd_show_password = 2131231450;
	public final static int m3_bottom_sheet_drag_handle = 2131231451;
	public final static int m3_password_eye = 2131231452;
	public final static int m3_popupmenu_background_overlay = 2131231453;
	public final static int m3_radiobutton_ripple = 2131231454;
	public final static int m3_selection_control_ripple = 2131231455;
	public final static int m3_tabs_background = 2131231456;
	public final static int m3_tabs_line_indicator = 2131231457;
	public final static int m3_tabs_rounded_line_indicator = 2131231458;
	public final static int m3_tabs_transparent_background = 2131231459;
	public final static int material_cursor_drawable = 2131231460;
	/**
	 * Blank final, assigned 2131231461 in the static initializer, one above
	 * material_cursor_drawable at 2131231460.
	 */
	public final static int material_ic_calendar_black_24dp;
	public final static int material_ic_clear_black_24dp = 2131231462;
	/**
	 * Blank final, assigned 2131231463, filling the slot between 2131231462 and 2131231464.
	 */
	public final static int material_ic_edit_black_24dp;
	public final static int material_ic_keyboard_arrow_left_black_24dp = 2131231464;
	public final static int material_ic_keyboard_arrow_next_black_24dp = 2131231465;
	public final static int material_ic_keyboard_arrow_previous_black_24dp = 2131231466;
	public final static int material_ic_keyboard_arrow_right_black_24dp = 2131231467;
	public final static int material_ic_menu_arrow_down_black_24dp = 2131231468;
	public final static int material_ic_menu_arrow_up_black_24dp = 2131231469;
	public final static int mtrl_bottomsheet_drag_handle = 2131231546;
	/**
	 * Three blank finals in a row take 2131231547, 2131231548 and 2131231549 from the static
	 * initializer. The initialized field after them continues the run at 2131231550.
	 */
	public final static int mtrl_checkbox_button;
	public final static int mtrl_checkbox_button_checked_unchecked;
	public final static int mtrl_checkbox_button_icon;
	public final static int mtrl_checkbox_button_icon_checked_indeterminate = 2131231550;
	public final static int mtrl_checkbox_button_icon_checked_unchecked = 2131231551;
	public final static int mtrl_checkbox_button_icon_indeterminate_checked = 2131231552;
	public final static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231553;
	public final static int mtrl_checkbox_button_icon_unchecked_checked = 2131231554;
	public final static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231555;
	public final static int mtrl_checkbox_button_unchecked_checked = 2131231556;
	public final static int mtrl_dialog_background = 2131231557;
	/**
	 * Blank final, assigned 2131231558, between mtrl_dialog_background at 2131231557 and
	 * mtrl_ic_arrow_drop_down at 2131231559.
	 */
	public final static int mtrl_dropdown_arrow;
	public final static int mtrl_ic_arrow_drop_down = 2131231559;
	public final static int mtrl_ic_arrow_drop_up = 2131231560;
	/**
	 * Blank final, assigned 2131231561. It sits between the drop-up arrow at 2131231560 and the
	 * check mark at 2131231562.
	 */
	public final static int mtrl_ic_cancel;
	public final static int mtrl_ic_check_mark = 2131231562;
	public final static int mtrl_ic_checkbox_checked = 2131231563;
	public final static int mtrl_ic_checkbox_unchecked = 2131231564;
	public final static int mtrl_ic_error = 2131231565;
	public final static int mtrl_ic_indeterminate = 2131231566;
	/**
	 * Blank final, assigned 2131231567. The run then continues at 2131231568.
	 */
	public final static int mtrl_navigation_bar_item_background;
	public final static int mtrl_popupmenu_background = 2131231568;
	public final static int mtrl_popupmenu_background_overlay = 2131231569;
	/**
	 * The thumb and track fields from here form one run, 2131231570 through 2131231582, thirteen
	 * fields in all.
	 */
	public final static int mtrl_switch_thumb = 2131231570;
	public final static int mtrl_switch_thumb_checked = 2131231571;
	public final static int mtrl_switch_thumb_checked_pressed = 2131231572;
	public final static int mtrl_switch_thumb_checked_unchecked = 2131231573;
	public final static int mtrl_switch_thumb_pressed = 2131231574;
	public final static int mtrl_switch_thumb_pressed_checked = 2131231575;
	public final static int mtrl_switch_thumb_pressed_unchecked = 2131231576;
	public final static int mtrl_switch_thumb_unchecked = 2131231577;
	public final static int mtrl_switch_thumb_unchecked_checked = 2131231578;
	public final static int mtrl_switch_thumb_unchecked_pressed = 2131231579;
	public final static int mtrl_switch_track = 2131231580;
	public final static int mtrl_switch_track_decoration = 2131231581;
	public final static int mtrl_tabs_default_indicator = 2131231582;
	/**
	 * Blank final, assigned 2131231587. No field takes 2131231583 to 2131231586, and 2131231588 is
	 * skipped before the next field.
	 */
	public final static int navigation_empty_icon;
	public final static int notification_action_background = 2131231589;
	public final static int notification_bg = 2131231590;
	public final static int notification_bg_low = 2131231591;
	public final static int notification_bg_low_normal = 2131231592;
	public final static int notification_bg_low_pressed = 2131231593;
	public final static int notification_bg_normal = 2131231594;
	public final static int notification_bg_normal_pressed = 2131231595;
	/**
	 * Here 2131231596 is passed over, and so is 2131231598 on the next line.
	 */
	public final static int notification_icon_background = 2131231597;
	public final static int notification_template_icon_bg = 2131231599;
	public final static int notification_template_icon_low_bg = 2131231600;
	public final static int notification_tile_bg = 2131231601;
	public final static int notify_panel_notification_icon_bg = 2131231602;
	/**
	 * The last three ids are the largest in the table, and tooltip_frame_light at 2131231693 is
	 * the highest value.
	 */
	public final static int test_level_drawable = 2131231687;
	public final static int tooltip_frame_dark = 2131231692;
	public final static int tooltip_frame_light = 2131231693;

	// Assigned here, so these ids are not compile-time constants.
	static
	{
		// These assignments run once, when the class is initialized. Reading a compile-time
		// constant from another class does not start that, because the value was already copied
		// in. Reading any of these ten fields does start it. Each blank final must be assigned
		// exactly once here, or compilation fails.
		design_password_eye = 2131231012;
		material_ic_calendar_black_24dp = 2131231461;
		material_ic_edit_black_24dp = 2131231463;
		// Because these ids are not constant expressions, they cannot serve as switch case labels
		// or annotation values. The inline-initialized fields can.
		mtrl_checkbox_button = 2131231547;
		mtrl_checkbox_button_checked_unchecked = 2131231548;
		mtrl_checkbox_button_icon = 2131231549;
		mtrl_dropdown_arrow = 2131231558;
		mtrl_ic_cancel = 2131231561;
		mtrl_navigation_bar_item_background = 2131231567;
		// The final assignment gives the last blank field its value, 2131231587.
		navigation_empty_icon = 2131231587;
	}
}
