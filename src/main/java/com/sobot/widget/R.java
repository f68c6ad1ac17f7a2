package com.sobot.widget;

public final class R {
   private R() {}

   public static final class array {

      public static int sobot_branch_integer_array = 2130903061;
      public static int sobot_month_string_array = 2130903072;
      public static int sobot_trunk_integer_array = 2130903073;
      public static int sobot_year_view_week_string_array = 2130903074;

      private array() {}
   }

   public static final class attr {

      public static int layout_srlBackgroundColor = 2130969248;
      public static int llButtonBackground = 2130969274;
      public static int llButtonTextColor = 2130969275;
      public static int llButtonTextSize = 2130969276;
      public static int llEmptyImage = 2130969277;
      public static int llEmptyResId = 2130969278;
      public static int llEmptyText = 2130969279;
      public static int llErrorImage = 2130969280;
      public static int llErrorResId = 2130969281;
      public static int llErrorText = 2130969282;
      public static int llLoadingResId = 2130969283;
      public static int llRetryText = 2130969284;
      public static int llTextColor = 2130969285;
      public static int llTextSize = 2130969286;
      public static int sobotSrlAccentColor = 2130969546;
      public static int sobotSrlClassicsSpinnerStyle = 2130969547;
      public static int sobotSrlColorArrow = 2130969548;
      public static int sobotSrlColorProgress = 2130969549;
      public static int sobotSrlDrawableArrow = 2130969550;
      public static int sobotSrlDrawableArrowSize = 2130969551;
      public static int sobotSrlDrawableMarginRight = 2130969552;
      public static int sobotSrlDrawableProgress = 2130969553;
      public static int sobotSrlDrawableProgressSize = 2130969554;
      public static int sobotSrlDrawableSize = 2130969555;
      public static int sobotSrlEnableHorizontalDrag = 2130969556;
      public static int sobotSrlEnableLastTime = 2130969557;
      public static int sobotSrlFinishDuration = 2130969558;
      public static int sobotSrlPrimaryColor = 2130969559;
      public static int sobotSrlStyle = 2130969560;
      public static int sobotSrlTextFailed = 2130969561;
      public static int sobotSrlTextFinish = 2130969562;
      public static int sobotSrlTextLoading = 2130969563;
      public static int sobotSrlTextNothing = 2130969564;
      public static int sobotSrlTextPulling = 2130969565;
      public static int sobotSrlTextRefreshing = 2130969566;
      public static int sobotSrlTextRelease = 2130969567;
      public static int sobotSrlTextSecondary = 2130969568;
      public static int sobotSrlTextSizeTime = 2130969569;
      public static int sobotSrlTextSizeTitle = 2130969570;
      public static int sobotSrlTextTimeMarginTop = 2130969571;
      public static int sobotSrlTextUpdate = 2130969572;
      public static int sobot_assetName = 2130969575;
      public static int sobot_calendar_content_view_id = 2130969576;
      public static int sobot_calendar_height = 2130969577;
      public static int sobot_calendar_match_parent = 2130969578;
      public static int sobot_calendar_padding = 2130969579;
      public static int sobot_calendar_padding_left = 2130969580;
      public static int sobot_calendar_padding_right = 2130969581;
      public static int sobot_calendar_show_mode = 2130969582;
      public static int sobot_clip_background = 2130969583;
      public static int sobot_current_day_lunar_text_color = 2130969584;
      public static int sobot_current_day_text_color = 2130969585;
      public static int sobot_current_month_lunar_text_color = 2130969586;
      public static int sobot_current_month_text_color = 2130969587;
      public static int sobot_day_text_size = 2130969588;
      public static int sobot_default_status = 2130969589;
      public static int sobot_gesture_mode = 2130969591;
      public static int sobot_layout_srlSpinnerStyle = 2130969608;
      public static int sobot_lunar_text_size = 2130969609;
      public static int sobot_max_multi_select_size = 2130969612;
      public static int sobot_max_select_range = 2130969613;
      public static int sobot_max_year = 2130969615;
      public static int sobot_max_year_day = 2130969616;
      public static int sobot_max_year_month = 2130969617;
      public static int sobot_min_select_range = 2130969622;
      public static int sobot_min_year = 2130969623;
      public static int sobot_min_year_day = 2130969624;
      public static int sobot_min_year_month = 2130969625;
      public static int sobot_month_view = 2130969626;
      public static int sobot_month_view_auto_select_day = 2130969627;
      public static int sobot_month_view_scrollable = 2130969628;
      public static int sobot_month_view_show_mode = 2130969629;
      public static int sobot_other_month_lunar_text_color = 2130969630;
      public static int sobot_other_month_text_color = 2130969631;
      public static int sobot_panEnabled = 2130969632;
      public static int sobot_quickScaleEnabled = 2130969634;
      public static int sobot_round_as_circle = 2130969635;
      public static int sobot_round_corner = 2130969636;
      public static int sobot_round_corner_bottom_left = 2130969637;
      public static int sobot_round_corner_bottom_right = 2130969638;
      public static int sobot_round_corner_top_left = 2130969639;
      public static int sobot_round_corner_top_right = 2130969640;
      public static int sobot_scheme_lunar_text_color = 2130969641;
      public static int sobot_scheme_month_text_color = 2130969642;
      public static int sobot_scheme_text = 2130969643;
      public static int sobot_scheme_text_color = 2130969644;
      public static int sobot_scheme_theme_color = 2130969645;
      public static int sobot_select_mode = 2130969646;
      public static int sobot_selected_lunar_text_color = 2130969647;
      public static int sobot_selected_text_color = 2130969648;
      public static int sobot_selected_theme_color = 2130969649;
      public static int sobot_src = 2130969650;
      public static int sobot_stroke_color = 2130969651;
      public static int sobot_stroke_width = 2130969652;
      public static int sobot_tileBackgroundColor = 2130969653;
      public static int sobot_week_background = 2130969655;
      public static int sobot_week_bar_height = 2130969656;
      public static int sobot_week_bar_view = 2130969657;
      public static int sobot_week_line_background = 2130969658;
      public static int sobot_week_line_margin = 2130969659;
      public static int sobot_week_start_with = 2130969660;
      public static int sobot_week_text_color = 2130969661;
      public static int sobot_week_text_size = 2130969662;
      public static int sobot_week_view = 2130969663;
      public static int sobot_week_view_scrollable = 2130969664;
      public static int sobot_year_view = 2130969672;
      public static int sobot_year_view_background = 2130969673;
      public static int sobot_year_view_current_day_text_color = 2130969674;
      public static int sobot_year_view_day_text_color = 2130969675;
      public static int sobot_year_view_day_text_size = 2130969676;
      public static int sobot_year_view_month_height = 2130969677;
      public static int sobot_year_view_month_padding_bottom = 2130969678;
      public static int sobot_year_view_month_padding_left = 2130969679;
      public static int sobot_year_view_month_padding_right = 2130969680;
      public static int sobot_year_view_month_padding_top = 2130969681;
      public static int sobot_year_view_month_text_color = 2130969682;
      public static int sobot_year_view_month_text_size = 2130969683;
      public static int sobot_year_view_padding = 2130969684;
      public static int sobot_year_view_padding_left = 2130969685;
      public static int sobot_year_view_padding_right = 2130969686;
      public static int sobot_year_view_scheme_color = 2130969687;
      public static int sobot_year_view_scrollable = 2130969688;
      public static int sobot_year_view_select_text_color = 2130969689;
      public static int sobot_year_view_week_height = 2130969690;
      public static int sobot_year_view_week_text_color = 2130969691;
      public static int sobot_year_view_week_text_size = 2130969692;
      public static int sobot_zoomEnabled = 2130969693;
      public static int srlDisableContentWhenLoading = 2130969781;
      public static int srlDisableContentWhenRefresh = 2130969782;
      public static int srlDragRate = 2130969783;
      public static int srlEnableAutoLoadMore = 2130969784;
      public static int srlEnableClipFooterWhenFixedBehind = 2130969785;
      public static int srlEnableClipHeaderWhenFixedBehind = 2130969786;
      public static int srlEnableFooterFollowWhenLoadFinished = 2130969787;
      public static int srlEnableFooterFollowWhenNoMoreData = 2130969788;
      public static int srlEnableFooterTranslationContent = 2130969789;
      public static int srlEnableHeaderTranslationContent = 2130969790;
      public static int srlEnableLoadMore = 2130969791;
      public static int srlEnableLoadMoreWhenContentNotFull = 2130969792;
      public static int srlEnableNestedScrolling = 2130969793;
      public static int srlEnableOverScrollBounce = 2130969794;
      public static int srlEnableOverScrollDrag = 2130969795;
      public static int srlEnablePreviewInEditMode = 2130969796;
      public static int srlEnablePureScrollMode = 2130969797;
      public static int srlEnableRefresh = 2130969798;
      public static int srlEnableScrollContentWhenLoaded = 2130969799;
      public static int srlEnableScrollContentWhenRefreshed = 2130969800;
      public static int srlFixedFooterViewId = 2130969801;
      public static int srlFixedHeaderViewId = 2130969802;
      public static int srlFooterHeight = 2130969803;
      public static int srlFooterInsetStart = 2130969804;
      public static int srlFooterMaxDragRate = 2130969805;
      public static int srlFooterTranslationViewId = 2130969806;
      public static int srlFooterTriggerRate = 2130969807;
      public static int srlHeaderHeight = 2130969808;
      public static int srlHeaderInsetStart = 2130969809;
      public static int srlHeaderMaxDragRate = 2130969810;
      public static int srlHeaderTranslationViewId = 2130969811;
      public static int srlHeaderTriggerRate = 2130969812;
      public static int srlReboundDuration = 2130969813;
      public static int styleLoadingLayout = 2130969834;

      private attr() {}
   }

   public static final class color {

      public static int sobot_color = 2131100126;
      public static int sobot_color_title_bar_avatar_line = 2131100208;
      public static int sobot_color_title_bar_bg = 2131100209;
      public static int sobot_color_title_bar_menu_text = 2131100212;
      public static int sobot_color_title_bar_title = 2131100216;
      public static int sobot_common_gray1 = 2131100235;
      public static int sobot_common_gray2 = 2131100237;
      public static int sobot_common_gray3 = 2131100238;
      public static int sobot_common_gray6 = 2131100240;
      public static int sobot_common_gray7 = 2131100241;
      public static int sobot_common_green = 2131100243;
      public static int sobot_common_line_gray = 2131100246;
      public static int sobot_common_wenzi_green_white = 2131100248;
      public static int sobot_common_wenzi_white_gray = 2131100249;
      public static int sobot_half_transparent = 2131100282;
      public static int sobot_loading_layout_text_color = 2131100305;
      public static int sobot_refresh_arrow_color = 2131100331;
      public static int sobot_refresh_bg_color = 2131100332;
      public static int sobot_refresh_footer_arrow_color = 2131100333;
      public static int sobot_refresh_footer_progress_color = 2131100334;
      public static int sobot_refresh_header_arrow_color = 2131100335;
      public static int sobot_refresh_header_progress_color = 2131100336;
      public static int sobot_refresh_progress_color = 2131100337;
      public static int sobot_refresh_text2_color = 2131100338;
      public static int sobot_refresh_text_color = 2131100339;
      public static int sobot_status_bar_color = 2131100351;
      public static int sobot_transparent = 2131100377;
      public static int sobot_white = 2131100387;

      private color() {}
   }

   public static final class dimen {

      public static int sobot_titlebar_height = 2131165889;
      public static int sobot_titlebar_title_size = 2131165890;
      public static int sobot_webview_titlebar_height = 2131165892;
      public static int sobot_webview_toolsbar_height = 2131165893;

      private dimen() {}
   }

   public static final class drawable {

      public static int sobot_album_tag_video_white = 2131231838;
      public static int sobot_bg_checkbox = 2131231856;
      public static int sobot_btn_text_color_selector = 2131231950;
      public static int sobot_button_style = 2131231959;
      public static int sobot_custom_scroll_style = 2131232081;
      public static int sobot_doalig_bg_style = 2131232099;
      public static int sobot_icon_add = 2131232145;
      public static int sobot_icon_back = 2131232158;
      public static int sobot_icon_loading = 2131232229;
      public static int sobot_icon_nonet = 2131232243;
      public static int sobot_loading_layout_button = 2131232383;
      public static int sobot_loading_progressbar_style = 2131232384;
      public static int sobot_normal_btn_bg = 2131232398;
      public static int sobot_photo_selected = 2131232414;
      public static int sobot_photo_unselected = 2131232416;
      public static int sobot_round_angle_toast = 2131232503;
      public static int sobot_send_btn_bg = 2131232516;
      public static int sobot_webview_btn_back_selector = 2131232566;
      public static int sobot_webview_btn_copy_selector = 2131232567;
      public static int sobot_webview_btn_forward_selector = 2131232568;
      public static int sobot_webview_btn_reload_selector = 2131232569;
      public static int sobot_webview_toolsbar_back_disable = 2131232570;
      public static int sobot_webview_toolsbar_back_normal = 2131232571;
      public static int sobot_webview_toolsbar_back_pressed = 2131232572;
      public static int sobot_webview_toolsbar_copy_normal = 2131232573;
      public static int sobot_webview_toolsbar_copy_pressed = 2131232574;
      public static int sobot_webview_toolsbar_forward_disable = 2131232575;
      public static int sobot_webview_toolsbar_forward_normal = 2131232576;
      public static int sobot_webview_toolsbar_forward_pressed = 2131232577;
      public static int sobot_webview_toolsbar_reload_normal = 2131232578;
      public static int sobot_webview_toolsbar_reload_pressed = 2131232579;

      private drawable() {}
   }

   public static final class id {

      public static int FixedBehind = 2131296281;
      public static int FixedFront = 2131296282;
      public static int MatchLayout = 2131296289;
      public static int Scale = 2131296297;
      public static int Translate = 2131296303;
      public static int both_month_week_view = 2131296404;
      public static int call_icon = 2131296514;
      public static int check_box = 2131296563;
      public static int default_mode = 2131296740;
      public static int disabled = 2131296760;
      public static int empty_image = 2131296807;
      public static int empty_text = 2131296808;
      public static int error_image = 2131296819;
      public static int error_text = 2131296820;
      public static int expand = 2131296844;
      public static int first_day_of_month = 2131296858;
      public static int frameContent = 2131296878;
      public static int last_select_day = 2131297122;
      public static int last_select_day_ignore_current = 2131297123;
      public static int line = 2131297146;
      public static int ll_open_other = 2131297287;
      public static int ll_week = 2131297374;
      public static int mode_all = 2131297419;
      public static int mode_fix = 2131297420;
      public static int mode_only_current = 2131297421;
      public static int mon = 2131297422;
      public static int multi_mode = 2131297472;
      public static int only_month_view = 2131297509;
      public static int only_week_view = 2131297510;
      public static int pop_layout = 2131297548;
      public static int range_mode = 2131297618;
      public static int retry_button = 2131297672;
      public static int root_view = 2131297746;
      public static int sat = 2131297771;
      public static int selectLayout = 2131297821;
      public static int shrink = 2131297841;
      public static int single_mode = 2131297845;
      public static int sobot_avatar_iv = 2131297899;
      public static int sobot_btn_left = 2131297912;
      public static int sobot_btn_reconnect = 2131297920;
      public static int sobot_btn_right = 2131297921;
      public static int sobot_btn_submit = 2131297926;
      public static int sobot_dialog_content = 2131297963;
      public static int sobot_dialog_title = 2131297964;
      public static int sobot_header_center_ll = 2131298007;
      public static int sobot_icon_nonet = 2131298016;
      public static int sobot_iv_content = 2131298033;
      public static int sobot_iv_img = 2131298039;
      public static int sobot_layout_titlebar = 2131298057;
      public static int sobot_ll_content = 2131298067;
      public static int sobot_loadProgress = 2131298093;
      public static int sobot_mWebView = 2131298099;
      public static int sobot_rcy = 2131298171;
      public static int sobot_rl_net_error = 2131298192;
      public static int sobot_srl_tag = 2131298226;
      public static int sobot_textReConnect = 2131298273;
      public static int sobot_text_title = 2131298278;
      public static int sobot_title_line = 2131298286;
      public static int sobot_toast_lineralayout = 2131298288;
      public static int sobot_tv = 2131298289;
      public static int sobot_tv_close = 2131298292;
      public static int sobot_tv_content = 2131298294;
      public static int sobot_tv_left = 2131298316;
      public static int sobot_tv_right = 2131298329;
      public static int sobot_tv_right_second = 2131298330;
      public static int sobot_tv_right_third = 2131298331;
      public static int sobot_txt_loading = 2131298349;
      public static int sobot_webview_copy = 2131298367;
      public static int sobot_webview_forward = 2131298368;
      public static int sobot_webview_goback = 2131298369;
      public static int sobot_webview_reload = 2131298370;
      public static int sobot_webview_toolsbar = 2131298371;
      public static int srl_classics_arrow = 2131298430;
      public static int srl_classics_center = 2131298431;
      public static int srl_classics_progress = 2131298432;
      public static int srl_classics_title = 2131298433;
      public static int srl_classics_update = 2131298434;
      public static int sun = 2131298487;
      public static int tv_duration = 2131298706;
      public static int tv_go_to_settring = 2131298728;
      public static int view_masking_select = 2131299129;
      public static int vp_month = 2131299156;
      public static int vp_week = 2131299160;

      private id() {}
   }

   public static final class layout {

      public static int activity_select_pic_and_video = 2131492952;
      public static int sobot_activity_webview = 2131493378;
      public static int sobot_common_custom_toast_layout = 2131493488;
      public static int sobot_common_custom_toast_layout_2 = 2131493489;
      public static int sobot_common_layout_titlebar = 2131493491;
      public static int sobot_common_permission_popup = 2131493492;
      public static int sobot_common_permission_purpose_tip_popup = 2131493493;
      public static int sobot_custom_week_bar = 2131493501;
      public static int sobot_layout_calendar_view = 2131493611;
      public static int sobot_layout_net_error = 2131493629;
      public static int sobot_loading_layout_empty = 2131493649;
      public static int sobot_loading_layout_error = 2131493650;
      public static int sobot_loading_layout_loading = 2131493651;
      public static int sobot_select_pic_and_video_item = 2131493678;
      public static int sobot_srl_classics_footer = 2131493681;
      public static int sobot_srl_classics_header = 2131493682;
      public static int sobot_week_bar = 2131493699;

      private layout() {}
   }

   public static final class string {

      public static int calendar_day = 2131689764;
      public static int calendar_five = 2131689765;
      public static int calendar_four = 2131689766;
      public static int calendar_one = 2131689767;
      public static int calendar_six = 2131689768;
      public static int calendar_three = 2131689769;
      public static int calendar_two = 2131689770;
      public static int sobot_btn_cancle = 2131690696;
      public static int sobot_btn_submit = 2131690699;
      public static int sobot_button_send = 2131690703;
      public static int sobot_camera = 2131690776;
      public static int sobot_camera_yongtu = 2131690778;
      public static int sobot_error_click_reload_string = 2131690998;
      public static int sobot_fri = 2131691029;
      public static int sobot_go_setting = 2131691033;
      public static int sobot_loading_string = 2131691075;
      public static int sobot_memory_card = 2131691089;
      public static int sobot_memory_card_yongtu = 2131691090;
      public static int sobot_microphone = 2131691095;
      public static int sobot_microphone_yongtu = 2131691098;
      public static int sobot_mon = 2131691104;
      public static int sobot_no_camera_permission = 2131691129;
      public static int sobot_no_data_string = 2131691133;
      public static int sobot_no_net_string = 2131691138;
      public static int sobot_no_permission_text = 2131691140;
      public static int sobot_no_record_audio_permission = 2131691143;
      public static int sobot_no_record_images_permission = 2131691144;
      public static int sobot_no_record_video_permission = 2131691145;
      public static int sobot_no_write_external_storage_permission = 2131691155;
      public static int sobot_sat = 2131691335;
      public static int sobot_srl_content_empty = 2131691410;
      public static int sobot_srl_ctrl_v_success = 2131691411;
      public static int sobot_srl_footer_failed = 2131691412;
      public static int sobot_srl_footer_finish = 2131691413;
      public static int sobot_srl_footer_loading = 2131691414;
      public static int sobot_srl_footer_nothing = 2131691415;
      public static int sobot_srl_footer_pulling = 2131691416;
      public static int sobot_srl_footer_refreshing = 2131691417;
      public static int sobot_srl_footer_release = 2131691418;
      public static int sobot_srl_header_failed = 2131691419;
      public static int sobot_srl_header_finish = 2131691420;
      public static int sobot_srl_header_loading = 2131691421;
      public static int sobot_srl_header_pulling = 2131691422;
      public static int sobot_srl_header_refreshing = 2131691423;
      public static int sobot_srl_header_release = 2131691424;
      public static int sobot_srl_header_secondary = 2131691425;
      public static int sobot_srl_header_update = 2131691426;
      public static int sobot_srl_no_support_call = 2131691427;
      public static int sobot_srl_reunicon = 2131691428;
      public static int sobot_srl_try_again = 2131691429;
      public static int sobot_str_goto_setting_allow = 2131691445;
      public static int sobot_str_goto_setting_info = 2131691446;
      public static int sobot_str_select_pic_video = 2131691462;
      public static int sobot_sun = 2131691471;
      public static int sobot_thu = 2131691492;
      public static int sobot_tue = 2131691535;
      public static int sobot_want_use_your = 2131691567;
      public static int sobot_wed = 2131691570;

      private string() {}
   }

   public static final class style {

      public static int SobotLoadingLayout = 2131755397;
      public static int SobotLoadingLayout_Style = 2131755398;
      public static int SobotRefreshStyle = 2131755400;
      public static int sobot_activity_def_theme = 2131755887;
      public static int sobot_noAnimDialogStyle = 2131755930;

      private style() {}
   }

   public static final class styleable {

      public static int SobotClassicsFooter_sobotSrlAccentColor;
      public static int SobotClassicsFooter_sobotSrlClassicsSpinnerStyle = 1;
      public static int SobotClassicsFooter_sobotSrlColorArrow = 2;
      public static int SobotClassicsFooter_sobotSrlColorProgress = 3;
      public static int SobotClassicsFooter_sobotSrlDrawableArrow = 4;
      public static int SobotClassicsFooter_sobotSrlDrawableArrowSize = 5;
      public static int SobotClassicsFooter_sobotSrlDrawableMarginRight = 6;
      public static int SobotClassicsFooter_sobotSrlDrawableProgress = 7;
      public static int SobotClassicsFooter_sobotSrlDrawableProgressSize = 8;
      public static int SobotClassicsFooter_sobotSrlDrawableSize = 9;
      public static int SobotClassicsFooter_sobotSrlFinishDuration = 10;
      public static int SobotClassicsFooter_sobotSrlPrimaryColor = 11;
      public static int SobotClassicsFooter_sobotSrlTextFailed = 12;
      public static int SobotClassicsFooter_sobotSrlTextFinish = 13;
      public static int SobotClassicsFooter_sobotSrlTextLoading = 14;
      public static int SobotClassicsFooter_sobotSrlTextNothing = 15;
      public static int SobotClassicsFooter_sobotSrlTextPulling = 16;
      public static int SobotClassicsFooter_sobotSrlTextRefreshing = 17;
      public static int SobotClassicsFooter_sobotSrlTextRelease = 18;
      public static int SobotClassicsFooter_sobotSrlTextSizeTitle = 19;
      public static int SobotClassicsHeader_sobotSrlAccentColor;
      public static int SobotClassicsHeader_sobotSrlClassicsSpinnerStyle = 1;
      public static int SobotClassicsHeader_sobotSrlColorArrow = 2;
      public static int SobotClassicsHeader_sobotSrlColorProgress = 3;
      public static int SobotClassicsHeader_sobotSrlDrawableArrow = 4;
      public static int SobotClassicsHeader_sobotSrlDrawableArrowSize = 5;
      public static int SobotClassicsHeader_sobotSrlDrawableMarginRight = 6;
      public static int SobotClassicsHeader_sobotSrlDrawableProgress = 7;
      public static int SobotClassicsHeader_sobotSrlDrawableProgressSize = 8;
      public static int SobotClassicsHeader_sobotSrlDrawableSize = 9;
      public static int SobotClassicsHeader_sobotSrlEnableLastTime = 10;
      public static int SobotClassicsHeader_sobotSrlFinishDuration = 11;
      public static int SobotClassicsHeader_sobotSrlPrimaryColor = 12;
      public static int SobotClassicsHeader_sobotSrlTextFailed = 13;
      public static int SobotClassicsHeader_sobotSrlTextFinish = 14;
      public static int SobotClassicsHeader_sobotSrlTextLoading = 15;
      public static int SobotClassicsHeader_sobotSrlTextPulling = 16;
      public static int SobotClassicsHeader_sobotSrlTextRefreshing = 17;
      public static int SobotClassicsHeader_sobotSrlTextRelease = 18;
      public static int SobotClassicsHeader_sobotSrlTextSecondary = 19;
      public static int SobotClassicsHeader_sobotSrlTextSizeTime = 20;
      public static int SobotClassicsHeader_sobotSrlTextSizeTitle = 21;
      public static int SobotClassicsHeader_sobotSrlTextTimeMarginTop = 22;
      public static int SobotClassicsHeader_sobotSrlTextUpdate = 23;
      public static int SobotLoadingLayout_llButtonBackground;
      public static int SobotLoadingLayout_llButtonTextColor = 1;
      public static int SobotLoadingLayout_llButtonTextSize = 2;
      public static int SobotLoadingLayout_llEmptyImage = 3;
      public static int SobotLoadingLayout_llEmptyResId = 4;
      public static int SobotLoadingLayout_llEmptyText = 5;
      public static int SobotLoadingLayout_llErrorImage = 6;
      public static int SobotLoadingLayout_llErrorResId = 7;
      public static int SobotLoadingLayout_llErrorText = 8;
      public static int SobotLoadingLayout_llLoadingResId = 9;
      public static int SobotLoadingLayout_llRetryText = 10;
      public static int SobotLoadingLayout_llTextColor = 11;
      public static int SobotLoadingLayout_llTextSize = 12;
      public static int SobotRCAttrs_sobot_clip_background;
      public static int SobotRCAttrs_sobot_round_as_circle = 1;
      public static int SobotRCAttrs_sobot_round_corner = 2;
      public static int SobotRCAttrs_sobot_round_corner_bottom_left = 3;
      public static int SobotRCAttrs_sobot_round_corner_bottom_right = 4;
      public static int SobotRCAttrs_sobot_round_corner_top_left = 5;
      public static int SobotRCAttrs_sobot_round_corner_top_right = 6;
      public static int SobotRCAttrs_sobot_stroke_color = 7;
      public static int SobotRCAttrs_sobot_stroke_width = 8;
      public static int SobotRefreshLayout_Layout_layout_srlBackgroundColor;
      public static int SobotRefreshLayout_Layout_sobot_layout_srlSpinnerStyle = 1;
      public static int SobotRefreshLayout_android_clipChildren;
      public static int SobotRefreshLayout_android_clipToPadding = 1;
      public static int SobotRefreshLayout_sobotSrlAccentColor = 2;
      public static int SobotRefreshLayout_sobotSrlPrimaryColor = 3;
      public static int SobotRefreshLayout_srlDisableContentWhenLoading = 4;
      public static int SobotRefreshLayout_srlDisableContentWhenRefresh = 5;
      public static int SobotRefreshLayout_srlDragRate = 6;
      public static int SobotRefreshLayout_srlEnableAutoLoadMore = 7;
      public static int SobotRefreshLayout_srlEnableClipFooterWhenFixedBehind = 8;
      public static int SobotRefreshLayout_srlEnableClipHeaderWhenFixedBehind = 9;
      public static int SobotRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 10;
      public static int SobotRefreshLayout_srlEnableFooterFollowWhenNoMoreData = 11;
      public static int SobotRefreshLayout_srlEnableFooterTranslationContent = 12;
      public static int SobotRefreshLayout_srlEnableHeaderTranslationContent = 13;
      public static int SobotRefreshLayout_srlEnableLoadMore = 14;
      public static int SobotRefreshLayout_srlEnableLoadMoreWhenContentNotFull = 15;
      public static int SobotRefreshLayout_srlEnableNestedScrolling = 16;
      public static int SobotRefreshLayout_srlEnableOverScrollBounce = 17;
      public static int SobotRefreshLayout_srlEnableOverScrollDrag = 18;
      public static int SobotRefreshLayout_srlEnablePreviewInEditMode = 19;
      public static int SobotRefreshLayout_srlEnablePureScrollMode = 20;
      public static int SobotRefreshLayout_srlEnableRefresh = 21;
      public static int SobotRefreshLayout_srlEnableScrollContentWhenLoaded = 22;
      public static int SobotRefreshLayout_srlEnableScrollContentWhenRefreshed = 23;
      public static int SobotRefreshLayout_srlFixedFooterViewId = 24;
      public static int SobotRefreshLayout_srlFixedHeaderViewId = 25;
      public static int SobotRefreshLayout_srlFooterHeight = 26;
      public static int SobotRefreshLayout_srlFooterInsetStart = 27;
      public static int SobotRefreshLayout_srlFooterMaxDragRate = 28;
      public static int SobotRefreshLayout_srlFooterTranslationViewId = 29;
      public static int SobotRefreshLayout_srlFooterTriggerRate = 30;
      public static int SobotRefreshLayout_srlHeaderHeight = 31;
      public static int SobotRefreshLayout_srlHeaderInsetStart = 32;
      public static int SobotRefreshLayout_srlHeaderMaxDragRate = 33;
      public static int SobotRefreshLayout_srlHeaderTranslationViewId = 34;
      public static int SobotRefreshLayout_srlHeaderTriggerRate = 35;
      public static int SobotRefreshLayout_srlReboundDuration = 36;
      public static int SobotSubsamplingScaleImageView_sobot_assetName;
      public static int SobotSubsamplingScaleImageView_sobot_panEnabled = 1;
      public static int SobotSubsamplingScaleImageView_sobot_quickScaleEnabled = 2;
      public static int SobotSubsamplingScaleImageView_sobot_src = 3;
      public static int SobotSubsamplingScaleImageView_sobot_tileBackgroundColor = 4;
      public static int SobotSubsamplingScaleImageView_sobot_zoomEnabled = 5;
      public static int Sobot_CalendarLayout_sobot_calendar_content_view_id;
      public static int Sobot_CalendarLayout_sobot_calendar_show_mode = 1;
      public static int Sobot_CalendarLayout_sobot_default_status = 2;
      public static int Sobot_CalendarLayout_sobot_gesture_mode = 3;
      public static int Sobot_CalendarView_sobot_calendar_height;
      public static int Sobot_CalendarView_sobot_calendar_match_parent = 1;
      public static int Sobot_CalendarView_sobot_calendar_padding = 2;
      public static int Sobot_CalendarView_sobot_calendar_padding_left = 3;
      public static int Sobot_CalendarView_sobot_calendar_padding_right = 4;
      public static int Sobot_CalendarView_sobot_current_day_lunar_text_color = 5;
      public static int Sobot_CalendarView_sobot_current_day_text_color = 6;
      public static int Sobot_CalendarView_sobot_current_month_lunar_text_color = 7;
      public static int Sobot_CalendarView_sobot_current_month_text_color = 8;
      public static int Sobot_CalendarView_sobot_day_text_size = 9;
      public static int Sobot_CalendarView_sobot_lunar_text_size = 10;
      public static int Sobot_CalendarView_sobot_max_multi_select_size = 11;
      public static int Sobot_CalendarView_sobot_max_select_range = 12;
      public static int Sobot_CalendarView_sobot_max_year = 13;
      public static int Sobot_CalendarView_sobot_max_year_day = 14;
      public static int Sobot_CalendarView_sobot_max_year_month = 15;
      public static int Sobot_CalendarView_sobot_min_select_range = 16;
      public static int Sobot_CalendarView_sobot_min_year = 17;
      public static int Sobot_CalendarView_sobot_min_year_day = 18;
      public static int Sobot_CalendarView_sobot_min_year_month = 19;
      public static int Sobot_CalendarView_sobot_month_view = 20;
      public static int Sobot_CalendarView_sobot_month_view_auto_select_day = 21;
      public static int Sobot_CalendarView_sobot_month_view_scrollable = 22;
      public static int Sobot_CalendarView_sobot_month_view_show_mode = 23;
      public static int Sobot_CalendarView_sobot_other_month_lunar_text_color = 24;
      public static int Sobot_CalendarView_sobot_other_month_text_color = 25;
      public static int Sobot_CalendarView_sobot_scheme_lunar_text_color = 26;
      public static int Sobot_CalendarView_sobot_scheme_month_text_color = 27;
      public static int Sobot_CalendarView_sobot_scheme_text = 28;
      public static int Sobot_CalendarView_sobot_scheme_text_color = 29;
      public static int Sobot_CalendarView_sobot_scheme_theme_color = 30;
      public static int Sobot_CalendarView_sobot_select_mode = 31;
      public static int Sobot_CalendarView_sobot_selected_lunar_text_color = 32;
      public static int Sobot_CalendarView_sobot_selected_text_color = 33;
      public static int Sobot_CalendarView_sobot_selected_theme_color = 34;
      public static int Sobot_CalendarView_sobot_week_background = 35;
      public static int Sobot_CalendarView_sobot_week_bar_height = 36;
      public static int Sobot_CalendarView_sobot_week_bar_view = 37;
      public static int Sobot_CalendarView_sobot_week_line_background = 38;
      public static int Sobot_CalendarView_sobot_week_line_margin = 39;
      public static int Sobot_CalendarView_sobot_week_start_with = 40;
      public static int Sobot_CalendarView_sobot_week_text_color = 41;
      public static int Sobot_CalendarView_sobot_week_text_size = 42;
      public static int Sobot_CalendarView_sobot_week_view = 43;
      public static int Sobot_CalendarView_sobot_week_view_scrollable = 44;
      public static int Sobot_CalendarView_sobot_year_view = 45;
      public static int Sobot_CalendarView_sobot_year_view_background = 46;
      public static int Sobot_CalendarView_sobot_year_view_current_day_text_color = 47;
      public static int Sobot_CalendarView_sobot_year_view_day_text_color = 48;
      public static int Sobot_CalendarView_sobot_year_view_day_text_size = 49;
      public static int Sobot_CalendarView_sobot_year_view_month_height = 50;
      public static int Sobot_CalendarView_sobot_year_view_month_padding_bottom = 51;
      public static int Sobot_CalendarView_sobot_year_view_month_padding_left = 52;
      public static int Sobot_CalendarView_sobot_year_view_month_padding_right = 53;
      public static int Sobot_CalendarView_sobot_year_view_month_padding_top = 54;
      public static int Sobot_CalendarView_sobot_year_view_month_text_color = 55;
      public static int Sobot_CalendarView_sobot_year_view_month_text_size = 56;
      public static int Sobot_CalendarView_sobot_year_view_padding = 57;
      public static int Sobot_CalendarView_sobot_year_view_padding_left = 58;
      public static int Sobot_CalendarView_sobot_year_view_padding_right = 59;
      public static int Sobot_CalendarView_sobot_year_view_scheme_color = 60;
      public static int Sobot_CalendarView_sobot_year_view_scrollable = 61;
      public static int Sobot_CalendarView_sobot_year_view_select_text_color = 62;
      public static int Sobot_CalendarView_sobot_year_view_week_height = 63;
      public static int Sobot_CalendarView_sobot_year_view_week_text_color = 64;
      public static int Sobot_CalendarView_sobot_year_view_week_text_size = 65;
      public static int sobot_RCImageView_sobot_clip_background;
      public static int sobot_RCImageView_sobot_round_as_circle = 1;
      public static int sobot_RCImageView_sobot_round_corner = 2;
      public static int sobot_RCImageView_sobot_round_corner_bottom_left = 3;
      public static int sobot_RCImageView_sobot_round_corner_bottom_right = 4;
      public static int sobot_RCImageView_sobot_round_corner_top_left = 5;
      public static int sobot_RCImageView_sobot_round_corner_top_right = 6;
      public static int sobot_RCImageView_sobot_stroke_color = 7;
      public static int sobot_RCImageView_sobot_stroke_width = 8;
      public static int sobot_RCRelativeLayout_sobot_clip_background;
      public static int sobot_RCRelativeLayout_sobot_round_as_circle = 1;
      public static int sobot_RCRelativeLayout_sobot_round_corner = 2;
      public static int sobot_RCRelativeLayout_sobot_round_corner_bottom_left = 3;
      public static int sobot_RCRelativeLayout_sobot_round_corner_bottom_right = 4;
      public static int sobot_RCRelativeLayout_sobot_round_corner_top_left = 5;
      public static int sobot_RCRelativeLayout_sobot_round_corner_top_right = 6;
      public static int sobot_RCRelativeLayout_sobot_stroke_color = 7;
      public static int sobot_RCRelativeLayout_sobot_stroke_width = 8;
      public static int[] SobotClassicsFooter = new int[]{2130969546, 2130969547, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969553, 2130969554, 2130969555, 2130969558, 2130969559, 2130969561, 2130969562, 2130969563, 2130969564, 2130969565, 2130969566, 2130969567, 2130969570};
      public static int[] SobotClassicsHeader = new int[]{2130969546, 2130969547, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969553, 2130969554, 2130969555, 2130969557, 2130969558, 2130969559, 2130969561, 2130969562, 2130969563, 2130969565, 2130969566, 2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572};
      public static int[] SobotLoadingLayout = new int[]{2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286};
      public static int[] SobotRCAttrs = new int[]{2130969583, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969651, 2130969652};
      public static int[] SobotRefreshLayout = new int[]{16842986, 16842987, 2130969546, 2130969559, 2130969781, 2130969782, 2130969783, 2130969784, 2130969785, 2130969786, 2130969787, 2130969788, 2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969795, 2130969796, 2130969797, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804, 2130969805, 2130969806, 2130969807, 2130969808, 2130969809, 2130969810, 2130969811, 2130969812, 2130969813};
      public static int[] SobotRefreshLayout_Layout = new int[]{2130969248, 2130969608};
      public static int[] SobotSubsamplingScaleImageView = new int[]{2130969575, 2130969632, 2130969634, 2130969650, 2130969653, 2130969693};
      public static int[] Sobot_CalendarLayout = new int[]{2130969576, 2130969582, 2130969589, 2130969591};
      public static int[] Sobot_CalendarView = new int[]{2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969584, 2130969585, 2130969586, 2130969587, 2130969588, 2130969609, 2130969612, 2130969613, 2130969615, 2130969616, 2130969617, 2130969622, 2130969623, 2130969624, 2130969625, 2130969626, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646, 2130969647, 2130969648, 2130969649, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969677, 2130969678, 2130969679, 2130969680, 2130969681, 2130969682, 2130969683, 2130969684, 2130969685, 2130969686, 2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130969692};
      public static int[] sobot_RCImageView = new int[]{2130969583, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969651, 2130969652};
      public static int[] sobot_RCRelativeLayout = new int[]{2130969583, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969651, 2130969652};

      private styleable() {}
   }

   public static final class xml {

      public static int sobot_provider_paths = 2131886083;

      private xml() {}
   }
}
