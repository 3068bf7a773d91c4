package com.misavik.games.ssudoku;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int backward=0x7f020000;
        public static final int button_back=0x7f020001;
        public static final int button_back_enable=0x7f020002;
        public static final int button_background=0x7f020003;
        public static final int button_background_red=0x7f020004;
        public static final int button_disable=0x7f020005;
        public static final int button_enabled=0x7f020006;
        public static final int button_pressed=0x7f020007;
        public static final int button_styles_normal=0x7f020008;
        public static final int forward=0x7f020009;
        public static final int game_back=0x7f02000a;
        public static final int game_button_styles_normal=0x7f02000b;
        public static final int game_button_styles_selected=0x7f02000c;
        public static final int game_numpad_styles_normal=0x7f02000d;
        public static final int game_numpad_styles_selected=0x7f02000e;
        public static final int game_pause=0x7f02000f;
        public static final int game_start=0x7f020010;
        public static final int home_back=0x7f020011;
        public static final int home_back_2=0x7f020012;
        public static final int home_button=0x7f020013;
        public static final int home_button_pressed=0x7f020014;
        public static final int home_button_styles=0x7f020015;
        public static final int home_logo=0x7f020016;
        public static final int ic_launcher=0x7f020017;
        public static final int icon=0x7f020018;
        public static final int mycon_d=0x7f020019;
        public static final int mycon_e=0x7f02001a;
        public static final int numpad_selected=0x7f02001b;
        public static final int numpad_unselected=0x7f02001c;
        public static final int play_game=0x7f02001d;
        public static final int play_game_disable=0x7f02001e;
        public static final int puzzle_border=0x7f02001f;
        public static final int resume_game=0x7f020020;
        public static final int resume_game_disable=0x7f020021;
        public static final int save=0x7f020022;
        public static final int setwallpaper=0x7f020023;
        public static final int target_text_background=0x7f020024;
        public static final int target_text_background_populated=0x7f020025;
        public static final int target_text_background_tmp=0x7f020026;
        public static final int text_background_progress=0x7f020027;
        public static final int unselected=0x7f020028;
        public static final int validate=0x7f020029;
        public static final int wolrd_d=0x7f02002a;
        public static final int wolrd_e=0x7f02002b;
    }
    public static final class id {
        public static final int ad_layout=0x7f06000e;
        public static final int best_players=0x7f060012;
        public static final int btnAction=0x7f060007;
        public static final int button_eight=0x7f06002f;
        public static final int button_five=0x7f06002c;
        public static final int button_four=0x7f06002b;
        public static final int button_nine=0x7f060030;
        public static final int button_one=0x7f060028;
        public static final int button_seven=0x7f06002e;
        public static final int button_six=0x7f06002d;
        public static final int button_three=0x7f06002a;
        public static final int button_two=0x7f060029;
        public static final int check_complete=0x7f060027;
        public static final int close_progress_pic=0x7f060020;
        public static final int complete_home_button=0x7f06000b;
        public static final int complete_next_button=0x7f06000c;
        public static final int complete_score=0x7f06000a;
        public static final int complete_submit_score=0x7f06000d;
        public static final int delete_num=0x7f060031;
        public static final int game_level=0x7f060022;
        public static final int game_screen_main=0x7f060021;
        public static final int imageView=0x7f060001;
        public static final int imageView1=0x7f060003;
        public static final int image_layout=0x7f060008;
        public static final int imgb=0x7f060006;
        public static final int leaders_message=0x7f060017;
        public static final int list_country=0x7f060016;
        public static final int list_world=0x7f060015;
        public static final int mainLayout_relative=0x7f060024;
        public static final int myAdView=0x7f06000f;
        public static final int my_records=0x7f060011;
        public static final int my_score=0x7f060013;
        public static final int my_score_completedlevels=0x7f06001c;
        public static final int my_score_message=0x7f060018;
        public static final int my_score_position=0x7f06001b;
        public static final int my_score_score=0x7f06001a;
        public static final int my_score_surrender=0x7f06001d;
        public static final int my_score_username=0x7f060019;
        public static final int new_user_country=0x7f060035;
        public static final int new_user_name=0x7f060034;
        public static final int new_user_submit=0x7f060036;
        public static final int pause=0x7f060025;
        public static final int pencil=0x7f060032;
        public static final int play_next=0x7f060010;
        public static final int show_image=0x7f060009;
        public static final int solve=0x7f060026;
        public static final int submit_score_layout=0x7f06001e;
        public static final int submit_score_text=0x7f06001f;
        public static final int textView=0x7f060000;
        public static final int textView1=0x7f060005;
        public static final int timer=0x7f060023;
        public static final int title=0x7f060004;
        public static final int tlayout=0x7f060002;
        public static final int undo=0x7f060033;
        public static final int view_all_ad_layout=0x7f06003c;
        public static final int view_all_image_view=0x7f060037;
        public static final int view_all_next=0x7f06003b;
        public static final int view_all_previous=0x7f060038;
        public static final int view_all_save_image=0x7f06003a;
        public static final int view_all_set_wallpaper=0x7f060039;
        public static final int view_pics=0x7f060014;
    }
    public static final class layout {
        public static final int airpush_notify=0x7f030000;
        public static final int game_complete_layout=0x7f030001;
        public static final int home=0x7f030002;
        public static final int leaders=0x7f030003;
        public static final int main=0x7f030004;
        public static final int my_score=0x7f030005;
        public static final int records=0x7f030006;
        public static final int show_picture_layout=0x7f030007;
        public static final int sudoku_game=0x7f030008;
        public static final int user_details=0x7f030009;
        public static final int view_all_images=0x7f03000a;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
    public static final class style {
        public static final int ButtonText=0x7f050004;
        public static final int ButtonTextGame=0x7f050005;
        public static final int LabelText=0x7f050006;
        public static final int LabelText1=0x7f050007;
        public static final int EditTextStyle=0x7f05000a;
        public static final int HomeInfo=0x7f050009;
        public static final int HomeLogo=0x7f050008;
        public static final int folderButtonStyle=0x7f050000;
        public static final int pagesButtonStyle=0x7f050001;
        public static final int score_info=0x7f050003;
        public static final int score_user=0x7f050002;
    }
}
