package com.sobot.custom;

public final class R {

    public static final class string {

        private string() {}

        public static int xlistview_header_last_time = 0x7f0f0997;
    }

    public static final class style {

        private style() {}

        public static int AnimBottom = 0x7f100010;
        public static int AnimHead = 0x7f100011;
        public static int AppBaseTheme = 0x7f10001f;
        public static int AppTheme = 0x7f100020;
        public static int CustomCheckboxTheme = 0x7f100108;
        public static int IntelligenceRepayTab = 0x7f10010f;
        public static int My_Dialog = 0x7f10011d;
        public static int My_Dialog_Progress = 0x7f10011e;
        public static int Ptas_Tab_Bottom = 0x7f10012d;
        public static int Ptas_Tab_Bottom_Notice = 0x7f10012e;
        public static int Ptas_Tab_Radio_Group_Bg = 0x7f10012f;
        public static int SPDefaultImpl = 0x7f100152;
        public static int SwitchButtonStyle = 0x7f100199;
        public static int TextViewStyle = 0x7f1001fa;
        public static int TextViewStyle2 = 0x7f1001fb;
        public static int TxtTitle = 0x7f10027b;
        public static int TxtTitle1 = 0x7f10027c;
        public static int TxtTitle3 = 0x7f10027d;
        public static int TxtTitle33 = 0x7f10027e;
        public static int UpdateAppDialog = 0x7f10027f;
        public static int UpdateAppNumberProgressBar_Red = 0x7f100280;
        public static int WheelPickerDialogStyle = 0x7f100281;
        public static int app_AppThemeDialogIsTranslucent = 0x7f100352;
        public static int callNumber_num = 0x7f100353;
        public static int callNumber_num_describe = 0x7f100354;
        public static int callNumber_row = 0x7f100357;
        public static int chatting_item_head = 0x7f10035c;
        public static int chatting_item_nickname = 0x7f10035d;
        public static int conversationSearchTextViewStyle = 0x7f10035e;
        public static int custom_chatting_panel_upload = 0x7f10035f;
        public static int custom_chatting_panel_upload_text = 0x7f100360;
        public static int custom_full_divide_line = 0x7f100364;
        public static int custom_short_divide_line = 0x7f100365;
        public static int home_rb_style = 0x7f100366;
        public static int img_Style = 0x7f100367;
        public static int layout_date_check_radioButton_style = 0x7f100368;
        public static int ll_setting = 0x7f100369;
        public static int mProgress_circle = 0x7f10036a;
        public static int monitor_statistic_line_style = 0x7f10036b;
        public static int sobot_AppBaseTheme = 0x7f10036f;
        public static int sobot_AppTheme = 0x7f100370;
        public static int sobot_chatting_imghead = 0x7f10037f;
        public static int sobot_dialog_skill = 0x7f10038d;
        public static int sobot_dialog_title = 0x7f10038e;
        public static int style_delete = 0x7f1003aa;
        public static int tablayout_text_size = 0x7f1003ab;
        public static int top_category_scroll_view_item_text = 0x7f1003ac;
        public static int transparent = 0x7f1003ad;
        public static int week_header_cell = 0x7f1003ae;
        public static int workorderCategoryTabTextAppearance = 0x7f1003af;
        public static int workorder_detail_text = 0x7f1003b0;
        public static int workorder_source_item_tv_style = 0x7f1003b1;
        public static int workorder_source_item_tv_title_style = 0x7f1003b2;
    }

    public static final class styleable {

        private styleable() {}

        public static int CustomSwitchButton_csb_content = 0;
        public static int CustomSwitchButton_csb_selected = 1;
        public static int[] CustomSwitchButton = {
            0x7f04010d, 0x7f04010e
        };
        public static int EllipsizeTextView_ellipsize_index = 0;
        public static int EllipsizeTextView_ellipsize_text = 1;
        public static int[] EllipsizeTextView = {
            0x7f040154, 0x7f040155
        };
        public static int HorizontalBarView_hbv_barColor = 0;
        public static int HorizontalBarView_hbv_barWidth = 1;
        public static int HorizontalBarView_hbv_dividerWidth = 2;
        public static int HorizontalBarView_hbv_lableRigthMagin = 3;
        public static int HorizontalBarView_hbv_titleTextColor = 4;
        public static int HorizontalBarView_hbv_titleTextSize = 5;
        public static int HorizontalBarView_hbv_valueTextColor = 6;
        public static int HorizontalBarView_hbv_valueTextSize = 7;
        public static int[] HorizontalBarView = {
            0x7f0401ad, 0x7f0401ae, 0x7f0401af, 0x7f0401b0, 0x7f0401b1, 0x7f0401b2,
            0x7f0401b3, 0x7f0401b4
        };
        public static int ItemLayout_item_dec_text = 0;
        public static int ItemLayout_item_dec_text_color = 1;
        public static int ItemLayout_item_image_src = 2;
        public static int ItemLayout_item_padding_left = 3;
        public static int ItemLayout_item_title_text = 4;
        public static int ItemLayout_item_title_text_color = 5;
        public static int ItemLayout_item_title_text_size = 6;
        public static int[] ItemLayout = {
            0x7f040227, 0x7f040228, 0x7f040229, 0x7f04022a, 0x7f04022b, 0x7f04022c,
            0x7f04022d
        };
        public static int MultiStateView_msv_animateViewChanges = 0;
        public static int MultiStateView_msv_emptyView = 1;
        public static int MultiStateView_msv_errorView = 2;
        public static int MultiStateView_msv_loadingView = 3;
        public static int MultiStateView_msv_viewState = 4;
        public static int[] MultiStateView = {
            0x7f040316, 0x7f040317, 0x7f040318, 0x7f040319, 0x7f04031a
        };
        public static int PagerSlidingTab_dividerColor = 0;
        public static int PagerSlidingTab_indicatorColor = 1;
        public static int PagerSlidingTab_indicatorHeight = 2;
        public static int PagerSlidingTab_pst_dividerPadding = 3;
        public static int PagerSlidingTab_pst_textAllCaps = 4;
        public static int PagerSlidingTab_scrollOffset = 5;
        public static int PagerSlidingTab_shouldExpand = 6;
        public static int PagerSlidingTab_tabBackground = 7;
        public static int PagerSlidingTab_tabPaddingLeftRight = 8;
        public static int PagerSlidingTab_underlineColor = 9;
        public static int PagerSlidingTab_underlineHeight = 10;
        public static int[] PagerSlidingTab = {
            0x7f040135, 0x7f040201, 0x7f040204, 0x7f040363, 0x7f040364, 0x7f04039d,
            0x7f0403ae, 0x7f0404fb, 0x7f04050e, 0x7f040583, 0x7f040584
        };
        public static int RCAttrs_clip_background = 0;
        public static int RCAttrs_round_as_circle = 1;
        public static int RCAttrs_round_corner = 2;
        public static int RCAttrs_round_corner_bottom_left = 3;
        public static int RCAttrs_round_corner_bottom_right = 4;
        public static int RCAttrs_round_corner_top_left = 5;
        public static int RCAttrs_round_corner_top_right = 6;
        public static int RCAttrs_stroke_color = 7;
        public static int RCAttrs_stroke_width = 8;
        public static int[] RCAttrs = {
            0x7f0400b6, 0x7f04037c, 0x7f04037d, 0x7f04037e, 0x7f04037f, 0x7f040380,
            0x7f040381, 0x7f0404e8, 0x7f0404e9
        };
        public static int SelectedRadioBtn_srb_content = 0;
        public static int SelectedRadioBtn_srb_leftIcon = 1;
        public static int SelectedRadioBtn_srb_rightIcon = 2;
        public static int SelectedRadioBtn_srb_selected = 3;
        public static int[] SelectedRadioBtn = {
            0x7f0404b0, 0x7f0404b1, 0x7f0404b2, 0x7f0404b3
        };
        public static int SettingItemView_default_str = 0;
        public static int SettingItemView_display_type = 1;
        public static int SettingItemView_drawableLeft = 2;
        public static int SettingItemView_enable = 3;
        public static int SettingItemView_hintColor = 4;
        public static int SettingItemView_isInputInt = 5;
        public static int SettingItemView_isShowArrow = 6;
        public static int SettingItemView_isShowBottomLine = 7;
        public static int SettingItemView_left_text = 8;
        public static int SettingItemView_left_text_color = 9;
        public static int SettingItemView_left_text_width = 10;
        public static int SettingItemView_maxLength = 11;
        public static int SettingItemView_mid_hint = 12;
        public static int SettingItemView_mid_text = 13;
        public static int SettingItemView_mid_text_aliginright = 14;
        public static int SettingItemView_mid_text_maxlines = 15;
        public static int SettingItemView_old_str = 16;
        public static int SettingItemView_value = 17;
        public static int[] SettingItemView = {
            0x7f04012b, 0x7f040133, 0x7f040142, 0x7f040157, 0x7f0401c0, 0x7f04020a,
            0x7f04020d, 0x7f04020e, 0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402eb,
            0x7f0402f2, 0x7f0402f3, 0x7f0402f4, 0x7f0402f5, 0x7f040327, 0x7f040588
        };
        public static int SobotImageView_android_src = 0;
        public static int SobotImageView_sobot_iv_borderColor = 1;
        public static int SobotImageView_sobot_iv_borderWidth = 2;
        public static int SobotImageView_sobot_iv_cornerRadius = 3;
        public static int SobotImageView_sobot_iv_isCircle = 4;
        public static int SobotImageView_sobot_iv_isSquare = 5;
        public static int[] SobotImageView = {
            0x01010119, 0x7f040403, 0x7f040404, 0x7f040405, 0x7f040406, 0x7f040407
        };
        public static int SobotRCImageView_clip_background = 0;
        public static int SobotRCImageView_round_as_circle = 1;
        public static int SobotRCImageView_round_corner = 2;
        public static int SobotRCImageView_round_corner_bottom_left = 3;
        public static int SobotRCImageView_round_corner_bottom_right = 4;
        public static int SobotRCImageView_round_corner_top_left = 5;
        public static int SobotRCImageView_round_corner_top_right = 6;
        public static int SobotRCImageView_stroke_color = 7;
        public static int SobotRCImageView_stroke_width = 8;
        public static int[] SobotRCImageView = {
            0x7f0400b6, 0x7f04037c, 0x7f04037d, 0x7f04037e, 0x7f04037f, 0x7f040380,
            0x7f040381, 0x7f0404e8, 0x7f0404e9
        };
        public static int SobotRCRelativeLayout_clip_background = 0;
        public static int SobotRCRelativeLayout_round_as_circle = 1;
        public static int SobotRCRelativeLayout_round_corner = 2;
        public static int SobotRCRelativeLayout_round_corner_bottom_left = 3;
        public static int SobotRCRelativeLayout_round_corner_bottom_right = 4;
        public static int SobotRCRelativeLayout_round_corner_top_left = 5;
        public static int SobotRCRelativeLayout_round_corner_top_right = 6;
        public static int SobotRCRelativeLayout_stroke_color = 7;
        public static int SobotRCRelativeLayout_stroke_width = 8;
        public static int[] SobotRCRelativeLayout = {
            0x7f0400b6, 0x7f04037c, 0x7f04037d, 0x7f04037e, 0x7f04037f, 0x7f040380,
            0x7f040381, 0x7f0404e8, 0x7f0404e9
        };
        public static int SwipeItemLayout_sil_bottomMode = 0;
        public static int SwipeItemLayout_sil_springDistance = 1;
        public static int SwipeItemLayout_sil_swipeAble = 2;
        public static int SwipeItemLayout_sil_swipeDirection = 3;
        public static int[] SwipeItemLayout = {
            0x7f0403bb, 0x7f0403bc, 0x7f0403bd, 0x7f0403be
        };
        public static int UpdateAppNumberProgressBar_progress_current = 0;
        public static int UpdateAppNumberProgressBar_progress_max = 1;
        public static int UpdateAppNumberProgressBar_progress_reached_bar_height = 2;
        public static int UpdateAppNumberProgressBar_progress_reached_color = 3;
        public static int UpdateAppNumberProgressBar_progress_text_color = 4;
        public static int UpdateAppNumberProgressBar_progress_text_offset = 5;
        public static int UpdateAppNumberProgressBar_progress_text_size = 6;
        public static int UpdateAppNumberProgressBar_progress_text_visibility = 7;
        public static int UpdateAppNumberProgressBar_progress_unreached_bar_height = 8;
        public static int UpdateAppNumberProgressBar_progress_unreached_color = 9;
        public static int[] UpdateAppNumberProgressBar = {
            0x7f040359, 0x7f04035a, 0x7f04035b, 0x7f04035c, 0x7f04035d, 0x7f04035e,
            0x7f04035f, 0x7f040360, 0x7f040361, 0x7f040362
        };
        public static int WheelPicker_wheel_atmospheric = 0;
        public static int WheelPicker_wheel_curtain = 1;
        public static int WheelPicker_wheel_curtain_color = 2;
        public static int WheelPicker_wheel_curved = 3;
        public static int WheelPicker_wheel_cyclic = 4;
        public static int WheelPicker_wheel_data = 5;
        public static int WheelPicker_wheel_font_path = 6;
        public static int WheelPicker_wheel_indicator = 7;
        public static int WheelPicker_wheel_indicator_color = 8;
        public static int WheelPicker_wheel_indicator_size = 9;
        public static int WheelPicker_wheel_item_align = 10;
        public static int WheelPicker_wheel_item_space = 11;
        public static int WheelPicker_wheel_item_text_color = 12;
        public static int WheelPicker_wheel_item_text_size = 13;
        public static int WheelPicker_wheel_maximum_width_text = 14;
        public static int WheelPicker_wheel_maximum_width_text_position = 15;
        public static int WheelPicker_wheel_same_width = 16;
        public static int WheelPicker_wheel_selected_item_position = 17;
        public static int WheelPicker_wheel_selected_item_text_color = 18;
        public static int WheelPicker_wheel_visible_item_count = 19;
        public static int[] WheelPicker = {
            0x7f040594, 0x7f040595, 0x7f040596, 0x7f040597, 0x7f040598, 0x7f040599,
            0x7f04059a, 0x7f04059b, 0x7f04059c, 0x7f04059d, 0x7f04059e, 0x7f04059f,
            0x7f0405a0, 0x7f0405a1, 0x7f0405a2, 0x7f0405a3, 0x7f0405a4, 0x7f0405a5,
            0x7f0405a6, 0x7f0405a7
        };
        public static int calendar_cell_cv_state_current_month = 0;
        public static int calendar_cell_cv_state_highlighted = 1;
        public static int calendar_cell_cv_state_range_first = 2;
        public static int calendar_cell_cv_state_range_last = 3;
        public static int calendar_cell_cv_state_range_middle = 4;
        public static int calendar_cell_cv_state_selectable = 5;
        public static int calendar_cell_cv_state_today = 6;
        public static int[] calendar_cell = {
            0x7f04011d, 0x7f04011e, 0x7f04011f, 0x7f040120, 0x7f040121, 0x7f040122,
            0x7f040123
        };
        public static int sobot_app_autoWrapLineLayout_sobot_fillMode = 0;
        public static int sobot_app_autoWrapLineLayout_sobot_horizontalGap = 1;
        public static int sobot_app_autoWrapLineLayout_sobot_verticalGap = 2;
        public static int[] sobot_app_autoWrapLineLayout = {
            0x7f0403f6, 0x7f0403fa, 0x7f040436
        };
    }

    public static final class xml {

        private xml() {}

        public static int network_security_config = 0x7f120001;
        public static int provider_paths = 0x7f120002;
    }
}
