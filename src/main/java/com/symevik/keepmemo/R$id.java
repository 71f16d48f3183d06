/*
 * Holds a long list of named int identifiers as public static final fields on a final class whose
 * only constructor is private, so code reads them statically and never through an instance. Each
 * field is set by a constant expression, so Java inlines its number into every class that reads
 * it, and a changed value here reaches those classes only when they are rebuilt. The names are
 * listed in character-code order, with capitals before lower case, and the values climb strictly
 * down the list, so no two constants share a number. Every value has the same 0x7f09 high half,
 * but the low half skips in places, so neighbouring names need not differ by one.
 */
package com.symevik.keepmemo;

/**
 * Because the fields are int compile-time constants, they can serve directly as case labels in a
 * switch, and since the values are distinct such a switch never has clashing labels; callers pass
 * and compare plain ints, so nothing here ties a value to a particular kind of use.
 */
public final class R$id {
  /**
   * The five capitalised names come first because upper-case letters sort before lower-case ones,
   * which makes BOLD, at 0x7f090001, the smallest value in the list.
   */
  public static final int BOLD = 0x7f090001;

  public static final int BOLD_ITALIC = 0x7f090002;

  /**
   * BOLD_ITALIC is 0x7f090002 and ITALIC jumps to 0x7f090009, so an identifier cannot be worked
   * out from a neighbour by adding a fixed offset; always refer to the named constant.
   */
  public static final int ITALIC = 0x7f090009;

  public static final int L2R = 0x7f09000a;

  public static final int NORMAL = 0x7f09000d;

  public static final int R2L = 0x7f09000f;

  /**
   * The about_ names form one unbroken run from 0x7f090019 to 0x7f090025, thirteen values; that
   * contiguity comes only from the name order, and the next entry, account_budget_dis_tag, jumps
   * to 0x7f090048.
   */
  public static final int about_avatar = 0x7f090019;

  public static final int about_bottom_beian_layout = 0x7f09001a;

  public static final int about_bottom_tag = 0x7f09001b;

  public static final int about_close = 0x7f09001c;

  public static final int about_fun_layout = 0x7f09001d;

  public static final int about_logout = 0x7f09001e;

  public static final int about_protocol_feedback = 0x7f09001f;

  public static final int about_protocol_feedback_tag = 0x7f090020;

  public static final int about_protocol_privacy = 0x7f090021;

  public static final int about_protocol_user = 0x7f090022;

  public static final int about_protocol_zx = 0x7f090023;

  public static final int about_statusBar = 0x7f090024;

  public static final int about_title_layout = 0x7f090025;

  public static final int account_budget_dis_tag = 0x7f090048;

  public static final int account_budget_tag = 0x7f090049;

  public static final int account_current_date = 0x7f09004a;

  public static final int account_current_dis_date = 0x7f09004b;

  public static final int account_current_dis_tag = 0x7f09004c;

  public static final int account_current_refresh = 0x7f09004d;

  public static final int account_current_tag = 0x7f09004e;

  public static final int add_paster_cont = 0x7f090063;

  public static final int add_paster_cont_layout = 0x7f090064;

  public static final int add_paster_custom = 0x7f090065;

  public static final int add_paster_layout = 0x7f090066;

  public static final int add_paster_line = 0x7f090067;

  public static final int adjustment_close = 0x7f090068;

  public static final int adjustment_cont_container = 0x7f090069;

  public static final int adjustment_statusBar = 0x7f09006a;

  public static final int adjustment_title_layout = 0x7f09006b;

  public static final int ai_audio_cont_layout = 0x7f09006c;

  public static final int ai_audio_language_recyclerView = 0x7f09006d;

  public static final int ai_audio_logo_add = 0x7f09006e;

  public static final int ai_audio_logo_add_cancel = 0x7f09006f;

  public static final int ai_audio_logo_add_cancel_layout = 0x7f090070;

  public static final int ai_audio_logo_add_layout = 0x7f090071;

  public static final int ai_audio_record_make_clear = 0x7f090072;

  public static final int ai_audio_record_make_file = 0x7f090073;

  public static final int ai_audio_record_make_play = 0x7f090074;

  public static final int ai_audio_record_make_submit = 0x7f090075;

  public static final int ai_audio_record_make_time = 0x7f090076;

  public static final int ai_audio_record_make_txt = 0x7f090077;

  public static final int ai_audio_record_make_txt_copy = 0x7f090078;

  public static final int ai_audio_record_make_txt_edit = 0x7f090079;

  public static final int ai_audio_record_make_txt_layout = 0x7f09007a;

  public static final int ai_audio_record_result_more = 0x7f09007b;

  public static final int ai_audio_record_start = 0x7f09007c;

  public static final int ai_cont_clear = 0x7f09007d;

  public static final int ai_cont_copy = 0x7f09007e;

  public static final int ai_cont_edit = 0x7f09007f;

  public static final int ai_cont_image_layout = 0x7f090080;

  public static final int ai_cont_image_more_layout = 0x7f090081;

  public static final int ai_cont_image_num = 0x7f090082;

  /**
   * Sorting by name puts these in the order one, three, two, at 0x7f090083, 0x7f090085 and
   * 0x7f090087, with each _layout entry in between, so comparing values does not rank the choices
   * as the words one, two and three would.
   */
  public static final int ai_cont_image_resolution_one = 0x7f090083;

  public static final int ai_cont_image_resolution_one_layout = 0x7f090084;

  public static final int ai_cont_image_resolution_three = 0x7f090085;

  public static final int ai_cont_image_resolution_three_layout = 0x7f090086;

  public static final int ai_cont_image_resolution_two = 0x7f090087;

  public static final int ai_cont_image_resolution_two_layout = 0x7f090088;

  public static final int ai_cont_image_result_loading = 0x7f090089;

  public static final int ai_cont_image_result_progress = 0x7f09008a;

  public static final int ai_cont_image_result_tag = 0x7f09008b;

  public static final int ai_cont_image_tag = 0x7f09008c;

  public static final int ai_cont_images_download = 0x7f09008d;

  public static final int ai_cont_images_none = 0x7f09008e;

  public static final int ai_cont_images_result = 0x7f09008f;

  public static final int ai_cont_info_ad = 0x7f090090;

  public static final int ai_cont_info_layout = 0x7f090091;

  public static final int ai_cont_keys_result = 0x7f090092;

  public static final int ai_cont_keys_result_wordsnum = 0x7f090093;

  public static final int ai_cont_keys_words = 0x7f090094;

  public static final int ai_cont_sample_recyclerView = 0x7f090095;

  public static final int ai_cont_start = 0x7f090096;

  public static final int ai_cont_style_recyclerView = 0x7f090097;

  public static final int ai_example_records_layout = 0x7f090098;

  public static final int anti_addiction_app_kill = 0x7f0900a2;

  public static final int anti_addiction_app_kill_layout = 0x7f0900a3;

  /**
   * The interval entries sort as four, one, three, two, at 0x7f0900a4, 0x7f0900a6, 0x7f0900a8 and
   * 0x7f0900aa, with each _layout id one above its partner, so a position in the series has to
   * come from an explicit mapping, not from value arithmetic.
   */
  public static final int anti_addiction_interval_four = 0x7f0900a4;

  public static final int anti_addiction_interval_four_layout = 0x7f0900a5;

  public static final int anti_addiction_interval_one = 0x7f0900a6;

  public static final int anti_addiction_interval_one_layout = 0x7f0900a7;

  public static final int anti_addiction_interval_three = 0x7f0900a8;

  public static final int anti_addiction_interval_three_layout = 0x7f0900a9;

  public static final int anti_addiction_interval_two = 0x7f0900aa;

  public static final int anti_addiction_interval_two_layout = 0x7f0900ab;

  public static final int app_permission_agree = 0x7f0900ac;

  public static final int app_permission_close = 0x7f0900ad;

  public static final int app_permission_closew = 0x7f0900ae;

  public static final int app_permission_cont = 0x7f0900af;

  public static final int app_permission_tip = 0x7f0900b0;

  public static final int app_version = 0x7f0900b1;

  public static final int aq_cont_recyclerView = 0x7f0900b2;

  public static final int aq_result_ad_layout = 0x7f0900b3;

  public static final int aq_title = 0x7f0900b4;

  public static final int audio_permission_agree = 0x7f0900b8;

  public static final int audio_permission_close = 0x7f0900b9;

  public static final int audio_permission_view = 0x7f0900ba;

  public static final int btn_next = 0x7f0900d1;

  public static final int bvp_layout_indicator = 0x7f0900d6;

  public static final int calculator_back = 0x7f0900d7;

  public static final int calculator_desktop_add = 0x7f0900d8;

  public static final int calculator_history = 0x7f0900d9;

  public static final int calculator_recyclerView = 0x7f0900da;

  public static final int calculator_result = 0x7f0900db;

  public static final int calculator_statusBar = 0x7f0900dc;

  public static final int calendarLayout = 0x7f0900dd;

  public static final int calendarView = 0x7f0900de;

  public static final int common_layout = 0x7f0900f7;

  public static final int cut_video_img_layout = 0x7f090109;

  public static final int cut_view = 0x7f09010a;

  public static final int cv_view = 0x7f09010b;

  public static final int cv_viewp = 0x7f09010c;

  public static final int date_mome_release_cont = 0x7f09010e;

  public static final int date_mome_release_date = 0x7f09010f;

  public static final int date_mome_release_statusBar = 0x7f090110;

  public static final int date_mome_release_submit = 0x7f090111;

  public static final int date_mome_release_time = 0x7f090112;

  public static final int date_mome_release_title = 0x7f090113;

  public static final int date_sudoku_release_statusBar = 0x7f090115;

  public static final int day_pv = 0x7f090116;

  public static final int del_note_pic_cont_close = 0x7f09011c;

  public static final int dialog_reward_ad = 0x7f090125;

  public static final int dialog_reward_ad_layout = 0x7f090126;

  public static final int dialog_reward_cont_close = 0x7f090127;

  public static final int dialog_reward_cont_layout = 0x7f090128;

  public static final int dialog_reward_tip_layout = 0x7f090129;

  public static final int dialog_reward_toast = 0x7f09012a;

  public static final int dialog_reward_toast_layout = 0x7f09012b;

  public static final int feedback_agree = 0x7f09014d;

  public static final int feedback_close = 0x7f09014e;

  public static final int feedback_cont = 0x7f09014f;

  public static final int feedback_view = 0x7f090150;

  public static final int fl_current = 0x7f090158;

  public static final int hour_pv = 0x7f09016f;

  public static final int hour_text = 0x7f090170;

  public static final int ib_calendar = 0x7f090171;

  public static final int img_compress_fps = 0x7f090179;

  public static final int img_compress_height = 0x7f09017a;

  public static final int img_compress_length = 0x7f09017b;

  public static final int img_compress_width = 0x7f09017c;

  public static final int img_gif_length = 0x7f09017d;

  public static final int img_quality_view = 0x7f09017e;

  public static final int img_type_gif_layout = 0x7f09017f;

  public static final int img_type_length = 0x7f090180;

  public static final int img_type_length_cont_layout = 0x7f090181;

  public static final int img_type_length_layout = 0x7f090182;

  public static final int img_type_nor = 0x7f090183;

  public static final int img_type_nor_cont_layout = 0x7f090184;

  public static final int img_type_nor_layout = 0x7f090185;

  public static final int img_type_webp_layout = 0x7f090186;

  public static final int img_type_x265 = 0x7f090187;

  public static final int img_type_x265_layout = 0x7f090188;

  public static final int img_webp_length = 0x7f090189;

  public static final int item_account_classify = 0x7f090192;

  public static final int item_account_classify_layout = 0x7f090193;

  public static final int item_account_classify_line = 0x7f090194;

  public static final int item_ai_example_cont = 0x7f090195;

  public static final int item_ai_example_division = 0x7f090196;

  public static final int item_ai_example_title = 0x7f090197;

  public static final int item_calculator = 0x7f090198;

  public static final int item_calculator_layout = 0x7f090199;

  public static final int item_mine_task_layout = 0x7f09019a;

  public static final int item_mome_audio = 0x7f09019b;

  public static final int item_mome_cont = 0x7f09019c;

  public static final int item_mome_date = 0x7f09019d;

  public static final int item_mome_title = 0x7f09019e;

  public static final int item_note_cont = 0x7f09019f;

  public static final int item_note_date = 0x7f0901a0;

  public static final int item_note_title = 0x7f0901a1;

  public static final int item_pflc_cont = 0x7f0901a2;

  public static final int item_pflc_layout = 0x7f0901a3;

  public static final int item_pflc_line = 0x7f0901a4;

  public static final int item_word_char_py = 0x7f0901a6;

  public static final int item_word_char_py_recyclerView = 0x7f0901a7;

  public static final int item_word_py = 0x7f0901a8;

  public static final int item_word_serch_chars = 0x7f0901a9;

  public static final int item_word_serch_result = 0x7f0901aa;

  public static final int iv_banner = 0x7f0901ac;

  public static final int kwallpaper_close = 0x7f0901b1;

  public static final int kwallpaper_cont = 0x7f0901b2;

  public static final int kwallpaper_local = 0x7f0901b3;

  public static final int kwallpaper_recyclerView = 0x7f0901b4;

  public static final int kwallpaper_review = 0x7f0901b5;

  public static final int kwallpaper_set = 0x7f0901b6;

  public static final int kwallpaper_statusBar = 0x7f0901b7;

  public static final int ll_edit_ratio = 0x7f0901c6;

  public static final int ll_week = 0x7f0901c7;

  public static final int load_video_conver = 0x7f0901c8;

  public static final int load_video_duration = 0x7f0901c9;

  public static final int load_video_name = 0x7f0901ca;

  public static final int load_video_size = 0x7f0901cb;

  public static final int login_dy_layout = 0x7f0901cc;

  public static final int login_wx_layout = 0x7f0901cd;

  public static final int login_wx_view = 0x7f0901ce;

  public static final int lv_dislike_custom = 0x7f0901d0;

  public static final int main_cont_container = 0x7f0901d1;

  public static final int main_statusBar = 0x7f0901d2;

  public static final int main_tab_account = 0x7f0901d3;

  /**
   * main_tab_account_layout, at 0x7f0901d4, comes before main_tab_accountadd, at 0x7f0901d5,
   * because the underscore sorts ahead of every lower-case letter.
   */
  public static final int main_tab_account_layout = 0x7f0901d4;

  public static final int main_tab_accountadd = 0x7f0901d5;

  public static final int main_tab_ai = 0x7f0901d6;

  public static final int main_tab_calculator = 0x7f0901d7;

  public static final int main_tab_layout = 0x7f0901d8;

  public static final int main_tab_mine = 0x7f0901d9;

  public static final int main_tab_mini_game = 0x7f0901da;

  public static final int main_tab_mini_game_layout = 0x7f0901db;

  public static final int main_view = 0x7f0901dc;

  public static final int memo_records_none = 0x7f0901f5;

  public static final int memo_tab_layout = 0x7f0901f6;

  public static final int memo_time_cont = 0x7f0901f7;

  public static final int memo_time_date = 0x7f0901f8;

  public static final int memo_time_layout = 0x7f0901f9;

  public static final int memo_time_ok = 0x7f0901fa;

  public static final int memo_time_title = 0x7f0901fb;

  public static final int mine_account_budget_amount = 0x7f0901ff;

  public static final int mine_account_budget_date = 0x7f090200;

  public static final int mine_account_budget_dis_amount = 0x7f090201;

  public static final int mine_account_budget_dis_date = 0x7f090202;

  public static final int mine_account_budget_dis_set = 0x7f090203;

  public static final int mine_account_budget_set = 0x7f090204;

  public static final int mine_account_current_amount = 0x7f090205;

  public static final int mine_account_current_dis_amount = 0x7f090206;

  public static final int mine_account_date_amount = 0x7f090207;

  public static final int mine_account_date_dis_amount = 0x7f090208;

  public static final int mine_coin = 0x7f090209;

  public static final int mine_out_vad_convert = 0x7f09020a;

  public static final int mine_sign_ad = 0x7f09020b;

  public static final int mine_sign_ad_layout = 0x7f09020c;

  public static final int mine_sign_day = 0x7f09020d;

  public static final int mine_sign_line = 0x7f09020e;

  public static final int mine_sign_line_division = 0x7f09020f;

  public static final int mine_sign_recyclerView = 0x7f090210;

  public static final int mine_sign_share = 0x7f090211;

  public static final int mine_sign_share_layout = 0x7f090212;

  public static final int mine_speed_wave_progress_bar = 0x7f090213;

  public static final int mine_task_into = 0x7f090214;

  public static final int mine_task_out = 0x7f090215;

  public static final int mine_task_recyclerView = 0x7f090216;

  public static final int mine_task_share = 0x7f090217;

  public static final int mine_task_stag = 0x7f090218;

  public static final int mine_task_tip = 0x7f090219;

  public static final int mine_task_toast = 0x7f09021a;

  public static final int mine_task_vip_convert = 0x7f09021b;

  public static final int mine_task_vip_date = 0x7f09021c;

  public static final int mine_tool_calculator = 0x7f09021d;

  public static final int mine_tool_call_time = 0x7f09021e;

  public static final int mine_tool_change_beauty = 0x7f09021f;

  public static final int mine_tool_change_quality = 0x7f090220;

  public static final int mine_tool_image_compress = 0x7f090221;

  public static final int mine_tool_image_crop = 0x7f090222;

  public static final int mine_tool_image_filter = 0x7f090223;

  public static final int mine_tool_image_inpaint = 0x7f090224;

  public static final int mine_tool_image_joint = 0x7f090225;

  public static final int mine_tool_image_xfade = 0x7f090226;

  public static final int mine_tool_pic_man = 0x7f090227;

  public static final int mine_tool_pic_wallpaper = 0x7f090228;

  public static final int mine_tool_prevent_addiction = 0x7f090229;

  public static final int mine_tool_schedule = 0x7f09022a;

  public static final int mine_tool_sudoku = 0x7f09022b;

  public static final int mine_tool_video_compress = 0x7f09022c;

  public static final int mine_tool_video_crop = 0x7f09022d;

  public static final int mine_tool_video_effects = 0x7f09022e;

  public static final int mine_tool_video_gif = 0x7f09022f;

  public static final int mine_tool_video_joint = 0x7f090230;

  public static final int mine_tool_video_merge = 0x7f090231;

  public static final int mine_tool_video_picture_quality = 0x7f090232;

  public static final int mine_tool_video_wallpaper = 0x7f090233;

  public static final int mine_tool_video_webp = 0x7f090234;

  public static final int mine_tool_video_xfade = 0x7f090235;

  /**
   * The name with the trailing 1 sorts straight after the bare name, so the two values are
   * adjacent: 0x7f090235 and 0x7f090236.
   */
  public static final int mine_tool_video_xfade1 = 0x7f090236;

  public static final int mine_user_avatar = 0x7f090237;

  public static final int mine_user_nikename = 0x7f090238;

  public static final int mine_video_ad = 0x7f090239;

  public static final int mine_vip_tip = 0x7f09023a;

  public static final int mini_game_red_event = 0x7f09023c;

  public static final int minute_pv = 0x7f09023d;

  public static final int minute_text = 0x7f09023e;

  public static final int mome_music_local = 0x7f090242;

  public static final int mome_records_add = 0x7f090243;

  public static final int mome_records_close = 0x7f090244;

  public static final int mome_records_recyclerView = 0x7f090245;

  public static final int mome_records_statusBar = 0x7f090246;

  public static final int mome_records_title = 0x7f090247;

  public static final int mome_release_layout = 0x7f090248;

  public static final int mome_release_music_file = 0x7f090249;

  public static final int mome_release_music_local = 0x7f09024a;

  public static final int mome_release_music_local_layout = 0x7f09024b;

  public static final int mome_release_music_play = 0x7f09024c;

  public static final int mome_release_music_record = 0x7f09024d;

  public static final int mome_release_music_record_layout = 0x7f09024e;

  public static final int mome_release_music_recording = 0x7f09024f;

  public static final int mome_release_music_recording_tag = 0x7f090250;

  public static final int mome_release_music_time = 0x7f090251;

  public static final int month_pv = 0x7f090258;

  public static final int note_above_layout = 0x7f09027f;

  public static final int note_add_tag = 0x7f090280;

  public static final int note_banner_indicate = 0x7f090281;

  public static final int note_banner_viewpager2 = 0x7f090282;

  public static final int note_cont_input = 0x7f090283;

  public static final int note_cont_layout = 0x7f090284;

  public static final int note_cont_limit = 0x7f090285;

  public static final int note_cont_type_none = 0x7f090286;

  public static final int note_cont_type_none_layout = 0x7f090287;

  public static final int note_cont_type_pics = 0x7f090288;

  public static final int note_cont_type_pics_layout = 0x7f090289;

  public static final int note_cont_type_video = 0x7f09028a;

  public static final int note_cont_type_video_layout = 0x7f09028b;

  public static final int note_cont_zhankai = 0x7f09028c;

  public static final int note_conts_layout = 0x7f09028d;

  public static final int note_fresh_layout = 0x7f09028e;

  public static final int note_funs_delete = 0x7f09028f;

  public static final int note_hostory_layout = 0x7f090290;

  public static final int note_hostory_none = 0x7f090291;

  public static final int note_hostory_recyclerView = 0x7f090292;

  public static final int note_hostory_recyclerView_layout = 0x7f090293;

  public static final int note_item_pic_cont = 0x7f090294;

  public static final int note_item_pic_cont_close = 0x7f090295;

  public static final int note_item_pic_cont_layout = 0x7f090296;

  public static final int note_item_pic_save = 0x7f090297;

  public static final int note_item_video_cont = 0x7f090298;

  public static final int note_media_type = 0x7f090299;

  public static final int note_memo_export = 0x7f09029a;

  public static final int note_memo_into = 0x7f09029b;

  public static final int note_memo_remote_backup = 0x7f09029c;

  public static final int note_memo_remote_backup_layout = 0x7f09029d;

  public static final int note_memo_remote_backup_time = 0x7f09029e;

  public static final int note_paster_theme_layout = 0x7f09029f;

  public static final int note_paster_video_add = 0x7f0902a0;

  public static final int note_pic_cont = 0x7f0902a1;

  public static final int note_pic_cont_layout = 0x7f0902a2;

  public static final int note_pic_cont_result_layout = 0x7f0902a3;

  public static final int note_pic_cont_result_progress = 0x7f0902a4;

  public static final int note_pic_cont_result_tag = 0x7f0902a5;

  public static final int note_pic_del_type_recyclerView = 0x7f0902a6;

  public static final int note_pic_finish = 0x7f0902a7;

  public static final int note_pic_result = 0x7f0902a8;

  public static final int note_pic_save = 0x7f0902a9;

  public static final int note_pic_save_result = 0x7f0902aa;

  public static final int note_pics_cont_layout = 0x7f0902ab;

  public static final int note_pics_tip = 0x7f0902ac;

  public static final int note_title_input = 0x7f0902ad;

  public static final int note_title_layout = 0x7f0902ae;

  public static final int note_title_tag = 0x7f0902af;

  public static final int note_video_cont = 0x7f0902b0;

  public static final int note_video_cont_layout = 0x7f0902b1;

  public static final int num_pk_close = 0x7f0902b5;

  public static final int num_pk_invite = 0x7f0902b6;

  public static final int num_pk_result = 0x7f0902b7;

  public static final int num_pk_start = 0x7f0902b8;

  public static final int num_pk_statusBar = 0x7f0902b9;

  public static final int number_pk_cur_group = 0x7f0902ba;

  public static final int number_pk_mine_bg = 0x7f0902bb;

  public static final int number_pk_mine_value = 0x7f0902bc;

  public static final int number_pk_mine_vs = 0x7f0902bd;

  public static final int number_pk_sys_bg = 0x7f0902be;

  public static final int number_pk_sys_value = 0x7f0902bf;

  public static final int number_pk_top_tag = 0x7f0902c0;

  public static final int other_common_ad = 0x7f0902ca;

  public static final int paster_cont_vip = 0x7f0902d5;

  public static final int paster_funs_layout = 0x7f0902d6;

  public static final int paster_funs_theme = 0x7f0902d7;

  public static final int pic_cont_layout = 0x7f0902dd;

  public static final int pic_filter_select_item = 0x7f0902de;

  public static final int pic_filter_select_item_tag = 0x7f0902df;

  public static final int pic_filter_select_layout = 0x7f0902e0;

  public static final int pic_fun_chunse = 0x7f0902e1;

  public static final int pic_fun_lvjing = 0x7f0902e2;

  public static final int pic_fun_meibai = 0x7f0902e3;

  public static final int pic_fun_mopi = 0x7f0902e4;

  public static final int pic_fun_shoulian = 0x7f0902e5;

  public static final int pic_strength_speed_layout = 0x7f0902e6;

  public static final int pic_strength_speed_progress = 0x7f0902e7;

  public static final int pic_strength_speed_seek = 0x7f0902e8;

  public static final int pic_strength_speed_tag = 0x7f0902e9;

  public static final int pics_item_download_layout = 0x7f0902ea;

  public static final int picture_adj_title = 0x7f0902eb;

  public static final int pk_choose_friend = 0x7f0902ed;

  public static final int pk_choose_sys = 0x7f0902ee;

  public static final int pk_choose_view = 0x7f0902ef;

  public static final int pk_exit_agree = 0x7f0902f0;

  public static final int pk_exit_close = 0x7f0902f1;

  public static final int pk_invite_agree = 0x7f0902f2;

  public static final int pk_invite_agree_no = 0x7f0902f3;

  public static final int pk_invite_close = 0x7f0902f4;

  public static final int pk_invite_tip = 0x7f0902f5;

  public static final int pk_invite_toast = 0x7f0902f6;

  /**
   * The five pk_mine_ values are consecutive but follow the alphabetical order five, four, one,
   * three, two, from 0x7f0902f7 to 0x7f0902fb; for example pk_mine_one minus pk_mine_five is 2,
   * not a digit difference, so any mapping between digits and these ids has to be written out.
   */
  public static final int pk_mine_five = 0x7f0902f7;

  public static final int pk_mine_four = 0x7f0902f8;

  public static final int pk_mine_one = 0x7f0902f9;

  public static final int pk_mine_three = 0x7f0902fa;

  public static final int pk_mine_two = 0x7f0902fb;

  public static final int pk_permission_agree = 0x7f0902fc;

  public static final int pk_permission_close = 0x7f0902fd;

  public static final int pk_permission_view = 0x7f0902fe;

  /**
   * The pk_result_ values, from 0x7f0902ff to 0x7f090303, use the same five, four, one, three, two
   * order as pk_mine_, so lists built from both series line up by name but not by number.
   */
  public static final int pk_result_five = 0x7f0902ff;

  public static final int pk_result_four = 0x7f090300;

  public static final int pk_result_one = 0x7f090301;

  public static final int pk_result_three = 0x7f090302;

  public static final int pk_result_two = 0x7f090303;

  /**
   * pk_type_name sorts between pk_type_four at 0x7f090305 and pk_type_one at 0x7f090307, so a
   * range test from pk_type_five to pk_type_two would also match pk_type_name at 0x7f090306.
   */
  public static final int pk_type_five = 0x7f090304;

  public static final int pk_type_four = 0x7f090305;

  public static final int pk_type_name = 0x7f090306;

  public static final int pk_type_one = 0x7f090307;

  public static final int pk_type_three = 0x7f090308;

  public static final int pk_type_two = 0x7f090309;

  public static final int progressBar = 0x7f09030d;

  public static final int quality_img_layout = 0x7f090312;

  public static final int recyclerView = 0x7f090318;

  public static final int red_packet_close = 0x7f09031b;

  public static final int red_packet_start = 0x7f09031c;

  public static final int red_packet_statusBar = 0x7f09031d;

  public static final int red_question_result_statusBar = 0x7f09031e;

  public static final int reward_tip = 0x7f090322;

  public static final int rl_tool = 0x7f090327;

  public static final int rl_video = 0x7f090328;

  public static final int second_pv = 0x7f090341;

  public static final int second_text = 0x7f090342;

  public static final int select_video_close = 0x7f090345;

  public static final int select_video_conver = 0x7f090346;

  public static final int select_video_conver_stroke = 0x7f090347;

  public static final int select_video_img_bottom_layout = 0x7f090348;

  public static final int select_video_list = 0x7f090349;

  public static final int select_video_list_layout = 0x7f09034a;

  public static final int serch_redp_cont = 0x7f09034d;

  public static final int sign_ad_tag = 0x7f090353;

  public static final int sign_share_tag = 0x7f090354;

  public static final int splash_app = 0x7f090360;

  public static final int splash_cont_tag = 0x7f090361;

  public static final int splash_container = 0x7f090362;

  public static final int splash_logo_gifImageView = 0x7f090363;

  public static final int splash_slogan = 0x7f090364;

  public static final int sudoku_ad = 0x7f090380;

  public static final int sudoku_ad_native_close = 0x7f090381;

  public static final int sudoku_clues = 0x7f090382;

  public static final int sudoku_crop_close = 0x7f090383;

  public static final int sudoku_item_layout = 0x7f090384;

  public static final int sudoku_item_num = 0x7f090385;

  /**
   * sudoku_pick_layout sorts between four and nine, at 0x7f090389, inside the range of the nine
   * pick ids; pick_one is 0x7f09038b and pick_two is 0x7f09038f, four apart, so a digit cannot be
   * recovered by subtracting a base value.
   */
  public static final int sudoku_pick_eight = 0x7f090386;

  public static final int sudoku_pick_five = 0x7f090387;

  public static final int sudoku_pick_four = 0x7f090388;

  public static final int sudoku_pick_layout = 0x7f090389;

  public static final int sudoku_pick_nine = 0x7f09038a;

  public static final int sudoku_pick_one = 0x7f09038b;

  public static final int sudoku_pick_seven = 0x7f09038c;

  public static final int sudoku_pick_six = 0x7f09038d;

  public static final int sudoku_pick_three = 0x7f09038e;

  public static final int sudoku_pick_two = 0x7f09038f;

  /**
   * The nine sudoku_recycler_ ids run without a gap from 0x7f090390 to 0x7f090398, but in the
   * order eight, five, four, nine, one, seven, six, three, two, so a grid position needs an
   * explicit lookup table, not value minus sudoku_recycler_one.
   */
  public static final int sudoku_recycler_eight = 0x7f090390;

  public static final int sudoku_recycler_five = 0x7f090391;

  public static final int sudoku_recycler_four = 0x7f090392;

  public static final int sudoku_recycler_nine = 0x7f090393;

  public static final int sudoku_recycler_one = 0x7f090394;

  public static final int sudoku_recycler_seven = 0x7f090395;

  public static final int sudoku_recycler_six = 0x7f090396;

  public static final int sudoku_recycler_three = 0x7f090397;

  public static final int sudoku_recycler_two = 0x7f090398;

  public static final int sudoku_trial_error = 0x7f090399;

  public static final int sudoku_trial_start = 0x7f09039a;

  public static final int sudoku_vertical_banner = 0x7f09039b;

  public static final int sudoku_vertical_native = 0x7f09039c;

  /**
   * tabIcon is 0x7f09039e and tabTitle is 0x7f0903a0, leaving a skipped value between two related
   * names, which is another case where neighbours differ by more than one.
   */
  public static final int tabIcon = 0x7f09039e;

  public static final int tabTitle = 0x7f0903a0;

  public static final int task_setting = 0x7f0903ae;

  public static final int text = 0x7f0903b3;

  public static final int textTitle = 0x7f0903b9;

  public static final int time_prevent_addiction_app_kill_btn = 0x7f0903c5;

  public static final int time_prevent_addiction_switch = 0x7f0903c6;

  public static final int time_reported_ad_banner = 0x7f0903c7;

  public static final int time_reported_ad_banner_close = 0x7f0903c8;

  public static final int time_reported_ad_one = 0x7f0903c9;

  public static final int time_reported_ad_two = 0x7f0903ca;

  public static final int time_reported_ad_two_close = 0x7f0903cb;

  public static final int time_reported_address_area = 0x7f0903cc;

  public static final int time_reported_calculator = 0x7f0903cd;

  public static final int time_reported_close = 0x7f0903ce;

  public static final int time_reported_date = 0x7f0903cf;

  public static final int time_reported_layout = 0x7f0903d0;

  public static final int time_reported_shudu = 0x7f0903d1;

  public static final int time_reported_temperature = 0x7f0903d2;

  public static final int time_reported_video_cont = 0x7f0903d3;

  public static final int time_reported_week = 0x7f0903d4;

  public static final int top_bar_layout = 0x7f0903dc;

  public static final int tv_cancle = 0x7f0903fb;

  public static final int tv_current_day = 0x7f0903fe;

  public static final int tv_four_to_three = 0x7f090400;

  public static final int tv_lunar = 0x7f090402;

  public static final int tv_month_day = 0x7f090403;

  public static final int tv_nine_to_sixteen = 0x7f090404;

  public static final int tv_ok = 0x7f090405;

  public static final int tv_one_to_one = 0x7f090406;

  public static final int tv_original_rate = 0x7f090407;

  public static final int tv_select = 0x7f09040a;

  public static final int tv_sixteen_to_nine = 0x7f09040b;

  public static final int tv_title = 0x7f09040d;

  public static final int tv_year = 0x7f09040e;

  public static final int us_fun_logout_tag = 0x7f090413;

  public static final int us_fun_privacy_tag = 0x7f090414;

  public static final int us_fun_user_tag = 0x7f090415;

  public static final int user_vip_tag = 0x7f090417;

  public static final int vc_strength_beauty_speed_layout = 0x7f090418;

  public static final int vc_strength_beauty_speed_max = 0x7f090419;

  public static final int vc_strength_beauty_speed_min = 0x7f09041a;

  public static final int vc_strength_beauty_speed_progress = 0x7f09041b;

  public static final int vc_strength_beauty_speed_seek = 0x7f09041c;

  public static final int vc_strength_beauty_speed_tag = 0x7f09041d;

  public static final int vc_strength_dermabrasion_speed_layout = 0x7f09041e;

  public static final int vc_strength_dermabrasion_speed_max = 0x7f09041f;

  public static final int vc_strength_dermabrasion_speed_min = 0x7f090420;

  public static final int vc_strength_dermabrasion_speed_progress = 0x7f090421;

  public static final int vc_strength_dermabrasion_speed_seek = 0x7f090422;

  public static final int vc_strength_dermabrasion_speed_tag = 0x7f090423;

  public static final int vc_strength_h_speed_layout = 0x7f090424;

  public static final int vc_strength_h_speed_tag = 0x7f090425;

  public static final int vc_strength_speed_layout = 0x7f090426;

  public static final int vc_strength_speed_max = 0x7f090427;

  public static final int vc_strength_speed_min = 0x7f090428;

  public static final int vc_strength_speed_progress = 0x7f090429;

  public static final int vc_strength_speed_seek = 0x7f09042a;

  public static final int vc_strength_speed_tag = 0x7f09042b;

  /**
   * vc_type_b, vc_type_b_layout and vc_type_beauty_cont_layout take 0x7f09042c to 0x7f09042e in
   * that order, because the underscore sorts before the letter e.
   */
  public static final int vc_type_b = 0x7f09042c;

  public static final int vc_type_b_layout = 0x7f09042d;

  public static final int vc_type_beauty_cont_layout = 0x7f09042e;

  public static final int vc_type_dermabrasion_cont_layout = 0x7f09042f;

  public static final int vc_type_h = 0x7f090430;

  public static final int vc_type_h_layout = 0x7f090431;

  public static final int vc_type_length = 0x7f090432;

  public static final int vc_type_length_cont_layout = 0x7f090433;

  public static final int vc_type_length_layout = 0x7f090434;

  public static final int vc_type_nor = 0x7f090435;

  public static final int vc_type_nor_cont_layout = 0x7f090436;

  public static final int vc_type_nor_layout = 0x7f090437;

  public static final int vc_type_s = 0x7f090438;

  public static final int vc_type_s_layout = 0x7f090439;

  public static final int vc_type_v = 0x7f09043a;

  public static final int vc_type_v_layout = 0x7f09043b;

  public static final int vc_type_x265 = 0x7f09043c;

  public static final int vc_type_x265_layout = 0x7f09043d;

  /**
   * The video_ ids start at 0x7f09043f, after vc_type_x265_layout at 0x7f09043d, and they
   * interleave the add, del, view and layout suffixes by name, so a feature's ids are not grouped
   * by role.
   */
  public static final int video_ad_conver = 0x7f09043f;

  public static final int video_compress_add = 0x7f090440;

  public static final int video_compress_del = 0x7f090441;

  public static final int video_compress_fps = 0x7f090442;

  public static final int video_compress_height = 0x7f090443;

  public static final int video_compress_length = 0x7f090444;

  public static final int video_compress_load_view = 0x7f090445;

  public static final int video_compress_width = 0x7f090446;

  public static final int video_crop_add = 0x7f090447;

  public static final int video_crop_close = 0x7f090448;

  public static final int video_crop_del = 0x7f090449;

  public static final int video_effect_select_close = 0x7f09044b;

  public static final int video_effect_select_item_view = 0x7f09044c;

  public static final int video_effect_select_layout = 0x7f09044d;

  public static final int video_effect_selectitem_tag = 0x7f09044e;

  public static final int video_fps_length = 0x7f09044f;

  public static final int video_gif_add = 0x7f090450;

  public static final int video_gif_close = 0x7f090451;

  public static final int video_gif_del = 0x7f090452;

  public static final int video_hnext_add = 0x7f090453;

  public static final int video_hnext_view = 0x7f090454;

  public static final int video_hnext_view_del = 0x7f090455;

  public static final int video_hstack_layout = 0x7f090456;

  public static final int video_hview = 0x7f090457;

  public static final int video_hview_add = 0x7f090458;

  public static final int video_hview_del = 0x7f090459;

  public static final int video_img_hnext_hview = 0x7f09045a;

  public static final int video_img_hview = 0x7f09045b;

  public static final int video_img_view = 0x7f09045c;

  public static final int video_list_view = 0x7f09045d;

  public static final int video_select_tip = 0x7f09045f;

  public static final int video_to_type_title = 0x7f090460;

  public static final int video_transition_recyclerView = 0x7f090461;

  public static final int video_v_add = 0x7f090462;

  public static final int video_v_del = 0x7f090463;

  public static final int video_view = 0x7f090464;

  public static final int video_vnext_add = 0x7f090465;

  public static final int video_vnext_view = 0x7f090466;

  public static final int video_vstack_layout = 0x7f090467;

  public static final int video_vview = 0x7f090468;

  public static final int video_vview_del = 0x7f090469;

  /**
   * viewPager, at 0x7f09046a, comes after the video_ names because the second letter of vie sorts
   * after vid, and vp_main then jumps to 0x7f090471.
   */
  public static final int viewPager = 0x7f09046a;

  public static final int vp_main = 0x7f090471;

  public static final int wallpaper_replace = 0x7f090474;

  public static final int wallpaper_video_cont = 0x7f090475;

  public static final int wallpaper_video_cont_img = 0x7f090476;

  public static final int wallpaper_video_cont_img_parent = 0x7f090477;

  public static final int wallpaper_video_layout = 0x7f090478;

  public static final int widget_amount_sum_dis_layout = 0x7f090479;

  public static final int widget_amount_sum_layout = 0x7f09047a;

  public static final int widget_app_tag = 0x7f09047b;

  public static final int word_char_back = 0x7f09047e;

  public static final int word_char_cont = 0x7f09047f;

  public static final int word_char_recyclerView = 0x7f090480;

  public static final int word_char_serch = 0x7f090481;

  public static final int xfade_icon = 0x7f090484;

  public static final int xfade_layout = 0x7f090485;

  public static final int xfade_name = 0x7f090486;

  public static final int xfade_stroke = 0x7f090487;

  /**
   * year_pv is the last name alphabetically and so carries the largest value, 0x7f090488, which
   * bounds the range that every constant here falls in.
   */
  public static final int year_pv = 0x7f090488;

  /**
   * With the class final, this private empty constructor means no code can create an instance or a
   * subclass, so the class serves only as a holder for the constants above.
   */
  private R$id() {}
}
