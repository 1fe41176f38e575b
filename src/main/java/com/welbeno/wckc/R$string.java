/*
 * Gives each string entry in the app's resource table a named int constant, so Java code can name
 * a string with a checked identifier instead of a raw number. Each value packs three parts in the
 * Android resource ID layout. The high byte 0x7f marks the app's own package, the next byte 0x11
 * is the type byte that every field here shares, and the low 16 bits are the entry index. The
 * class has no methods and holds no state besides these constants. Callers pass a field to a
 * lookup such as getString on a Context or Resources to get the text.
 */
package com.welbeno.wckc;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated. Its fields are read only in static form, for example R$string.app_name. Each value
 * means something only together with the packaged resource table it indexes. If a number here and
 * that table disagree, a lookup fails with a not-found error or returns another entry's text.
 */
public final class R$string {
  /**
   * This first entry has index 0. In decimal it is 127 × 16777216 + 17 × 65536 = 2131820544. The
   * top byte 0x7f leaves the int sign bit clear, so every value in this class is positive and
   * nonzero. That matters because Android treats 0 as "no resource".
   */
  public static final int abc_action_bar_home_description = 0x7f110000;

  /**
   * A static final int with a constant initializer is a compile-time constant. Java copies the
   * literal into each class that reads it and does not load this field at run time. A class
   * compiled against an older copy of this file therefore keeps the old number until it is
   * recompiled. These fields can also serve as case labels in a switch.
   */
  public static final int abc_action_bar_up_description = 0x7f110001;

  public static final int abc_action_menu_overflow_description = 0x7f110002;

  /**
   * The parts can be pulled back out with shifts and masks. For 0x7f110003, value >>> 24 gives
   * 0x7f, (value >>> 16) & 0xFF gives 0x11, and value & 0xFFFF gives 3. The index 3 matches this
   * field's position as the fourth constant counted from zero.
   */
  public static final int abc_action_mode_done = 0x7f110003;

  public static final int abc_activity_chooser_view_see_all = 0x7f110004;

  public static final int abc_activitychooserview_choose_application = 0x7f110005;

  public static final int abc_capital_off = 0x7f110006;

  public static final int abc_capital_on = 0x7f110007;

  public static final int abc_menu_alt_shortcut_label = 0x7f110008;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;

  public static final int abc_menu_delete_shortcut_label = 0x7f11000a;

  public static final int abc_menu_enter_shortcut_label = 0x7f11000b;

  public static final int abc_menu_function_shortcut_label = 0x7f11000c;

  public static final int abc_menu_meta_shortcut_label = 0x7f11000d;

  public static final int abc_menu_shift_shortcut_label = 0x7f11000e;

  public static final int abc_menu_space_shortcut_label = 0x7f11000f;

  public static final int abc_menu_sym_shortcut_label = 0x7f110010;

  public static final int abc_prepend_shortcut_label = 0x7f110011;

  public static final int abc_search_hint = 0x7f110012;

  public static final int abc_searchview_description_clear = 0x7f110013;

  public static final int abc_searchview_description_query = 0x7f110014;

  public static final int abc_searchview_description_search = 0x7f110015;

  public static final int abc_searchview_description_submit = 0x7f110016;

  public static final int abc_searchview_description_voice = 0x7f110017;

  public static final int abc_shareactionprovider_share_with = 0x7f110018;

  public static final int abc_shareactionprovider_share_with_application = 0x7f110019;

  public static final int abc_toolbar_collapse_description = 0x7f11001a;

  /**
   * Fields appear in ASCII order of their names, and their indexes follow that order. A "_desc"
   * name therefore always sorts ahead of its "_title" partner, since 'd' comes before 't'. Here
   * the desc entry gets 0x1b (27) and the title entry gets 0x1c (28).
   */
  public static final int add_pile_scan_permission_desc = 0x7f11001b;

  public static final int add_pile_scan_permission_title = 0x7f11001c;

  public static final int androidx_camera_default_config_provider = 0x7f11001d;

  /**
   * The index is 0x1e, which is 30. app_name sorts ahead of appbar_scrolling_view_behavior because
   * at the fourth character '_' (0x5F) is below 'b' (0x62). Underscores do not act as word breaks
   * in this ordering.
   */
  public static final int app_name = 0x7f11001e;

  public static final int appbar_scrolling_view_behavior = 0x7f11001f;

  public static final int ble_permission_tips = 0x7f110020;

  public static final int ble_permission_title = 0x7f110021;

  public static final int bottom_sheet_behavior = 0x7f110022;

  public static final int bottomsheet_action_expand_halfway = 0x7f110023;

  public static final int call_phone_desc = 0x7f110024;

  public static final int call_phone_title = 0x7f110025;

  public static final int camera_and_record_audio_and_storage_permission_desc = 0x7f110026;

  public static final int camera_and_record_audio_and_storage_permission_title = 0x7f110027;

  public static final int camera_and_record_audio_desc = 0x7f110028;

  public static final int camera_and_record_audio_title = 0x7f110029;

  public static final int camera_and_storage_permission_desc = 0x7f11002a;

  public static final int camera_and_storage_permission_title = 0x7f11002b;

  public static final int camera_permission_bind_car_tips = 0x7f11002c;

  public static final int camera_permission_bind_car_title = 0x7f11002d;

  public static final int camera_permission_desc = 0x7f11002e;

  public static final int camera_permission_title = 0x7f11002f;

  public static final int character_counter_content_description = 0x7f110030;

  public static final int character_counter_overflowed_content_description = 0x7f110031;

  public static final int character_counter_pattern = 0x7f110032;

  public static final int charge_camera_permission_desc = 0x7f110033;

  /**
   * The index is 0x34, which is 52. The value depends only on where the name falls in the sorted
   * list, not on anything the name says.
   */
  public static final int charge_mode_auto = 0x7f110034;

  public static final int chip_text = 0x7f110035;

  public static final int clear_text_end_icon_content_description = 0x7f110036;

  /**
   * The index is 0x37, which is 55. This field is the fifty-sixth constant, and 55 is its
   * zero-based position, so position and index line up here as they do throughout.
   */
  public static final int disbursement = 0x7f110037;

  public static final int earning = 0x7f110038;

  public static final int empty = 0x7f110039;

  public static final int empty_view_hint = 0x7f11003a;

  /**
   * The index is 0x3b, which is 59. Taking 0x7f11003b & 0xFFFF leaves exactly that position.
   */
  public static final int enpty_str = 0x7f11003b;

  public static final int error_icon_content_description = 0x7f11003c;

  public static final int error_view_hint = 0x7f11003d;

  public static final int exposed_dropdown_menu_content_description = 0x7f11003e;

  public static final int fab_transformation_scrim_behavior = 0x7f11003f;

  public static final int fab_transformation_sheet_behavior = 0x7f110040;

  public static final int fault_consultation_underline = 0x7f110041;

  public static final int fragmentation_stack_help = 0x7f110042;

  public static final int fragmentation_stack_view = 0x7f110043;

  public static final int gravity_center = 0x7f110044;

  public static final int gravity_left = 0x7f110045;

  public static final int gravity_right = 0x7f110046;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f110047;

  public static final int icon_content_description = 0x7f110048;

  public static final int immediate_tips = 0x7f110049;

  public static final int item_view_role_description = 0x7f11004a;

  /**
   * These four fields share one prefix. Their suffixes default, high, low and min are listed in
   * ASCII order, and they take the consecutive indexes 0x4b to 0x4e, that is 75 to 78. Code that
   * needs them in another order has to choose them by name, not by adding to a base value.
   */
  public static final int jg_channel_name_p_default = 0x7f11004b;

  public static final int jg_channel_name_p_high = 0x7f11004c;

  public static final int jg_channel_name_p_low = 0x7f11004d;

  public static final int jg_channel_name_p_min = 0x7f11004e;

  public static final int location_permission_desc = 0x7f11004f;

  public static final int location_permission_title = 0x7f110050;

  /**
   * The index is 0x51, which is 81. The fields that start with material_ form one run, and a
   * separate run with the prefix mtrl_ follows later. The two runs are apart only because "ma" and
   * "mt" sort apart.
   */
  public static final int material_clock_display_divider = 0x7f110051;

  public static final int material_clock_toggle_content_description = 0x7f110052;

  public static final int material_hour_selection = 0x7f110053;

  public static final int material_hour_suffix = 0x7f110054;

  public static final int material_minute_selection = 0x7f110055;

  public static final int material_minute_suffix = 0x7f110056;

  public static final int material_slider_range_end = 0x7f110057;

  public static final int material_slider_range_start = 0x7f110058;

  public static final int material_timepicker_am = 0x7f110059;

  public static final int material_timepicker_clock_mode_description = 0x7f11005a;

  public static final int material_timepicker_hour = 0x7f11005b;

  public static final int material_timepicker_minute = 0x7f11005c;

  public static final int material_timepicker_pm = 0x7f11005d;

  public static final int material_timepicker_select_time = 0x7f11005e;

  public static final int material_timepicker_text_input_mode_description = 0x7f11005f;

  public static final int mtrl_badge_numberless_content_description = 0x7f110060;

  public static final int mtrl_chip_close_icon_content_description = 0x7f110061;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f110062;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f110063;

  /**
   * The index is 0x64, which is 100. The mtrl_ run covers indexes 0x60 to 0x82, that is 96 to 130,
   * which makes 35 entries in a row.
   */
  public static final int mtrl_picker_a11y_next_month = 0x7f110064;

  public static final int mtrl_picker_a11y_prev_month = 0x7f110065;

  public static final int mtrl_picker_announce_current_selection = 0x7f110066;

  public static final int mtrl_picker_cancel = 0x7f110067;

  public static final int mtrl_picker_confirm = 0x7f110068;

  public static final int mtrl_picker_date_header_selected = 0x7f110069;

  public static final int mtrl_picker_date_header_title = 0x7f11006a;

  public static final int mtrl_picker_date_header_unselected = 0x7f11006b;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f11006c;

  public static final int mtrl_picker_invalid_format = 0x7f11006d;

  public static final int mtrl_picker_invalid_format_example = 0x7f11006e;

  public static final int mtrl_picker_invalid_format_use = 0x7f11006f;

  public static final int mtrl_picker_invalid_range = 0x7f110070;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f110071;

  public static final int mtrl_picker_out_of_range = 0x7f110072;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f110073;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f110074;

  public static final int mtrl_picker_range_header_selected = 0x7f110075;

  public static final int mtrl_picker_range_header_title = 0x7f110076;

  public static final int mtrl_picker_range_header_unselected = 0x7f110077;

  public static final int mtrl_picker_save = 0x7f110078;

  public static final int mtrl_picker_text_input_date_hint = 0x7f110079;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f11007a;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f11007b;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f11007c;

  /**
   * The index is 0x7d, which is 125. The three _abbr fields for day, month and year sit in ASCII
   * order of those words, not in calendar order.
   */
  public static final int mtrl_picker_text_input_month_abbr = 0x7f11007d;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f11007e;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f11007f;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f110080;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f110081;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f110082;

  public static final int no_network_view_hint = 0x7f110083;

  /**
   * The index is 0x84, which is 132. Its decimal value is 2131820544 + 132 = 2131820676.
   */
  public static final int non_refund_amount_tip = 0x7f110084;

  public static final int order_tips = 0x7f110085;

  public static final int password_toggle_content_description = 0x7f110086;

  public static final int path_password_eye = 0x7f110087;

  public static final int path_password_eye_mask_strike_through = 0x7f110088;

  public static final int path_password_eye_mask_visible = 0x7f110089;

  public static final int path_password_strike_through = 0x7f11008a;

  /**
   * The index is 0x8b, which is 139. The permission_ run that starts here is separate from the
   * earlier names that end in _permission_desc or _permission_title. Only the first characters of
   * a name decide where it sorts.
   */
  public static final int permission_btn_next = 0x7f11008b;

  public static final int permission_camera = 0x7f11008c;

  public static final int permission_camera_tips = 0x7f11008d;

  public static final int permission_cancel = 0x7f11008e;

  public static final int permission_denied = 0x7f11008f;

  public static final int permission_denied_with_naac = 0x7f110090;

  public static final int permission_dialog_msg = 0x7f110091;

  public static final int permission_dialog_title = 0x7f110092;

  public static final int permission_ensure = 0x7f110093;

  public static final int permission_go_to_setting = 0x7f110094;

  public static final int permission_location = 0x7f110095;

  public static final int permission_location_tips = 0x7f110096;

  public static final int permission_phone_tips = 0x7f110097;

  public static final int permission_reject = 0x7f110098;

  public static final int permission_storage = 0x7f110099;

  public static final int permission_storage_tips = 0x7f11009a;

  public static final int permission_title = 0x7f11009b;

  /**
   * The picture_ run starts at index 0x9c (156) and ends with picture_warning at 0xd8 (216). That
   * makes 0xd8 − 0x9c + 1 = 61 entries.
   */
  public static final int picture_all_audio = 0x7f11009c;

  public static final int picture_audio = 0x7f11009d;

  public static final int picture_audio_empty = 0x7f11009e;

  public static final int picture_audio_error = 0x7f11009f;

  public static final int picture_camera = 0x7f1100a0;

  public static final int picture_camera_roll = 0x7f1100a1;

  public static final int picture_camera_roll_num = 0x7f1100a2;

  public static final int picture_cancel = 0x7f1100a3;

  public static final int picture_choose_limit_seconds = 0x7f1100a4;

  public static final int picture_choose_max_seconds = 0x7f1100a5;

  public static final int picture_choose_min_seconds = 0x7f1100a6;

  public static final int picture_completed = 0x7f1100a7;

  public static final int picture_confirm = 0x7f1100a8;

  public static final int picture_data_exception = 0x7f1100a9;

  public static final int picture_data_null = 0x7f1100aa;

  public static final int picture_done = 0x7f1100ab;

  public static final int picture_done_front_num = 0x7f1100ac;

  public static final int picture_empty = 0x7f1100ad;

  public static final int picture_empty_audio_title = 0x7f1100ae;

  public static final int picture_empty_title = 0x7f1100af;

  public static final int picture_error = 0x7f1100b0;

  public static final int picture_gif_tag = 0x7f1100b1;

  public static final int picture_go_setting = 0x7f1100b2;

  public static final int picture_jurisdiction = 0x7f1100b3;

  public static final int picture_know = 0x7f1100b4;

  public static final int picture_long_chart = 0x7f1100b5;

  public static final int picture_message_audio_max_num = 0x7f1100b6;

  public static final int picture_message_max_num = 0x7f1100b7;

  public static final int picture_message_video_max_num = 0x7f1100b8;

  public static final int picture_min_img_num = 0x7f1100b9;

  public static final int picture_min_video_num = 0x7f1100ba;

  public static final int picture_not_crop_data = 0x7f1100bb;

  public static final int picture_original_image = 0x7f1100bc;

  public static final int picture_pause_audio = 0x7f1100bd;

  public static final int picture_photo_camera = 0x7f1100be;

  public static final int picture_photo_pictures = 0x7f1100bf;

  public static final int picture_photo_recording = 0x7f1100c0;

  public static final int picture_photograph = 0x7f1100c1;

  public static final int picture_play_audio = 0x7f1100c2;

  public static final int picture_please = 0x7f1100c3;

  public static final int picture_please_select = 0x7f1100c4;

  public static final int picture_preview = 0x7f1100c5;

  /**
   * These two fields take 0xc6 (198) and 0xc7 (199). "picture_preview_image_num" sorts before
   * "picture_preview_num" because 'i' is below 'n'.
   */
  public static final int picture_preview_image_num = 0x7f1100c6;

  public static final int picture_preview_num = 0x7f1100c7;

  public static final int picture_prompt = 0x7f1100c8;

  public static final int picture_prompt_content = 0x7f1100c9;

  public static final int picture_quit_audio = 0x7f1100ca;

  public static final int picture_record_video = 0x7f1100cb;

  public static final int picture_recording_time_is_short = 0x7f1100cc;

  public static final int picture_rule = 0x7f1100cd;

  public static final int picture_save_error = 0x7f1100ce;

  public static final int picture_save_success = 0x7f1100cf;

  public static final int picture_select = 0x7f1100d0;

  public static final int picture_send = 0x7f1100d1;

  public static final int picture_send_num = 0x7f1100d2;

  public static final int picture_stop_audio = 0x7f1100d3;

  public static final int picture_take_picture = 0x7f1100d4;

  public static final int picture_tape = 0x7f1100d5;

  public static final int picture_video_error = 0x7f1100d6;

  public static final int picture_video_toast = 0x7f1100d7;

  public static final int picture_warning = 0x7f1100d8;

  public static final int read_contacts_desc = 0x7f1100d9;

  public static final int read_contacts_title = 0x7f1100da;

  public static final int read_phone_state_and_location_desc = 0x7f1100db;

  public static final int read_phone_state_and_location_title = 0x7f1100dc;

  public static final int read_phone_state_permission_desc = 0x7f1100dd;

  public static final int read_phone_state_permission_title = 0x7f1100de;

  public static final int record_and_storage_permission_desc = 0x7f1100df;

  public static final int record_and_storage_permission_title = 0x7f1100e0;

  public static final int record_audio_and_storage_desc = 0x7f1100e1;

  public static final int record_audio_and_storage_title = 0x7f1100e2;

  public static final int refund_order_tip = 0x7f1100e3;

  public static final int refund_underline_submit_tip = 0x7f1100e4;

  public static final int refund_underline_tip = 0x7f1100e5;

  /**
   * The index is 0xe6, which is 230. Each value is an int handle and never the text itself. Code
   * must resolve it through Resources before it can show or compare the string.
   */
  public static final int rmb_symbol = 0x7f1100e6;

  public static final int scan_permission_desc = 0x7f1100e7;

  public static final int scan_permission_title = 0x7f1100e8;

  public static final int scan_tip = 0x7f1100e9;

  /**
   * The scankit_ run begins at index 0xea, which is 234. It holds eight consecutive entries,
   * ending at 0xf1 (241).
   */
  public static final int scankit_confirm = 0x7f1100ea;

  public static final int scankit_light = 0x7f1100eb;

  public static final int scankit_light_off = 0x7f1100ec;

  public static final int scankit_no_code_tip = 0x7f1100ed;

  public static final int scankit_scan_tip = 0x7f1100ee;

  public static final int scankit_talkback_back = 0x7f1100ef;

  public static final int scankit_talkback_photo = 0x7f1100f0;

  public static final int scankit_title = 0x7f1100f1;

  public static final int search_menu_title = 0x7f1100f2;

  public static final int send_sms_permission_desc = 0x7f1100f3;

  public static final int send_sms_permission_title = 0x7f1100f4;

  /**
   * The index is 0xf5, which is 245. This name sorts ahead of the next one because at the fifth
   * character '_' (0x5F) is below 't' (0x74). In the same way "sobot__is_null" at 246 sorts ahead
   * of "sobot_after..." because '_' is below 'a' (0x61).
   */
  public static final int sobo_outline_closed = 0x7f1100f5;

  public static final int sobot__is_null = 0x7f1100f6;

  public static final int sobot_after_consultation_to_evaluate_custome_service = 0x7f1100f7;

  public static final int sobot_agree_sentisive_send = 0x7f1100f8;

  public static final int sobot_agree_sentisive_tip = 0x7f1100f9;

  public static final int sobot_already_save_to_picture = 0x7f1100fa;

  public static final int sobot_attach_take_pic = 0x7f1100fb;

  public static final int sobot_btn_cancle = 0x7f1100fc;

  public static final int sobot_btn_submit = 0x7f1100fd;

  public static final int sobot_btn_submit_text = 0x7f1100fe;

  public static final int sobot_button_send = 0x7f1100ff;

  /**
   * The index is 0x100, which is 256, the first index that needs a third hex digit. The carry from
   * 0xff stays inside the 16-bit entry field, so the type byte 0x11 is unchanged. That field can
   * hold 65536 indexes, and this class uses 532.
   */
  public static final int sobot_cai = 0x7f110100;

  public static final int sobot_camera = 0x7f110101;

  public static final int sobot_camera_yongtu = 0x7f110102;

  public static final int sobot_can = 0x7f110103;

  public static final int sobot_cancle_conversation = 0x7f110104;

  public static final int sobot_cannot_open_file = 0x7f110105;

  public static final int sobot_cant_solve_problem = 0x7f110106;

  public static final int sobot_cant_solve_problem_new = 0x7f110107;

  public static final int sobot_char_length = 0x7f110108;

  public static final int sobot_chat_free_account_tip = 0x7f110109;

  public static final int sobot_chat_type_card = 0x7f11010a;

  public static final int sobot_chat_type_goods = 0x7f11010b;

  public static final int sobot_chat_type_other_msg = 0x7f11010c;

  public static final int sobot_chat_type_rich_text = 0x7f11010d;

  public static final int sobot_chat_type_voice = 0x7f11010e;

  public static final int sobot_choice_business = 0x7f11010f;

  public static final int sobot_choice_classification = 0x7f110110;

  public static final int sobot_choice_form_picture = 0x7f110111;

  public static final int sobot_choice_form_vedio = 0x7f110112;

  public static final int sobot_choose_file = 0x7f110113;

  public static final int sobot_clear_his_msg_describe = 0x7f110114;

  public static final int sobot_clear_his_msg_empty = 0x7f110115;

  public static final int sobot_clear_history_message = 0x7f110116;

  public static final int sobot_colse = 0x7f110117;

  public static final int sobot_completed = 0x7f110118;

  public static final int sobot_completed_the_evaluation = 0x7f110119;

  public static final int sobot_connecting_customer_service = 0x7f11011a;

  public static final int sobot_conntype_in_connection = 0x7f11011b;

  public static final int sobot_conntype_unconnected = 0x7f11011c;

  public static final int sobot_consultation_list = 0x7f11011d;

  public static final int sobot_count_down = 0x7f11011e;

  public static final int sobot_created_1 = 0x7f11011f;

  public static final int sobot_ctrl_copy = 0x7f110120;

  public static final int sobot_ctrl_v_success = 0x7f110121;

  public static final int sobot_cus_service = 0x7f110122;

  public static final int sobot_customer_service = 0x7f110123;

  public static final int sobot_data_wrong_hint = 0x7f110124;

  public static final int sobot_delete = 0x7f110125;

  public static final int sobot_delete_dialogue = 0x7f110126;

  public static final int sobot_dialogue_finish = 0x7f110127;

  public static final int sobot_did_not_get_picture_path = 0x7f110128;

  public static final int sobot_ding = 0x7f110129;

  public static final int sobot_ding_cai_dislike = 0x7f11012a;

  public static final int sobot_ding_cai_like = 0x7f11012b;

  public static final int sobot_ding_cai_sessionoff = 0x7f11012c;

  public static final int sobot_do_you_delete_picture = 0x7f11012d;

  public static final int sobot_do_you_delete_video = 0x7f11012e;

  public static final int sobot_edittext_hint = 0x7f11012f;

  public static final int sobot_email = 0x7f110130;

  public static final int sobot_email_dialog_hint = 0x7f110131;

  public static final int sobot_email_no_empty = 0x7f110132;

  public static final int sobot_empty_data = 0x7f110133;

  public static final int sobot_enclosure_string = 0x7f110134;

  public static final int sobot_evaluate_issolve = 0x7f110135;

  public static final int sobot_evaluate_lab = 0x7f110136;

  public static final int sobot_evaluate_no = 0x7f110137;

  public static final int sobot_evaluate_yes = 0x7f110138;

  public static final int sobot_evaluate_zero_score_des = 0x7f110139;

  public static final int sobot_evaluation_completed_exit = 0x7f11013a;

  public static final int sobot_file_download = 0x7f11013b;

  public static final int sobot_file_downloading = 0x7f11013c;

  public static final int sobot_file_lt_8M = 0x7f11013d;

  public static final int sobot_file_open = 0x7f11013e;

  public static final int sobot_file_open_decribe = 0x7f11013f;

  public static final int sobot_file_preview = 0x7f110140;

  public static final int sobot_file_size = 0x7f110141;

  public static final int sobot_file_upload_failed = 0x7f110142;

  public static final int sobot_files_selected = 0x7f110143;

  public static final int sobot_go_setting = 0x7f110144;

  public static final int sobot_great_satisfaction = 0x7f110145;

  public static final int sobot_help_center_no_data = 0x7f110146;

  public static final int sobot_help_center_no_data_describe = 0x7f110147;

  public static final int sobot_help_center_online_service = 0x7f110148;

  public static final int sobot_help_center_title = 0x7f110149;

  public static final int sobot_how_goods = 0x7f11014a;

  public static final int sobot_in_line = 0x7f11014b;

  public static final int sobot_input_type_err = 0x7f11014c;

  public static final int sobot_internal_memory = 0x7f11014d;

  public static final int sobot_keep_queuing = 0x7f11014e;

  public static final int sobot_keep_queuing_string = 0x7f11014f;

  public static final int sobot_key = 0x7f110150;

  public static final int sobot_last_page = 0x7f110151;

  /**
   * This field takes 0x152 (338), and sobot_leavemsg_error_tip takes 0x155 (341). The ordering is
   * case-sensitive: 'M' (0x4D) sorts below 'm' (0x6D), so the mixed-case names come first.
   */
  public static final int sobot_leaveMsg_create_complete = 0x7f110152;

  public static final int sobot_leaveMsg_create_success_des = 0x7f110153;

  public static final int sobot_leaveMsg_to_ticket = 0x7f110154;

  public static final int sobot_leavemsg_error_tip = 0x7f110155;

  public static final int sobot_leavemsg_success_tip = 0x7f110156;

  public static final int sobot_leavemsg_title = 0x7f110157;

  public static final int sobot_line_transfinite_def_hint = 0x7f110158;

  public static final int sobot_line_up_close_chat = 0x7f110159;

  public static final int sobot_loading = 0x7f11015a;

  public static final int sobot_location = 0x7f11015b;

  public static final int sobot_memory_card = 0x7f11015c;

  public static final int sobot_memory_card_yongtu = 0x7f11015d;

  public static final int sobot_message_details = 0x7f11015e;

  public static final int sobot_message_record = 0x7f11015f;

  public static final int sobot_microphone = 0x7f110160;

  public static final int sobot_microphone_yongtu = 0x7f110161;

  public static final int sobot_mini_program = 0x7f110162;

  public static final int sobot_mini_program_only_open_by_weixin = 0x7f110163;

  /**
   * The index is 0x164, which is 356. The field holds only an ID. Any placeholders the stored text
   * contains are filled when code passes arguments to the lookup.
   */
  public static final int sobot_money_format = 0x7f110164;

  public static final int sobot_money_trading_tip = 0x7f110165;

  public static final int sobot_move_up_to_cancel = 0x7f110166;

  public static final int sobot_msg_open_see_all = 0x7f110167;

  public static final int sobot_my_reply = 0x7f110168;

  public static final int sobot_my_service_comment = 0x7f110169;

  public static final int sobot_net_work_err = 0x7f11016a;

  public static final int sobot_network_unavailable = 0x7f11016b;

  public static final int sobot_new_msg = 0x7f11016c;

  public static final int sobot_new_ticket_info = 0x7f11016d;

  public static final int sobot_new_ticket_info_update = 0x7f11016e;

  public static final int sobot_no_access = 0x7f11016f;

  public static final int sobot_no_camera_permission = 0x7f110170;

  public static final int sobot_no_content = 0x7f110171;

  public static final int sobot_no_permission_text = 0x7f110172;

  public static final int sobot_no_read = 0x7f110173;

  public static final int sobot_no_record_audio_permission = 0x7f110174;

  public static final int sobot_no_support_call = 0x7f110175;

  public static final int sobot_no_voice_permission = 0x7f110176;

  public static final int sobot_no_write_external_storage_permission = 0x7f110177;

  public static final int sobot_not_find_pic = 0x7f110178;

  public static final int sobot_not_open_album = 0x7f110179;

  public static final int sobot_not_open_map = 0x7f11017a;

  public static final int sobot_nothing = 0x7f11017b;

  public static final int sobot_notice_collapse = 0x7f11017c;

  public static final int sobot_notice_expand = 0x7f11017d;

  public static final int sobot_notification_name = 0x7f11017e;

  public static final int sobot_notification_tip_title = 0x7f11017f;

  public static final int sobot_number_english_china = 0x7f110180;

  public static final int sobot_only_can_write = 0x7f110181;

  public static final int sobot_optional = 0x7f110182;

  public static final int sobot_order_code_lable = 0x7f110183;

  public static final int sobot_order_status_1 = 0x7f110184;

  public static final int sobot_order_status_2 = 0x7f110185;

  public static final int sobot_order_status_3 = 0x7f110186;

  public static final int sobot_order_status_4 = 0x7f110187;

  /**
   * The value 0x188 (392) directly follows 0x187 (391) for sobot_order_status_4, so the digit in a
   * name has no link to its value. Code must not compute one of these constants from a number,
   * such as base + status. Each field has to be chosen by name.
   */
  public static final int sobot_order_status_6 = 0x7f110188;

  public static final int sobot_order_status_7 = 0x7f110189;

  public static final int sobot_order_status_lable = 0x7f11018a;

  public static final int sobot_order_time_lable = 0x7f11018b;

  public static final int sobot_order_total_money = 0x7f11018c;

  public static final int sobot_outline_leavemsg = 0x7f11018d;

  public static final int sobot_outline_leverByManager = 0x7f11018e;

  public static final int sobot_outline_openNewWindows = 0x7f11018f;

  public static final int sobot_parsing = 0x7f110190;

  public static final int sobot_phone = 0x7f110191;

  public static final int sobot_phone_no_empty = 0x7f110192;

  public static final int sobot_pic_select_again = 0x7f110193;

  public static final int sobot_pic_type_error = 0x7f110194;

  public static final int sobot_please_comment = 0x7f110195;

  public static final int sobot_please_evaluate = 0x7f110196;

  public static final int sobot_please_evaluate_this_service = 0x7f110197;

  public static final int sobot_please_input = 0x7f110198;

  public static final int sobot_please_input_reply_hint = 0x7f110199;

  public static final int sobot_please_input_reply_no_empty = 0x7f11019a;

  public static final int sobot_please_leave_a_message = 0x7f11019b;

  public static final int sobot_please_load = 0x7f11019c;

  public static final int sobot_press_say = 0x7f11019d;

  public static final int sobot_preview_see = 0x7f11019e;

  public static final int sobot_previous_page = 0x7f11019f;

  public static final int sobot_problem_description = 0x7f1101a0;

  public static final int sobot_problem_detail_title = 0x7f1101a1;

  public static final int sobot_problem_types = 0x7f1101a2;

  public static final int sobot_processing = 0x7f1101a3;

  public static final int sobot_question = 0x7f1101a4;

  public static final int sobot_rating_dec = 0x7f1101a5;

  public static final int sobot_rating_score = 0x7f1101a6;

  public static final int sobot_re_commit = 0x7f1101a7;

  public static final int sobot_re_write = 0x7f1101a8;

  public static final int sobot_receive_new_message = 0x7f1101a9;

  public static final int sobot_refuse_send = 0x7f1101aa;

  public static final int sobot_refuse_send_this_msg = 0x7f1101ab;

  public static final int sobot_release_to_cancel = 0x7f1101ac;

  public static final int sobot_reply = 0x7f1101ad;

  public static final int sobot_required = 0x7f1101ae;

  public static final int sobot_resendmsg = 0x7f1101af;

  public static final int sobot_restart_talk = 0x7f1101b0;

  public static final int sobot_retracted_msg_tip_end = 0x7f1101b1;

  public static final int sobot_reunicon = 0x7f1101b2;

  public static final int sobot_robot_auto_transfer_tip = 0x7f1101b3;

  public static final int sobot_robot_customer_service_evaluation = 0x7f1101b4;

  public static final int sobot_robot_voice_hint = 0x7f1101b5;

  public static final int sobot_save_err = 0x7f1101b6;

  public static final int sobot_save_err_pic = 0x7f1101b7;

  public static final int sobot_save_err_sd_card = 0x7f1101b8;

  public static final int sobot_save_error_file = 0x7f1101b9;

  public static final int sobot_save_pic = 0x7f1101ba;

  public static final int sobot_scan_qr_code = 0x7f1101bb;

  public static final int sobot_sdcard_does_not_exist = 0x7f1101bc;

  public static final int sobot_search = 0x7f1101bd;

  public static final int sobot_see_detail = 0x7f1101be;

  public static final int sobot_send_cus_service = 0x7f1101bf;

  public static final int sobot_server_request_wrong = 0x7f1101c0;

  /**
   * The index is 0x1c1, which is 449. The _accept_end field sorts ahead of _accept_start because
   * 'e' is below 's', whatever the two words mean.
   */
  public static final int sobot_service_accept_end = 0x7f1101c1;

  public static final int sobot_service_accept_start = 0x7f1101c2;

  public static final int sobot_str_bottom_message = 0x7f1101c3;

  public static final int sobot_str_bottom_satisfaction = 0x7f1101c4;

  public static final int sobot_str_goto_setting_allow = 0x7f1101c5;

  public static final int sobot_str_goto_setting_info = 0x7f1101c6;

  public static final int sobot_str_please_check_is_solve = 0x7f1101c7;

  public static final int sobot_str_select_pic_video = 0x7f1101c8;

  public static final int sobot_suggestions_are_required = 0x7f1101c9;

  public static final int sobot_switch = 0x7f1101ca;

  public static final int sobot_switch_business = 0x7f1101cb;

  public static final int sobot_switch_robot_title = 0x7f1101cc;

  public static final int sobot_switch_robot_title_2 = 0x7f1101cd;

  public static final int sobot_tap_hold_camera = 0x7f1101ce;

  public static final int sobot_temporarily_not_evaluation = 0x7f1101cf;

  public static final int sobot_temporary_leave = 0x7f1101d0;

  public static final int sobot_thank_dialog_hint = 0x7f1101d1;

  public static final int sobot_the_label_is_required = 0x7f1101d2;

  public static final int sobot_title = 0x7f1101d3;

  public static final int sobot_title_date = 0x7f1101d4;

  public static final int sobot_title_time = 0x7f1101d5;

  public static final int sobot_transfer_to_customer_service = 0x7f1101d6;

  public static final int sobot_try_again = 0x7f1101d7;

  public static final int sobot_unable_to_evaluate = 0x7f1101d8;

  public static final int sobot_unable_transfer_to_customer_service = 0x7f1101d9;

  public static final int sobot_up_send = 0x7f1101da;

  public static final int sobot_upload = 0x7f1101db;

  public static final int sobot_upload_video = 0x7f1101dc;

  public static final int sobot_upload_vodie_length = 0x7f1101dd;

  public static final int sobot_ver_code = 0x7f1101de;

  public static final int sobot_very_dissatisfied = 0x7f1101df;

  /**
   * The index is 0x1e0, which is 480. sobot_voiceTooLong sorts ahead of sobot_voice_file_error,
   * which is 0x1e1, because 'T' (0x54) is below '_' (0x5F).
   */
  public static final int sobot_voiceTooLong = 0x7f1101e0;

  public static final int sobot_voice_file_error = 0x7f1101e1;

  public static final int sobot_voice_time_short = 0x7f1101e2;

  public static final int sobot_wait_full = 0x7f1101e3;

  public static final int sobot_want_use_your = 0x7f1101e4;

  public static final int sobot_will_end_conversation = 0x7f1101e5;

  public static final int sobot_write_info_string = 0x7f1101e6;

  public static final int soft_update_cancel = 0x7f1101e7;

  public static final int soft_update_info = 0x7f1101e8;

  public static final int soft_update_later = 0x7f1101e9;

  public static final int soft_update_no = 0x7f1101ea;

  public static final int soft_update_title = 0x7f1101eb;

  public static final int soft_update_updatebtn = 0x7f1101ec;

  public static final int soft_updating = 0x7f1101ed;

  /**
   * The srl_ run covers indexes 0x1ee to 0x1fe, that is 494 to 510, which makes 17 entries. All
   * the footer_ names come before all the header_ names because 'f' is below 'h'.
   */
  public static final int srl_component_falsify = 0x7f1101ee;

  public static final int srl_content_empty = 0x7f1101ef;

  public static final int srl_footer_failed = 0x7f1101f0;

  public static final int srl_footer_finish = 0x7f1101f1;

  public static final int srl_footer_loading = 0x7f1101f2;

  public static final int srl_footer_nothing = 0x7f1101f3;

  public static final int srl_footer_pulling = 0x7f1101f4;

  public static final int srl_footer_refreshing = 0x7f1101f5;

  public static final int srl_footer_release = 0x7f1101f6;

  public static final int srl_header_failed = 0x7f1101f7;

  public static final int srl_header_finish = 0x7f1101f8;

  public static final int srl_header_loading = 0x7f1101f9;

  public static final int srl_header_pulling = 0x7f1101fa;

  public static final int srl_header_refreshing = 0x7f1101fb;

  public static final int srl_header_release = 0x7f1101fc;

  public static final int srl_header_secondary = 0x7f1101fd;

  public static final int srl_header_update = 0x7f1101fe;

  /**
   * The index is 0x1ff, which is 511, and the next field starts at 0x200 (512). This is another
   * carry that stays inside the low 16 bits and leaves 0x7f11 unchanged.
   */
  public static final int status_bar_notification_info_overflow = 0x7f1101ff;

  public static final int storage_and_call_phone_ande_location_desc = 0x7f110200;

  public static final int storage_and_call_phone_ande_location_title = 0x7f110201;

  public static final int storage_permission_desc = 0x7f110202;

  public static final int storage_permission_title = 0x7f110203;

  public static final int str_safety_tips = 0x7f110204;

  /**
   * The ucrop_ run takes indexes 0x205 to 0x20d, that is 517 to 525, which makes 9 entries.
   */
  public static final int ucrop_crop = 0x7f110205;

  public static final int ucrop_error_input_data_is_absent = 0x7f110206;

  public static final int ucrop_gif_tag = 0x7f110207;

  public static final int ucrop_label_edit_photo = 0x7f110208;

  public static final int ucrop_label_original = 0x7f110209;

  public static final int ucrop_menu_crop = 0x7f11020a;

  public static final int ucrop_mutate_exception_hint = 0x7f11020b;

  public static final int ucrop_rotate = 0x7f11020c;

  public static final int ucrop_scale = 0x7f11020d;

  /**
   * The upgrader_ run takes the last six indexes, 0x20e to 0x213, that is 526 to 531.
   */
  public static final int upgrader_app_size = 0x7f11020e;

  public static final int upgrader_current_version = 0x7f11020f;

  public static final int upgrader_download_tip = 0x7f110210;

  public static final int upgrader_force_tips = 0x7f110211;

  public static final int upgrader_new_version = 0x7f110212;

  /**
   * This is the final entry, at index 0x213, which is 531. So the class holds 532 constants with
   * indexes 0 to 531 and no gaps. The decimal value is 2131820544 + 531 = 2131821075.
   */
  public static final int upgrader_newest_version = 0x7f110213;

  /**
   * Declaring a constructor removes the public default one Java would otherwise add. Because it is
   * private, only this class could create an instance, and it never does.
   */
  private R$string() {}
}
