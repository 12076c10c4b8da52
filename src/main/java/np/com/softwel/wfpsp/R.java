package np.com.softwel.wfpsp;

public final class R {
    private R() {}
    public static final class array {
        private array() {}
        public static int array_obs_rating = 2130903040;
    }
    public static final class color {
        private color() {}
        public static int black = 2131099681;
        public static int black_transparent = 2131099682;
        public static int blue = 2131099683;
        public static int blue_200 = 2131099684;
        public static int blue_500 = 2131099685;
        public static int blue_700 = 2131099686;
        public static int brown = 2131099693;
        public static int dark_blue = 2131099713;
        public static int dark_blue3 = 2131099714;
        public static int dark_blue_transparent = 2131099715;
        public static int dark_gray = 2131099716;
        public static int dark_pink = 2131099717;
        public static int edittext_disabled_color = 2131099760;
        public static int edittext_normal_color = 2131099761;
        public static int green = 2131099766;
        public static int green_transparent = 2131099767;
        public static int leaf_green = 2131099770;
        public static int light_green = 2131099771;
        public static int light_green2 = 2131099772;
        public static int light_green3 = 2131099773;
        public static int light_green4 = 2131099774;
        public static int navy = 2131100429;
        public static int orange = 2131100432;
        public static int orange2 = 2131100433;
        public static int purple_200 = 2131100442;
        public static int purple_500 = 2131100443;
        public static int purple_700 = 2131100444;
        public static int red = 2131100445;
        public static int sea_green = 2131100448;
        public static int sec_variant = 2131100449;
        public static int sec_variant2 = 2131100450;
        public static int sky_blue = 2131100455;
        public static int sky_blue2 = 2131100456;
        public static int sky_blue3 = 2131100457;
        public static int teal_200 = 2131100464;
        public static int teal_700 = 2131100465;
        public static int warning_red = 2131100470;
        public static int white = 2131100471;
    }
    public static final class drawable {
        private drawable() {}
        public static int background = 2131230842;
        public static int bg = 2131230843;
        public static int button_text_color = 2131230852;
        public static int disabled_enabled_color = 2131230879;
        public static int edit_text_border = 2131230880;
        public static int error_editext_drawable = 2131230881;
        public static int gps1 = 2131230884;
        public static int gradient_background = 2131230885;
        public static int ic_available_update = 2131230887;
        public static int ic_circle_add = 2131230894;
        public static int ic_home = 2131230897;
        public static int ic_launcher_background = 2131230899;
        public static int ic_launcher_foreground = 2131230900;
        public static int ic_password = 2131230908;
        public static int ic_person = 2131230909;
        public static int ic_update = 2131230911;
        public static int ic_user = 2131230912;
        public static int ic_vid = 2131230913;
        public static int round_edge = 2131230989;
        public static int round_edge2 = 2131230990;
        public static int video2 = 2131230994;
    }
    public static final class id {
        private id() {}
        public static int accuracy = 2131296304;
        public static int action_home = 2131296318;
        public static int action_set = 2131296325;
        public static int action_set_dyear = 2131296326;
        public static int action_update = 2131296328;
        public static int add_obs = 2131296332;
        public static int backup_report_name = 2131296353;
        public static int baseMap = 2131296355;
        public static int btn_cancel = 2131296366;
        public static int btn_play = 2131296367;
        public static int btn_stop = 2131296368;
        public static int cameraImageButton2 = 2131296372;
        public static int chronometer = 2131296385;
        public static int consMonitoring = 2131296396;
        public static int construction_type = 2131296398;
        public static int container = 2131296400;
        public static int cv_edit_monitoring = 2131296413;
        public static int cv_new_monitoring = 2131296414;
        public static int cv_sync = 2131296415;
        public static int cv_upload = 2131296416;
        public static int cv_utility = 2131296417;
        public static int cv_view_map = 2131296418;
        public static int district = 2131296441;
        public static int districtE = 2131296442;
        public static int drawer_layout = 2131296451;
        public static int editText = 2131296458;
        public static int editText1 = 2131296459;
        public static int editText2 = 2131296460;
        public static int editText3 = 2131296461;
        public static int editText4 = 2131296462;
        public static int elevation = 2131296466;
        public static int etPasswordLayout = 2131296473;
        public static int etUsernameLayout = 2131296474;
        public static int et_gps_date = 2131296475;
        public static int et_img_caption = 2131296476;
        public static int get_location = 2131296498;
        public static int get_locationE = 2131296499;
        public static int gps_date = 2131296503;
        public static int gps_progress_bar = 2131296504;
        public static int gv_image = 2131296510;
        public static int gv_video = 2131296511;
        public static int initdetails = 2131296532;
        public static int ivLogo = 2131296539;
        public static int iv_image = 2131296540;
        public static int iv_video = 2131296541;
        public static int iv_view_image = 2131296542;
        public static int lat = 2131296546;
        public static int latitude = 2131296547;
        public static int latlong = 2131296548;
        public static int listview = 2131296559;
        public static int llVideoButton = 2131296560;
        public static int ll_forms = 2131296561;
        public static int ll_list_row = 2131296562;
        public static int ll_utility = 2131296563;
        public static int location = 2131296565;
        public static int lon = 2131296566;
        public static int longitude = 2131296567;
        public static int mPlayVideo = 2131296570;
        public static int mRecordVideo = 2131296571;
        public static int mTextureView = 2131296572;
        public static int mVideoView = 2131296573;
        public static int map = 2131296574;
        public static int municipality = 2131296634;
        public static int mybutton = 2131296635;
        public static int nav_view = 2131296638;
        public static int note_for_wait = 2131296654;
        public static int obs_category = 2131296658;
        public static int observation_notes = 2131296659;
        public static int other = 2131296679;
        public static int password = 2131296689;
        public static int photo = 2131296695;
        public static int progress_bar = 2131296701;
        public static int projectCode = 2131296704;
        public static int projectCodeEdit = 2131296705;
        public static int projectRoad = 2131296706;
        public static int provRoadNetwork = 2131296707;
        public static int province = 2131296708;
        public static int provinceE = 2131296709;
        public static int quality_rating = 2131296710;
        public static int record = 2131296713;
        public static int report_name = 2131296716;
        public static int report_tabhost = 2131296717;
        public static int roadCodeE = 2131296723;
        public static int roadNameE = 2131296724;
        public static int save = 2131296729;
        public static int saveE = 2131296730;
        public static int stop = 2131296789;
        public static int tab_report_listview = 2131296795;
        public static int textureView = 2131296827;
        public static int tl_audio_list = 2131296832;
        public static int tv_audio_name = 2131296848;
        public static int tv_caption = 2131296849;
        public static int tv_edit_monitoring = 2131296850;
        public static int tv_image = 2131296851;
        public static int tv_image_desc = 2131296852;
        public static int tv_loading = 2131296853;
        public static int tv_new_monitoring = 2131296854;
        public static int tv_recording_text = 2131296855;
        public static int tv_road = 2131296856;
        public static int tv_sync = 2131296857;
        public static int tv_title = 2131296858;
        public static int tv_upload = 2131296859;
        public static int tv_utility = 2131296860;
        public static int tv_version = 2131296861;
        public static int tv_video = 2131296862;
        public static int tv_view_map = 2131296863;
        public static int tv_warning = 2131296864;
        public static int txtdisplaypname = 2131296865;
        public static int u_tab_report_listview = 2131296866;
        public static int update_status = 2131296871;
        public static int update_time = 2131296872;
        public static int username = 2131296874;
        public static int videoCancel = 2131296876;
        public static int videoOnlineImageButton = 2131296877;
        public static int video_desc = 2131296878;
        public static int videoview = 2131296879;
        public static int visit_date = 2131296888;
    }
    public static final class layout {
        private layout() {}
        public static int activity_camera2_video_image = 2131492892;
        public static int activity_google_map = 2131492893;
        public static int activity_home = 2131492894;
        public static int activity_initial_details = 2131492895;
        public static int activity_initial_details_edit = 2131492896;
        public static int activity_location_service = 2131492897;
        public static int activity_new_construction_observation = 2131492898;
        public static int activity_observation_list = 2131492899;
        public static int activity_splash_screen = 2131492900;
        public static int activity_video_record_test = 2131492901;
        public static int activity_video_recordd = 2131492902;
        public static int dropdown_spinner_bg = 2131492919;
        public static int fragment_camera = 2131492920;
        public static int gridview_single_layout = 2131492921;
        public static int header = 2131492922;
        public static int layout_report_listview_row = 2131492925;
        public static int listview_row_obslist = 2131492926;
        public static int spinner_bg = 2131492987;
        public static int tab_layout_for_sync = 2131492989;
        public static int user_detail = 2131492990;
        public static int vid_gridview_single_layout = 2131492991;
        public static int view_full_image = 2131492992;
    }
    public static final class menu {
        private menu() {}
        public static int menu_bar = 2131623936;
        public static int menu_home = 2131623937;
        public static int obs_home = 2131623938;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;
    }
    public static final class string {
        private string() {}
        public static int app_name = 2131820572;
        public static int close = 2131820591;
        public static int open = 2131820732;
    }
    public static final class style {
        private style() {}
        public static int Theme_WFPSP = 2131886711;
        public static int Theme_WFPSP_NoActionBar = 2131886712;
    }
    public static final class xml {
        private xml() {}
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int provider_paths = 2132017154;
    }
}
