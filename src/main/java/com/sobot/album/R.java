package com.sobot.album;

public final class R {
	private R(){}

	public static final class color {
		private color(){}

		public static int albumColorPrimary=2131099676;
		public static int albumColorPrimaryBlack=2131099677;
		public static int albumColorPrimaryDark=2131099678;
		public static int albumFontDark=2131099679;
		public static int albumFontHint=2131099680;
		public static int albumFontLight=2131099681;
		public static int albumIconDark=2131099682;
		public static int albumLoadingDark=2131099683;
		public static int albumPageLight=2131099684;
		public static int albumSelectorNormal=2131099685;
		public static int albumSheetBottom=2131099686;
		public static int albumSheetLayer=2131099687;
		public static int albumTransparent=2131099688;
		public static int albumdownBg=2131099689;
		public static int sobot_album_transparent=2131100042;
		public static int sobot_color_title_bar_bg=2131100209;
		public static int sobot_wo_new_wenzi_gray1=2131100406;
		public static int sobot_wo_new_wenzi_gray2=2131100407;
		public static int sobot_wo_new_wenzi_gray3=2131100408;
		public static int sobot_wo_theme_color=2131100425;
		public static int sobot_wo_theme_unable_color=2131100427;
		public static int sobot_wo_wenzi_gray1=2131100432;
		public static int sobot_wo_wenzi_gray2=2131100433;
		public static int sobot_wo_white_color=2131100442;
	}

	public static final class dimen {
		private dimen(){}
		public static int album_dp_0=2131165321;
		public static int album_dp_1=2131165322;
		public static int album_dp_10=2131165323;
		public static int album_dp_100=2131165324;
		public static int album_dp_15=2131165325;
		public static int album_dp_2=2131165326;
		public static int album_dp_20=2131165327;
		public static int album_dp_200=2131165328;
		public static int album_dp_30=2131165329;
		public static int album_dp_35=2131165330;
		public static int album_dp_4=2131165331;
		public static int album_dp_40=2131165332;
		public static int album_dp_45=2131165333;
		public static int album_dp_50=2131165334;
		public static int album_dp_6=2131165335;
		public static int album_dp_80=2131165336;
		public static int album_sp_12=2131165337;
		public static int album_sp_14=2131165338;
		public static int album_sp_16=2131165339;
		public static int album_sp_18=2131165340;
		public static int album_sp_20=2131165341;
		public static int sobot_dialog_list_min_h=2131165775;
		public static int sobot_edit_delete_padding=2131165777;
		public static int sobot_edit_delete_size=2131165778;
		public static int sobot_list_item_padding_top=2131165791;
		public static int sobot_nomal_margins=2131165824;
		public static int sobot_pickerview_textsize=2131165825;
		public static int sobot_settingItemView_left_text_margin_right=2131165832;
		public static int sobot_settingItemView_left_text_width=2131165833;
		public static int sobot_setting_item_padding_top=2131165834;
		public static int sobot_sp_10=2131165835;
		public static int sobot_sp_11=2131165836;
		public static int sobot_sp_12=2131165837;
		public static int sobot_sp_13=2131165838;
		public static int sobot_sp_14=2131165839;
		public static int sobot_sp_15=2131165840;
		public static int sobot_sp_16=2131165841;
		public static int sobot_sp_17=2131165842;
		public static int sobot_sp_18=2131165843;
		public static int sobot_sp_19=2131165844;
		public static int sobot_sp_20=2131165845;
		public static int sobot_sp_21=2131165846;
		public static int sobot_sp_22=2131165847;
		public static int sobot_sp_23=2131165848;
		public static int sobot_sp_24=2131165849;
		public static int sobot_sp_25=2131165850;
		public static int sobot_sp_9=2131165855;
		public static int sobot_titlebar_height=2131165889;
		public static int sobot_titlebar_title_size=2131165890;
		public static int sobot_wheelIndicatorSize=2131165894;
		public static int sobot_wheelItemSpace=2131165895;
		public static int sobot_wheelItemTextSize=2131165896;
		public static int sobot_work_order_pic_img=2131165898;
	}

	public static final class drawable {
		private drawable(){}
		public static int album_abc_spinner_white=2131230807;
		public static int album_ic_add_photo_white=2131230808;
		public static int album_ic_back_white=2131230809;
		public static int album_ic_done_white=2131230810;
		public static int album_ic_eye_white=2131230811;
		public static int album_ic_image_camera_white=2131230812;
		public static int album_ic_video_camera_white=2131230813;
		public static int album_tag_video_white=2131230814;
		public static int ic_back_white=2131231511;
		public static int ic_camera_white=2131231518;
		public static int ic_eye_white=2131231530;
		public static int ic_image_white=2131231531;
		public static int ic_launcher_background=2131231534;
		public static int ic_logo_white=2131231536;
		public static int ic_video_white=2131231549;
		public static int sobot_bg_checkbox=2131231856;
		public static int sobot_bg_download_color_3dp=2131231874;
		public static int sobot_bg_download_color_9dp=2131231875;
		public static int sobot_bg_theme_color_2dp=2131231902;
		public static int sobot_bg_theme_color_4dp=2131231903;
		public static int sobot_bg_theme_unable_4dp=2131231907;
		public static int sobot_look_preview_play=2131232389;
		public static int sobot_photo_selected=2131232414;
		public static int sobot_photo_unabled=2131232415;
		public static int sobot_photo_unselected=2131232416;
		public static int sobot_video_fullplay=2131232558;
	}

	public static final class id {
		private id(){}
		public static int app_bar_layout=2131296389;
		public static int btn_camera_image=2131296422;
		public static int btn_camera_video=2131296423;
		public static int btn_gallery=2131296433;
		public static int check_box=2131296563;
		public static int checkbox=2131296564;
		public static int fragment_preview_first_frame=2131296875;
		public static int fragment_preview_play_img=2131296876;
		public static int fragment_preview_video=2131296877;
		public static int image_view=2131296933;
		public static int iv_album_content_button=2131296981;
		public static int iv_album_content_image=2131296982;
		public static int iv_gallery_preview_image=2131297030;
		public static int layout_bottom=2131297127;
		public static int layout_layer=2131297134;
		public static int layout_loading=2131297135;
		public static int ll_bottom=2131297183;
		public static int progress_bar=2131297561;
		public static int rb_gallery_preview_check=2131297628;
		public static int recycler_view=2131297654;
		public static int root_view=2131297746;
		public static int rv_content_list=2131297755;
		public static int sobot_header_center_ll=2131298007;
		public static int sobot_hscroll_view=2131298015;
		public static int sobot_item_iv=2131298026;
		public static int sobot_iv_album_content_image=2131298029;
		public static int sobot_iv_play_image=2131298047;
		public static int sobot_layout_titlebar=2131298057;
		public static int sobot_text_title_center=2131298279;
		public static int sobot_thumbnail_ll=2131298281;
		public static int sobot_tv=2131298289;
		public static int sobot_tv_add=2131298290;
		public static int sobot_tv_download=2131298302;
		public static int sobot_tv_left=2131298316;
		public static int sobot_tv_page=2131298322;
		public static int sobot_tv_preview=2131298325;
		public static int sobot_tv_select=2131298335;
		public static int toolbar=2131298579;
		public static int tv_duration=2131298706;
		public static int tv_gallery_preview_title=2131298727;
		public static int tv_message=2131298782;
		public static int view_pager=2131299131;
	}

	public static final class layout {
		private layout(){}
		public static int activity_album_filter=2131492894;
		public static int activity_album_ui=2131492895;
		public static int activity_camera=2131492904;
		public static int activity_gallery=2131492921;
		public static int activity_list_content=2131492928;
		public static int album_activity_null=2131492979;
		public static int album_content_album=2131492980;
		public static int album_dialog_floder=2131492981;
		public static int album_dialog_loading=2131492982;
		public static int album_item_content_button=2131492983;
		public static int album_item_content_image=2131492984;
		public static int album_item_content_video=2131492985;
		public static int album_item_dialog_folder=2131492986;
		public static int album_toolbar_dark=2131492987;
		public static int album_toolbar_light=2131492988;
		public static int fragment_img_item=2131493144;
		public static int fragment_video_item=2131493169;
		public static int item_content_image=2131493183;
		public static int item_content_video=2131493184;
		public static int item_thumbnail_h=2131493193;
		public static int sobot_activity_album=2131493338;
		public static int sobot_activity_album_gallery=2131493339;
		public static int sobot_activity_album_preview=2131493340;
		public static int sobot_album_activity_album=2131493399;
	}

	public static final class string {
		private string(){}
		public static int album_all_images=2131689515;
		public static int album_all_images_videos=2131689516;
		public static int album_all_videos=2131689517;
		public static int album_camera_image_capture=2131689518;
		public static int album_camera_video_capture=2131689519;
		public static int album_cancel=2131689520;
		public static int album_check_album_limit=2131689521;
		public static int album_check_album_limit_camera=2131689522;
		public static int album_check_album_little=2131689523;
		public static int album_check_image_limit=2131689524;
		public static int album_check_image_limit_camera=2131689525;
		public static int album_check_image_little=2131689526;
		public static int album_check_video_limit=2131689527;
		public static int album_check_video_limit_camera=2131689528;
		public static int album_check_video_little=2131689529;
		public static int album_confirm=2131689530;
		public static int album_converting=2131689531;
		public static int album_item_unavailable=2131689532;
		public static int album_loading=2131689533;
		public static int album_menu_finish=2131689534;
		public static int album_not_found_album=2131689535;
		public static int album_not_found_image=2131689536;
		public static int album_not_found_video=2131689537;
		public static int album_ok=2131689538;
		public static int album_permission_camera_image_failed_hint=2131689539;
		public static int album_permission_camera_video_failed_hint=2131689540;
		public static int album_permission_storage_failed_hint=2131689541;
		public static int album_take_file_unavailable=2131689542;
		public static int album_thumbnail=2131689543;
		public static int album_title=2131689544;
		public static int album_title_permission_failed=2131689545;
		public static int app_name=2131689643;
		public static int btn_function_album=2131689749;
		public static int btn_function_camera=2131689750;
		public static int btn_function_change_style=2131689751;
		public static int btn_function_filter=2131689752;
		public static int btn_function_gallery=2131689753;
		public static int btn_function_picture=2131689754;
		public static int btn_function_video=2131689755;
		public static int btn_gallery_preview=2131689756;
		public static int btn_plus=2131689757;
		public static int checkable=2131690083;
		public static int filter_after_visibility_gone=2131690216;
		public static int filter_after_visibility_visible=2131690217;
		public static int hint_filter_after_visibility=2131690232;
		public static int hint_image_preview_click=2131690233;
		public static int menu_album_select=2131690287;
		public static int menu_camera_image=2131690288;
		public static int menu_camera_video=2131690289;
		public static int menu_image_select=2131690290;
		public static int menu_preview=2131690291;
		public static int menu_video_select=2131690292;
		public static int no_selected=2131690387;
		public static int sobot_add_photos=2131690638;
		public static int sobot_album_all_images=2131690652;
		public static int sobot_album_all_images_videos=2131690653;
		public static int sobot_album_all_videos=2131690654;
		public static int sobot_album_check_album_little=2131690655;
		public static int sobot_album_check_image_little=2131690656;
		public static int sobot_album_check_video_little=2131690657;
		public static int sobot_album_select_images=2131690659;
		public static int sobot_album_title=2131690660;
		public static int sobot_canceled=2131690780;
		public static int sobot_download=2131690981;
		public static int sobot_pic=2131691228;
		public static int sobot_pic_siza_xiaoyu=2131691230;
		public static int sobot_select_photo_num=2131691377;
		public static int sobot_yulan=2131691787;
		public static int title_album_select=2131691824;
		public static int title_camera=2131691825;
		public static int title_gallery=2131691826;
		public static int title_image_select=2131691828;
		public static int title_video_select=2131691829;
	}

	public static final class style {
		private style(){}
		public static int Album=2131755008;
		public static int Album_AppBar=2131755009;
		public static int Album_AppBar_General=2131755010;
		public static int Album_Dialog=2131755011;
		public static int Album_Dialog_Folder=2131755012;
		public static int Album_Item=2131755013;
		public static int Album_MatchParent=2131755014;
		public static int Album_MatchParent_SheetBottom=2131755015;
		public static int Album_Theme=2131755016;
		public static int Album_Theme_Toolbar=2131755017;
		public static int Album_WrapContent=2131755018;
		public static int Album_WrapContent_Transfer=2131755019;
		public static int Album_WrapContent_WidthMatchParent=2131755020;
		public static int Button=2131755258;
		public static int Loading=2131755272;
		public static int MatchParent=2131755273;
		public static int SheetBottom=2131755385;
		public static int Toolbar=2131755634;
		public static int WrapContent=2131755848;
		public static int sobot_activity_def_theme=2131755887;
	}

	public static final class xml {
		private xml(){}
		public static int album_camera_provider=2131886080;
	}
}
