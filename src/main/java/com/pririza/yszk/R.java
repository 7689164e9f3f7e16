package com.pririza.yszk;

/**
 * Automatically generated file. DO NOT MODIFY
 */

public final class R {
    public static final class anim {
        public static final int frame=0x7f040000;
        public static final int home_res_video_gallery_in=0x7f040001;
        public static final int home_res_video_gallery_out=0x7f040002;
        public static final int push_left_in=0x7f040003;
        public static final int push_left_out=0x7f040004;
        public static final int push_right_in=0x7f040005;
        public static final int push_right_out=0x7f040006;
        public static final int slide_in_from_bottom=0x7f040007;
        public static final int slide_in_from_top=0x7f040008;
        public static final int slide_out_to_bottom=0x7f040009;
        public static final int slide_out_to_top=0x7f04000a;
        public static final int stop=0x7f04000b;
        public static final int zan_animation=0x7f04000c;
    }
    public static final class attr {
        public static final int ptrAdapterViewBackground=0x7f010010;
        public static final int ptrAnimationStyle=0x7f01000c;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrDrawableEnd=0x7f010008;
        public static final int ptrDrawableStart=0x7f010007;
        public static final int ptrDrawableBottom=0x7f010012;
        public static final int ptrDrawableTop=0x7f010011;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrMode=0x7f010004;
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrOverScroll=0x7f010009;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        public static final int ptrListViewExtrasEnabled=0x7f01000e;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
    }
    public static final class color {
        public static final int holo_blue=0x7f080000;
        public static final int general_bg=0x7f080001;
        public static final int user_txt_color=0x7f080002;
    }
    public static final class dimen {
        /** Default Right Padding of Indicator
             */
        public static final int indicator_right_padding=0x7f050000;
        /** Default Radius of Indicator Corners
             */
        public static final int indicator_corner_radius=0x7f050001;
        /** Default Indicator Internal Padding
             */
        public static final int indicator_internal_padding=0x7f050002;
        /** Default Header/Footer Left/Right Padding
             */
        public static final int header_footer_left_right_padding=0x7f050003;
        /** Default Header/Footer Top/Bottom Padding
             */
        public static final int header_footer_top_bottom_padding=0x7f050004;
    }
    public static final class drawable {
        public static final int account_icon_address=0x7f020000;
        public static final int account_icon_mobile=0x7f020001;
        public static final int account_icon_user=0x7f020002;
        public static final int accout_icon_name=0x7f020003;
        public static final int bg_dialog=0x7f020004;
        public static final int bg_dialog_login_ex=0x7f020005;
        public static final int bg_dialog_update=0x7f020006;
        public static final int bt_home_myexpress=0x7f020007;
        public static final int bt_home_ranking=0x7f020008;
        public static final int bt_home_search=0x7f020009;
        public static final int bt_home_send=0x7f02000a;
        public static final int childdivider=0x7f02000b;
        public static final int default_avatar=0x7f02000c;
        public static final int default_ptr_flip=0x7f02000d;
        public static final int default_ptr_rotate=0x7f02000e;
        public static final int dialog_bg=0x7f02000f;
        public static final int dialog_btn_bg=0x7f020010;
        public static final int dot_selected=0x7f020011;
        public static final int dot_unselected=0x7f020012;
        public static final int express_query_avatar=0x7f020013;
        public static final int express_ranking=0x7f020014;
        public static final int ic_launcher=0x7f020015;
        public static final int icon_home=0x7f020016;
        public static final int icon_home_select=0x7f020017;
        public static final int icon_message=0x7f020018;
        public static final int icon_message_select=0x7f020019;
        public static final int icon_set=0x7f02001a;
        public static final int icon_set_select=0x7f02001b;
        public static final int icon_user=0x7f02001c;
        public static final int icon_user_select=0x7f02001d;
        public static final int indicator_arrow=0x7f02001e;
        public static final int indicator_bg_bottom=0x7f02001f;
        public static final int indicator_bg_top=0x7f020020;
        public static final int indicator_dot_selected=0x7f020021;
        public static final int indicator_dot_unselected=0x7f020022;
        public static final int input_search_bg=0x7f020023;
        public static final int loading=0x7f020024;
        public static final int loading_img=0x7f020025;
        public static final int login_btn=0x7f020026;
        public static final int login_btn_bg_nor=0x7f020027;
        public static final int menu_bottom_bg=0x7f020028;
        public static final int menu_home_nor=0x7f020029;
        public static final int menu_home_press=0x7f02002a;
        public static final int menu_news_nor=0x7f02002b;
        public static final int menu_news_press=0x7f02002c;
        public static final int menu_setting_nor=0x7f02002d;
        public static final int menu_setting_press=0x7f02002e;
        public static final int menu_user_nor=0x7f02002f;
        public static final int menu_user_press=0x7f020030;
        public static final int my_expressage=0x7f020031;
        public static final int my_ranking=0x7f020032;
        public static final int news_tab_btn_nor=0x7f020033;
        public static final int news_tab_btn_press=0x7f020034;
        public static final int no_data=0x7f020035;
        public static final int progress_loading_image_01=0x7f020036;
        public static final int progress_loading_image_02=0x7f020037;
        public static final int push=0x7f020038;
        public static final int red_round=0x7f020039;
        public static final int refresh_icon=0x7f02003a;
        public static final int refresh_loading_icon=0x7f02003b;
        public static final int register_btn_bg_nor=0x7f02003c;
        public static final int school_select_bg=0x7f02003d;
        public static final int search_icon=0x7f02003e;
        public static final int selector_menu_home=0x7f02003f;
        public static final int selector_menu_news=0x7f020040;
        public static final int selector_menu_setting=0x7f020041;
        public static final int selector_menu_user=0x7f020042;
        public static final int selector_news_tab=0x7f020043;
        public static final int send_express=0x7f020044;
        public static final int setting_item_arrow=0x7f020045;
        public static final int setting_item_bg=0x7f020046;
        public static final int shape_rectangle=0x7f020047;
        public static final int star_selected=0x7f020048;
        public static final int suggest_edit_bg=0x7f020049;
        public static final int title_bg=0x7f02004a;
        public static final int unread_number_bg=0x7f02004b;
        public static final int user_info_arrow=0x7f02004c;
        public static final int user_info_bg=0x7f02004d;
        public static final int user_myexpress=0x7f02004e;
        public static final int user_point=0x7f02004f;
        public static final int user_setting_bg=0x7f020050;
        public static final int user_sign=0x7f020051;
        public static final int view_line_horizontal_1dp=0x7f020052;
        public static final int view_line_vertical_1dp=0x7f020053;
    }
    public static final class id {
        public static final int RelativeLayout1=0x7f06008c;
        public static final int about=0x7f0600b9;
        public static final int about_txt=0x7f06000c;
        public static final int address=0x7f060084;
        public static final int app_logo=0x7f060055;
        public static final int app_logo_province=0x7f060056;
        public static final int app_name=0x7f060057;
        public static final int app_name_title=0x7f060054;
        public static final int app_need_size=0x7f06005a;
        public static final int app_progress=0x7f06005b;
        public static final int app_size=0x7f060059;
        public static final int app_version=0x7f060058;
        public static final int body=0x7f0600bc;
        public static final int both=0x7f060003;
        public static final int change_password_input_oldpassword=0x7f060022;
        public static final int change_password_input_password=0x7f060023;
        public static final int change_password_input_password_again=0x7f060024;
        public static final int change_password_submit=0x7f060025;
        public static final int check_new_version=0x7f0600b8;
        public static final int click_down=0x7f060067;
        public static final int click_down_img=0x7f060068;
        public static final int click_upload=0x7f06005c;
        public static final int close=0x7f060083;
        public static final int content=0x7f06001e;
        public static final int date=0x7f060020;
        public static final int dialog_img=0x7f060013;
        public static final int dialog_left_txt=0x7f060015;
        public static final int dialog_leftbtn=0x7f060017;
        public static final int dialog_right_txt=0x7f060016;
        public static final int dialog_rightbtn=0x7f060018;
        public static final int dialog_singlebtn=0x7f06001d;
        public static final int dialog_singletxt=0x7f06001c;
        public static final int dialog_txt=0x7f060014;
        public static final int disabled=0x7f060004;
        public static final int down_click_linearLayout=0x7f060062;
        public static final int downlaod_progress_horizontal=0x7f0600a4;
        public static final int download_app_name=0x7f0600a2;
        public static final int download_app_version=0x7f0600a3;
        public static final int download_layout=0x7f06009e;
        public static final int download_size=0x7f06001b;
        public static final int entry_date=0x7f060089;
        public static final int exit=0x7f0600ba;
        public static final int express_number=0x7f060026;
        public static final int express_query_listview=0x7f060027;
        public static final int express_ranking=0x7f060031;
        public static final int fl_inner=0x7f0600ad;
        public static final int flip=0x7f06000a;
        public static final int fragment_container=0x7f06000d;
        public static final int gallery=0x7f06002b;
        public static final int get_date=0x7f06008b;
        public static final int getui_notification__style2_title=0x7f06004d;
        public static final int getui_notification_bg=0x7f060045;
        public static final int getui_notification_date=0x7f060047;
        public static final int getui_notification_download_content=0x7f060051;
        public static final int getui_notification_download_progressbar=0x7f060052;
        public static final int getui_notification_icon=0x7f060046;
        public static final int getui_notification_icon2=0x7f060048;
        public static final int getui_notification_style1=0x7f060049;
        public static final int getui_notification_style1_content=0x7f06004b;
        public static final int getui_notification_style1_title=0x7f06004a;
        public static final int getui_notification_style2=0x7f06004c;
        public static final int getui_notification_style3=0x7f06004e;
        public static final int getui_notification_style3_content=0x7f06004f;
        public static final int getui_notification_style4=0x7f060050;
        public static final int gridview=0x7f060000;
        public static final int home=0x7f06000e;
        public static final int input_search=0x7f06002d;
        public static final int last_month_btn=0x7f060029;
        public static final int left_btn=0x7f0600bd;
        public static final int loadingIv=0x7f0600ab;
        public static final int loadingTv=0x7f0600ac;
        public static final int login_btn=0x7f060035;
        public static final int login_forget_password=0x7f060036;
        public static final int login_input_id=0x7f060033;
        public static final int login_input_password=0x7f060034;
        public static final int login_layout=0x7f060032;
        public static final int m_background=0x7f060053;
        public static final int manage_app=0x7f060064;
        public static final int manualOnly=0x7f060005;
        public static final int maybe=0x7f060069;
        public static final int maybe_list=0x7f06006a;
        public static final int my_express_btn=0x7f0600c6;
        public static final int my_expressage=0x7f06002f;
        public static final int my_rank_btn=0x7f0600c7;
        public static final int name=0x7f060085;
        public static final int news=0x7f06000f;
        public static final int next_time=0x7f060066;
        public static final int nick_name=0x7f0600c2;
        public static final int no_data_btn=0x7f0600b5;
        public static final int notification_background=0x7f060091;
        public static final int notification_diffsize=0x7f06009b;
        public static final int notification_fullsize=0x7f06009a;
        public static final int notification_icon=0x7f060093;
        public static final int notification_layout=0x7f060092;
        public static final int notification_name=0x7f060097;
        public static final int notification_right=0x7f060094;
        public static final int notification_right_left=0x7f060095;
        public static final int notification_right_top_left=0x7f060096;
        public static final int notification_right_under_left=0x7f060099;
        public static final int notification_update_icon=0x7f06009c;
        public static final int notification_update_text=0x7f06009d;
        public static final int notification_version=0x7f060098;
        public static final int number=0x7f060086;
        public static final int ok=0x7f06008f;
        public static final int order_number=0x7f060088;
        public static final int other_news_btn=0x7f06003a;
        public static final int other_operation=0x7f060063;
        public static final int page_indicator_view=0x7f06002c;
        public static final int phone_number=0x7f0600c3;
        public static final int progress_bar=0x7f06001a;
        public static final int pullDownFromTop=0x7f060006;
        public static final int pullFromEnd=0x7f060007;
        public static final int pullFromStart=0x7f060008;
        public static final int pullUpFromBottom=0x7f060009;
        public static final int pull_to_refresh_progress=0x7f0600ae;
        public static final int pull_to_refresh_sub_text=0x7f0600b0;
        public static final int pull_to_refresh_text=0x7f0600af;
        public static final int read_flg=0x7f06001f;
        public static final int rec_install1=0x7f06006d;
        public static final int rec_install2=0x7f060073;
        public static final int rec_install3=0x7f060079;
        public static final int rec_install4=0x7f06007f;
        public static final int receive_btn=0x7f060038;
        public static final int recommend1=0x7f060070;
        public static final int recommend2=0x7f060076;
        public static final int recommend3=0x7f06007c;
        public static final int recommend4=0x7f060082;
        public static final int recommend_lin1=0x7f06006b;
        public static final int recommend_lin2=0x7f060071;
        public static final int recommend_lin3=0x7f060077;
        public static final int recommend_lin4=0x7f06007d;
        public static final int recommend_logo1=0x7f06006c;
        public static final int recommend_logo2=0x7f060072;
        public static final int recommend_logo3=0x7f060078;
        public static final int recommend_logo4=0x7f06007e;
        public static final int recommend_pro1=0x7f06006e;
        public static final int recommend_pro2=0x7f060074;
        public static final int recommend_pro3=0x7f06007a;
        public static final int recommend_pro4=0x7f060080;
        public static final int register_get_verification_code=0x7f06003f;
        public static final int register_input_mobile=0x7f06003d;
        public static final int register_layout=0x7f06003c;
        public static final int register_submit=0x7f060040;
        public static final int register_verification_code=0x7f06003e;
        public static final int right_btn=0x7f0600bf;
        public static final int rotate=0x7f06000b;
        public static final int school_grid=0x7f0600b4;
        public static final int school_name=0x7f0600b1;
        public static final int school_setting=0x7f0600b6;
        public static final int scroe_txt=0x7f0600c4;
        public static final int scrollview=0x7f060002;
        public static final int search_btn=0x7f06002e;
        public static final int search_school_edit=0x7f0600b3;
        public static final int select_img=0x7f0600b2;
        public static final int send_express=0x7f060030;
        public static final int set_password_input_password=0x7f060042;
        public static final int set_password_input_password_again=0x7f060043;
        public static final int set_password_layout=0x7f060041;
        public static final int set_password_submit=0x7f060044;
        public static final int setting=0x7f060012;
        public static final int setup_app_name=0x7f0600a6;
        public static final int setup_app_version=0x7f0600a7;
        public static final int setup_icon=0x7f0600a9;
        public static final int setup_layout=0x7f0600a5;
        public static final int setup_message=0x7f0600a8;
        public static final int setup_text=0x7f0600aa;
        public static final int sign_btn=0x7f0600c5;
        public static final int sms_date=0x7f06008a;
        public static final int status=0x7f06009f;
        public static final int status1=0x7f06006f;
        public static final int status2=0x7f060075;
        public static final int status3=0x7f06007b;
        public static final int status4=0x7f060081;
        public static final int status_img=0x7f0600a0;
        public static final int status_txt=0x7f0600a1;
        public static final int submit_btn=0x7f0600bb;
        public static final int suggest=0x7f0600b7;
        public static final int system_news_btn=0x7f060039;
        public static final int system_news_listview=0x7f06003b;
        public static final int textView3=0x7f060090;
        public static final int this_month_btn=0x7f060028;
        public static final int title=0x7f060019;
        public static final int title_text=0x7f0600be;
        public static final int type=0x7f060087;
        public static final int unread_news_num=0x7f060010;
        public static final int unreceive_btn=0x7f060037;
        public static final int unreceive_listview=0x7f060021;
        public static final int update=0x7f06005e;
        public static final int update_msg=0x7f06005f;
        public static final int update_msg1=0x7f060060;
        public static final int update_msg2=0x7f060061;
        public static final int upload_status=0x7f06005d;
        public static final int user=0x7f060011;
        public static final int user_address_edit=0x7f0600ca;
        public static final int user_avatar=0x7f0600c1;
        public static final int user_change_avatar=0x7f0600cd;
        public static final int user_change_password=0x7f0600ce;
        public static final int user_name_edit=0x7f0600c8;
        public static final int user_nick_edit=0x7f0600c9;
        public static final int user_phonenum_edit=0x7f0600cc;
        public static final int user_setting_btn=0x7f0600c0;
        public static final int user_shortnum_edit=0x7f0600cb;
        public static final int view1=0x7f06008d;
        public static final int view2=0x7f06008e;
        public static final int viewpager=0x7f06002a;
        public static final int webview=0x7f060001;
        public static final int wifi_download=0x7f060065;
    }
    public static final class layout {
        public static final int about_us_layout=0x7f030000;
        public static final int activity_viewpager=0x7f030001;
        public static final int doublebtn_dialog_layout=0x7f030002;
        public static final int download_dialog_layout=0x7f030003;
        public static final int expandable_child_item=0x7f030004;
        public static final int expandable_group_item=0x7f030005;
        public static final int express_listview_layout=0x7f030006;
        public static final int fragment_change_password=0x7f030007;
        public static final int fragment_express_query=0x7f030008;
        public static final int fragment_express_rank=0x7f030009;
        public static final int fragment_home=0x7f03000a;
        public static final int fragment_login=0x7f03000b;
        public static final int fragment_my_express=0x7f03000c;
        public static final int fragment_news=0x7f03000d;
        public static final int fragment_news_page_item=0x7f03000e;
        public static final int fragment_register=0x7f03000f;
        public static final int fragment_set_password=0x7f030010;
        public static final int getui_notification=0x7f030011;
        public static final int increment_popup_dialog=0x7f030012;
        public static final int list_item_express_query=0x7f030013;
        public static final int list_item_express_rank=0x7f030014;
        public static final int list_item_unreceive_express=0x7f030015;
        public static final int loading_layout=0x7f030016;
        public static final int lockpopup=0x7f030017;
        public static final int notification_inc=0x7f030018;
        public static final int progress_dialog=0x7f030019;
        public static final int pull_to_refresh_header_horizontal=0x7f03001a;
        public static final int pull_to_refresh_header_vertical=0x7f03001b;
        public static final int school_select_item=0x7f03001c;
        public static final int school_select_layout=0x7f03001d;
        public static final int setting_layout=0x7f03001e;
        public static final int singlebtn_dialog_layout=0x7f03001f;
        public static final int suggest_layout=0x7f030020;
        public static final int title_layout=0x7f030021;
        public static final int user_layout=0x7f030022;
        public static final int user_setting_layout=0x7f030023;
    }
    public static final class string {
        public static final int pull_to_refresh_pull_label=0x7f070000;
        public static final int pull_to_refresh_release_label=0x7f070001;
        public static final int pull_to_refresh_refreshing_label=0x7f070002;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f070003;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f070004;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f070005;
        public static final int confirm=0x7f070006;
        public static final int app_name=0x7f070008;
        public static final int err_fatal=0x7f070007;
        public static final int err_socket_exception=0x7f070009;
        public static final int warn_exit_msg=0x7f07000a;
        public static final int school_setting=0x7f07000b;
        public static final int suggest=0x7f07000c;
        public static final int check_new_version=0x7f07000d;
        public static final int about=0x7f07000e;
        public static final int exit=0x7f07000f;
        public static final int login=0x7f070010;
        public static final int register=0x7f070011;
        public static final int suggest_hint=0x7f070012;
        public static final int submit=0x7f070013;
        public static final int search_school_hint=0x7f070014;
        public static final int pull_to_refresh=0x7f070015;
        public static final int release_to_refresh=0x7f070016;
        public static final int refreshing=0x7f070017;
        public static final int not_updated_yet=0x7f070018;
        public static final int updated_at=0x7f070019;
        public static final int updated_just_now=0x7f07001a;
        public static final int time_error=0x7f07001b;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int MyDialog=0x7f090002;
    }
    public static final class styleable {
        /**
         Attributes that can be used with a PullToRefresh.
           @see #PullToRefresh_ptrAdapterViewBackground
           @see #PullToRefresh_ptrAnimationStyle
           @see #PullToRefresh_ptrDrawable
           @see #PullToRefresh_ptrDrawableBottom
           @see #PullToRefresh_ptrDrawableEnd
           @see #PullToRefresh_ptrDrawableStart
           @see #PullToRefresh_ptrDrawableTop
           @see #PullToRefresh_ptrHeaderBackground
           @see #PullToRefresh_ptrHeaderSubTextColor
           @see #PullToRefresh_ptrHeaderTextAppearance
           @see #PullToRefresh_ptrHeaderTextColor
           @see #PullToRefresh_ptrListViewExtrasEnabled
           @see #PullToRefresh_ptrMode
           @see #PullToRefresh_ptrOverScroll
           @see #PullToRefresh_ptrRefreshableViewBackground
           @see #PullToRefresh_ptrRotateDrawableWhilePulling
           @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
           @see #PullToRefresh_ptrShowIndicator
           @see #PullToRefresh_ptrSubHeaderTextAppearance
         */
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012
        };
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrAdapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrAdapterViewBackground
        */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrAnimationStyle}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrAnimationStyle
        */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrDrawable}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrDrawable
        */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrDrawableBottom}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrDrawableBottom
        */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrDrawableEnd}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrDrawableEnd
        */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrDrawableStart}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrDrawableStart
        */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrDrawableTop}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrDrawableTop
        */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrHeaderBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrHeaderBackground
        */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrHeaderSubTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrHeaderSubTextColor
        */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrHeaderTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrHeaderTextColor
        */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrListViewExtrasEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrListViewExtrasEnabled
        */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrMode}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrMode
        */
        public static final int PullToRefresh_ptrMode = 4;
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrOverScroll}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrOverScroll
        */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrRefreshableViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrRefreshableViewBackground
        */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrRotateDrawableWhilePulling}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrRotateDrawableWhilePulling
        */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrScrollingWhileRefreshingEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrScrollingWhileRefreshingEnabled
        */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrShowIndicator}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrShowIndicator
        */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
          <p>This symbol is the offset where the {@link com.pririza.yszk.R.attr#ptrSubHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
         @attr name com.pririza.yszk:ptrSubHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    };
}
