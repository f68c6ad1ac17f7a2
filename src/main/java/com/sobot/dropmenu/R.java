package com.sobot.dropmenu;

public final class R {
    private R() {}

    public static final class anim {
        public static int alpha_to_one = 2130771980;
        public static int alpha_to_zero = 2130771981;
        public static int top_in = 2130772036;
        public static int top_out = 2130772037;

        private anim() {}
    }

    public static final class color {
        public static int c_accent = 2131099720;
        public static int c_primary = 2131099721;
        public static int c_primary_dark = 2131099722;
        public static int color_setting_item_pressed1 = 2131099816;
        public static int line_1dp = 2131099915;
        public static int read_all_pressed_textcolor = 2131100028;
        public static int read_all_textcolor = 2131100029;
        public static int sobot_bottom_bg_color = 2131100069;
        public static int sobot_bottom_text_color = 2131100071;
        public static int sobot_color = 2131100126;
        public static int sobot_first_bg_color = 2131100268;
        public static int sobot_first_wenzi_color = 2131100269;
        public static int sobot_gray1_to_gray2_color = 2131100276;
        public static int sobot_green2_to_gray1_color = 2131100277;
        public static int sobot_green_to_gray1_color = 2131100278;
        public static int sobot_green_to_gray2_color = 2131100279;
        public static int sobot_green_to_white_color = 2131100280;
        public static int sobot_green_wenzi_color = 2131100281;
        public static int sobot_head_bg = 2131100283;
        public static int sobot_line_color = 2131100301;
        public static int sobot_red = 2131100330;
        public static int sobot_second_bg_color = 2131100348;
        public static int sobot_second_wenzi_color = 2131100349;
        public static int sobot_third_bg_color = 2131100359;
        public static int sobot_third_wenzi_color = 2131100360;
        public static int sobot_wenzi_green_to_black_color = 2131100382;
        public static int sobot_wenzi_green_to_gray_color = 2131100383;
        public static int sobot_wenzi_white_to_gray2_color = 2131100385;
        public static int sobot_wenzi_white_to_gray_color = 2131100386;
        public static int sobot_white_bg_color = 2131100388;
        public static int sobot_white_to_gray2_bg_color = 2131100389;
        public static int sobot_white_to_gray3_bg_color = 2131100390;
        public static int sobot_white_to_gray_bg_color = 2131100391;
        public static int sobot_white_wenzi_color = 2131100392;

        private color() {}
    }

    public static final class drawable {
        public static int alert_checkbox_normal = 2131230815;
        public static int alert_checkbox_pressed = 2131230816;
        public static int alert_checkbox_selector = 2131230817;
        public static int common_filter_arrow_down = 2131231057;
        public static int common_filter_arrow_up = 2131231058;
        public static int img_item_filter = 2131231625;
        public static int level_filter = 2131231639;

        private drawable() {}
    }

    public static final class id {
        public static int bt_confirm = 2131296409;
        public static int bt_reset = 2131296410;
        public static int double_grid_holder_checkbox = 2131296763;
        public static int double_grid_holder_name = 2131296764;
        public static int fixedTabIndicator = 2131296861;
        public static int img_item_filter = 2131296938;
        public static int recyclerView = 2131297653;
        public static int talk_session_alert_multiStateView = 2131298533;
        public static int tv_item_filter = 2131298754;

        private id() {}
    }

    public static final class layout {
        public static int double_grid_holder_item = 2131493123;
        public static int merge_filter_double_grid = 2131493255;
        public static int simple_text_item = 2131493332;

        private layout() {}
    }

    public static final class string {
        public static int album_menu_finish = 2131689534;
        public static int app_all_alerts = 2131689554;
        public static int app_all_service = 2131689555;
        public static int app_all_skill_groups = 2131689556;
        public static int btn_reset = 2131689759;
        public static int monitor_answer_timeout = 2131690297;
        public static int monitor_customer_mark = 2131690309;
        public static int monitor_customer_word = 2131690310;
        public static int monitor_service_word = 2131690324;
        public static int monitor_session_frist_timeout = 2131690326;
        public static int monitor_session_timeout = 2131690328;

        private string() {}
    }
}
