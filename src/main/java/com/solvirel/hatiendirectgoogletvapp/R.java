package com.solvirel.hatiendirectgoogletvapp;

public final class R {
	public static final class attr {
		public static final int buttonBarButtonStyle = 0x7f010001;
		public static final int buttonBarStyle = 0x7f010000;
	}
	public static final class color {
		public static final int black_overlay = 0x7f040000;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f050000;
		public static final int activity_vertical_margin = 0x7f050001;
	}
	public static final class drawable {
		public static final int gplay_icon = 0x7f020000;
		public static final int gradient_bg = 0x7f020001;
		public static final int gradient_bg_hover = 0x7f020002;
		public static final int ic_launcher = 0x7f020003;
		public static final int image_bg = 0x7f020004;
		public static final int list_selector = 0x7f020005;
		public static final int logo_solvirel = 0x7f020006;
		public static final int no_logo = 0x7f020007;
		public static final int play_icon = 0x7f020008;
		public static final int splash_bg = 0x7f020009;
		public static final int splash_solvirel = 0x7f02000a;
	}
	public static final class id {
		public static final int backBtn = 0x7f08000b;
		public static final int buttonLogIn = 0x7f080015;
		public static final int channel_list_item_rellayout = 0x7f080006;
		public static final int channel_logo = 0x7f08000e;
		public static final int channel_name = 0x7f08000f;
		public static final int channelsList = 0x7f080005;
		public static final int chkRememberPassword = 0x7f080014;
		public static final int containerRLayout = 0x7f080018;
		public static final int contentLay = 0x7f080004;
		public static final int dvr_description = 0x7f08000a;
		public static final int dvr_list_view = 0x7f08000c;
		public static final int dvr_logo = 0x7f080009;
		public static final int dvr_name = 0x7f080007;
		public static final int dvr_thumbnail = 0x7f080008;
		public static final int imageView1 = 0x7f080003;
		public static final int logoutBtn = 0x7f080002;
		public static final int player = 0x7f080016;
		public static final int progressBar1 = 0x7f080017;
		public static final int relativeLayout1 = 0x7f080010;
		public static final int surface = 0x7f080019;
		public static final int tableLoginScreen = 0x7f080011;
		public static final int thumbnail = 0x7f08000d;
		public static final int topLay = 0x7f080000;
		public static final int txtEmail = 0x7f080012;
		public static final int txtFirstName = 0x7f080001;
		public static final int txtPassword = 0x7f080013;
	}
	public static final class layout {
		public static final int activity_channel_listing_screen = 0x7f030000;
		public static final int activity_launch_splash_screen = 0x7f030001;
		public static final int channel_dvr_item = 0x7f030002;
		public static final int channel_dvr_listing = 0x7f030003;
		public static final int channel_list_item = 0x7f030004;
		public static final int user_login_screen = 0x7f030005;
		public static final int video_player_activity = 0x7f030006;
		public static final int videoplayer_surface = 0x7f030007;
	}
	public static final class string {
		public static final int app_name = 0x7f060000;
		public static final int back_btn_label = 0x7f060008;
		public static final int desc = 0x7f06000d;
		public static final int dummy_button = 0x7f060001;
		public static final int dummy_content = 0x7f060002;
		public static final int dvr_item_image_description = 0x7f06000e;
		public static final int email_hint = 0x7f060005;
		public static final int email_label = 0x7f060003;
		public static final int login_btn_label = 0x7f060009;
		public static final int logout_btn_label = 0x7f06000a;
		public static final int password_hint = 0x7f060006;
		public static final int password_label = 0x7f060004;
		public static final int remember_me_label = 0x7f060007;
		public static final int videoplayer_btn_Screen_label = 0x7f06000c;
		public static final int videoplayer_btn_label = 0x7f06000b;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
		public static final int ButtonBar = 0x7f070003;
		public static final int ButtonBarButton = 0x7f070004;
		public static final int FullscreenActionBarStyle = 0x7f070005;
		public static final int FullscreenTheme = 0x7f070002;
	}
	public static final class styleable {
		public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
		public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
		public static final int[] ButtonBarContainerTheme = {
			0x7f010000, 0x7f010001
		};
	}
}
