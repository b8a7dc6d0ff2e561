package com.zalrabex.bl;

/** The resource ids of this package, kept by hand (aapt does not generate this R). */
public final class R {
  private R() {
  }

  /**
   * Holds int IDs for drawable resources, one field per drawable, each used where the platform
   * expects a drawable resource ID. Every value shares the prefix 0x7f07. A value must match the ID
   * the app's packaged resources give that drawable, or a lookup will load a different drawable or
   * fail to find one. Field names are the only stable handle for callers, so renaming a field breaks
   * every reference to it.
   */
  public static final class drawable {
    /**
     * Every field with an initializer on its declaration is a compile-time constant. Java copies its
     * value into any class that reads it when that class is compiled. If a value here changes, every
     * class that uses it must be recompiled, or it keeps the old ID.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
    public static final int abc_action_bar_item_background_material = 0x7f070007;
    public static final int abc_btn_borderless_material = 0x7f070008;
    public static final int abc_btn_check_material = 0x7f070009;
    public static final int abc_btn_check_material_anim = 0x7f07000a;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
    public static final int abc_btn_colored_material = 0x7f07000d;
    public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
    public static final int abc_btn_radio_material = 0x7f07000f;
    public static final int abc_btn_radio_material_anim = 0x7f070010;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
    public static final int abc_cab_background_internal_bg = 0x7f070015;
    public static final int abc_cab_background_top_material = 0x7f070016;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
    public static final int abc_control_background_material = 0x7f070018;
    public static final int abc_dialog_material_background = 0x7f070019;
    public static final int abc_edit_text_material = 0x7f07001a;
    public static final int abc_ic_ab_back_material = 0x7f07001b;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
    public static final int abc_ic_clear_material = 0x7f07001d;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
    public static final int abc_ic_go_search_api_material = 0x7f07001f;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
    public static final int abc_ic_menu_overflow_material = 0x7f070022;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
    public static final int abc_ic_search_api_material = 0x7f070026;
    public static final int abc_ic_star_black_16dp = 0x7f070027;
    public static final int abc_ic_star_black_36dp = 0x7f070028;
    public static final int abc_ic_star_black_48dp = 0x7f070029;
    public static final int abc_ic_star_half_black_16dp = 0x7f07002a;
    public static final int abc_ic_star_half_black_36dp = 0x7f07002b;
    public static final int abc_ic_star_half_black_48dp = 0x7f07002c;
    public static final int abc_ic_voice_search_api_material = 0x7f07002d;
    public static final int abc_item_background_holo_dark = 0x7f07002e;
    public static final int abc_item_background_holo_light = 0x7f07002f;
    public static final int abc_list_divider_material = 0x7f070030;
    public static final int abc_list_divider_mtrl_alpha = 0x7f070031;
    public static final int abc_list_focused_holo = 0x7f070032;
    public static final int abc_list_longpressed_holo = 0x7f070033;
    public static final int abc_list_pressed_holo_dark = 0x7f070034;
    public static final int abc_list_pressed_holo_light = 0x7f070035;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070039;
    public static final int abc_list_selector_holo_dark = 0x7f07003a;
    public static final int abc_list_selector_holo_light = 0x7f07003b;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
    public static final int abc_popup_background_mtrl_mult = 0x7f07003d;
    public static final int abc_ratingbar_indicator_material = 0x7f07003e;
    public static final int abc_ratingbar_material = 0x7f07003f;
    public static final int abc_ratingbar_small_material = 0x7f070040;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
    public static final int abc_seekbar_thumb_material = 0x7f070046;
    public static final int abc_seekbar_tick_mark_material = 0x7f070047;
    public static final int abc_seekbar_track_material = 0x7f070048;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;
    public static final int abc_spinner_textfield_background_material = 0x7f07004a;
    public static final int abc_switch_thumb_material = 0x7f07004b;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;
    public static final int abc_tab_indicator_material = 0x7f07004d;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;
    public static final int abc_text_cursor_material = 0x7f07004f;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;
    public static final int abc_textfield_search_material = 0x7f07005a;
    public static final int abc_vector_test = 0x7f07005b;
    /**
     * The IDs are not contiguous. They jump from 0x7f07005b to 0x7f07005e here and from 0x7f07005f
     * to 0x7f070069 further down. Never get a drawable's ID by adding to or subtracting from a
     * neighbour's value; always refer to the field by name.
     */
    public static final int album_abc_spinner_white = 0x7f07005e;
    public static final int album_ic_add_photo_white = 0x7f07005f;
    public static final int album_ic_back_white = 0x7f070060;
    public static final int album_ic_done_white = 0x7f070061;
    public static final int album_ic_eye_white = 0x7f070062;
    public static final int album_ic_image_camera_white = 0x7f070063;
    public static final int album_ic_video_camera_white = 0x7f070064;
    public static final int album_tag_video_white = 0x7f070065;
    public static final int album_uncheck = 0x7f070066;
    public static final int alnum_check = 0x7f070069;
    public static final int avd_hide_password = 0x7f070092;
    public static final int avd_show_password = 0x7f070093;

    /**
     * Drawable resource ID
     */
    public static final int base_input_cursor;

    /**
     * The values rise in the same order as the field names, including the three fields set in the
     * static block. For example, avd_show_password 0x7f070093 < base_input_cursor 0x7f0700a8 <
     * bg_custom_toast 0x7f0700cd. The ID of a field declared without a value can therefore be found
     * between its neighbours' values.
     */
    public static final int bg_custom_toast = 0x7f0700cd;
    public static final int bg_whitee5_round8 = 0x7f07012c;
    public static final int btn_checkbox_checked_mtrl = 0x7f070150;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070151;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f070152;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070153;
    public static final int btn_radio_off_mtrl = 0x7f070157;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070158;
    public static final int btn_radio_on_mtrl = 0x7f070159;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07015a;
    public static final int circle_trans_black = 0x7f070177;

    /**
     * Drawable resource ID
     */
    public static final int default_label_bg;

    public static final int design_bottom_navigation_item_background = 0x7f0701de;
    public static final int design_fab_background = 0x7f0701df;
    public static final int design_ic_visibility = 0x7f0701e0;
    public static final int design_ic_visibility_off = 0x7f0701e1;
    public static final int design_password_eye = 0x7f0701e2;
    public static final int design_snackbar_background = 0x7f0701e3;
    public static final int divider_v_dp10 = 0x7f0701f1;

    /**
     * Drawable resource ID
     */
    public static final int dotv_simple_loading;

    public static final int duigou_lan = 0x7f07020d;
    public static final int fail_toast = 0x7f070229;
    public static final int ic_mtrl_checked_circle = 0x7f070299;
    public static final int ic_mtrl_chip_checked_black = 0x7f07029a;
    public static final int ic_mtrl_chip_checked_circle = 0x7f07029b;
    public static final int ic_mtrl_chip_close_circle = 0x7f07029c;
    public static final int iv_back_n = 0x7f0702cc;
    public static final int loading_white = 0x7f07036d;
    public static final int material_ic_calendar_black_24dp = 0x7f07039c;
    public static final int material_ic_clear_black_24dp = 0x7f07039d;
    public static final int material_ic_edit_black_24dp = 0x7f07039e;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f07039f;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0703a0;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0703a1;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0703a2;
    public static final int mtrl_dialog_background = 0x7f0703f8;
    public static final int mtrl_dropdown_arrow = 0x7f0703f9;
    public static final int mtrl_ic_arrow_drop_down = 0x7f0703fa;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0703fb;
    public static final int mtrl_ic_cancel = 0x7f0703fc;
    public static final int mtrl_ic_error = 0x7f0703fd;
    public static final int mtrl_popupmenu_background = 0x7f0703fe;
    public static final int mtrl_popupmenu_background_dark = 0x7f0703ff;
    public static final int mtrl_tabs_default_indicator = 0x7f070400;
    public static final int navigation_empty_icon = 0x7f070429;
    public static final int notification_action_background = 0x7f070445;
    public static final int notification_bg = 0x7f070446;
    public static final int notification_bg_low = 0x7f070447;
    public static final int notification_bg_low_normal = 0x7f070448;
    public static final int notification_bg_low_pressed = 0x7f070449;
    public static final int notification_bg_normal = 0x7f07044a;
    public static final int notification_bg_normal_pressed = 0x7f07044b;
    public static final int notification_icon_background = 0x7f07044c;
    public static final int notification_template_icon_bg = 0x7f07044d;
    public static final int notification_template_icon_low_bg = 0x7f07044e;
    public static final int notification_tile_bg = 0x7f07044f;
    public static final int notify_panel_notification_icon_bg = 0x7f070450;
    public static final int pb_loading_scan = 0x7f07048a;
    public static final int permission_description_popup_bg = 0x7f07048c;
    public static final int scanner_album = 0x7f070514;
    public static final int scanner_back_img = 0x7f070515;
    public static final int scanner_light = 0x7f070516;
    public static final int selector_pickerview_btn = 0x7f070529;
    public static final int shadow = 0x7f07052b;
    public static final int shape_dialog_bg = 0x7f070539;
    public static final int test_custom_background = 0x7f0705fd;
    public static final int tooltip_frame_dark = 0x7f07061e;
    public static final int tooltip_frame_light = 0x7f07061f;

    static {
      // These three fields are blank finals assigned here, so they are not compile-time constant
      // expressions. Other classes read them at run time instead of copying the value at compile
      // time, and the read causes this class to be initialized first. They cannot be used as case
      // labels in a switch, which needs constant expressions. Each is still final and is set exactly
      // once, when the class initializes.
      base_input_cursor = 0x7f0700a8;
      default_label_bg = 0x7f0701dc;
      dotv_simple_loading = 0x7f0701ff;
    }

    /**
     * The class holds only static constants. The private constructor stops it from being
     * instantiated, and since the class is final it cannot be subclassed either.
     */
    private drawable() {
    }
  }
}
