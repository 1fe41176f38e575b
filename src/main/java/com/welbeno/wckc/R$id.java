/*
 * Holds a flat table of named int identifiers as public static final constants, so other code can
 * refer to each id by name rather than by number. The fields are listed in character-code order of
 * their names: digits sort before capitals, capitals before the underscore, and the underscore
 * before lower-case letters. Their values climb by one in that same order, so every value is
 * distinct and a name further down always has a larger number. The class has no state and no
 * behaviour; it is final and its only constructor is private, so it is used purely through its
 * static fields. Each field is a compile-time constant, so code that reads one has the number
 * copied in when it is compiled, and a changed value reaches other classes only once they are
 * recompiled.
 */
package com.welbeno.wckc;

public final class R$id {
  /**
   * First constant and lowest value in the table. Any later field equals this value plus its
   * distance down the listing: BOTTOM, directly below, is 2131296257, and CENTER, four places on,
   * is 2131296260. The all-capital names come first only because capital letters sort before
   * lower-case ones.
   */
  public static final int ALT = 2131296256;

  /**
   * BOTTOM and the lower-case bottom further down are two different fields, because Java names are
   * case-sensitive. BOTTOM is 2131296257 and bottom is 2131296365, a gap of 108. Passing one where
   * the other was meant still compiles and simply names a different id.
   */
  public static final int BOTTOM = 2131296257;

  /**
   * BOTTOM_END sorts before BOTTOM_START because 'E' precedes 'S', so the pair is 2131296258 then
   * 2131296259. The same rule places TOP_END at 2131296277 just before TOP_START at 2131296278.
   */
  public static final int BOTTOM_END = 2131296258;

  public static final int BOTTOM_START = 2131296259;

  /**
   * CENTER (2131296260) is a different value from the lower-case center (2131296441) and from
   * circle_center (2131296458). A comparison or switch on the int tells all three apart, so the
   * exact name decides which one is used.
   */
  public static final int CENTER = 2131296260;

  /**
   * CTRL, FUNCTION, META, SHIFT and SYM are scattered through the capitalised run at 2131296261,
   * 2131296262, 2131296266, 2131296270 and 2131296274. They are not contiguous, so they cannot be
   * tested as a group by checking a single range.
   */
  public static final int CTRL = 2131296261;

  public static final int FUNCTION = 2131296262;

  /**
   * FixedBehind follows FUNCTION rather than coming before it. In character codes every capital
   * letter, including the 'U' of FUNCTION, comes before the lower-case 'i' of Fixed. So FUNCTION
   * is 2131296262 and FixedBehind is 2131296263.
   */
  public static final int FixedBehind = 2131296263;

  public static final int FixedFront = 2131296264;

  public static final int LEFT = 2131296265;

  public static final int META = 2131296266;

  /**
   * MatchLayout follows META for the same reason: capital 'E' sorts ahead of lower-case 'a'. META
   * is 2131296266 and MatchLayout 2131296267, and the capitalised run then continues with RIGHT at
   * 2131296269.
   */
  public static final int MatchLayout = 2131296267;

  public static final int NO_DEBUG = 2131296268;

  public static final int RIGHT = 2131296269;

  public static final int SHIFT = 2131296270;

  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS hold three neighbouring values, 2131296271 to
   * 2131296273. A closed-range test over them matches exactly these three only while no other name
   * sorts in between.
   */
  public static final int SHOW_ALL = 2131296271;

  public static final int SHOW_PATH = 2131296272;

  public static final int SHOW_PROGRESS = 2131296273;

  public static final int SYM = 2131296274;

  /**
   * Scale (2131296275) and the lower-case scale (2131297183) are separate ids, 908 apart. Only the
   * case of the first letter separates the two names, so a reference must match it exactly.
   */
  public static final int Scale = 2131296275;

  public static final int TOP = 2131296276;

  public static final int TOP_END = 2131296277;

  public static final int TOP_START = 2131296278;

  public static final int Translate = 2131296279;

  /**
   * a_back_img_out is the first lower-case name, at 2131296280. back_img_in (2131296355) and
   * scan_off_back_img_out (2131297186) are unrelated values, because order depends on the start of
   * a name, not on a shared suffix.
   */
  public static final int a_back_img_out = 2131296280;

  public static final int accelerate = 2131296281;

  /**
   * accessibility_action_clickable_span (2131296282) is a different value from
   * tag_accessibility_clickable_spans (2131297760). The two names share words but sit 1478 apart.
   */
  public static final int accessibility_action_clickable_span = 2131296282;

  /**
   * The accessibility_custom_action_N fields hold 32 values, 2131296283 to 2131296314, ordered by
   * characters rather than by N. _1 is 2131296284, _10 to _19 take 2131296285 to 2131296294, and
   * only then comes _2 at 2131296295. So the id for index N is not _0 plus N: for N = 2 that sum
   * gives 2131296285, which is _10.
   */
  public static final int accessibility_custom_action_0 = 2131296283;

  public static final int accessibility_custom_action_1 = 2131296284;

  public static final int accessibility_custom_action_10 = 2131296285;

  public static final int accessibility_custom_action_11 = 2131296286;

  public static final int accessibility_custom_action_12 = 2131296287;

  public static final int accessibility_custom_action_13 = 2131296288;

  public static final int accessibility_custom_action_14 = 2131296289;

  public static final int accessibility_custom_action_15 = 2131296290;

  public static final int accessibility_custom_action_16 = 2131296291;

  public static final int accessibility_custom_action_17 = 2131296292;

  public static final int accessibility_custom_action_18 = 2131296293;

  public static final int accessibility_custom_action_19 = 2131296294;

  /**
   * _2 lands eleven above _1 because the ten two-digit names _10 to _19 sort between them. The
   * same happens after _2, with _20 to _29, and after _3, with _30 and _31. Turning an index into
   * one of these ids needs an explicit mapping, not arithmetic on the values.
   */
  public static final int accessibility_custom_action_2 = 2131296295;

  public static final int accessibility_custom_action_20 = 2131296296;

  public static final int accessibility_custom_action_21 = 2131296297;

  public static final int accessibility_custom_action_22 = 2131296298;

  public static final int accessibility_custom_action_23 = 2131296299;

  public static final int accessibility_custom_action_24 = 2131296300;

  public static final int accessibility_custom_action_25 = 2131296301;

  public static final int accessibility_custom_action_26 = 2131296302;

  public static final int accessibility_custom_action_27 = 2131296303;

  public static final int accessibility_custom_action_28 = 2131296304;

  public static final int accessibility_custom_action_29 = 2131296305;

  public static final int accessibility_custom_action_3 = 2131296306;

  public static final int accessibility_custom_action_30 = 2131296307;

  public static final int accessibility_custom_action_31 = 2131296308;

  /**
   * From _4 to _9 no two-digit name falls in between, so these six sit at consecutive values,
   * 2131296309 to 2131296314. Within this stretch, adding the index difference happens to work: _4
   * plus 5 gives 2131296314, which is _9.
   */
  public static final int accessibility_custom_action_4 = 2131296309;

  public static final int accessibility_custom_action_5 = 2131296310;

  public static final int accessibility_custom_action_6 = 2131296311;

  public static final int accessibility_custom_action_7 = 2131296312;

  public static final int accessibility_custom_action_8 = 2131296313;

  public static final int accessibility_custom_action_9 = 2131296314;

  /**
   * action0 (2131296315) comes ahead of action_bar because the digit '0' sorts before '_'. The
   * action_ names that follow fill 2131296316 to 2131296332 with no gap.
   */
  public static final int action0 = 2131296315;

  public static final int action_bar = 2131296316;

  public static final int action_bar_activity_content = 2131296317;

  public static final int action_bar_container = 2131296318;

  public static final int action_bar_root = 2131296319;

  public static final int action_bar_spinner = 2131296320;

  public static final int action_bar_subtitle = 2131296321;

  public static final int action_bar_title = 2131296322;

  public static final int action_container = 2131296323;

  public static final int action_context_bar = 2131296324;

  public static final int action_divider = 2131296325;

  public static final int action_image = 2131296326;

  public static final int action_menu_divider = 2131296327;

  public static final int action_menu_presenter = 2131296328;

  public static final int action_mode_bar = 2131296329;

  public static final int action_mode_bar_stub = 2131296330;

  public static final int action_mode_close_button = 2131296331;

  public static final int action_text = 2131296332;

  /**
   * actionbar (2131296333) and action_bar (2131296316) are unrelated values 17 apart. Likewise,
   * actionbarLayoutId (2131296334) has nothing to do with layout_actionbar (2131296828). The
   * compiler accepts any of these spellings, so the field must be chosen by its exact name.
   */
  public static final int actionbar = 2131296333;

  public static final int actionbarLayoutId = 2131296334;

  public static final int actions = 2131296335;

  public static final int activity_chooser_view_content = 2131296336;

  public static final int add = 2131296337;

  public static final int alertTitle = 2131296338;

  public static final int alignBounds = 2131296339;

  public static final int alignMargins = 2131296340;

  public static final int aligned = 2131296341;

  public static final int all = 2131296342;

  public static final int always = 2131296343;

  /**
   * animateToEnd and animateToStart (2131296344, 2131296345) pair up by spelling. So do jumpToEnd
   * and jumpToStart (2131296821, 2131296822) and transitionToEnd and transitionToStart
   * (2131297819, 2131297820). In each pair the End id is exactly one below its Start id.
   */
  public static final int animateToEnd = 2131296344;

  public static final int animateToStart = 2131296345;

  public static final int app_bar = 2131296346;

  public static final int asConfigured = 2131296347;

  public static final int async = 2131296348;

  public static final int auto = 2131296349;

  public static final int autoComplete = 2131296350;

  public static final int autoCompleteToEnd = 2131296351;

  public static final int autoCompleteToStart = 2131296352;

  /**
   * auto_focus (2131296353) follows the autoComplete names because '_' (95) sorts after every
   * capital letter (65 to 90). It is a separate value from the ids in the camera run near
   * 2131296986 that also mention auto focus.
   */
  public static final int auto_focus = 2131296353;

  /**
   * back (2131296354), btn_back (2131296377), ib_back (2131296694), iv_back (2131296754) and
   * left_back (2131296839) are five distinct values. A check for any one of them is false for the
   * other four.
   */
  public static final int back = 2131296354;

  public static final int back_img_in = 2131296355;

  public static final int banner = 2131296356;

  public static final int banner_content = 2131296357;

  public static final int barrier = 2131296358;

  public static final int baseline = 2131296359;

  public static final int beginOnFirstDraw = 2131296360;

  public static final int beginning = 2131296361;

  public static final int bg_view = 2131296362;

  /**
   * ble_charge_top (2131296363) is not adjacent to btn_close_ble_charge (2131296381) or
   * btn_open_ble_charge (2131296395). They share the ble_charge words, but their names start
   * differently, and the start of a name decides its place.
   */
  public static final int ble_charge_top = 2131296363;

  public static final int blocking = 2131296364;

  public static final int bottom = 2131296365;

  /**
   * bottomLine (2131296366) and bottom_line (2131296367) are two different ids, one value apart.
   * Capital 'L' (76) sorts before '_' (95), which sets their order. line_bottom at 2131296845 is a
   * third, unrelated id.
   */
  public static final int bottomLine = 2131296366;

  public static final int bottom_line = 2131296367;

  public static final int bounce = 2131296368;

  /**
   * btnCancel (2131296369), btn_cancel (2131296380), cancel (2131296423), cancel_action
   * (2131296424) and cancel_button (2131296425) are five separate values. Testing a value against
   * one of them never matches the others.
   */
  public static final int btnCancel = 2131296369;

  public static final int btnCheck = 2131296370;

  /**
   * The camel-case names btnCancel to btnSubmit (2131296369 to 2131296372) all precede btn_add,
   * because every capital letter sorts before '_'. btnOk (2131296371) and btn_confirm (2131296383)
   * are distinct ids.
   */
  public static final int btnOk = 2131296371;

  public static final int btnSubmit = 2131296372;

  /**
   * btn_add, btn_add_car and btn_add_car_and_start take 2131296373 to 2131296375. A name that is a
   * prefix of another always sorts first, so each longer name follows the shorter one here.
   */
  public static final int btn_add = 2131296373;

  public static final int btn_add_car = 2131296374;

  public static final int btn_add_car_and_start = 2131296375;

  public static final int btn_agree = 2131296376;

  public static final int btn_back = 2131296377;

  public static final int btn_bound_device = 2131296378;

  public static final int btn_bound_result = 2131296379;

  public static final int btn_cancel = 2131296380;

  public static final int btn_close_ble_charge = 2131296381;

  /**
   * btn_commit (2131296382), btn_confirm (2131296383), btnSubmit (2131296372) and btn_submit
   * (2131296410) are four separate ids. btn_submit and btnSubmit differ only in the underscore and
   * one capital letter, yet they are 38 apart.
   */
  public static final int btn_commit = 2131296382;

  public static final int btn_confirm = 2131296383;

  public static final int btn_container = 2131296384;

  public static final int btn_countdown = 2131296385;

  public static final int btn_disagree = 2131296386;

  public static final int btn_exit = 2131296387;

  public static final int btn_login = 2131296388;

  public static final int btn_logout = 2131296389;

  public static final int btn_member_pay = 2131296390;

  public static final int btn_next = 2131296391;

  public static final int btn_noUse = 2131296392;

  public static final int btn_one = 2131296393;

  public static final int btn_open = 2131296394;

  public static final int btn_open_ble_charge = 2131296395;

  public static final int btn_open_immediate = 2131296396;

  /**
   * The two btn_ordercomplete_ ids (2131296397 and 2131296398) have text counterparts,
   * tv_ordercomplete_amountpayable and tv_ordercomplete_orderno, 1670 values later at 2131298067
   * and 2131298068. Their different prefixes keep the button pair and the text pair far apart.
   */
  public static final int btn_ordercomplete_gotomain = 2131296397;

  public static final int btn_ordercomplete_orderinfo = 2131296398;

  public static final int btn_parent_view = 2131296399;

  public static final int btn_pay = 2131296400;

  public static final int btn_pick_photo = 2131296401;

  /**
   * btn_pick_photo (2131296401) and btn_pick_vedio (2131296402) are adjacent. btn_take_photo lands
   * nine further on, at 2131296411, because other btn_ names sort between 'p' and 't'.
   */
  public static final int btn_pick_vedio = 2131296402;

  public static final int btn_publish = 2131296403;

  public static final int btn_recharge = 2131296404;

  public static final int btn_refresh = 2131296405;

  public static final int btn_save = 2131296406;

  public static final int btn_scan = 2131296407;

  public static final int btn_start = 2131296408;

  public static final int btn_start_immediately = 2131296409;

  public static final int btn_submit = 2131296410;

  public static final int btn_take_photo = 2131296411;

  public static final int btn_two = 2131296412;

  public static final int btn_unregister = 2131296413;

  public static final int btn_update_confirm = 2131296414;

  /**
   * btn_value1 to btn_value6 hold consecutive values, 2131296415 to 2131296420. With single
   * digits, character order matches numeric order, so btn_valuek is btn_value1 plus (k - 1) for k
   * from 1 to 6. For k = 4 that gives 2131296418.
   */
  public static final int btn_value1 = 2131296415;

  public static final int btn_value2 = 2131296416;

  public static final int btn_value3 = 2131296417;

  public static final int btn_value4 = 2131296418;

  public static final int btn_value5 = 2131296419;

  public static final int btn_value6 = 2131296420;

  /**
   * buttonPanel (2131296421) comes after every btn_ name because its second letter 'u' follows
   * 't'. It is unrelated to btn_container (2131296384) and common_btn_container (2131296497).
   */
  public static final int buttonPanel = 2131296421;

  public static final int cameraView = 2131296422;

  public static final int cancel = 2131296423;

  public static final int cancel_action = 2131296424;

  public static final int cancel_button = 2131296425;

  public static final int capture_layout = 2131296426;

  public static final int car_list_actionbar = 2131296427;

  public static final int cardView = 2131296428;

  /**
   * The cb_ ids fill twelve consecutive values, from cb_agree at 2131296429 to cb_serve_option at
   * 2131296440. cb_location (2131296433) is unrelated to the other location ids elsewhere in the
   * table.
   */
  public static final int cb_agree = 2131296429;

  public static final int cb_charge = 2131296430;

  public static final int cb_default_select_fx_charge = 2131296431;

  public static final int cb_do_not_remind_again = 2131296432;

  public static final int cb_location = 2131296433;

  public static final int cb_name = 2131296434;

  public static final int cb_original = 2131296435;

  public static final int cb_other = 2131296436;

  public static final int cb_park_cost = 2131296437;

  public static final int cb_park_occupy = 2131296438;

  public static final int cb_qrErr = 2131296439;

  public static final int cb_serve_option = 2131296440;

  /**
   * center, center_horizontal and center_vertical take 2131296441 to 2131296443. They sit after
   * the cb_ run because 'e' follows 'b'. None of them equals CENTER, fillCenter or fitCenter.
   */
  public static final int center = 2131296441;

  public static final int center_horizontal = 2131296442;

  public static final int center_vertical = 2131296443;

  public static final int cev_empty_view = 2131296444;

  /**
   * chain (2131296445) and chains (2131296446) are different fields, one value apart. A missing or
   * extra 's' still compiles, so the exact spelling decides which id is used.
   */
  public static final int chain = 2131296445;

  public static final int chains = 2131296446;

  public static final int check = 2131296447;

  /**
   * check (2131296447), check_box (2131296448), checkbox (2131296449) and checkbox_layout
   * (2131296450) sit in a row. check_box comes before checkbox because '_' (95) sorts before 'b'
   * (98). gl_checkBox at 2131296669 is yet another id.
   */
  public static final int check_box = 2131296448;

  public static final int checkbox = 2131296449;

  public static final int checkbox_layout = 2131296450;

  public static final int checked = 2131296451;

  /**
   * chip is 2131296452 and chip1 to chip3 follow at 2131296453 to 2131296455, so chipN equals chip
   * plus N for N from 1 to 3. chip_group (2131296456) comes after the digits because '_' sorts
   * above '0' to '9'.
   */
  public static final int chip = 2131296452;

  public static final int chip1 = 2131296453;

  public static final int chip2 = 2131296454;

  public static final int chip3 = 2131296455;

  public static final int chip_group = 2131296456;

  public static final int chronometer = 2131296457;

  public static final int circle_center = 2131296458;

  /**
   * The cl_ ids fill 33 consecutive values starting here at 2131296459. cl_activity_day is
   * unrelated to tv_activity_day (2131297842) and v_activity_day (2131298265), despite the shared
   * words.
   */
  public static final int cl_activity_day = 2131296459;

  public static final int cl_balance_tips = 2131296460;

  public static final int cl_bottom = 2131296461;

  public static final int cl_charge_serve = 2131296462;

  public static final int cl_company_wallet = 2131296463;

  /**
   * cl_container (2131296464) is one of several container ids, along with container (2131296501),
   * fl_container (2131296652), ll_container (2131296867) and rl_container (2131297126). All of
   * them are distinct, and only the prefix separates their names.
   */
  public static final int cl_container = 2131296464;

  public static final int cl_coupon_left = 2131296465;

  public static final int cl_coupon_right = 2131296466;

  public static final int cl_electric = 2131296467;

  public static final int cl_info_car = 2131296468;

  public static final int cl_info_money = 2131296469;

  public static final int cl_item = 2131296470;

  public static final int cl_member = 2131296471;

  public static final int cl_member_list = 2131296472;

  public static final int cl_money = 2131296473;

  public static final int cl_order = 2131296474;

  public static final int cl_pay_card = 2131296475;

  public static final int cl_pay_coupon = 2131296476;

  public static final int cl_pile_content = 2131296477;

  public static final int cl_private = 2131296478;

  /**
   * cl_root (2131296479), ll_root (2131296917), rootView (2131297146) and root_item (2131297148)
   * are separate ids. rootViewBg (2131297147) sits between the last two, because rootView is a
   * prefix of it and capital 'B' sorts before '_'.
   */
  public static final int cl_root = 2131296479;

  public static final int cl_slider_passageway = 2131296480;

  public static final int cl_soc = 2131296481;

  public static final int cl_time = 2131296482;

  public static final int cl_titlebar = 2131296483;

  public static final int cl_top = 2131296484;

  public static final int cl_top_container = 2131296485;

  public static final int cl_vip_card = 2131296486;

  public static final int cl_wallet_info = 2131296487;

  public static final int cl_wechat_pay = 2131296488;

  public static final int cl_wechat_pay_tips = 2131296489;

  public static final int cl_zhima = 2131296490;

  public static final int cl_zhima_tips = 2131296491;

  public static final int clear_text = 2131296492;

  public static final int clip_horizontal = 2131296493;

  public static final int clip_vertical = 2131296494;

  /**
   * clockwise (2131296495) and counterclockwise (2131296512) are 17 apart. Their order comes from
   * spelling alone, so neither their values nor the difference between them encode a direction.
   */
  public static final int clockwise = 2131296495;

  public static final int collapseActionView = 2131296496;

  public static final int common_btn_container = 2131296497;

  public static final int compatible = 2131296498;

  public static final int confirm = 2131296499;

  public static final int confirm_button = 2131296500;

  public static final int container = 2131296501;

  /**
   * content (2131296502) is followed by contentPanel (2131296503) and then content_container and
   * content_view at 2131296504 and 2131296505. Capital 'P' sorts before '_', and '_' sorts before
   * lower-case letters.
   */
  public static final int content = 2131296502;

  public static final int contentPanel = 2131296503;

  public static final int content_container = 2131296504;

  public static final int content_view = 2131296505;

  public static final int contiguous = 2131296506;

  public static final int controls_shadow = 2131296507;

  public static final int controls_wrapper = 2131296508;

  public static final int coordinator = 2131296509;

  /**
   * cos (2131296510) and sin (2131297300) are 790 apart. Code that handles both must compare
   * against each field on its own rather than assume they share a range.
   */
  public static final int cos = 2131296510;

  public static final int countdown_container = 2131296511;

  public static final int counterclockwise = 2131296512;

  public static final int custom = 2131296513;

  public static final int customPanel = 2131296514;

  public static final int cut = 2131296515;

  public static final int dash = 2131296516;

  public static final int datePicker = 2131296517;

  public static final int date_picker_actions = 2131296518;

  /**
   * day (2131296519) has counterparts hour (2131296692), month (2131296992), second (2131297213)
   * and year (2131298338). Their values follow spelling, not the size of the time unit, so
   * comparing them with < or > does not order them by duration.
   */
  public static final int day = 2131296519;

  public static final int ddm_filter = 2131296520;

  public static final int decelerate = 2131296521;

  public static final int decelerateAndComplete = 2131296522;

  public static final int decor_content_parent = 2131296523;

  public static final int default_activity_button = 2131296524;

  public static final int deltaRelative = 2131296525;

  public static final int design_bottom_sheet = 2131296526;

  public static final int design_menu_item_action_area = 2131296527;

  public static final int design_menu_item_action_area_stub = 2131296528;

  public static final int design_menu_item_text = 2131296529;

  public static final int design_navigation_view = 2131296530;

  /**
   * dialog_button, dialog_sure_btn and dialog_tilte take 2131296531 to 2131296533. tv_dialog_title
   * at 2131297958 is a different id, and a reference needs the exact spelling of one or the other.
   */
  public static final int dialog_button = 2131296531;

  public static final int dialog_sure_btn = 2131296532;

  public static final int dialog_tilte = 2131296533;

  public static final int dimensions = 2131296534;

  public static final int direct = 2131296535;

  public static final int disableHome = 2131296536;

  public static final int disablePostScroll = 2131296537;

  public static final int disableScroll = 2131296538;

  public static final int disjoint = 2131296539;

  /**
   * divider is 2131296540 and divider1 to divider6 follow at 2131296541 to 2131296546. So dividerN
   * is divider plus N for N from 1 to 6; for N = 5 that is 2131296545. group_divider elsewhere is
   * unrelated.
   */
  public static final int divider = 2131296540;

  public static final int divider1 = 2131296541;

  public static final int divider2 = 2131296542;

  public static final int divider3 = 2131296543;

  public static final int divider4 = 2131296544;

  public static final int divider5 = 2131296545;

  public static final int divider6 = 2131296546;

  /**
   * The six drag ids run from 2131296547 to 2131296552 in the order Down, End, Left, Right, Start,
   * Up. That order is alphabetical, so opposite directions are not paired by value: dragLeft and
   * dragRight happen to be adjacent, but dragDown and dragUp are five apart.
   */
  public static final int dragDown = 2131296547;

  public static final int dragEnd = 2131296548;

  public static final int dragLeft = 2131296549;

  public static final int dragRight = 2131296550;

  public static final int dragStart = 2131296551;

  public static final int dragUp = 2131296552;

  public static final int dropdown_menu = 2131296553;

  public static final int dt_tips = 2131296554;

  /**
   * dtv1 to dtv4 are 2131296555 to 2131296558, one value per digit. dtv_agreement_member follows
   * at 2131296559 because '_' sorts above the digits.
   */
  public static final int dtv1 = 2131296555;

  public static final int dtv2 = 2131296556;

  public static final int dtv3 = 2131296557;

  public static final int dtv4 = 2131296558;

  public static final int dtv_agreement_member = 2131296559;

  public static final int dtv_area = 2131296560;

  public static final int dtv_broadcast = 2131296561;

  /**
   * The three dtv_charge_serve_tipN fields are 2131296562 to 2131296564, and
   * dtv_charge_serve_title follows at 2131296565. After the shared "ti", the 'p' of tip sorts
   * before the 't' of title.
   */
  public static final int dtv_charge_serve_tip1 = 2131296562;

  public static final int dtv_charge_serve_tip2 = 2131296563;

  public static final int dtv_charge_serve_tip3 = 2131296564;

  public static final int dtv_charge_serve_title = 2131296565;

  public static final int dtv_collect = 2131296566;

  public static final int dtv_food = 2131296567;

  /**
   * dtv_fx_serve_content1 to dtv_fx_serve_content5 occupy 2131296568 to 2131296572. So contentN is
   * content1 plus N - 1; N = 3 gives 2131296570.
   */
  public static final int dtv_fx_serve_content1 = 2131296568;

  public static final int dtv_fx_serve_content2 = 2131296569;

  public static final int dtv_fx_serve_content3 = 2131296570;

  public static final int dtv_fx_serve_content4 = 2131296571;

  public static final int dtv_fx_serve_content5 = 2131296572;

  public static final int dtv_fxc_introduction = 2131296573;

  public static final int dtv_hotel = 2131296574;

  public static final int dtv_invoice = 2131296575;

  public static final int dtv_location = 2131296576;

  public static final int dtv_member_more = 2131296577;

  public static final int dtv_member_option = 2131296578;

  public static final int dtv_nav = 2131296579;

  public static final int dtv_parking = 2131296580;

  public static final int dtv_preference = 2131296581;

  public static final int dtv_qq = 2131296582;

  public static final int dtv_qzone = 2131296583;

  public static final int dtv_scan = 2131296584;

  public static final int dtv_service = 2131296585;

  public static final int dtv_service_call = 2131296586;

  public static final int dtv_switch = 2131296587;

  public static final int dtv_toilet = 2131296588;

  public static final int dtv_type = 2131296589;

  public static final int dtv_wechat = 2131296590;

  public static final int dtv_wx_cicle = 2131296591;

  public static final int easeIn = 2131296592;

  public static final int easeInOut = 2131296593;

  public static final int easeOut = 2131296594;

  public static final int edit_query = 2131296595;

  /**
   * edt_search (2131296596), et_search (2131296622) and ll_search (2131296919) are three unrelated
   * ids. Only the prefix tells them apart.
   */
  public static final int edt_search = 2131296596;

  public static final int elastic = 2131296597;

  /**
   * empty_retry_view (2131296598) and empty_view (2131296599) form one of three pairs in which the
   * retry id sits exactly one below its view id, because 'r' precedes 'v'. The other pairs are
   * error_retry_view and error_view (2131296605, 2131296606) and no_network_retry_view and
   * no_network_view (2131297032, 2131297033).
   */
  public static final int empty_retry_view = 2131296598;

  public static final int empty_view = 2131296599;

  public static final int end = 2131296600;

  public static final int endToStart = 2131296601;

  public static final int end_padder = 2131296602;

  public static final int enterAlways = 2131296603;

  public static final int enterAlwaysCollapsed = 2131296604;

  public static final int error_retry_view = 2131296605;

  public static final int error_view = 2131296606;

  /**
   * error_view_tv (2131296607) comes right after error_view, because a name sorts directly after
   * any name that is its prefix when nothing else fits between. no_network_view_tv (2131297034)
   * follows no_network_view in the same way.
   */
  public static final int error_view_tv = 2131296607;

  /**
   * The et_ ids fill 17 consecutive values, from et_account here at 2131296608 to et_virification
   * at 2131296624. et_code (2131296612) is unrelated to ll_code (2131296866) and tv_code
   * (2131297908).
   */
  public static final int et_account = 2131296608;

  public static final int et_bank = 2131296609;

  public static final int et_bank_name = 2131296610;

  public static final int et_chargernum = 2131296611;

  public static final int et_code = 2131296612;

  public static final int et_evaluate_content = 2131296613;

  public static final int et_feedback = 2131296614;

  public static final int et_input_identification = 2131296615;

  public static final int et_input_secret_key = 2131296616;

  public static final int et_money = 2131296617;

  public static final int et_name = 2131296618;

  public static final int et_password = 2131296619;

  public static final int et_phone = 2131296620;

  public static final int et_reason = 2131296621;

  public static final int et_search = 2131296622;

  public static final int et_vin = 2131296623;

  public static final int et_virification = 2131296624;

  public static final int exitUntilCollapsed = 2131296625;

  public static final int expand_activities_button = 2131296626;

  public static final int expand_collapse = 2131296627;

  public static final int expand_image = 2131296628;

  public static final int expand_other_groupView = 2131296629;

  public static final int expand_text_btn = 2131296630;

  public static final int expand_text_view = 2131296631;

  /**
   * expand_text_btn (2131296630), expand_text_view (2131296631) and expandable_text (2131296632)
   * are three separate ids. expandable_text comes after the expand_ names because '_' precedes
   * 'a'.
   */
  public static final int expandable_text = 2131296632;

  public static final int expanded_menu = 2131296633;

  public static final int fade = 2131296634;

  /**
   * fill (2131296635) leads fillCenter, fillEnd and fillStart (2131296636 to 2131296638), then
   * fill_horizontal and fill_vertical (2131296639, 2131296640), then filled. Within each name
   * family, capitalised suffixes come first, then '_' suffixes, then lower-case ones.
   */
  public static final int fill = 2131296635;

  public static final int fillCenter = 2131296636;

  public static final int fillEnd = 2131296637;

  public static final int fillStart = 2131296638;

  public static final int fill_horizontal = 2131296639;

  public static final int fill_vertical = 2131296640;

  public static final int filled = 2131296641;

  public static final int first_image = 2131296642;

  public static final int fitCenter = 2131296643;

  public static final int fitEnd = 2131296644;

  public static final int fitStart = 2131296645;

  public static final int fitToContents = 2131296646;

  public static final int fiv = 2131296647;

  public static final int fixed = 2131296648;

  /**
   * flImageMediaContainer (2131296649) and flMediaContainer (2131296650) precede every fl_ name,
   * because capitals sort before '_'. fl_video (2131296657) is unrelated to iv_video and
   * video_view.
   */
  public static final int flImageMediaContainer = 2131296649;

  public static final int flMediaContainer = 2131296650;

  public static final int fl_auto = 2131296651;

  public static final int fl_container = 2131296652;

  public static final int fl_content = 2131296653;

  public static final int fl_remote = 2131296654;

  public static final int fl_scan_scope = 2131296655;

  public static final int fl_tag = 2131296656;

  public static final int fl_video = 2131296657;

  public static final int flash_light_ll = 2131296658;

  public static final int flash_light_text = 2131296659;

  public static final int flip = 2131296660;

  public static final int floating = 2131296661;

  public static final int folder_list = 2131296662;

  public static final int forever = 2131296663;

  public static final int fouce_view = 2131296664;

  public static final int frame = 2131296665;

  public static final int front = 2131296666;

  /**
   * ghost_view (2131296667) and ghost_view_holder (2131296668) are adjacent because the first name
   * is a prefix of the second and no other name sorts between them.
   */
  public static final int ghost_view = 2131296667;

  public static final int ghost_view_holder = 2131296668;

  public static final int gl_checkBox = 2131296669;

  public static final int gl_money = 2131296670;

  public static final int glide_custom_view_target_tag = 2131296671;

  /**
   * gone (2131296672), invisible (2131296728) and visible (2131298297) are plain int ids like
   * every other field. Their numeric order, gone below invisible below visible, comes only from
   * spelling.
   */
  public static final int gone = 2131296672;

  public static final int gp_car_content = 2131296673;

  public static final int gp_soc = 2131296674;

  public static final int graph = 2131296675;

  public static final int graph_wrap = 2131296676;

  public static final int grid = 2131296677;

  public static final int gridview_hot_city = 2131296678;

  public static final int group_divider = 2131296679;

  public static final int group_price = 2131296680;

  public static final int group_userinfo = 2131296681;

  public static final int groups = 2131296682;

  public static final int guideline = 2131296683;

  public static final int gv_button = 2131296684;

  public static final int header_title = 2131296685;

  public static final int hideable = 2131296686;

  public static final int hierarchy = 2131296687;

  public static final int home = 2131296688;

  public static final int homeAsUp = 2131296689;

  public static final int honorRequest = 2131296690;

  public static final int horizontal = 2131296691;

  public static final int hour = 2131296692;

  public static final int hsv_member_info = 2131296693;

  /**
   * ib_back (2131296694), ib_delete, ib_location, ib_playBtn, ib_refresh and ib_scan fill
   * 2131296694 to 2131296699. ib_scan is unrelated to btn_scan (2131296407) and iv_scan
   * (2131296800).
   */
  public static final int ib_back = 2131296694;

  public static final int ib_delete = 2131296695;

  public static final int ib_location = 2131296696;

  public static final int ib_playBtn = 2131296697;

  public static final int ib_refresh = 2131296698;

  public static final int ib_scan = 2131296699;

  public static final int icon = 2131296700;

  public static final int icon_group = 2131296701;

  public static final int id_recycler = 2131296702;

  public static final int ifRoom = 2131296703;

  public static final int ignore = 2131296704;

  public static final int ignoreRequest = 2131296705;

  /**
   * image (2131296706) is followed by imageView (2131296707) and then the image_ names, from
   * image_close (2131296708) to image_view_state_scale (2131296720). imgView (2131296722) and
   * ivImage (2131296746) are separate ids.
   */
  public static final int image = 2131296706;

  public static final int imageView = 2131296707;

  public static final int image_close = 2131296708;

  public static final int image_flash = 2131296709;

  public static final int image_link = 2131296710;

  public static final int image_only = 2131296711;

  public static final int image_photo = 2131296712;

  public static final int image_preview = 2131296713;

  public static final int image_small = 2131296714;

  public static final int image_switch = 2131296715;

  public static final int image_view_crop = 2131296716;

  public static final int image_view_logo = 2131296717;

  public static final int image_view_state_aspect_ratio = 2131296718;

  public static final int image_view_state_rotate = 2131296719;

  public static final int image_view_state_scale = 2131296720;

  public static final int imgRichpushBtnBack = 2131296721;

  public static final int imgView = 2131296722;

  public static final int img_banner = 2131296723;

  public static final int img_bottom_close = 2131296724;

  public static final int img_btn = 2131296725;

  public static final int img_top_close = 2131296726;

  public static final int info = 2131296727;

  public static final int invisible = 2131296728;

  public static final int inward = 2131296729;

  public static final int isexpand = 2131296730;

  public static final int italic = 2131296731;

  /**
   * item_code_iv1 to item_code_iv8 take 2131296732 to 2131296739, so position k from 1 to 8 maps
   * to item_code_iv1 plus k - 1. For k = 8 that gives 2131296739. The same formula with k = 9
   * would land on item_edittext at 2131296740.
   */
  public static final int item_code_iv1 = 2131296732;

  public static final int item_code_iv2 = 2131296733;

  public static final int item_code_iv3 = 2131296734;

  public static final int item_code_iv4 = 2131296735;

  public static final int item_code_iv5 = 2131296736;

  public static final int item_code_iv6 = 2131296737;

  public static final int item_code_iv7 = 2131296738;

  public static final int item_code_iv8 = 2131296739;

  public static final int item_edittext = 2131296740;

  public static final int item_touch_helper_previous_elevation = 2131296741;

  /**
   * The camel-case iv names, ivAdTarget to ivPlay (2131296742 to 2131296748), come before
   * iv_action_back (2131296749) because capitals sort before '_'. ivClose (2131296744), iv_close
   * (2131296764) and iv_closed (2131296766) are three different ids.
   */
  public static final int ivAdTarget = 2131296742;

  public static final int ivArrow = 2131296743;

  public static final int ivClose = 2131296744;

  public static final int ivFlash = 2131296745;

  public static final int ivImage = 2131296746;

  public static final int ivPicture = 2131296747;

  public static final int ivPlay = 2131296748;

  public static final int iv_action_back = 2131296749;

  public static final int iv_action_right = 2131296750;

  public static final int iv_activity = 2131296751;

  public static final int iv_ad = 2131296752;

  public static final int iv_avatar = 2131296753;

  public static final int iv_back = 2131296754;

  public static final int iv_balance_tip = 2131296755;

  public static final int iv_bottom = 2131296756;

  public static final int iv_bound_result_icon = 2131296757;

  public static final int iv_cancel = 2131296758;

  public static final int iv_car = 2131296759;

  public static final int iv_charge = 2131296760;

  public static final int iv_charger_status = 2131296761;

  public static final int iv_clear = 2131296762;

  public static final int iv_clear_input = 2131296763;

  public static final int iv_close = 2131296764;

  public static final int iv_close_update_secret_key = 2131296765;

  public static final int iv_closed = 2131296766;

  public static final int iv_company_wallet_status = 2131296767;

  public static final int iv_complete_anima = 2131296768;

  public static final int iv_complimentary_item = 2131296769;

  public static final int iv_del = 2131296770;

  public static final int iv_dismiss_windows = 2131296771;

  public static final int iv_dot = 2131296772;

  public static final int iv_drop = 2131296773;

  public static final int iv_err_network = 2131296774;

  public static final int iv_fx_icon = 2131296775;

  public static final int iv_icon = 2131296776;

  public static final int iv_image = 2131296777;

  public static final int iv_img = 2131296778;

  public static final int iv_input = 2131296779;

  public static final int iv_level_img = 2131296780;

  public static final int iv_light = 2131296781;

  public static final int iv_localImg = 2131296782;

  public static final int iv_logo = 2131296783;

  public static final int iv_member_icon = 2131296784;

  public static final int iv_member_list_top = 2131296785;

  public static final int iv_msg = 2131296786;

  public static final int iv_nav = 2131296787;

  public static final int iv_navi = 2131296788;

  /**
   * iv_password_visilbe (2131296789) and iv_pwd_visible (2131296794) are distinct ids, five apart.
   * The letters in each name are part of the identifier and must be matched exactly.
   */
  public static final int iv_password_visilbe = 2131296789;

  public static final int iv_photo = 2131296790;

  public static final int iv_play = 2131296791;

  public static final int iv_power = 2131296792;

  public static final int iv_preview = 2131296793;

  public static final int iv_pwd_visible = 2131296794;

  public static final int iv_qrcode = 2131296795;

  public static final int iv_qrcode_arrow = 2131296796;

  public static final int iv_redpacket = 2131296797;

  public static final int iv_remind_type_icon = 2131296798;

  public static final int iv_right = 2131296799;

  public static final int iv_scan = 2131296800;

  public static final int iv_scan_line = 2131296801;

  public static final int iv_selected = 2131296802;

  public static final int iv_serve_content = 2131296803;

  public static final int iv_service = 2131296804;

  public static final int iv_service_hotline = 2131296805;

  public static final int iv_setting = 2131296806;

  public static final int iv_site = 2131296807;

  public static final int iv_slider_background = 2131296808;

  public static final int iv_slider_bar = 2131296809;

  public static final int iv_slider_block = 2131296810;

  public static final int iv_snapshot = 2131296811;

  public static final int iv_status = 2131296812;

  public static final int iv_tips_close = 2131296813;

  public static final int iv_title = 2131296814;

  public static final int iv_toast = 2131296815;

  public static final int iv_unavailable = 2131296816;

  public static final int iv_useless = 2131296817;

  public static final int iv_user_icon = 2131296818;

  public static final int iv_video = 2131296819;

  public static final int iv_vip = 2131296820;

  public static final int jumpToEnd = 2131296821;

  public static final int jumpToStart = 2131296822;

  public static final int labelGroup = 2131296823;

  public static final int labeled = 2131296824;

  /**
   * largeLabel (2131296825) and smallLabel (2131297304) are 479 apart. They are not a pair in
   * value, so one cannot be derived from the other.
   */
  public static final int largeLabel = 2131296825;

  /**
   * layout (2131296826) comes before layout_action through layout_total (2131296827 to
   * 2131296836). tag_layout at 2131297765 is unrelated.
   */
  public static final int layout = 2131296826;

  public static final int layout_action = 2131296827;

  public static final int layout_actionbar = 2131296828;

  public static final int layout_aspect_ratio = 2131296829;

  public static final int layout_bottom = 2131296830;

  public static final int layout_car = 2131296831;

  public static final int layout_mode = 2131296832;

  public static final int layout_rotate_wheel = 2131296833;

  public static final int layout_scale_wheel = 2131296834;

  public static final int layout_titleBar = 2131296835;

  public static final int layout_total = 2131296836;

  /**
   * left (2131296837) is 572 above LEFT (2131296265). leftToRight (2131296838) and rightToLeft
   * (2131297110) are 272 apart, so neither can be derived from the other.
   */
  public static final int left = 2131296837;

  public static final int leftToRight = 2131296838;

  public static final int left_back = 2131296839;

  public static final int lin_history_contain = 2131296840;

  /**
   * line is 2131296841, line1 2131296842 and line3 2131296843. line3 is line plus 2, so the digit
   * in these names is not an offset from line.
   */
  public static final int line = 2131296841;

  public static final int line1 = 2131296842;

  public static final int line3 = 2131296843;

  public static final int line_bg = 2131296844;

  public static final int line_bottom = 2131296845;

  public static final int linear = 2131296846;

  public static final int linearLayout2 = 2131296847;

  public static final int listMode = 2131296848;

  public static final int list_item = 2131296849;

  public static final int llShadow = 2131296850;

  /**
   * ll_ac (2131296851) and ll_dc (2131296872) are 21 apart. The same ac and dc pairing appears in
   * rv_ac_pile and rv_dc_pile (2131297152, 2131297161), with no fixed offset between the two
   * halves of each pair.
   */
  public static final int ll_ac = 2131296851;

  public static final int ll_actionbar = 2131296852;

  public static final int ll_activity = 2131296853;

  public static final int ll_address_relative = 2131296854;

  public static final int ll_agreement = 2131296855;

  public static final int ll_avatar = 2131296856;

  public static final int ll_balance = 2131296857;

  public static final int ll_ble = 2131296858;

  public static final int ll_bottom = 2131296859;

  public static final int ll_btn = 2131296860;

  public static final int ll_btn_container = 2131296861;

  public static final int ll_business_tips = 2131296862;

  public static final int ll_car = 2131296863;

  public static final int ll_chargeCard = 2131296864;

  public static final int ll_charge_duration = 2131296865;

  public static final int ll_code = 2131296866;

  public static final int ll_container = 2131296867;

  public static final int ll_container_remind = 2131296868;

  public static final int ll_count = 2131296869;

  public static final int ll_coupon = 2131296870;

  public static final int ll_current_price = 2131296871;

  public static final int ll_dc = 2131296872;

  public static final int ll_default_select_fx_charge = 2131296873;

  public static final int ll_discount = 2131296874;

  public static final int ll_dot = 2131296875;

  public static final int ll_empty_view = 2131296876;

  public static final int ll_exchange_contain = 2131296877;

  public static final int ll_filter_tab = 2131296878;

  public static final int ll_fx_charge = 2131296879;

  public static final int ll_fx_charge_tip = 2131296880;

  public static final int ll_fx_charge_tip_soc = 2131296881;

  public static final int ll_hsv_member_info = 2131296882;

  public static final int ll_input = 2131296883;

  public static final int ll_input_contain = 2131296884;

  public static final int ll_instructions_top = 2131296885;

  public static final int ll_item = 2131296886;

  public static final int ll_l1 = 2131296887;

  public static final int ll_l2 = 2131296888;

  public static final int ll_level = 2131296889;

  public static final int ll_member_list = 2131296890;

  public static final int ll_member_pay = 2131296891;

  public static final int ll_member_recommend = 2131296892;

  public static final int ll_member_root = 2131296893;

  public static final int ll_message = 2131296894;

  public static final int ll_money_car = 2131296895;

  public static final int ll_money_recharge = 2131296896;

  public static final int ll_more = 2131296897;

  public static final int ll_name = 2131296898;

  public static final int ll_new = 2131296899;

  public static final int ll_num = 2131296900;

  public static final int ll_open_other = 2131296901;

  public static final int ll_park_code = 2131296902;

  public static final int ll_parking = 2131296903;

  public static final int ll_password = 2131296904;

  public static final int ll_pay_type = 2131296905;

  public static final int ll_phone = 2131296906;

  public static final int ll_pile_manager = 2131296907;

  public static final int ll_placeholder = 2131296908;

  public static final int ll_private_panel = 2131296909;

  public static final int ll_problem_description_title = 2131296910;

  public static final int ll_recharge_input = 2131296911;

  public static final int ll_recommend = 2131296912;

  public static final int ll_record = 2131296913;

  public static final int ll_remind_message_item = 2131296914;

  public static final int ll_result = 2131296915;

  public static final int ll_road_book = 2131296916;

  public static final int ll_root = 2131296917;

  public static final int ll_score = 2131296918;

  public static final int ll_search = 2131296919;

  public static final int ll_see_all = 2131296920;

  public static final int ll_serve_option = 2131296921;

  public static final int ll_service_money = 2131296922;

  public static final int ll_share_menu = 2131296923;

  public static final int ll_show_empty = 2131296924;

  public static final int ll_sobot_template2_item_page = 2131296925;

  public static final int ll_soc = 2131296926;

  public static final int ll_start_time = 2131296927;

  public static final int ll_station_detail_member = 2131296928;

  public static final int ll_station_relative = 2131296929;

  public static final int ll_station_tag = 2131296930;

  public static final int ll_stop_time = 2131296931;

  public static final int ll_subscribe = 2131296932;

  public static final int ll_switch = 2131296933;

  public static final int ll_table = 2131296934;

  public static final int ll_tabs = 2131296935;

  public static final int ll_time_out_price = 2131296936;

  public static final int ll_tips = 2131296937;

  public static final int ll_title = 2131296938;

  public static final int ll_top = 2131296939;

  public static final int ll_total_money = 2131296940;

  public static final int ll_vin = 2131296941;

  /**
   * The llayout_ names take 2131296942 to 2131296946 and come after every ll_ name, because the
   * '_' in ll_ (95) sorts before the 'a' of llayout (97).
   */
  public static final int llayout_gotoback = 2131296942;

  public static final int llayout_popupwindow = 2131296943;

  public static final int llayout_userinfo_birthday = 2131296944;

  public static final int llayout_userinfo_mobile = 2131296945;

  public static final int llayout_userinfo_name = 2131296946;

  /**
   * loading (2131296947) and loading_view (2131296948) are adjacent. tv_loading (2131298012) is
   * unrelated to both.
   */
  public static final int loading = 2131296947;

  public static final int loading_view = 2131296948;

  public static final int longImg = 2131296949;

  public static final int lpv_car = 2131296950;

  public static final int lv_brand = 2131296951;

  public static final int lv_city = 2131296952;

  public static final int lv_container = 2131296953;

  public static final int lv_model = 2131296954;

  public static final int lv_province = 2131296955;

  public static final int map_view = 2131296956;

  public static final int margeview = 2131296957;

  public static final int masked = 2131296958;

  /**
   * The material_ ids fill 19 consecutive values starting here at 2131296959, ending with
   * material_value_index at 2131296977. media_actions follows directly at 2131296978.
   */
  public static final int material_clock_display = 2131296959;

  public static final int material_clock_face = 2131296960;

  public static final int material_clock_hand = 2131296961;

  public static final int material_clock_period_am_button = 2131296962;

  public static final int material_clock_period_pm_button = 2131296963;

  public static final int material_clock_period_toggle = 2131296964;

  public static final int material_hour_text_input = 2131296965;

  public static final int material_hour_tv = 2131296966;

  public static final int material_label = 2131296967;

  public static final int material_minute_text_input = 2131296968;

  public static final int material_minute_tv = 2131296969;

  public static final int material_textinput_timepicker = 2131296970;

  public static final int material_timepicker_cancel_button = 2131296971;

  public static final int material_timepicker_container = 2131296972;

  public static final int material_timepicker_edit_text = 2131296973;

  public static final int material_timepicker_mode_button = 2131296974;

  public static final int material_timepicker_ok_button = 2131296975;

  public static final int material_timepicker_view = 2131296976;

  public static final int material_value_index = 2131296977;

  public static final int media_actions = 2131296978;

  public static final int menu_crop = 2131296979;

  public static final int menu_loader = 2131296980;

  public static final int message = 2131296981;

  public static final int middle = 2131296982;

  public static final int min = 2131296983;

  public static final int mini = 2131296984;

  public static final int mixed = 2131296985;

  /**
   * The six ids in this run take 2131296986 to 2131296991. They include two begin/end pairs in
   * which each begin id is one below its end id, because 'b' precedes 'e'. auto_focus at
   * 2131296353 is a separate value.
   */
  public static final int mlkit_camera_auto_focus = 2131296986;

  public static final int mlkit_camera_ha_quit = 2131296987;

  public static final int mlkit_camera_picture_ha_begin = 2131296988;

  public static final int mlkit_camera_picture_ha_end = 2131296989;

  public static final int mlkit_camera_preview_ha_begin = 2131296990;

  public static final int mlkit_camera_preview_ha_end = 2131296991;

  public static final int month = 2131296992;

  public static final int month_grid = 2131296993;

  public static final int month_navigation_bar = 2131296994;

  public static final int month_navigation_fragment_toggle = 2131296995;

  /**
   * month_navigation_next (2131296996) and month_navigation_previous (2131296997) are adjacent
   * only because 'n' and 'p' are close in spelling. The order of their values carries no meaning
   * of direction.
   */
  public static final int month_navigation_next = 2131296996;

  public static final int month_navigation_previous = 2131296997;

  public static final int month_title = 2131296998;

  public static final int motion_base = 2131296999;

  public static final int mrb_star = 2131297000;

  public static final int msv_content = 2131297001;

  /**
   * The mtrl_ ids fill 23 consecutive values, 2131297002 to 2131297024.
   * mtrl_picker_text_input_range_end (2131297021) comes before the range_start id (2131297022)
   * only by spelling.
   */
  public static final int mtrl_anchor_parent = 2131297002;

  public static final int mtrl_calendar_day_selector_frame = 2131297003;

  public static final int mtrl_calendar_days_of_week = 2131297004;

  public static final int mtrl_calendar_frame = 2131297005;

  public static final int mtrl_calendar_main_pane = 2131297006;

  public static final int mtrl_calendar_months = 2131297007;

  public static final int mtrl_calendar_selection_frame = 2131297008;

  public static final int mtrl_calendar_text_input_frame = 2131297009;

  public static final int mtrl_calendar_year_selector_frame = 2131297010;

  public static final int mtrl_card_checked_layer_id = 2131297011;

  public static final int mtrl_child_content_container = 2131297012;

  public static final int mtrl_internal_children_alpha_tag = 2131297013;

  public static final int mtrl_motion_snapshot_view = 2131297014;

  public static final int mtrl_picker_fullscreen = 2131297015;

  public static final int mtrl_picker_header = 2131297016;

  public static final int mtrl_picker_header_selection_text = 2131297017;

  public static final int mtrl_picker_header_title_and_selection = 2131297018;

  public static final int mtrl_picker_header_toggle = 2131297019;

  public static final int mtrl_picker_text_input_date = 2131297020;

  public static final int mtrl_picker_text_input_range_end = 2131297021;

  public static final int mtrl_picker_text_input_range_start = 2131297022;

  public static final int mtrl_picker_title_text = 2131297023;

  public static final int mtrl_view_tag_bottom_padding = 2131297024;

  /**
   * multiple_status_view (2131297025) sorts before multiply (2131297026) because '_' (95) precedes
   * 'y' (121) at the first point where the two names differ.
   */
  public static final int multiple_status_view = 2131297025;

  public static final int multiply = 2131297026;

  public static final int multiply_zhima_tips = 2131297027;

  public static final int musicSeekBar = 2131297028;

  public static final int navigation_header_container = 2131297029;

  public static final int never = 2131297030;

  public static final int noScroll = 2131297031;

  public static final int no_network_retry_view = 2131297032;

  public static final int no_network_view = 2131297033;

  public static final int no_network_view_tv = 2131297034;

  /**
   * none (2131297035) and normal (2131297036) are adjacent ids. Neither value is zero, so neither
   * can serve as a default or unset marker merely because of its name.
   */
  public static final int none = 2131297035;

  public static final int normal = 2131297036;

  public static final int notReadInfo = 2131297037;

  public static final int notification_background = 2131297038;

  public static final int notification_main_column = 2131297039;

  public static final int notification_main_column_container = 2131297040;

  /**
   * off (2131297041) and on (2131297042) are adjacent ints, but neither is 0 or 1. Code must test
   * which field a value equals rather than treat the value itself as a flag.
   */
  public static final int off = 2131297041;

  public static final int on = 2131297042;

  public static final int outline = 2131297043;

  public static final int outmost_container = 2131297044;

  public static final int outward = 2131297045;

  public static final int packed = 2131297046;

  public static final int pageView = 2131297047;

  public static final int parallax = 2131297048;

  /**
   * parent (2131297049) precedes parentPanel, parentRelative and parent_matrix at 2131297050 to
   * 2131297052. Capitals sort before '_'.
   */
  public static final int parent = 2131297049;

  public static final int parentPanel = 2131297050;

  public static final int parentRelative = 2131297051;

  public static final int parent_matrix = 2131297052;

  public static final int password_toggle = 2131297053;

  public static final int path = 2131297054;

  public static final int pathRelative = 2131297055;

  public static final int pay_set_label = 2131297056;

  public static final int pay_title_label = 2131297057;

  /**
   * pb_container, pb_progress and pb_soc fill 2131297058 to 2131297060. pb_soc is unrelated to
   * gp_soc (2131296674), cl_soc (2131296481), ll_soc (2131296926) and tv_soc (2131298167).
   */
  public static final int pb_container = 2131297058;

  public static final int pb_progress = 2131297059;

  public static final int pb_soc = 2131297060;

  public static final int peekHeight = 2131297061;

  public static final int percent = 2131297062;

  public static final int performance = 2131297063;

  /**
   * pictureLeftBack (2131297064) comes before picture_id_preview because capital 'L' sorts before
   * '_'. The picture_ run ends with picture_tv_video at 2131297072.
   */
  public static final int pictureLeftBack = 2131297064;

  public static final int picture_id_preview = 2131297065;

  public static final int picture_recycler = 2131297066;

  public static final int picture_right = 2131297067;

  public static final int picture_title = 2131297068;

  public static final int picture_tv_cancel = 2131297069;

  public static final int picture_tv_ok = 2131297070;

  public static final int picture_tv_photo = 2131297071;

  public static final int picture_tv_video = 2131297072;

  public static final int pin = 2131297073;

  public static final int popLayoutId = 2131297074;

  public static final int pop_layout = 2131297075;

  public static final int position = 2131297076;

  public static final int postLayout = 2131297077;

  public static final int preview_image = 2131297078;

  public static final int preview_pager = 2131297079;

  /**
   * progress (2131297080), progressCircle (2131297081), progress_circular (2131297082) and
   * progress_horizontal (2131297083) are consecutive. pb_progress and tv_progress, elsewhere, are
   * separate ids.
   */
  public static final int progress = 2131297080;

  public static final int progressCircle = 2131297081;

  public static final int progress_circular = 2131297082;

  public static final int progress_horizontal = 2131297083;

  public static final int pushPrograssBar = 2131297084;

  public static final int pv_preference = 2131297085;

  public static final int radio = 2131297086;

  public static final int rating_bar_environment = 2131297087;

  public static final int rating_bar_park = 2131297088;

  public static final int rating_bar_service = 2131297089;

  public static final int ratio = 2131297090;

  /**
   * The rb_ ids fill thirteen values, 2131297091 to 2131297103, with rb_private and rb_public
   * adjacent at 2131297097 and 2131297098. The private/public pairs tab_order_ (2131297756,
   * 2131297757) and vp_order_ (2131298302, 2131298303) are each adjacent too.
   */
  public static final int rb_auto = 2131297091;

  public static final int rb_balance = 2131297092;

  public static final int rb_business = 2131297093;

  public static final int rb_electric = 2131297094;

  public static final int rb_money = 2131297095;

  public static final int rb_pay = 2131297096;

  public static final int rb_private = 2131297097;

  public static final int rb_public = 2131297098;

  public static final int rb_set_as_default = 2131297099;

  public static final int rb_time = 2131297100;

  public static final int rb_wechat_pay = 2131297101;

  public static final int rb_zhima = 2131297102;

  public static final int rb_zhima_open = 2131297103;

  public static final int rectangles = 2131297104;

  public static final int refresh_layout = 2131297105;

  /**
   * reverseSawtooth (2131297106) and sawtooth (2131297180) are 74 apart. The shared word does not
   * bring them together, because order depends on the start of a name.
   */
  public static final int reverseSawtooth = 2131297106;

  public static final int rg_order_type = 2131297107;

  public static final int rg_pay = 2131297108;

  /**
   * right (2131297109) is 840 above RIGHT (2131296269). right_icon, right_name, right_side and
   * right_value follow at 2131297111 to 2131297114, after rightToLeft, because 'T' sorts before
   * '_'.
   */
  public static final int right = 2131297109;

  public static final int rightToLeft = 2131297110;

  public static final int right_icon = 2131297111;

  public static final int right_name = 2131297112;

  public static final int right_side = 2131297113;

  public static final int right_value = 2131297114;

  public static final int rights = 2131297115;

  public static final int rights_icon = 2131297116;

  /**
   * The camel-case rl names take 2131297117 to 2131297121 and precede rl_about. rlContainer
   * (2131297119) and rl_container (2131297126) are separate ids, seven apart.
   */
  public static final int rlAdContainer = 2131297117;

  public static final int rlAlbum = 2131297118;

  public static final int rlContainer = 2131297119;

  public static final int rlRichpushTitleBar = 2131297120;

  public static final int rlSeekBar = 2131297121;

  public static final int rl_about = 2131297122;

  public static final int rl_actionbar = 2131297123;

  public static final int rl_agreement = 2131297124;

  public static final int rl_car_detail_root = 2131297125;

  public static final int rl_container = 2131297126;

  public static final int rl_content = 2131297127;

  public static final int rl_coupon = 2131297128;

  public static final int rl_immediate_button = 2131297129;

  public static final int rl_individuation = 2131297130;

  public static final int rl_input_root = 2131297131;

  public static final int rl_not_read = 2131297132;

  public static final int rl_op = 2131297133;

  public static final int rl_pay = 2131297134;

  public static final int rl_pay_set = 2131297135;

  public static final int rl_personal = 2131297136;

  public static final int rl_privacy = 2131297137;

  public static final int rl_shake = 2131297138;

  public static final int rl_tab = 2131297139;

  public static final int rl_third_party = 2131297140;

  public static final int rl_title = 2131297141;

  public static final int rl_top = 2131297142;

  public static final int rl_update = 2131297143;

  public static final int rl_update_pwd = 2131297144;

  public static final int rll_parking_exemption = 2131297145;

  public static final int rootView = 2131297146;

  public static final int rootViewBg = 2131297147;

  public static final int root_item = 2131297148;

  public static final int rotate_scroll_wheel = 2131297149;

  public static final int rounded = 2131297150;

  public static final int row_index_key = 2131297151;

  /**
   * The rv_ ids fill 26 values, 2131297152 to 2131297177. rv_charge_list (2131297158) and
   * rv_chargelist (2131297159) are two different ids, in that order because '_' precedes 'l'.
   */
  public static final int rv_ac_pile = 2131297152;

  public static final int rv_address = 2131297153;

  public static final int rv_bound_list = 2131297154;

  public static final int rv_car = 2131297155;

  public static final int rv_card = 2131297156;

  public static final int rv_cars = 2131297157;

  public static final int rv_charge_list = 2131297158;

  public static final int rv_chargelist = 2131297159;

  public static final int rv_coupon = 2131297160;

  public static final int rv_dc_pile = 2131297161;

  public static final int rv_debug = 2131297162;

  public static final int rv_filter = 2131297163;

  public static final int rv_gallery = 2131297164;

  public static final int rv_goods = 2131297165;

  public static final int rv_home = 2131297166;

  public static final int rv_image = 2131297167;

  public static final int rv_list = 2131297168;

  public static final int rv_message = 2131297169;

  public static final int rv_monthly_pay = 2131297170;

  public static final int rv_nearby = 2131297171;

  public static final int rv_order = 2131297172;

  public static final int rv_permission = 2131297173;

  public static final int rv_pile_list = 2131297174;

  public static final int rv_record = 2131297175;

  public static final int rv_station = 2131297176;

  public static final int rv_topbar = 2131297177;

  public static final int save_non_transition_alpha = 2131297178;

  public static final int save_overlay_view = 2131297179;

  public static final int sawtooth = 2131297180;

  public static final int sc_individuation = 2131297181;

  public static final int sc_shake = 2131297182;

  public static final int scale = 2131297183;

  public static final int scale_scroll_wheel = 2131297184;

  public static final int scallop = 2131297185;

  public static final int scan_off_back_img_out = 2131297186;

  public static final int scan_off_corn = 2131297187;

  public static final int scan_title = 2131297188;

  public static final int scan_touch_view = 2131297189;

  /**
   * The seven ids sharing this prefix take 2131297190 to 2131297196. The decode_failed id
   * (2131297191) comes before the decode_succeeded id (2131297192) because of spelling, not
   * because of outcome.
   */
  public static final int scankit_decode = 2131297190;

  public static final int scankit_decode_failed = 2131297191;

  public static final int scankit_decode_succeeded = 2131297192;

  public static final int scankit_launch_product_query = 2131297193;

  public static final int scankit_quit = 2131297194;

  public static final int scankit_restart_preview = 2131297195;

  public static final int scankit_return_scan_result = 2131297196;

  public static final int screen = 2131297197;

  public static final int scroll = 2131297198;

  /**
   * scroll (2131297198) is followed by scrollIndicatorDown, scrollIndicatorUp, scrollView and
   * scrollable at 2131297199 to 2131297202. As usual, capitalised suffixes come before lower-case
   * ones.
   */
  public static final int scrollIndicatorDown = 2131297199;

  public static final int scrollIndicatorUp = 2131297200;

  public static final int scrollView = 2131297201;

  public static final int scrollable = 2131297202;

  public static final int search_badge = 2131297203;

  public static final int search_bar = 2131297204;

  public static final int search_button = 2131297205;

  public static final int search_close_btn = 2131297206;

  public static final int search_edit_frame = 2131297207;

  public static final int search_go_btn = 2131297208;

  public static final int search_mag_icon = 2131297209;

  public static final int search_plate = 2131297210;

  public static final int search_src_text = 2131297211;

  public static final int search_voice_btn = 2131297212;

  public static final int second = 2131297213;

  public static final int select_bar_layout = 2131297214;

  public static final int select_dialog_listview = 2131297215;

  /**
   * The select_num_ ids form rows whose names start with 1, 2, 3 and 4: 100 to 109 (ten ids, from
   * 2131297216), 200 to 208 (nine, from 2131297226), 300 to 308 (nine, from 2131297235) and 400 to
   * 406 (seven, from 2131297244). select_num_delete_tv follows at 2131297251. Because the rows
   * differ in length, the row number is not a fixed offset: select_num_300_tv is select_num_100_tv
   * plus 19, not plus 20.
   */
  public static final int select_num_100_tv = 2131297216;

  public static final int select_num_101_tv = 2131297217;

  public static final int select_num_102_tv = 2131297218;

  public static final int select_num_103_tv = 2131297219;

  public static final int select_num_104_tv = 2131297220;

  public static final int select_num_105_tv = 2131297221;

  public static final int select_num_106_tv = 2131297222;

  public static final int select_num_107_tv = 2131297223;

  public static final int select_num_108_tv = 2131297224;

  public static final int select_num_109_tv = 2131297225;

  /**
   * select_num_200_tv (2131297226) follows select_num_109_tv directly. Within a row, the id for
   * last digit d is the row's first id plus d; row 2 with d = 5 gives 2131297231, which is
   * select_num_205_tv.
   */
  public static final int select_num_200_tv = 2131297226;

  public static final int select_num_201_tv = 2131297227;

  public static final int select_num_202_tv = 2131297228;

  public static final int select_num_203_tv = 2131297229;

  public static final int select_num_204_tv = 2131297230;

  public static final int select_num_205_tv = 2131297231;

  public static final int select_num_206_tv = 2131297232;

  public static final int select_num_207_tv = 2131297233;

  public static final int select_num_208_tv = 2131297234;

  public static final int select_num_300_tv = 2131297235;

  public static final int select_num_301_tv = 2131297236;

  public static final int select_num_302_tv = 2131297237;

  public static final int select_num_303_tv = 2131297238;

  public static final int select_num_304_tv = 2131297239;

  public static final int select_num_305_tv = 2131297240;

  public static final int select_num_306_tv = 2131297241;

  public static final int select_num_307_tv = 2131297242;

  public static final int select_num_308_tv = 2131297243;

  /**
   * The 400 row holds 2131297244 to 2131297250. Adding 7 to select_num_400_tv gives 2131297251,
   * which is select_num_delete_tv rather than another digit, so an index computed past 406 lands
   * on the delete id.
   */
  public static final int select_num_400_tv = 2131297244;

  public static final int select_num_401_tv = 2131297245;

  public static final int select_num_402_tv = 2131297246;

  public static final int select_num_403_tv = 2131297247;

  public static final int select_num_404_tv = 2131297248;

  public static final int select_num_405_tv = 2131297249;

  public static final int select_num_406_tv = 2131297250;

  public static final int select_num_delete_tv = 2131297251;

  /**
   * select_province_11_tv to select_province_48_tv take 38 values, 2131297252 to 2131297289, in
   * numeric order because every name uses two digits. The id for n from 11 to 48 is
   * select_province_11_tv plus n - 11; n = 30 gives 2131297271.
   */
  public static final int select_province_11_tv = 2131297252;

  public static final int select_province_12_tv = 2131297253;

  public static final int select_province_13_tv = 2131297254;

  public static final int select_province_14_tv = 2131297255;

  public static final int select_province_15_tv = 2131297256;

  public static final int select_province_16_tv = 2131297257;

  public static final int select_province_17_tv = 2131297258;

  public static final int select_province_18_tv = 2131297259;

  public static final int select_province_19_tv = 2131297260;

  public static final int select_province_20_tv = 2131297261;

  public static final int select_province_21_tv = 2131297262;

  public static final int select_province_22_tv = 2131297263;

  public static final int select_province_23_tv = 2131297264;

  public static final int select_province_24_tv = 2131297265;

  public static final int select_province_25_tv = 2131297266;

  public static final int select_province_26_tv = 2131297267;

  public static final int select_province_27_tv = 2131297268;

  public static final int select_province_28_tv = 2131297269;

  public static final int select_province_29_tv = 2131297270;

  public static final int select_province_30_tv = 2131297271;

  public static final int select_province_31_tv = 2131297272;

  public static final int select_province_32_tv = 2131297273;

  public static final int select_province_33_tv = 2131297274;

  public static final int select_province_34_tv = 2131297275;

  public static final int select_province_35_tv = 2131297276;

  public static final int select_province_36_tv = 2131297277;

  public static final int select_province_37_tv = 2131297278;

  public static final int select_province_38_tv = 2131297279;

  public static final int select_province_39_tv = 2131297280;

  public static final int select_province_40_tv = 2131297281;

  public static final int select_province_41_tv = 2131297282;

  public static final int select_province_42_tv = 2131297283;

  public static final int select_province_43_tv = 2131297284;

  public static final int select_province_44_tv = 2131297285;

  public static final int select_province_45_tv = 2131297286;

  public static final int select_province_46_tv = 2131297287;

  public static final int select_province_47_tv = 2131297288;

  public static final int select_province_48_tv = 2131297289;

  /**
   * select_province_delete_tv (2131297290) is one past select_province_48_tv. Using n = 49 in the
   * formula above would return this delete id, not a province.
   */
  public static final int select_province_delete_tv = 2131297290;

  /**
   * selected (2131297291), iv_selected (2131296802) and tv_selected (2131298139) are three
   * unrelated ids. The prefix alone decides which one a reference picks up.
   */
  public static final int selected = 2131297291;

  public static final int selection_type = 2131297292;

  public static final int send_voice_robot_hint = 2131297293;

  public static final int setl_submit_content = 2131297294;

  public static final int shortcut = 2131297295;

  /**
   * showCustom, showHome and showTitle take 2131297296 to 2131297298. homeAsUp (2131296689) and
   * home (2131296688) are elsewhere in the table.
   */
  public static final int showCustom = 2131297296;

  public static final int showHome = 2131297297;

  public static final int showTitle = 2131297298;

  public static final int side_letter_bar = 2131297299;

  public static final int sin = 2131297300;

  public static final int site_info_view = 2131297301;

  public static final int skipCollapsed = 2131297302;

  public static final int slide = 2131297303;

  public static final int smallLabel = 2131297304;

  /**
   * snackbar_action (2131297305) and snackbar_text (2131297306) are adjacent. text (2131297778)
   * and action_text (2131296332) are different values.
   */
  public static final int snackbar_action = 2131297305;

  public static final int snackbar_text = 2131297306;

  public static final int snap = 2131297307;

  public static final int snapMargins = 2131297308;

  /**
   * The ids sharing this prefix fill 395 consecutive values, 2131297309 to 2131297703. This first
   * one, with a doubled underscore, leads the block because '_' (95) sorts before every lower-case
   * letter.
   */
  public static final int sobot__template1_msg = 2131297309;

  public static final int sobot_activity_cusfield_listview = 2131297310;

  public static final int sobot_activity_cusfield_listview_items_checkbox = 2131297311;

  public static final int sobot_activity_cusfield_listview_items_ishave = 2131297312;

  public static final int sobot_activity_cusfield_listview_items_line = 2131297313;

  public static final int sobot_activity_cusfield_listview_items_rl = 2131297314;

  public static final int sobot_activity_cusfield_listview_items_title = 2131297315;

  public static final int sobot_activity_post_category_listview = 2131297316;

  public static final int sobot_add_content = 2131297317;

  public static final int sobot_announcement = 2131297318;

  public static final int sobot_announcement_icon = 2131297319;

  public static final int sobot_announcement_right_icon = 2131297320;

  public static final int sobot_announcement_title = 2131297321;

  public static final int sobot_answer = 2131297322;

  public static final int sobot_answersList = 2131297323;

  public static final int sobot_attachment_file_layout = 2131297324;

  public static final int sobot_attachment_root_view = 2131297325;

  public static final int sobot_avatar_iv = 2131297326;

  public static final int sobot_bar_bottom = 2131297327;

  public static final int sobot_big_photo = 2131297328;

  public static final int sobot_btn_back = 2131297329;

  public static final int sobot_btn_cancel = 2131297330;

  /**
   * This id and the one above are two separate values, 2131297331 and 2131297330. Their names
   * differ only in the order of two letters, and a reference spelled one way never picks up the
   * other.
   */
  public static final int sobot_btn_cancle = 2131297331;

  public static final int sobot_btn_cancle_conversation = 2131297332;

  public static final int sobot_btn_emoticon_view = 2131297333;

  public static final int sobot_btn_left = 2131297334;

  public static final int sobot_btn_ll_emoticon_view = 2131297335;

  public static final int sobot_btn_model_edit = 2131297336;

  public static final int sobot_btn_model_voice = 2131297337;

  public static final int sobot_btn_no_robot = 2131297338;

  public static final int sobot_btn_ok = 2131297339;

  public static final int sobot_btn_ok_robot = 2131297340;

  public static final int sobot_btn_press_to_speak = 2131297341;

  public static final int sobot_btn_reconnect = 2131297342;

  public static final int sobot_btn_right = 2131297343;

  public static final int sobot_btn_scan_qr_code = 2131297344;

  public static final int sobot_btn_send = 2131297345;

  public static final int sobot_btn_send_view = 2131297346;

  public static final int sobot_btn_set_mode_rengong = 2131297347;

  public static final int sobot_btn_start = 2131297348;

  public static final int sobot_btn_submit = 2131297349;

  public static final int sobot_btn_take_photo = 2131297350;

  public static final int sobot_btn_temporary_leave = 2131297351;

  public static final int sobot_btn_upload_view = 2131297352;

  public static final int sobot_cameraview = 2131297353;

  /**
   * The four center_Remind_note ids take 2131297354 to 2131297357, with suffixes none, 1, 2 and 5.
   * The suffix is not an offset: the one ending in 5 is the unsuffixed id plus 3.
   */
  public static final int sobot_center_Remind_note = 2131297354;

  public static final int sobot_center_Remind_note1 = 2131297355;

  public static final int sobot_center_Remind_note2 = 2131297356;

  public static final int sobot_center_Remind_note5 = 2131297357;

  public static final int sobot_center_title = 2131297358;

  public static final int sobot_chat_main = 2131297359;

  public static final int sobot_chat_more_action = 2131297360;

  public static final int sobot_child_menu = 2131297361;

  public static final int sobot_close_now = 2131297362;

  public static final int sobot_conn_loading = 2131297363;

  public static final int sobot_container = 2131297364;

  public static final int sobot_container_conn_status = 2131297365;

  public static final int sobot_content = 2131297366;

  public static final int sobot_contentFrame = 2131297367;

  public static final int sobot_content_fl = 2131297368;

  public static final int sobot_custom_center_title = 2131297369;

  public static final int sobot_custom_menu = 2131297370;

  public static final int sobot_custom_menu_linearlayout = 2131297371;

  public static final int sobot_custom_relative = 2131297372;

  public static final int sobot_dialog_content = 2131297373;

  public static final int sobot_dialog_title = 2131297374;

  public static final int sobot_divider_top = 2131297375;

  public static final int sobot_drop_down_head = 2131297376;

  public static final int sobot_edittext_layout = 2131297377;

  public static final int sobot_empty = 2131297378;

  public static final int sobot_enclosure_container = 2131297379;

  public static final int sobot_et_search = 2131297380;

  public static final int sobot_et_sendmessage = 2131297381;

  public static final int sobot_evaluate_cancel = 2131297382;

  public static final int sobot_evaluate_cb_lable = 2131297383;

  public static final int sobot_evaluate_container = 2131297384;

  public static final int sobot_evaluate_lable_autoline = 2131297385;

  public static final int sobot_evaluate_ll = 2131297386;

  public static final int sobot_evaluate_tv = 2131297387;

  public static final int sobot_file_download = 2131297388;

  public static final int sobot_file_icon = 2131297389;

  public static final int sobot_file_image_view = 2131297390;

  public static final int sobot_file_name = 2131297391;

  public static final int sobot_file_size = 2131297392;

  public static final int sobot_file_type_icon = 2131297393;

  public static final int sobot_frame_layout = 2131297394;

  public static final int sobot_frist_line = 2131297395;

  public static final int sobot_goods_count = 2131297396;

  public static final int sobot_goods_des = 2131297397;

  public static final int sobot_goods_label = 2131297398;

  public static final int sobot_goods_order_split = 2131297399;

  public static final int sobot_goods_order_status_ll = 2131297400;

  public static final int sobot_goods_pic = 2131297401;

  public static final int sobot_goods_rl = 2131297402;

  public static final int sobot_goods_sendBtn = 2131297403;

  public static final int sobot_goods_title = 2131297404;

  public static final int sobot_goods_total_money = 2131297405;

  public static final int sobot_gv = 2131297406;

  public static final int sobot_gv_emotion = 2131297407;

  public static final int sobot_header_center_ll = 2131297408;

  public static final int sobot_hide_layout = 2131297409;

  public static final int sobot_icon_nonet = 2131297410;

  public static final int sobot_image_endVoice = 2131297411;

  public static final int sobot_image_reloading = 2131297412;

  public static final int sobot_image_view = 2131297413;

  public static final int sobot_item_thumbnail = 2131297414;

  public static final int sobot_item_title = 2131297415;

  public static final int sobot_iv_content = 2131297416;

  public static final int sobot_iv_emoticon = 2131297417;

  public static final int sobot_iv_face = 2131297418;

  public static final int sobot_iv_group_img = 2131297419;

  public static final int sobot_iv_icon = 2131297420;

  public static final int sobot_iv_img = 2131297421;

  public static final int sobot_iv_pic = 2131297422;

  public static final int sobot_iv_pic_add = 2131297423;

  public static final int sobot_iv_pic_add_ll = 2131297424;

  public static final int sobot_iv_pic_delete = 2131297425;

  public static final int sobot_iv_picture = 2131297426;

  public static final int sobot_iv_voice = 2131297427;

  public static final int sobot_keyword_grouplist = 2131297428;

  public static final int sobot_keyword_tips_msg = 2131297429;

  public static final int sobot_layout_attachment_frame = 2131297430;

  public static final int sobot_layout_titlebar = 2131297431;

  public static final int sobot_line = 2131297432;

  public static final int sobot_line_split = 2131297433;

  public static final int sobot_line_view = 2131297434;

  public static final int sobot_linear_layout = 2131297435;

  public static final int sobot_link_container = 2131297436;

  public static final int sobot_listview = 2131297437;

  public static final int sobot_ll = 2131297438;

  public static final int sobot_ll_bottom = 2131297439;

  public static final int sobot_ll_bottom_dislikeBtn = 2131297440;

  public static final int sobot_ll_bottom_likeBtn = 2131297441;

  public static final int sobot_ll_card = 2131297442;

  public static final int sobot_ll_completed = 2131297443;

  public static final int sobot_ll_container = 2131297444;

  public static final int sobot_ll_content = 2131297445;

  public static final int sobot_ll_content_img = 2131297446;

  public static final int sobot_ll_dislikeBtn = 2131297447;

  public static final int sobot_ll_evaluate_title = 2131297448;

  public static final int sobot_ll_file_container = 2131297449;

  public static final int sobot_ll_file_size = 2131297450;

  public static final int sobot_ll_hollow_container = 2131297451;

  public static final int sobot_ll_icon = 2131297452;

  public static final int sobot_ll_isSolve = 2131297453;

  public static final int sobot_ll_lab = 2131297454;

  public static final int sobot_ll_likeBtn = 2131297455;

  public static final int sobot_ll_msg_center = 2131297456;

  public static final int sobot_ll_progress = 2131297457;

  public static final int sobot_ll_remark = 2131297458;

  public static final int sobot_ll_restart_talk = 2131297459;

  public static final int sobot_ll_root = 2131297460;

  public static final int sobot_ll_score = 2131297461;

  public static final int sobot_ll_search = 2131297462;

  public static final int sobot_ll_submit = 2131297463;

  public static final int sobot_ll_switch = 2131297464;

  public static final int sobot_ll_switch_robot = 2131297465;

  public static final int sobot_ll_transferBtn = 2131297466;

  public static final int sobot_ll_voice_layout = 2131297467;

  public static final int sobot_ll_yinsi = 2131297468;

  public static final int sobot_loadProgress = 2131297469;

  public static final int sobot_loading = 2131297470;

  public static final int sobot_lv_files = 2131297471;

  public static final int sobot_lv_menu = 2131297472;

  public static final int sobot_lv_message = 2131297473;

  public static final int sobot_ly_root = 2131297474;

  public static final int sobot_mWebView = 2131297475;

  public static final int sobot_message = 2131297476;

  public static final int sobot_mic_image = 2131297477;

  public static final int sobot_mic_image_animate = 2131297478;

  public static final int sobot_msg = 2131297479;

  public static final int sobot_msgProgressBar = 2131297480;

  public static final int sobot_msgStatus = 2131297481;

  public static final int sobot_msgStripe = 2131297482;

  public static final int sobot_msg_face_iv = 2131297483;

  public static final int sobot_msg_ll = 2131297484;

  public static final int sobot_msg_nike_name_tv = 2131297485;

  public static final int sobot_msg_rl = 2131297486;

  public static final int sobot_msg_temp = 2131297487;

  public static final int sobot_msg_temp_ll = 2131297488;

  public static final int sobot_msg_temp_see_all = 2131297489;

  public static final int sobot_my_evaluate_ll = 2131297490;

  public static final int sobot_my_evaluate_tv = 2131297491;

  public static final int sobot_my_msg = 2131297492;

  public static final int sobot_negativeButton = 2131297493;

  public static final int sobot_net_not_connect = 2131297494;

  public static final int sobot_net_status_remide = 2131297495;

  public static final int sobot_order_createtime = 2131297496;

  public static final int sobot_order_number = 2131297497;

  public static final int sobot_order_status = 2131297498;

  public static final int sobot_panel_root = 2131297499;

  public static final int sobot_pb_progress = 2131297500;

  public static final int sobot_phone_line = 2131297501;

  public static final int sobot_photo_bg = 2131297502;

  public static final int sobot_pic_isgif = 2131297503;

  public static final int sobot_pic_progress = 2131297504;

  public static final int sobot_pic_progress_rl = 2131297505;

  public static final int sobot_pic_progress_round = 2131297506;

  public static final int sobot_pic_send_status = 2131297507;

  public static final int sobot_plus_menu = 2131297508;

  public static final int sobot_pop_layout = 2131297509;

  public static final int sobot_positiveButton = 2131297510;

  public static final int sobot_post_customer_field = 2131297511;

  public static final int sobot_post_customer_line = 2131297512;

  public static final int sobot_post_customer_sec_line = 2131297513;

  public static final int sobot_post_email = 2131297514;

  public static final int sobot_post_email_lable = 2131297515;

  public static final int sobot_post_email_lable_hint = 2131297516;

  public static final int sobot_post_email_lable_ll = 2131297517;

  public static final int sobot_post_email_rl = 2131297518;

  public static final int sobot_post_et_content = 2131297519;

  public static final int sobot_post_msg_layout = 2131297520;

  public static final int sobot_post_msg_pic = 2131297521;

  public static final int sobot_post_phone = 2131297522;

  /**
   * The declaration on this line and the next is a single field with value 2131297523, one above
   * the field just before it. Java ignores the line break between the type and the name, so the
   * field sits in the sequence like its neighbours.
   */
  public static final int

  sobot_post_phone_lable = 2131297523;

  public static final int sobot_post_phone_lable_hint = 2131297524;

  public static final int sobot_post_phone_lable_ll = 2131297525;

  public static final int sobot_post_phone_rl = 2131297526;

  public static final int sobot_post_question_lable = 2131297527;

  public static final int sobot_post_question_line = 2131297528;

  public static final int sobot_post_question_ll = 2131297529;

  public static final int sobot_post_question_sec_line = 2131297530;

  public static final int sobot_post_question_type = 2131297531;

  public static final int sobot_post_title = 2131297532;

  public static final int sobot_post_title_lable = 2131297533;

  public static final int sobot_post_title_lable_hint = 2131297534;

  public static final int sobot_post_title_lable_ll = 2131297535;

  public static final int sobot_post_title_line = 2131297536;

  public static final int sobot_post_title_rl = 2131297537;

  public static final int sobot_post_title_sec_line = 2131297538;

  public static final int sobot_progress = 2131297539;

  public static final int sobot_pst_back_iv = 2131297540;

  public static final int sobot_pst_indicator = 2131297541;

  public static final int sobot_ratingBar = 2131297542;

  public static final int sobot_ratingBar_split_view = 2131297543;

  public static final int sobot_ratingBar_title = 2131297544;

  public static final int sobot_rcy = 2131297545;

  public static final int sobot_rcy_skill = 2131297546;

  public static final int sobot_readiogroup = 2131297547;

  public static final int sobot_real_ll_content = 2131297548;

  public static final int sobot_recording_container = 2131297549;

  public static final int sobot_recording_hint = 2131297550;

  public static final int sobot_recording_timeshort = 2131297551;

  public static final int sobot_relative = 2131297552;

  public static final int sobot_reminde_time_Text = 2131297553;

  public static final int sobot_reply_edit = 2131297554;

  public static final int sobot_reply_enclosure_container = 2131297555;

  public static final int sobot_reply_ll = 2131297556;

  public static final int sobot_reply_msg_pic = 2131297557;

  public static final int sobot_reply_tv = 2131297558;

  public static final int sobot_rich_ll = 2131297559;

  public static final int sobot_right_empty_rl = 2131297560;

  public static final int sobot_rl = 2131297561;

  public static final int sobot_rl_content = 2131297562;

  public static final int sobot_rl_file_container = 2131297563;

  public static final int sobot_rl_gif = 2131297564;

  public static final int sobot_rl_hollow_container = 2131297565;

  public static final int sobot_rl_net_error = 2131297566;

  public static final int sobot_rl_real_pic = 2131297567;

  public static final int sobot_rl_root = 2131297568;

  public static final int sobot_robot_center_title = 2131297569;

  public static final int sobot_robot_relative = 2131297570;

  public static final int sobot_sdk_history_msg = 2131297571;

  public static final int sobot_sentisiveExplain = 2131297572;

  public static final int sobot_sentisive_cancle_send = 2131297573;

  public static final int sobot_sentisive_cancle_tip = 2131297574;

  public static final int sobot_sentisive_ok_send = 2131297575;

  public static final int sobot_stripe = 2131297576;

  public static final int sobot_submit = 2131297577;

  public static final int sobot_sv_root = 2131297578;

  public static final int sobot_template1_horizontal_scrollview = 2131297579;

  public static final int sobot_template1_horizontal_scrollview_layout = 2131297580;

  public static final int sobot_template1_item = 2131297581;

  /**
   * This field's name ends in a bare underscore, and its id (2131297582) differs from the field
   * above (2131297581), which has no trailing underscore. The final character is part of the name.
   */
  public static final int sobot_template1_item_ = 2131297582;

  public static final int sobot_template1_item_lable = 2131297583;

  public static final int sobot_template1_item_other_flag = 2131297584;

  public static final int sobot_template1_item_summary = 2131297585;

  public static final int sobot_template1_item_thumbnail = 2131297586;

  public static final int sobot_template1_item_title = 2131297587;

  public static final int sobot_template1_item_title_ll = 2131297588;

  public static final int sobot_template2_item_last_page = 2131297589;

  public static final int sobot_template2_item_previous_page = 2131297590;

  public static final int sobot_template2_msg = 2131297591;

  public static final int sobot_template3_line = 2131297592;

  public static final int sobot_template3_msg = 2131297593;

  public static final int sobot_template4_anchor = 2131297594;

  public static final int sobot_template4_summary = 2131297595;

  public static final int sobot_template4_temp_title = 2131297596;

  public static final int sobot_template4_thumbnail = 2131297597;

  public static final int sobot_template4_title = 2131297598;

  public static final int sobot_template5_msg = 2131297599;

  public static final int sobot_template5_title = 2131297600;

  public static final int sobot_template6_msg = 2131297601;

  public static final int sobot_template6_title = 2131297602;

  public static final int sobot_template_item_ll = 2131297603;

  public static final int sobot_template_item_title = 2131297604;

  public static final int sobot_ten_rating_ll = 2131297605;

  public static final int sobot_ten_root_ll = 2131297606;

  /**
   * The very_dissatisfied id (2131297607) comes before the very_satisfaction id (2131297608) by
   * spelling alone. Their order says nothing about which end of a scale each one names.
   */
  public static final int sobot_ten_very_dissatisfied = 2131297607;

  public static final int sobot_ten_very_satisfaction = 2131297608;

  public static final int sobot_textReConnect = 2131297609;

  public static final int sobot_text_ll = 2131297610;

  public static final int sobot_text_other_problem = 2131297611;

  public static final int sobot_text_problem_title = 2131297612;

  public static final int sobot_text_title = 2131297613;

  public static final int sobot_ticket_bottom_ll = 2131297614;

  public static final int sobot_title_below_line = 2131297615;

  public static final int sobot_title_conn_status = 2131297616;

  public static final int sobot_title_line = 2131297617;

  public static final int sobot_toast_lineralayout = 2131297618;

  public static final int sobot_top_line_view = 2131297619;

  public static final int sobot_top_line_view_slip = 2131297620;

  public static final int sobot_tv = 2131297621;

  public static final int sobot_tv_bottom_dislikeBtn = 2131297622;

  public static final int sobot_tv_bottom_likeBtn = 2131297623;

  public static final int sobot_tv_clear_his_msg_describe = 2131297624;

  public static final int sobot_tv_close = 2131297625;

  public static final int sobot_tv_code = 2131297626;

  public static final int sobot_tv_completed = 2131297627;

  public static final int sobot_tv_content = 2131297628;

  public static final int sobot_tv_content_detail = 2131297629;

  public static final int sobot_tv_content_detail_split = 2131297630;

  public static final int sobot_tv_content_ll = 2131297631;

  public static final int sobot_tv_copy_txt = 2131297632;

  public static final int sobot_tv_date = 2131297633;

  public static final int sobot_tv_decribe = 2131297634;

  public static final int sobot_tv_descripe = 2131297635;

  public static final int sobot_tv_dislikeBtn = 2131297636;

  public static final int sobot_tv_doc = 2131297637;

  public static final int sobot_tv_emoticon = 2131297638;

  public static final int sobot_tv_empty = 2131297639;

  public static final int sobot_tv_evaluate_title = 2131297640;

  public static final int sobot_tv_evaluate_title_hint = 2131297641;

  public static final int sobot_tv_file_size = 2131297642;

  public static final int sobot_tv_group_desc = 2131297643;

  public static final int sobot_tv_group_name = 2131297644;

  public static final int sobot_tv_icon = 2131297645;

  public static final int sobot_tv_icon2 = 2131297646;

  public static final int sobot_tv_isSolve = 2131297647;

  public static final int sobot_tv_lab = 2131297648;

  public static final int sobot_tv_leaveExplain = 2131297649;

  public static final int sobot_tv_leaveMsg_create_success = 2131297650;

  public static final int sobot_tv_leaveMsg_create_success_des = 2131297651;

  public static final int sobot_tv_left = 2131297652;

  public static final int sobot_tv_likeBtn = 2131297653;

  public static final int sobot_tv_message = 2131297654;

  public static final int sobot_tv_my_evaluate_isSolve = 2131297655;

  public static final int sobot_tv_my_evaluate_lab = 2131297656;

  public static final int sobot_tv_my_evaluate_remark = 2131297657;

  public static final int sobot_tv_my_evaluate_score = 2131297658;

  public static final int sobot_tv_name = 2131297659;

  public static final int sobot_tv_new = 2131297660;

  public static final int sobot_tv_post_msg = 2131297661;

  public static final int sobot_tv_problem_description = 2131297662;

  public static final int sobot_tv_progress = 2131297663;

  public static final int sobot_tv_radioBtn = 2131297664;

  public static final int sobot_tv_remark = 2131297665;

  public static final int sobot_tv_right = 2131297666;

  public static final int sobot_tv_right_second = 2131297667;

  public static final int sobot_tv_right_third = 2131297668;

  public static final int sobot_tv_safety = 2131297669;

  public static final int sobot_tv_satisfaction = 2131297670;

  public static final int sobot_tv_secod = 2131297671;

  public static final int sobot_tv_send = 2131297672;

  public static final int sobot_tv_star_title = 2131297673;

  public static final int sobot_tv_status = 2131297674;

  public static final int sobot_tv_switch = 2131297675;

  public static final int sobot_tv_switch_robot = 2131297676;

  public static final int sobot_tv_ticket = 2131297677;

  public static final int sobot_tv_ticket_status = 2131297678;

  public static final int sobot_tv_time = 2131297679;

  public static final int sobot_tv_tip = 2131297680;

  public static final int sobot_tv_title = 2131297681;

  public static final int sobot_tv_total = 2131297682;

  public static final int sobot_tv_transferBtn = 2131297683;

  public static final int sobot_tv_unread_count = 2131297684;

  public static final int sobot_tv_will_end_conversation = 2131297685;

  public static final int sobot_txt_loading = 2131297686;

  public static final int sobot_txt_restart_talk = 2131297687;

  public static final int sobot_txt_speak_content = 2131297688;

  public static final int sobot_video_root = 2131297689;

  public static final int sobot_videoview = 2131297690;

  public static final int sobot_viewPager = 2131297691;

  public static final int sobot_view_model_split = 2131297692;

  public static final int sobot_view_pager = 2131297693;

  public static final int sobot_view_split = 2131297694;

  public static final int sobot_voiceTimeLong = 2131297695;

  public static final int sobot_voice_top_image = 2131297696;

  public static final int sobot_webView = 2131297697;

  public static final int sobot_webview_copy = 2131297698;

  public static final int sobot_webview_forward = 2131297699;

  public static final int sobot_webview_goback = 2131297700;

  public static final int sobot_webview_reload = 2131297701;

  public static final int sobot_webview_toolsbar = 2131297702;

  public static final int sobot_welcome = 2131297703;

  /**
   * spacer (2131297704) is the first id after the prefixed block, which ends at 2131297703. It
   * follows that block because 'p' sorts after 'o'.
   */
  public static final int spacer = 2131297704;

  public static final int spline = 2131297705;

  public static final int split_action_bar = 2131297706;

  /**
   * spread (2131297707) and spread_inside (2131297708) are adjacent, with spread first as a
   * prefix. src_atop, src_in and src_over follow at 2131297710 to 2131297712.
   */
  public static final int spread = 2131297707;

  public static final int spread_inside = 2131297708;

  public static final int square = 2131297709;

  public static final int src_atop = 2131297710;

  public static final int src_in = 2131297711;

  public static final int src_over = 2131297712;

  /**
   * The five srl_classics_ ids take 2131297713 to 2131297717. Their suffixes arrow, center,
   * progress, title and update appear in spelled order.
   */
  public static final int srl_classics_arrow = 2131297713;

  public static final int srl_classics_center = 2131297714;

  public static final int srl_classics_progress = 2131297715;

  public static final int srl_classics_title = 2131297716;

  public static final int srl_classics_update = 2131297717;

  /**
   * The st_ ids run from 2131297718 to 2131297726. st_currentTime and st_totalTime are seven
   * apart, and tv_current_time (2131297945) is a separate id.
   */
  public static final int st_currentTime = 2131297718;

  public static final int st_iv_pic = 2131297719;

  public static final int st_localLabel = 2131297720;

  public static final int st_localName = 2131297721;

  public static final int st_progress_container = 2131297722;

  public static final int st_seekbar = 2131297723;

  public static final int st_snapshot = 2131297724;

  public static final int st_totalTime = 2131297725;

  public static final int st_tv_play = 2131297726;

  public static final int standard = 2131297727;

  /**
   * start (2131297728) leads startHorizontal, startToEnd and startVertical (2131297729 to
   * 2131297731). endToStart (2131296601), near end (2131296600), is unrelated to startToEnd.
   */
  public static final int start = 2131297728;

  public static final int startHorizontal = 2131297729;

  public static final int startToEnd = 2131297730;

  public static final int startVertical = 2131297731;

  /**
   * state_aspect_ratio, state_rotate and state_scale (2131297732 to 2131297734) are different ids
   * from the image_view_state_ triple (2131296718 to 2131296720). The two triples are 1014 apart
   * at each matching position.
   */
  public static final int state_aspect_ratio = 2131297732;

  public static final int state_rotate = 2131297733;

  public static final int state_scale = 2131297734;

  public static final int staticLayout = 2131297735;

  public static final int staticPostLayout = 2131297736;

  public static final int status_bar_latest_event_content = 2131297737;

  public static final int status_hint_content = 2131297738;

  public static final int stop = 2131297739;

  public static final int stretch = 2131297740;

  public static final int submenuarrow = 2131297741;

  public static final int submit_area = 2131297742;

  public static final int surfaceView = 2131297743;

  public static final int sv_container = 2131297744;

  public static final int sv_note = 2131297745;

  public static final int sv_root = 2131297746;

  public static final int sv_step = 2131297747;

  public static final int sw_card = 2131297748;

  public static final int sw_charge = 2131297749;

  public static final int sw_coupon = 2131297750;

  public static final int swipe_refresh_layout = 2131297751;

  public static final int switch_open = 2131297752;

  /**
   * tabLayout (2131297753) and tabMode (2131297754) come before tab_order (2131297755), and tabs
   * follows at 2131297758. Capitals sort before '_', which sorts before lower-case letters.
   */
  public static final int tabLayout = 2131297753;

  public static final int tabMode = 2131297754;

  public static final int tab_order = 2131297755;

  public static final int tab_order_private = 2131297756;

  public static final int tab_order_public = 2131297757;

  public static final int tabs = 2131297758;

  /**
   * The tag_ ids fill fifteen values, 2131297759 to 2131297773. tag_accessibility_actions is not
   * the same value as any accessibility_custom_action_N id.
   */
  public static final int tag_accessibility_actions = 2131297759;

  public static final int tag_accessibility_clickable_spans = 2131297760;

  public static final int tag_accessibility_heading = 2131297761;

  public static final int tag_accessibility_pane_title = 2131297762;

  public static final int tag_activity = 2131297763;

  public static final int tag_invoice = 2131297764;

  public static final int tag_layout = 2131297765;

  public static final int tag_operate_type = 2131297766;

  public static final int tag_parking_cost = 2131297767;

  public static final int tag_parking_type = 2131297768;

  public static final int tag_record = 2131297769;

  public static final int tag_screen_reader_focusable = 2131297770;

  public static final int tag_transition_group = 2131297771;

  public static final int tag_unhandled_key_event_manager = 2131297772;

  public static final int tag_unhandled_key_listeners = 2131297773;

  /**
   * The four test_ ids take 2131297774 to 2131297777, with the checkbox pair before the
   * radiobutton pair and the android variant before the app variant in each.
   */
  public static final int test_checkbox_android_button_tint = 2131297774;

  public static final int test_checkbox_app_button_tint = 2131297775;

  public static final int test_radiobutton_android_button_tint = 2131297776;

  public static final int test_radiobutton_app_button_tint = 2131297777;

  /**
   * text is 2131297778 and text2 is 2131297779. After the digit come the camel-case text names,
   * then text_content to text_view_scale, then textinput_ from 2131297795. Digits sort before
   * capitals, capitals before '_', and '_' before lower-case letters.
   */
  public static final int text = 2131297778;

  public static final int text2 = 2131297779;

  public static final int textEnd = 2131297780;

  public static final int textSpacerNoButtons = 2131297781;

  public static final int textSpacerNoTitle = 2131297782;

  public static final int textStart = 2131297783;

  public static final int textTop = 2131297784;

  /**
   * textView (2131297785) and textView4 (2131297786) are adjacent, so textView4 is textView plus
   * 1, not plus 4. tv1 (2131297827) and view1 (2131298281) are unrelated to both.
   */
  public static final int textView = 2131297785;

  public static final int textView4 = 2131297786;

  public static final int text_content = 2131297787;

  public static final int text_input_end_icon = 2131297788;

  public static final int text_input_error_icon = 2131297789;

  public static final int text_input_start_icon = 2131297790;

  public static final int text_title = 2131297791;

  public static final int text_view_crop = 2131297792;

  public static final int text_view_rotate = 2131297793;

  public static final int text_view_scale = 2131297794;

  public static final int textinput_counter = 2131297795;

  public static final int textinput_error = 2131297796;

  public static final int textinput_helper_text = 2131297797;

  public static final int textinput_placeholder = 2131297798;

  public static final int textinput_prefix_text = 2131297799;

  public static final int textinput_suffix_text = 2131297800;

  public static final int time = 2131297801;

  public static final int timepicker = 2131297802;

  public static final int tip_container = 2131297803;

  /**
   * title (2131297804) and titleBar (2131297805) are adjacent. cl_titlebar (2131296483) and
   * layout_titleBar (2131296835) are different ids, and only exact spelling and case choose
   * between them.
   */
  public static final int title = 2131297804;

  public static final int titleBar = 2131297805;

  public static final int titleDividerNoCustom = 2131297806;

  public static final int title_scan = 2131297807;

  public static final int title_template = 2131297808;

  public static final int toggle = 2131297809;

  public static final int toolbar = 2131297810;

  public static final int toolbar_title = 2131297811;

  /**
   * top (2131297812) is 1536 above TOP (2131296276). top_bg, top_layout, top_line and top_view
   * follow it at 2131297814 to 2131297817, after topPanel.
   */
  public static final int top = 2131297812;

  public static final int topPanel = 2131297813;

  public static final int top_bg = 2131297814;

  public static final int top_layout = 2131297815;

  public static final int top_line = 2131297816;

  public static final int top_view = 2131297817;

  public static final int touch_outside = 2131297818;

  public static final int transitionToEnd = 2131297819;

  public static final int transitionToStart = 2131297820;

  public static final int transition_current_scene = 2131297821;

  public static final int transition_layout_save = 2131297822;

  public static final int transition_position = 2131297823;

  public static final int transition_scene_layoutid_cache = 2131297824;

  public static final int transition_transform = 2131297825;

  public static final int triangle = 2131297826;

  /**
   * tv1 (2131297827) starts the tv names, followed by the camel-case tvCamera to tvTitle
   * (2131297828 to 2131297833). The tv_ names begin at tv_PlayPause (2131297834); capitals sort
   * first again, so tv_PlayPause, tv_Quit and tv_Stop come before tv_ac_count.
   */
  public static final int tv1 = 2131297827;

  public static final int tvCamera = 2131297828;

  public static final int tvCheck = 2131297829;

  public static final int tvDesc = 2131297830;

  public static final int tvPermissionSetting = 2131297831;

  public static final int tvRichpushTitle = 2131297832;

  public static final int tvTitle = 2131297833;

  public static final int tv_PlayPause = 2131297834;

  public static final int tv_Quit = 2131297835;

  /**
   * tv_Stop (2131297836) and tv_stop (2131298175) differ only in case and are 339 apart.
   * tv_stopCharge and tv_stop_time are two further separate ids.
   */
  public static final int tv_Stop = 2131297836;

  /**
   * tv_ac_count, tv_ac_label and tv_ac_total are 2131297837 to 2131297839, and tv_dc_count to
   * tv_dc_total are 2131297947 to 2131297949. Each triple is consecutive, so the ac and dc fields
   * at the same position are 110 apart.
   */
  public static final int tv_ac_count = 2131297837;

  public static final int tv_ac_label = 2131297838;

  public static final int tv_ac_total = 2131297839;

  public static final int tv_action_right = 2131297840;

  public static final int tv_action_title = 2131297841;

  public static final int tv_activity_day = 2131297842;

  public static final int tv_activity_num = 2131297843;

  public static final int tv_activity_time = 2131297844;

  public static final int tv_add_pile = 2131297845;

  public static final int tv_address = 2131297846;

  public static final int tv_address_relative = 2131297847;

  public static final int tv_agreement = 2131297848;

  public static final int tv_all_total = 2131297849;

  public static final int tv_amap = 2131297850;

  public static final int tv_answer = 2131297851;

  public static final int tv_apply_for_protection = 2131297852;

  public static final int tv_area = 2131297853;

  public static final int tv_available_ac = 2131297854;

  public static final int tv_available_dc = 2131297855;

  public static final int tv_background = 2131297856;

  public static final int tv_badge = 2131297857;

  public static final int tv_baidu_map = 2131297858;

  /**
   * tv_balance (2131297859) and tv_str_balance (2131298179) are 320 apart. The tv_str_ names form
   * their own run of 19 values (2131298179 to 2131298197), and each differs from the tv_ field
   * spelled without str_.
   */
  public static final int tv_balance = 2131297859;

  public static final int tv_balance_charge = 2131297860;

  public static final int tv_balance_label = 2131297861;

  public static final int tv_balance_tip = 2131297862;

  public static final int tv_balance_tips = 2131297863;

  public static final int tv_balance_unit = 2131297864;

  public static final int tv_base_rent = 2131297865;

  public static final int tv_bind_num = 2131297866;

  public static final int tv_birthday = 2131297867;

  public static final int tv_ble_tip = 2131297868;

  public static final int tv_ble_tip_title = 2131297869;

  public static final int tv_bound_device_name = 2131297870;

  public static final int tv_bound_list_title = 2131297871;

  public static final int tv_bound_result = 2131297872;

  public static final int tv_business = 2131297873;

  public static final int tv_can_refund = 2131297874;

  public static final int tv_cancel = 2131297875;

  public static final int tv_cannot_get_code = 2131297876;

  public static final int tv_car = 2131297877;

  public static final int tv_car_add = 2131297878;

  public static final int tv_car_label = 2131297879;

  public static final int tv_car_licence = 2131297880;

  public static final int tv_car_mudol = 2131297881;

  public static final int tv_car_num = 2131297882;

  public static final int tv_car_plate = 2131297883;

  public static final int tv_car_title = 2131297884;

  public static final int tv_car_trademark = 2131297885;

  public static final int tv_car_type = 2131297886;

  public static final int tv_card = 2131297887;

  public static final int tv_card_count = 2131297888;

  public static final int tv_card_desc = 2131297889;

  public static final int tv_card_label = 2131297890;

  public static final int tv_card_num = 2131297891;

  public static final int tv_card_type = 2131297892;

  public static final int tv_cartype = 2131297893;

  public static final int tv_channel = 2131297894;

  public static final int tv_channel_label = 2131297895;

  /**
   * tv_chargeCar (2131297896), tv_chargeCar_num (2131297897) and tv_chargeCard (2131297898) are
   * three ids. tv_chargeCar_num sorts before tv_chargeCard because '_' (95) precedes 'd' (100).
   */
  public static final int tv_chargeCar = 2131297896;

  public static final int tv_chargeCar_num = 2131297897;

  public static final int tv_chargeCard = 2131297898;

  public static final int tv_charge_money = 2131297899;

  public static final int tv_charge_num = 2131297900;

  public static final int tv_charge_time = 2131297901;

  public static final int tv_charge_way = 2131297902;

  public static final int tv_charged_time = 2131297903;

  public static final int tv_charger_level = 2131297904;

  public static final int tv_city = 2131297905;

  public static final int tv_clear = 2131297906;

  public static final int tv_close = 2131297907;

  public static final int tv_code = 2131297908;

  public static final int tv_collection = 2131297909;

  public static final int tv_comment = 2131297910;

  public static final int tv_common_use = 2131297911;

  public static final int tv_company = 2131297912;

  public static final int tv_company_balance = 2131297913;

  public static final int tv_company_name = 2131297914;

  public static final int tv_company_out = 2131297915;

  public static final int tv_company_wallet_title = 2131297916;

  public static final int tv_company_wallet_type = 2131297917;

  public static final int tv_complimentary_item = 2131297918;

  public static final int tv_complimentary_item_content = 2131297919;

  public static final int tv_complimentary_item_description = 2131297920;

  public static final int tv_confirm = 2131297921;

  public static final int tv_content = 2131297922;

  public static final int tv_copy = 2131297923;

  public static final int tv_copy_right = 2131297924;

  public static final int tv_cost_time = 2131297925;

  public static final int tv_count = 2131297926;

  public static final int tv_countdown_time = 2131297927;

  public static final int tv_coupon = 2131297928;

  public static final int tv_coupon_count = 2131297929;

  public static final int tv_coupon_couponprice = 2131297930;

  public static final int tv_coupon_desc = 2131297931;

  public static final int tv_coupon_description = 2131297932;

  public static final int tv_coupon_endtime = 2131297933;

  public static final int tv_coupon_label = 2131297934;

  public static final int tv_coupon_meet_demand = 2131297935;

  public static final int tv_coupon_num = 2131297936;

  public static final int tv_coupon_superposition = 2131297937;

  public static final int tv_coupon_vouchertype = 2131297938;

  /**
   * tv_curPrice (2131297939) and tv_current_price (2131297944) are five apart. tv_price
   * (2131298097) and tv_tv_price (2131298223) are further ids that carry the same word.
   */
  public static final int tv_curPrice = 2131297939;

  public static final int tv_current_city = 2131297940;

  public static final int tv_current_device = 2131297941;

  public static final int tv_current_label = 2131297942;

  public static final int tv_current_name = 2131297943;

  public static final int tv_current_price = 2131297944;

  public static final int tv_current_time = 2131297945;

  public static final int tv_date = 2131297946;

  public static final int tv_dc_count = 2131297947;

  public static final int tv_dc_label = 2131297948;

  public static final int tv_dc_total = 2131297949;

  public static final int tv_default = 2131297950;

  public static final int tv_default_map = 2131297951;

  public static final int tv_delete = 2131297952;

  public static final int tv_derate = 2131297953;

  public static final int tv_des = 2131297954;

  public static final int tv_desc = 2131297955;

  public static final int tv_describe = 2131297956;

  public static final int tv_dialog_tip = 2131297957;

  public static final int tv_dialog_title = 2131297958;

  public static final int tv_discount = 2131297959;

  public static final int tv_distance = 2131297960;

  public static final int tv_duration = 2131297961;

  public static final int tv_electric = 2131297962;

  public static final int tv_electric_value = 2131297963;

  public static final int tv_empty = 2131297964;

  public static final int tv_end_mileage = 2131297965;

  public static final int tv_end_resaon = 2131297966;

  public static final int tv_error = 2131297967;

  public static final int tv_exception_confirm = 2131297968;

  public static final int tv_exception_content = 2131297969;

  public static final int tv_exception_tip_title = 2131297970;

  public static final int tv_exchange = 2131297971;

  public static final int tv_faq = 2131297972;

  public static final int tv_fault_consultation = 2131297973;

  public static final int tv_fault_consultation_call = 2131297974;

  public static final int tv_fault_consultation_cancel = 2131297975;

  public static final int tv_fault_consultation_content = 2131297976;

  public static final int tv_fault_consultation_soc = 2131297977;

  public static final int tv_fault_consultation_title = 2131297978;

  public static final int tv_flag = 2131297979;

  public static final int tv_folder_name = 2131297980;

  public static final int tv_free_duration = 2131297981;

  public static final int tv_free_time = 2131297982;

  public static final int tv_fx_agreement_tip = 2131297983;

  public static final int tv_fx_charge = 2131297984;

  public static final int tv_fx_description = 2131297985;

  public static final int tv_fx_price = 2131297986;

  public static final int tv_fxc_service_protocol = 2131297987;

  public static final int tv_get_code = 2131297988;

  public static final int tv_gif = 2131297989;

  public static final int tv_go_to_settring = 2131297990;

  /**
   * tv_gunName (2131297991), tv_gun_no (2131297992) and tv_str_gunName (2131298185) are separate
   * values. The first two sit together because 'N' sorts before '_'.
   */
  public static final int tv_gunName = 2131297991;

  public static final int tv_gun_no = 2131297992;

  public static final int tv_history = 2131297993;

  public static final int tv_hot_city_name = 2131297994;

  public static final int tv_hotline_description = 2131297995;

  public static final int tv_hotline_number = 2131297996;

  public static final int tv_immediate = 2131297997;

  public static final int tv_in = 2131297998;

  public static final int tv_input = 2131297999;

  public static final int tv_input_describe = 2131298000;

  public static final int tv_input_title = 2131298001;

  public static final int tv_input_type = 2131298002;

  public static final int tv_install = 2131298003;

  public static final int tv_instructions_tip = 2131298004;

  public static final int tv_isGif = 2131298005;

  public static final int tv_item_city_listview_letter = 2131298006;

  public static final int tv_item_city_listview_name = 2131298007;

  public static final int tv_label = 2131298008;

  public static final int tv_letter_overlay = 2131298009;

  public static final int tv_level_name = 2131298010;

  public static final int tv_light = 2131298011;

  public static final int tv_loading = 2131298012;

  public static final int tv_login = 2131298013;

  public static final int tv_long_chart = 2131298014;

  public static final int tv_media_num = 2131298015;

  public static final int tv_member = 2131298016;

  public static final int tv_member_agreement = 2131298017;

  public static final int tv_member_item_period = 2131298018;

  public static final int tv_member_list_title = 2131298019;

  public static final int tv_member_originalPrice = 2131298020;

  public static final int tv_member_price = 2131298021;

  public static final int tv_member_save_price = 2131298022;

  public static final int tv_member_tip = 2131298023;

  public static final int tv_member_title = 2131298024;

  public static final int tv_member_type = 2131298025;

  public static final int tv_member_unitPrice = 2131298026;

  public static final int tv_mimi_des = 2131298027;

  public static final int tv_mimi_logo = 2131298028;

  public static final int tv_mimi_thumbUrl = 2131298029;

  public static final int tv_mimi_title = 2131298030;

  public static final int tv_mobile = 2131298031;

  public static final int tv_mode = 2131298032;

  public static final int tv_money = 2131298033;

  public static final int tv_money_car = 2131298034;

  public static final int tv_money_recharge = 2131298035;

  public static final int tv_money_unit = 2131298036;

  public static final int tv_money_value = 2131298037;

  public static final int tv_month = 2131298038;

  public static final int tv_more = 2131298039;

  public static final int tv_more_address = 2131298040;

  public static final int tv_more_charge = 2131298041;

  public static final int tv_more_img = 2131298042;

  public static final int tv_more_station = 2131298043;

  public static final int tv_musicStatus = 2131298044;

  public static final int tv_musicTime = 2131298045;

  public static final int tv_musicTotal = 2131298046;

  public static final int tv_my_balance = 2131298047;

  public static final int tv_my_charge = 2131298048;

  public static final int tv_my_pile = 2131298049;

  public static final int tv_name = 2131298050;

  public static final int tv_needPay = 2131298051;

  public static final int tv_needTime = 2131298052;

  public static final int tv_newest_version = 2131298053;

  public static final int tv_next = 2131298054;

  public static final int tv_noCar = 2131298055;

  public static final int tv_no_pile = 2131298056;

  public static final int tv_num_label = 2131298057;

  public static final int tv_occupancy = 2131298058;

  public static final int tv_ok = 2131298059;

  public static final int tv_open_member = 2131298060;

  public static final int tv_open_time = 2131298061;

  public static final int tv_open_time_label = 2131298062;

  public static final int tv_order = 2131298063;

  /**
   * tv_orderNo (2131298064) and tv_orderno (2131298069) differ in the case of one letter and are
   * five apart. tv_order_num, tv_order_time and both tv_ordercomplete_ ids sort between them.
   */
  public static final int tv_orderNo = 2131298064;

  public static final int tv_order_num = 2131298065;

  public static final int tv_order_time = 2131298066;

  public static final int tv_ordercomplete_amountpayable = 2131298067;

  public static final int tv_ordercomplete_orderno = 2131298068;

  public static final int tv_orderno = 2131298069;

  /**
   * tv_originalPrice (2131298070) and tv_original_price (2131298071) are adjacent but distinct.
   * Capital 'P' sorts before '_', which puts the camel-case name first.
   */
  public static final int tv_originalPrice = 2131298070;

  public static final int tv_original_price = 2131298071;

  public static final int tv_other_relif = 2131298072;

  public static final int tv_out = 2131298073;

  public static final int tv_params = 2131298074;

  /**
   * tv_park (2131298075), tv_park1 (2131298076) and tv_park_duration (2131298077) follow one
   * another. The digit sorts before '_', and tv_park1 is unrelated to any count.
   */
  public static final int tv_park = 2131298075;

  public static final int tv_park1 = 2131298076;

  public static final int tv_park_duration = 2131298077;

  public static final int tv_park_price = 2131298078;

  public static final int tv_park_price_label = 2131298079;

  public static final int tv_park_time = 2131298080;

  public static final int tv_parking_exemption = 2131298081;

  public static final int tv_pay_money = 2131298082;

  public static final int tv_pay_money_str = 2131298083;

  public static final int tv_pay_num = 2131298084;

  public static final int tv_pay_str = 2131298085;

  public static final int tv_pay_time = 2131298086;

  public static final int tv_pay_type = 2131298087;

  public static final int tv_pay_unit = 2131298088;

  public static final int tv_phone_tip = 2131298089;

  public static final int tv_photo_hint = 2131298090;

  public static final int tv_pile_label = 2131298091;

  public static final int tv_pile_name = 2131298092;

  public static final int tv_pile_num = 2131298093;

  public static final int tv_pile_number = 2131298094;

  public static final int tv_pile_type = 2131298095;

  public static final int tv_placeholder = 2131298096;

  public static final int tv_price = 2131298097;

  public static final int tv_price_detail = 2131298098;

  public static final int tv_price_label = 2131298099;

  public static final int tv_price_original = 2131298100;

  public static final int tv_price_str = 2131298101;

  public static final int tv_price_unit = 2131298102;

  public static final int tv_privacy = 2131298103;

  public static final int tv_problem_description_required = 2131298104;

  public static final int tv_progress = 2131298105;

  public static final int tv_progress_text = 2131298106;

  public static final int tv_question_title = 2131298107;

  public static final int tv_realPower = 2131298108;

  public static final int tv_reason = 2131298109;

  public static final int tv_recharge_num = 2131298110;

  public static final int tv_record_title = 2131298111;

  /**
   * The tv_refund ids run from 2131298112 to 2131298120, followed by tv_refunded (2131298121) and
   * tv_refunding (2131298122). tv_un_refund (2131298225) and tv_unrefund_label (2131298231) sit
   * elsewhere.
   */
  public static final int tv_refund = 2131298112;

  public static final int tv_refund_money = 2131298113;

  public static final int tv_refund_money_label = 2131298114;

  public static final int tv_refund_no = 2131298115;

  public static final int tv_refund_no_label = 2131298116;

  public static final int tv_refund_num = 2131298117;

  public static final int tv_refund_order = 2131298118;

  public static final int tv_refund_tips = 2131298119;

  public static final int tv_refund_underline = 2131298120;

  public static final int tv_refunded = 2131298121;

  public static final int tv_refunding = 2131298122;

  public static final int tv_release_note = 2131298123;

  public static final int tv_relief_mileage = 2131298124;

  public static final int tv_reload = 2131298125;

  public static final int tv_remark = 2131298126;

  public static final int tv_remarks = 2131298127;

  public static final int tv_remind = 2131298128;

  public static final int tv_remind_content = 2131298129;

  public static final int tv_remind_time = 2131298130;

  public static final int tv_remind_type_name = 2131298131;

  public static final int tv_renewal_confirm = 2131298132;

  public static final int tv_renewal_content = 2131298133;

  public static final int tv_renewal_tip_title = 2131298134;

  public static final int tv_rescue_service = 2131298135;

  public static final int tv_rights = 2131298136;

  public static final int tv_scan_tip = 2131298137;

  public static final int tv_see_more = 2131298138;

  public static final int tv_selected = 2131298139;

  public static final int tv_self = 2131298140;

  public static final int tv_serve_content = 2131298141;

  public static final int tv_serve_description = 2131298142;

  public static final int tv_service = 2131298143;

  public static final int tv_service_hotline = 2131298144;

  public static final int tv_service_label = 2131298145;

  public static final int tv_service_money = 2131298146;

  public static final int tv_service_price = 2131298147;

  public static final int tv_service_total = 2131298148;

  public static final int tv_settlement_mileage = 2131298149;

  public static final int tv_share = 2131298150;

  public static final int tv_should_pay = 2131298151;

  public static final int tv_sign = 2131298152;

  public static final int tv_siteName = 2131298153;

  public static final int tv_site_distance = 2131298154;

  public static final int tv_site_name = 2131298155;

  public static final int tv_site_piccount = 2131298156;

  public static final int tv_site_price = 2131298157;

  public static final int tv_skip = 2131298158;

  public static final int tv_slider_close = 2131298159;

  public static final int tv_slider_refresh = 2131298160;

  public static final int tv_slider_tip = 2131298161;

  public static final int tv_slider_title = 2131298162;

  public static final int tv_sobot_help_center_no_data = 2131298163;

  public static final int tv_sobot_help_center_no_data_describe = 2131298164;

  public static final int tv_sobot_layout_online_service = 2131298165;

  public static final int tv_sobot_layout_online_tel = 2131298166;

  /**
   * tv_soc (2131298167) and tv_soc_percent (2131298168) are adjacent. tv_str_soc (2131298195) is a
   * separate id 28 further on.
   */
  public static final int tv_soc = 2131298167;

  public static final int tv_soc_percent = 2131298168;

  public static final int tv_start_time = 2131298169;

  public static final int tv_starting_mileage = 2131298170;

  public static final int tv_station_guide = 2131298171;

  public static final int tv_station_member = 2131298172;

  public static final int tv_status = 2131298173;

  public static final int tv_status_label = 2131298174;

  public static final int tv_stop = 2131298175;

  public static final int tv_stopCharge = 2131298176;

  public static final int tv_stop_car_relif = 2131298177;

  public static final int tv_stop_time = 2131298178;

  public static final int tv_str_balance = 2131298179;

  public static final int tv_str_car = 2131298180;

  public static final int tv_str_chargeCard = 2131298181;

  public static final int tv_str_charged_time = 2131298182;

  public static final int tv_str_coupon = 2131298183;

  public static final int tv_str_electric = 2131298184;

  public static final int tv_str_gunName = 2131298185;

  public static final int tv_str_mode = 2131298186;

  public static final int tv_str_money = 2131298187;

  public static final int tv_str_money_car = 2131298188;

  public static final int tv_str_money_recharge = 2131298189;

  public static final int tv_str_needPay = 2131298190;

  public static final int tv_str_needTime = 2131298191;

  public static final int tv_str_order = 2131298192;

  public static final int tv_str_realPower = 2131298193;

  public static final int tv_str_siteName = 2131298194;

  public static final int tv_str_soc = 2131298195;

  public static final int tv_str_temp = 2131298196;

  public static final int tv_str_time = 2131298197;

  public static final int tv_sub_title = 2131298198;

  public static final int tv_switch_letter = 2131298199;

  public static final int tv_switch_province = 2131298200;

  public static final int tv_switch_type = 2131298201;

  public static final int tv_tab = 2131298202;

  public static final int tv_tag = 2131298203;

  public static final int tv_temp = 2131298204;

  public static final int tv_tencent_map = 2131298205;

  public static final int tv_text = 2131298206;

  public static final int tv_time = 2131298207;

  public static final int tv_time_out = 2131298208;

  public static final int tv_time_out_cost = 2131298209;

  /**
   * tv_time_out_duration1 and tv_time_out_duration2 are 2131298210 and 2131298211, so durationN is
   * duration1 plus N - 1 for these two.
   */
  public static final int tv_time_out_duration1 = 2131298210;

  public static final int tv_time_out_duration2 = 2131298211;

  public static final int tv_time_out_label = 2131298212;

  public static final int tv_time_out_price = 2131298213;

  public static final int tv_time_value = 2131298214;

  public static final int tv_timed_charge = 2131298215;

  public static final int tv_tip = 2131298216;

  public static final int tv_tips = 2131298217;

  public static final int tv_title = 2131298218;

  public static final int tv_toast_text = 2131298219;

  public static final int tv_total = 2131298220;

  public static final int tv_total_mileage = 2131298221;

  /**
   * tv_tv_member_unit (2131298222) and tv_tv_price (2131298223) carry a doubled prefix. They are
   * distinct from tv_member_unitPrice (2131298026) and tv_price (2131298097).
   */
  public static final int tv_tv_member_unit = 2131298222;

  public static final int tv_tv_price = 2131298223;

  public static final int tv_type = 2131298224;

  public static final int tv_un_refund = 2131298225;

  public static final int tv_unbind_ble = 2131298226;

  public static final int tv_underwrite_money = 2131298227;

  public static final int tv_underwrite_service = 2131298228;

  public static final int tv_unit = 2131298229;

  public static final int tv_unread = 2131298230;

  public static final int tv_unrefund_label = 2131298231;

  public static final int tv_update = 2131298232;

  public static final int tv_update_content = 2131298233;

  public static final int tv_update_secret_key = 2131298234;

  public static final int tv_usable = 2131298235;

  public static final int tv_use_desc = 2131298236;

  public static final int tv_use_fx_charge = 2131298237;

  public static final int tv_use_normal_charge = 2131298238;

  public static final int tv_user_agreement = 2131298239;

  public static final int tv_user_score = 2131298240;

  public static final int tv_user_score_label = 2131298241;

  public static final int tv_username = 2131298242;

  public static final int tv_value = 2131298243;

  public static final int tv_version = 2131298244;

  public static final int tv_versionName = 2131298245;

  public static final int tv_vin = 2131298246;

  public static final int tv_vin_label = 2131298247;

  public static final int tv_vip_tips = 2131298248;

  public static final int tv_vip_value = 2131298249;

  public static final int tv_wechat_pay = 2131298250;

  public static final int tv_wechat_pay_quota = 2131298251;

  public static final int tv_wx_login = 2131298252;

  public static final int tv_xiaochengxu = 2131298253;

  public static final int tv_zhima = 2131298254;

  public static final int tv_zhima_open = 2131298255;

  public static final int tv_zhima_quota = 2131298256;

  public static final int ucrop = 2131298257;

  public static final int ucrop_frame = 2131298258;

  public static final int ucrop_photobox = 2131298259;

  /**
   * unchecked (2131298260) and checked (2131296451) are 1809 apart. Neither value is derived from
   * the other, so each must be compared by its own field.
   */
  public static final int unchecked = 2131298260;

  public static final int uniform = 2131298261;

  public static final int unlabeled = 2131298262;

  public static final int up = 2131298263;

  public static final int useLogo = 2131298264;

  /**
   * The v_ ids fill ten values, 2131298265 to 2131298274. They come before vertical (2131298275)
   * because '_' precedes 'e'.
   */
  public static final int v_activity_day = 2131298265;

  public static final int v_bg = 2131298266;

  public static final int v_ble_charge_tip_line = 2131298267;

  public static final int v_dot = 2131298268;

  public static final int v_slider_line = 2131298269;

  public static final int v_slider_option_line = 2131298270;

  public static final int v_slider_passageway_line = 2131298271;

  public static final int v_update_secret_line = 2131298272;

  public static final int v_useless = 2131298273;

  public static final int v_wallet_line = 2131298274;

  public static final int vertical = 2131298275;

  /**
   * video (2131298276) leads video_line, video_play_preview, video_preview and video_view
   * (2131298277 to 2131298280). iv_video and fl_video elsewhere are unrelated.
   */
  public static final int video = 2131298276;

  public static final int video_line = 2131298277;

  public static final int video_play_preview = 2131298278;

  public static final int video_preview = 2131298279;

  public static final int video_view = 2131298280;

  public static final int view1 = 2131298281;

  public static final int viewBorder = 2131298282;

  public static final int viewClickMask = 2131298283;

  public static final int view_count_tag = 2131298284;

  public static final int view_eiv = 2131298285;

  public static final int view_epv = 2131298286;

  public static final int view_index_tag = 2131298287;

  public static final int view_masking_select = 2131298288;

  public static final int view_offset_helper = 2131298289;

  public static final int view_overlay = 2131298290;

  /**
   * view_pager (2131298291) and viewpager (2131298295) are four apart, and vp (2131298298) is a
   * third, unrelated id.
   */
  public static final int view_pager = 2131298291;

  public static final int view_split = 2131298292;

  public static final int view_tag = 2131298293;

  public static final int viewfinderView = 2131298294;

  public static final int viewpager = 2131298295;

  public static final int vipProgress = 2131298296;

  public static final int visible = 2131298297;

  public static final int vp = 2131298298;

  public static final int vp_content = 2131298299;

  public static final int vp_nearby = 2131298300;

  public static final int vp_order = 2131298301;

  public static final int vp_order_private = 2131298302;

  public static final int vp_order_public = 2131298303;

  public static final int webview = 2131298304;

  /**
   * wheel1 to wheel3 take 2131298305 to 2131298307, so wheelN is wheel1 plus N - 1 for N from 1 to
   * 3.
   */
  public static final int wheel1 = 2131298305;

  public static final int wheel2 = 2131298306;

  public static final int wheel3 = 2131298307;

  public static final int withText = 2131298308;

  public static final int withinBounds = 2131298309;

  /**
   * The work_order_ ids fill eighteen values, 2131298310 to 2131298327. The four category_ names
   * come before the customer_ names because 'a' precedes 'u'.
   */
  public static final int work_order_category_ishave = 2131298310;

  public static final int work_order_category_line = 2131298311;

  public static final int work_order_category_rl = 2131298312;

  public static final int work_order_category_title = 2131298313;

  public static final int work_order_customer_date_text_click = 2131298314;

  public static final int work_order_customer_edit_hint_text_label = 2131298315;

  public static final int work_order_customer_edit_hint_text_label_2 = 2131298316;

  public static final int work_order_customer_field_ll = 2131298317;

  public static final int work_order_customer_field_more_relativelayout = 2131298318;

  public static final int work_order_customer_field_more_text_lable = 2131298319;

  public static final int work_order_customer_field_text = 2131298320;

  public static final int work_order_customer_field_text_bootom_line = 2131298321;

  public static final int work_order_customer_field_text_content = 2131298322;

  public static final int work_order_customer_field_text_img = 2131298323;

  public static final int work_order_customer_field_text_lable = 2131298324;

  public static final int work_order_customer_field_text_more_content = 2131298325;

  public static final int work_order_customer_field_text_number = 2131298326;

  public static final int work_order_customer_field_text_single = 2131298327;

  /**
   * wrap (2131298328) and wrap_content (2131298329) come before wrapper_controls (2131298330)
   * because '_' sorts before 'p'.
   */
  public static final int wrap = 2131298328;

  public static final int wrap_content = 2131298329;

  public static final int wrapper_controls = 2131298330;

  public static final int wrapper_reset_rotate = 2131298331;

  public static final int wrapper_rotate_by_angle = 2131298332;

  public static final int wrapper_states = 2131298333;

  public static final int wvPopwin = 2131298334;

  public static final int wv_content = 2131298335;

  public static final int xbanner = 2131298336;

  public static final int xbanner_pointId = 2131298337;

  public static final int year = 2131298338;

  /**
   * zero_corner_chip is the last and largest value, 2131298339, which is 2083 above ALT. With one
   * value per field, the table therefore holds 2084 constants. All are positive and lie 16185308
   * below Integer.MAX_VALUE.
   */
  public static final int zero_corner_chip = 2131298339;

  /**
   * This private constructor is the only one, so no instance can be made from outside the class.
   * With the class also declared final, the table cannot be subclassed and is reached only through
   * its static fields.
   */
  private R$id() {}
}
