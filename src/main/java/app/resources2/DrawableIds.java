/*
 * Maps drawable names to fixed int ids, one public static final field per drawable, with no
 * methods and no mutable state. Most fields get a literal in their declaration, which makes them
 * compile-time constants that readers see as plain numbers. The 23 fields left blank in their
 * declarations get their values in the static block at the end, which runs once when the class is
 * initialized. Across all fields the values rise strictly in declaration order and no two are
 * equal. The sequence skips numbers between name groups, so an id cannot in general be found by
 * adding an offset to another.
 */
package app.resources2;

// Drawable resource ids.
public abstract class DrawableIds {
    /**
     * The abc_ group runs from 2131230821 up by exactly one per field to 2131230899 at
     * abc_vector_test, giving 79 values with no gaps between them.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230821;
    public static final int abc_action_bar_item_background_material = 2131230822;
    public static final int abc_btn_borderless_material = 2131230823;
    public static final int abc_btn_check_material = 2131230824;
    public static final int abc_btn_check_material_anim = 2131230825;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230826;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230827;
    public static final int abc_btn_colored_material = 2131230828;
    public static final int abc_btn_default_mtrl_shape = 2131230829;
    public static final int abc_btn_radio_material = 2131230830;
    public static final int abc_btn_radio_material_anim = 2131230831;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230832;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230833;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230834;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230835;
    public static final int abc_cab_background_internal_bg = 2131230836;
    public static final int abc_cab_background_top_material = 2131230837;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230838;
    public static final int abc_control_background_material = 2131230839;
    public static final int abc_dialog_material_background = 2131230840;
    public static final int abc_edit_text_material = 2131230841;
    public static final int abc_ic_ab_back_material = 2131230842;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230843;
    public static final int abc_ic_clear_material = 2131230844;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230845;
    public static final int abc_ic_go_search_api_material = 2131230846;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230847;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230848;
    public static final int abc_ic_menu_overflow_material = 2131230849;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230850;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230851;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230852;
    public static final int abc_ic_search_api_material = 2131230853;
    public static final int abc_ic_voice_search_api_material = 2131230854;
    public static final int abc_item_background_holo_dark = 2131230855;
    public static final int abc_item_background_holo_light = 2131230856;
    public static final int abc_list_divider_material = 2131230857;
    public static final int abc_list_divider_mtrl_alpha = 2131230858;
    public static final int abc_list_focused_holo = 2131230859;
    public static final int abc_list_longpressed_holo = 2131230860;
    public static final int abc_list_pressed_holo_dark = 2131230861;
    public static final int abc_list_pressed_holo_light = 2131230862;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230863;
    public static final int abc_list_selector_background_transition_holo_light = 2131230864;
    public static final int abc_list_selector_disabled_holo_dark = 2131230865;
    public static final int abc_list_selector_disabled_holo_light = 2131230866;
    public static final int abc_list_selector_holo_dark = 2131230867;
    public static final int abc_list_selector_holo_light = 2131230868;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230869;
    public static final int abc_popup_background_mtrl_mult = 2131230870;
    public static final int abc_ratingbar_indicator_material = 2131230871;
    public static final int abc_ratingbar_material = 2131230872;
    public static final int abc_ratingbar_small_material = 2131230873;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230874;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230875;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230876;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230877;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230878;
    public static final int abc_seekbar_thumb_material = 2131230879;
    public static final int abc_seekbar_tick_mark_material = 2131230880;
    public static final int abc_seekbar_track_material = 2131230881;
    public static final int abc_spinner_mtrl_am_alpha = 2131230882;
    public static final int abc_spinner_textfield_background_material = 2131230883;
    public static final int abc_star_black_48dp = 2131230884;
    public static final int abc_star_half_black_48dp = 2131230885;
    public static final int abc_switch_thumb_material = 2131230886;
    public static final int abc_switch_track_mtrl_alpha = 2131230887;
    public static final int abc_tab_indicator_material = 2131230888;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230889;
    public static final int abc_text_cursor_material = 2131230890;
    public static final int abc_text_select_handle_left_mtrl = 2131230891;
    public static final int abc_text_select_handle_middle_mtrl = 2131230892;
    public static final int abc_text_select_handle_right_mtrl = 2131230893;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230894;
    public static final int abc_textfield_default_mtrl_alpha = 2131230895;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230896;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230897;
    public static final int abc_textfield_search_material = 2131230898;
    /**
     * Ends the abc_ run. The next field, avd_hide_password, jumps to 2131230906, so the six
     * numbers 2131230900 through 2131230905 belong to no field here.
     */
    public static final int abc_vector_test = 2131230899;
    /**
     * The two avd_ ids are adjacent, 2131230906 and 2131230907. Like every field with an inline
     * literal, they are constant variables, so a switch over drawable ids can use them as case
     * labels.
     */
    public static final int avd_hide_password = 2131230906;
    public static final int avd_show_password = 2131230907;
    /**
     * The eight btn_ ids are consecutive, 2131230942 to 2131230949, and each still-state id is
     * followed one higher by the animation that leaves that state. For example, btn_radio_off_mtrl
     * 2131230946 plus 1 gives 2131230947, which is btn_radio_off_to_on_mtrl_animation.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230942;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230943;
    public static final int btn_checkbox_unchecked_mtrl = 2131230944;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230945;
    public static final int btn_radio_off_mtrl = 2131230946;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230947;
    public static final int btn_radio_on_mtrl = 2131230948;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230949;
    /**
     * The five design_ ids are consecutive, 2131231009 to 2131231013, after a gap of numbers from
     * 2131230950 upward that no field holds.
     */
    public static final int design_fab_background = 2131231009;
    public static final int design_ic_visibility = 2131231010;
    public static final int design_ic_visibility_off = 2131231011;
    public static final int design_password_eye = 2131231012;
    public static final int design_snackbar_background = 2131231013;
    /**
     * The ic_ fields are spread out even though their names sort together. The values 2131231054,
     * 2131231125 and 2131231187 differ by 71 and then 62, so neighbouring names here are not
     * neighbouring ids.
     */
    public static final int ic_arrow_down_24dp = 2131231054;
    public static final int ic_clock_black_24dp = 2131231125;
    public static final int ic_keyboard_black_24dp = 2131231187;
    /**
     * The three ic_m3_chip_ ids run 2131231226 to 2131231228, and the four ic_mtrl_ ids below run
     * 2131231252 to 2131231255, each run without gaps.
     */
    public static final int ic_m3_chip_check = 2131231226;
    public static final int ic_m3_chip_checked_circle = 2131231227;
    public static final int ic_m3_chip_close = 2131231228;
    public static final int ic_mtrl_checked_circle = 2131231252;
    public static final int ic_mtrl_chip_checked_black = 2131231253;
    public static final int ic_mtrl_chip_checked_circle = 2131231254;
    public static final int ic_mtrl_chip_close_circle = 2131231255;
    /**
     * ic_stop is a blank final that gets 2131231345 in the static block. Unlike the inline fields,
     * it is not a constant variable. Readers load it from the field at run time, and the first
     * such read triggers initialization of this class. It cannot serve as a switch case label or
     * as an annotation value.
     */
    public static final int ic_stop;
    /**
     * The six lic_chalk_ fields are blank finals set to the consecutive values 2131231395 through
     * 2131231400. As a result, lic_chalk_0 plus n equals lic_chalk_n for n from 0 to 5; for
     * example, lic_chalk_0 + 3 gives 2131231398, the value of lic_chalk_3.
     */
    public static final int lic_chalk_0;
    public static final int lic_chalk_1;
    public static final int lic_chalk_2;
    public static final int lic_chalk_3;
    public static final int lic_chalk_4;
    public static final int lic_chalk_5;
    /**
     * live_fountainpen holds the inline value 2131231402. The number 2131231401, which falls
     * between lic_chalk_5 and this field, is held by no field.
     */
    public static final int live_fountainpen = 2131231402;
    /**
     * live_ic_dot and live_ic_dot_2 are blank finals assigned 2131231403 and 2131231404. These
     * fill the slots between live_fountainpen at 2131231402 and live_ic_foreground at 2131231405.
     */
    public static final int live_ic_dot;
    public static final int live_ic_dot_2;
    public static final int live_ic_foreground = 2131231405;
    public static final int live_ic_gif_close = 2131231406;
    public static final int live_ic_gif_encode = 2131231407;
    /**
     * The two gif play fields are blank finals set to 2131231408 and 2131231409. With them in
     * place, the live_ic_gif_ ids run without a break from close at 2131231406 to share at
     * 2131231411.
     */
    public static final int live_ic_gif_play;
    public static final int live_ic_gif_play_disable;
    public static final int live_ic_gif_send = 2131231410;
    public static final int live_ic_gif_share = 2131231411;
    public static final int live_ic_menu_bg = 2131231412;
    public static final int live_ic_menu_undo = 2131231413;
    /**
     * Each of the chalk, fountain and highlighter renderers has a base, bottom and top id at
     * offsets 0, 1 and 2. For example, live_ic_renderer_fountain is 2131231417, its bottom is
     * 2131231418 and its top is 2131231419.
     */
    public static final int live_ic_renderer_chalk = 2131231414;
    public static final int live_ic_renderer_chalk_bottom = 2131231415;
    public static final int live_ic_renderer_chalk_top = 2131231416;
    public static final int live_ic_renderer_fountain = 2131231417;
    public static final int live_ic_renderer_fountain_bottom = 2131231418;
    public static final int live_ic_renderer_fountain_top = 2131231419;
    public static final int live_ic_renderer_highlighter = 2131231420;
    public static final int live_ic_renderer_highlighter_bottom = 2131231421;
    public static final int live_ic_renderer_highlighter_top = 2131231422;
    public static final int live_ic_renderer_pencil = 2131231423;
    /**
     * The four stroke ids are consecutive from 2131231424, so live_ic_stroke_n equals
     * live_ic_stroke_1 + n - 1; for example, stroke_3 is 2131231426.
     */
    public static final int live_ic_stroke_1 = 2131231424;
    public static final int live_ic_stroke_2 = 2131231425;
    public static final int live_ic_stroke_3 = 2131231426;
    public static final int live_ic_stroke_4 = 2131231427;
    public static final int live_menu_clear_all = 2131231428;
    /**
     * Each live_pen_ picture field here is a blank final paired with a _land field one higher. For
     * example, live_pen_chalk is 2131231430 and live_pen_chalk_land is 2131231431, and this +1
     * pairing holds for all six pairs set in the static block. The number 2131231429, just above
     * live_menu_clear_all, is held by no field.
     */
    public static final int live_pen_chalk;
    public static final int live_pen_chalk_land;
    public static final int live_pen_color_pen;
    public static final int live_pen_color_pen_land;
    /**
     * The six live_pen_icon_ fields are inline constants 2131231434 to 2131231439. They sit
     * between the color pen pair ending at 2131231433 and the mark pair starting at 2131231440, so
     * inline and blank-final ids interleave in one sorted run.
     */
    public static final int live_pen_icon_chalk = 2131231434;
    public static final int live_pen_icon_color_pen = 2131231435;
    public static final int live_pen_icon_mark = 2131231436;
    public static final int live_pen_icon_pe_big = 2131231437;
    public static final int live_pen_icon_pe_small = 2131231438;
    public static final int live_pen_icon_pen = 2131231439;
    /**
     * The remaining four pairs run mark, pe_big, pe_small and pen from 2131231440 to 2131231447
     * with no gaps, base first in each pair.
     */
    public static final int live_pen_mark;
    public static final int live_pen_mark_land;
    public static final int live_pen_pe_big;
    public static final int live_pen_pe_big_land;
    public static final int live_pen_pe_small;
    public static final int live_pen_pe_small_land;
    public static final int live_pen_pen;
    public static final int live_pen_pen_land;
    /**
     * live_save_gif_text_bg follows live_pen_pen_land directly at 2131231448, and the next field
     * then jumps to 2131231453.
     */
    public static final int live_save_gif_text_bg = 2131231448;
    /**
     * The seven m3_ ids, 2131231453 to 2131231459, continue without a gap into the ten material_
     * ids, 2131231460 to 2131231469, so one unbroken run crosses both prefixes.
     */
    public static final int m3_popupmenu_background_overlay = 2131231453;
    public static final int m3_radiobutton_ripple = 2131231454;
    public static final int m3_selection_control_ripple = 2131231455;
    public static final int m3_tabs_background = 2131231456;
    public static final int m3_tabs_line_indicator = 2131231457;
    public static final int m3_tabs_rounded_line_indicator = 2131231458;
    public static final int m3_tabs_transparent_background = 2131231459;
    public static final int material_cursor_drawable = 2131231460;
    public static final int material_ic_calendar_black_24dp = 2131231461;
    public static final int material_ic_clear_black_24dp = 2131231462;
    public static final int material_ic_edit_black_24dp = 2131231463;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231464;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231465;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231466;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231467;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231468;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231469;
    /**
     * The 37 mtrl_ ids are consecutive, from 2131231546 at mtrl_bottomsheet_drag_handle to
     * 2131231582 at mtrl_tabs_default_indicator.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131231546;
    public static final int mtrl_checkbox_button = 2131231547;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131231548;
    public static final int mtrl_checkbox_button_icon = 2131231549;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131231550;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131231551;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131231552;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231553;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131231554;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231555;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131231556;
    public static final int mtrl_dialog_background = 2131231557;
    public static final int mtrl_dropdown_arrow = 2131231558;
    public static final int mtrl_ic_arrow_drop_down = 2131231559;
    public static final int mtrl_ic_arrow_drop_up = 2131231560;
    public static final int mtrl_ic_cancel = 2131231561;
    public static final int mtrl_ic_check_mark = 2131231562;
    public static final int mtrl_ic_checkbox_checked = 2131231563;
    public static final int mtrl_ic_checkbox_unchecked = 2131231564;
    public static final int mtrl_ic_error = 2131231565;
    public static final int mtrl_ic_indeterminate = 2131231566;
    public static final int mtrl_navigation_bar_item_background = 2131231567;
    public static final int mtrl_popupmenu_background = 2131231568;
    public static final int mtrl_popupmenu_background_overlay = 2131231569;
    public static final int mtrl_switch_thumb = 2131231570;
    public static final int mtrl_switch_thumb_checked = 2131231571;
    public static final int mtrl_switch_thumb_checked_pressed = 2131231572;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131231573;
    public static final int mtrl_switch_thumb_pressed = 2131231574;
    public static final int mtrl_switch_thumb_pressed_checked = 2131231575;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131231576;
    public static final int mtrl_switch_thumb_unchecked = 2131231577;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131231578;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131231579;
    public static final int mtrl_switch_track = 2131231580;
    public static final int mtrl_switch_track_decoration = 2131231581;
    public static final int mtrl_tabs_default_indicator = 2131231582;
    /**
     * navigation_empty_icon is 2131231587. The four numbers after mtrl_tabs_default_indicator,
     * 2131231583 to 2131231586, are held by no field.
     */
    public static final int navigation_empty_icon = 2131231587;
    /**
     * The notification_ ids run 2131231589 to 2131231595, then 2131231597, then 2131231599 upward.
     * The numbers 2131231596 and 2131231598 belong to no field, so stepping through this group by
     * one would land on holes.
     */
    public static final int notification_action_background = 2131231589;
    public static final int notification_bg = 2131231590;
    public static final int notification_bg_low = 2131231591;
    public static final int notification_bg_low_normal = 2131231592;
    public static final int notification_bg_low_pressed = 2131231593;
    public static final int notification_bg_normal = 2131231594;
    public static final int notification_bg_normal_pressed = 2131231595;
    public static final int notification_icon_background = 2131231597;
    public static final int notification_template_icon_bg = 2131231599;
    public static final int notification_template_icon_low_bg = 2131231600;
    public static final int notification_tile_bg = 2131231601;
    public static final int notify_panel_notification_icon_bg = 2131231602;
    /**
     * The last fields are spaced widely: 2131231618 here, then 2131231687, then the adjacent
     * tooltip pair at 2131231692 and 2131231693.
     */
    public static final int preference_list_divider_material = 2131231618;
    public static final int test_level_drawable = 2131231687;
    public static final int tooltip_frame_dark = 2131231692;
    public static final int tooltip_frame_light = 2131231693;

    static {
        // This block runs once, during initialization of DrawableIds. Each blank final above must
        // be assigned exactly once here, or the class does not compile. The order of the
        // assignments does not change any result, because none of them reads another field.
        // Reading an inline constant field from elsewhere does not start this block, since those
        // reads use the literal directly.
        ic_stop = 2131231345;
        // These six chalk assignments step by one, which keeps the lic_chalk_0 + n relation exact.
        lic_chalk_0 = 2131231395;
        lic_chalk_1 = 2131231396;
        lic_chalk_2 = 2131231397;
        lic_chalk_3 = 2131231398;
        lic_chalk_4 = 2131231399;
        lic_chalk_5 = 2131231400;
        live_ic_dot = 2131231403;
        live_ic_dot_2 = 2131231404;
        live_ic_gif_play = 2131231408;
        live_ic_gif_play_disable = 2131231409;
        // These twelve assignments set the six base and _land pairs, each _land value one above
        // its base. Changing one value without its partner would break that pairing.
        live_pen_chalk = 2131231430;
        live_pen_chalk_land = 2131231431;
        live_pen_color_pen = 2131231432;
        live_pen_color_pen_land = 2131231433;
        live_pen_mark = 2131231440;
        live_pen_mark_land = 2131231441;
        live_pen_pe_big = 2131231442;
        live_pen_pe_big_land = 2131231443;
        live_pen_pe_small = 2131231444;
        live_pen_pe_small_land = 2131231445;
        live_pen_pen = 2131231446;
        // After this last assignment, all 23 blank finals hold values that keep the strictly
        // ascending order of the field declarations.
        live_pen_pen_land = 2131231447;
    }
}
