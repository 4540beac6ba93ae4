package com.quamedex.dfhwcloud;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int fade_in = 2130772008;

        public static final int fade_out = 2130772009;
    }

    public static final class array {
        private array() {}

        public static final int profile = 2130903043;

        public static final int profiles = 2130903044;

        public static final int sign_key = 2130903047;

        public static final int testActions = 2130903048;
    }

    public static final class attr {
        private attr() {}

        public static final int dragHandler = 2130969309;

        public static final int gif = 2130969445;

        public static final int gifViewStyle = 2130969447;

        public static final int paused = 2130969900;
    }

    public static final class color {
        private color() {}

        public static final int auth_color = 2131099679;

        public static final int black_bg = 2131099694;

        public static final int black_overlay = 2131099695;

        public static final int colorAccent = 2131099719;

        public static final int colorPrimary = 2131099720;

        public static final int colorPrimaryDark = 2131099721;

        public static final int color_blue_primary = 2131099806;

        public static final int gs_bg = 2131100299;

        public static final int holo_blue = 2131100329;

        public static final int holo_orange = 2131100330;

        public static final int layout_selected_bg = 2131100342;

        public static final int menu_btn_selected_bg = 2131100790;

        public static final int player_identity_color_anchor = 2131100891;

        public static final int player_identity_color_audience = 2131100892;

        public static final int player_identity_color_relay_anchor = 2131100893;

        public static final int player_identity_color_teammate_anchor = 2131100894;

        public static final int profile_tint = 2131100904;

        public static final int transparent = 2131100963;

        public static final int un_auth_color = 2131100996;
    }

    public static final class drawable {
        private drawable() {}

        public static final int background_dlg_button_round_corner_3dp = 2131230818;

        public static final int background_dlg_content = 2131230819;

        public static final int background_float_control = 2131230820;

        public static final int background_grey_round_corner_bottom_left_8dp = 2131230821;

        public static final int background_primary_round_corner_bottom_8dp = 2131230822;

        public static final int background_primary_round_corner_bottom_right_8dp = 2131230823;

        public static final int background_queue_dialog = 2131230824;

        public static final int background_rect_round_corner_30dp = 2131230825;

        public static final int background_rect_round_corner_3dp = 2131230826;

        public static final int background_round_corner_30dp = 2131230827;

        public static final int background_white_round_corner_3dp = 2131230828;

        public static final int background_white_round_corner_8dp = 2131230829;

        public static final int background_white_round_corner_8dp_a80 = 2131230830;

        public static final int bg_gray = 2131230854;

        public static final int divider_transparent_16dp = 2131230912;

        public static final int divider_white_0_5dp = 2131230913;

        public static final int float_menu_control = 2131230957;

        public static final int ic_bell_white = 2131230978;

        public static final int ic_circle_primary = 2131230979;

        public static final int ic_circle_solid = 2131230980;

        public static final int ic_circle_white = 2131230981;

        public static final int ic_close_grey = 2131230984;

        public static final int ic_float_circle = 2131230996;

        public static final int ic_float_close = 2131230997;

        public static final int ic_float_menu = 2131230998;

        public static final int ic_float_profile = 2131230999;

        public static final int ic_float_quit = 2131231000;

        public static final int ic_float_rtt = 2131231001;

        public static final int ic_float_share = 2131231002;

        public static final int ic_launcher_round = 2131231011;

        public static final int ic_menu_apply = 2131231015;

        public static final int ic_menu_cancel = 2131231016;

        public static final int ic_menu_cancel_control = 2131231017;

        public static final int ic_menu_give = 2131231018;

        public static final int ic_menu_hang_up = 2131231019;

        public static final int ic_menu_share = 2131231020;

        public static final int ic_menu_teammate = 2131231021;

        public static final int ic_menu_watch = 2131231022;

        public static final int ic_queuing_loading = 2131231034;

        public static final int ic_selected = 2131231036;

        public static final int img_info = 2131231226;

        public static final int layout_background = 2131231289;

        public static final int layout_sysmenu_bg = 2131231290;

        public static final int loading_animation_lightning = 2131231291;

        public static final int loading_background = 2131231292;

        public static final int loading_cloud = 2131231293;

        public static final int loading_progress_background = 2131231294;

        public static final int loading_progress_bg = 2131231295;

        public static final int loading_progress_drawable = 2131231296;

        public static final int loading_text_partition = 2131231297;

        public static final int loading_thumb_rockets = 2131231298;

        public static final int pm_layout_profile_background = 2131231435;

        public static final int shape_btn_normal = 2131231450;

        public static final int shape_btn_selected = 2131231451;

        public static final int shape_btn_white = 2131231452;

        public static final int shape_round_corner_30_dp = 2131231463;

        public static final int user_default_avatar = 2131231514;
    }

    public static final class id {
        private id() {}

        public static final int anchor_chat = 2131296352;

        public static final int anchor_container = 2131296353;

        public static final int anchor_exit = 2131296354;

        public static final int anchor_setting = 2131296355;

        public static final int anchor_share = 2131296356;

        public static final int audience_apply = 2131296369;

        public static final int audience_container = 2131296370;

        public static final int audience_exit = 2131296371;

        public static final int audience_share = 2131296372;

        public static final int audience_watch = 2131296373;

        public static final int auth_close = 2131296374;

        public static final int auth_user = 2131296375;

        public static final int btnBack = 2131296413;

        public static final int btnFrameAspect = 2131296415;

        public static final int btnHome = 2131296416;

        public static final int btnReboot = 2131296418;

        public static final int btnTest = 2131296419;

        public static final int dialog_cancel = 2131296610;

        public static final int dialog_confirm = 2131296611;

        public static final int dialog_content = 2131296612;

        public static final int dialog_icon = 2131296613;

        public static final int dialog_title = 2131296616;

        public static final int err_msg = 2131296657;

        public static final int float_menu = 2131296731;

        public static final int float_menu_container = 2131296732;

        public static final int float_profile = 2131296733;

        public static final int float_quit = 2131296734;

        public static final int float_rtt = 2131296735;

        public static final int float_share = 2131296736;

        public static final int fragment_player = 2131296744;

        public static final int fragment_settings = 2131296745;

        public static final int ivInfo = 2131296830;

        public static final int key_animation = 2131296950;

        public static final int layout_debug_panel = 2131296961;

        public static final int layout_progbar = 2131296975;

        public static final int layout_settings_panel = 2131296981;

        public static final int layout_virkey = 2131296984;

        public static final int loading_animation = 2131297119;

        public static final int loading_container = 2131297120;

        public static final int loading_image = 2131297121;

        public static final int loading_progress = 2131297122;

        public static final int loading_progress_text = 2131297123;

        public static final int loading_progress_text_container = 2131297124;

        public static final int loading_thumb = 2131297126;

        public static final int lottieAnimationView = 2131297130;

        public static final int menu_control = 2131297164;

        public static final int menu_control_container = 2131297165;

        public static final int parent = 2131297253;

        public static final int player_container = 2131297274;

        public static final int profile_auto = 2131297284;

        public static final int profile_high = 2131297285;

        public static final int profile_info = 2131297286;

        public static final int profile_normal = 2131297287;

        public static final int profile_speed = 2131297288;

        public static final int queue_background = 2131297329;

        public static final int queue_container = 2131297330;

        public static final int queue_index = 2131297331;

        public static final int queue_label = 2131297332;

        public static final int queue_loading = 2131297333;

        public static final int queue_space = 2131297334;

        public static final int relay_anchor_cancel_control = 2131297384;

        public static final int relay_anchor_container = 2131297385;

        public static final int relay_anchor_share = 2131297386;

        public static final int softInputView = 2131297547;

        public static final int space_view = 2131297555;

        public static final int spinnerProfiles = 2131297559;

        public static final int spinnerTest = 2131297560;

        public static final int surfaceView = 2131297594;

        public static final int swCameraId = 2131297595;

        public static final int swCodec = 2131297596;

        public static final int teammate_anchor_cancel_control = 2131297620;

        public static final int teammate_anchor_container = 2131297621;

        public static final int teammate_anchor_share = 2131297622;

        public static final int textureView = 2131297666;

        public static final int time_countdown = 2131297675;

        public static final int tvDetail = 2131297713;

        public static final int tvNetwork = 2131297714;

        public static final int tvProfile = 2131297715;

        public static final int tvTitle = 2131297719;

        public static final int tv_init_success = 2131297917;

        public static final int tv_tips = 2131298168;

        public static final int un_auth_user = 2131298239;

        public static final int user_container = 2131298246;

        public static final int user_list = 2131298247;

        public static final int user_list_portrait = 2131298248;

        public static final int user_name = 2131298249;

        public static final int user_photo = 2131298250;

        public static final int user_status = 2131298251;

        public static final int videoView = 2131298262;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_acsplayer = 2131492895;

        public static final int activity_customize = 2131492907;

        public static final int activity_simple_player = 2131492955;

        public static final int activity_start_prep = 2131492958;

        public static final int fragment_player = 2131493100;

        public static final int fragment_settings = 2131493108;

        public static final int layout_profile_list = 2131493214;

        public static final int layout_rtmpplayer = 2131493217;

        public static final int simple_view_loading = 2131493345;

        public static final int view_anchor = 2131493373;

        public static final int view_audience = 2131493374;

        public static final int view_auth = 2131493375;

        public static final int view_circle_item_user = 2131493376;

        public static final int view_control = 2131493377;

        public static final int view_dialog_queue = 2131493378;

        public static final int view_dialog_tip_single_button = 2131493379;

        public static final int view_dialog_tip_two_button = 2131493380;

        public static final int view_horizontain_control = 2131493383;

        public static final int view_item_user = 2131493384;

        public static final int view_loading = 2131493385;

        public static final int view_relay_anchor = 2131493386;

        public static final int view_teammate_anchor = 2131493387;

        public static final int view_user_list = 2131493388;
    }

    public static final class raw {
        private raw() {}

        public static final int data = 2131755008;
    }

    public static final class string {
        private string() {}

        public static final int access_app_for_sqc = 2131820578;

        public static final int access_app_for_test = 2131820579;

        public static final int access_app_local = 2131820580;

        public static final int access_app_pool_for_sqc = 2131820581;

        public static final int access_app_pool_for_test = 2131820582;

        public static final int access_app_pool_local = 2131820583;

        public static final int access_app_pool_pro_cluster = 2131820584;

        public static final int access_app_pool_yyx = 2131820585;

        public static final int access_app_pro = 2131820586;

        public static final int access_app_pro_cluster = 2131820587;

        public static final int access_url_for_sqc = 2131820588;

        public static final int access_url_for_test = 2131820589;

        public static final int access_url_local = 2131820590;

        public static final int access_url_pro = 2131820591;

        public static final int access_url_pro_cluster = 2131820592;

        public static final int admin_lost = 2131820616;

        public static final int afk_finish = 2131820618;

        public static final int api_batchStorage = 2131820625;

        public static final int api_device_check_support_dec_optimization = 2131820626;

        public static final int api_device_distribute = 2131820627;

        public static final int api_device_freeze = 2131820628;

        public static final int api_device_get_asyn_autostream = 2131820629;

        public static final int api_device_list = 2131820630;

        public static final int api_device_recycle = 2131820631;

        public static final int api_device_renewal = 2131820632;

        public static final int api_device_set_afk_time = 2131820633;

        public static final int api_download_backup_files = 2131820634;

        public static final int api_get_profile = 2131820635;

        public static final int api_get_token = 2131820636;

        public static final int api_init = 2131820637;

        public static final int api_join = 2131820638;

        public static final int api_join_queue = 2131820639;

        public static final int api_obs_upload = 2131820640;

        public static final int api_open_streaming = 2131820641;

        public static final int api_profile_trace_upload = 2131820642;

        public static final int api_queue_get = 2131820643;

        public static final int api_queue_list_get = 2131820644;

        public static final int api_queue_quit = 2131820645;

        public static final int api_queue_refuse = 2131820646;

        public static final int api_queue_token_check = 2131820647;

        public static final int api_screenshot = 2131820648;

        public static final int api_start = 2131820649;

        public static final int api_state_query = 2131820650;

        public static final int api_trace_upload = 2131820651;

        public static final int app_not_found = 2131820653;

        public static final int app_qcom = 2131820654;

        public static final int append_status_code = 2131820656;

        public static final int auth_label = 2131820658;

        public static final int auth_label_audience = 2131820659;

        public static final int background_timeout = 2131820663;

        public static final int cancel = 2131820687;

        public static final int config_i18n_cn = 2131820706;

        public static final int config_i18n_en = 2131820707;

        public static final int conn_broken = 2131820714;

        public static final int conn_fail = 2131820715;

        public static final int connect_error = 2131820717;

        public static final int connect_fail = 2131820718;

        public static final int connect_limiting = 2131820721;

        public static final int connecting = 2131820723;

        public static final int connection_heartbeat_timeout = 2131820724;

        public static final int core_fatal = 2131820732;

        public static final int devType = 2131820741;

        public static final int dialog_auth = 2131820746;

        public static final int dialog_cancel = 2131820747;

        public static final int dialog_confirm = 2131820748;

        public static final int dialog_know = 2131820750;

        public static final int dialog_title = 2131820756;

        public static final int dialog_un_auth = 2131820758;

        public static final int double_click2exit = 2131820771;

        public static final int down_sign = 2131820772;

        public static final int duplicated_user = 2131820774;

        public static final int empty_audiences = 2131820778;

        public static final int empty_pkg_name = 2131820782;

        public static final int empty_restore_path = 2131820784;

        public static final int enter_game = 2131820787;

        public static final int enter_maintenance = 2131820788;

        public static final int exit_tip = 2131820805;

        public static final int expired_end = 2131820807;

        public static final int expired_time_text = 2131820808;

        public static final int game_inn_maintenance = 2131820823;

        public static final int game_take_down = 2131820824;

        public static final int info = 2131820910;

        public static final int invalid_connection = 2131820915;

        public static final int invalid_params = 2131820916;

        public static final int invalid_request = 2131820917;

        public static final int invalid_resource_file = 2131820918;

        public static final int invalid_token = 2131820920;

        public static final int invalid_version = 2131820921;

        public static final int kicked_out = 2131820936;

        public static final int label_day = 2131820938;

        public static final int launch_app_fail = 2131820940;

        public static final int loading_text = 2131820945;

        public static final int network_not_available = 2131821043;

        public static final int network_so_bad = 2131821044;

        public static final int network_so_poor = 2131821045;

        public static final int no_play_time = 2131821054;

        public static final int ok = 2131821060;

        public static final int platform_busy = 2131821169;

        public static final int poor_network = 2131821178;

        public static final int probe_fail = 2131821414;

        public static final int queue_cancel = 2131821430;

        public static final int queue_exception = 2131821431;

        public static final int queue_know = 2131821432;

        public static final int queue_ready_opt_tip = 2131821433;

        public static final int queue_ready_tip = 2131821434;

        public static final int queuing = 2131821435;

        public static final int queuing_tip = 2131821436;

        public static final int quit_queue = 2131821443;

        public static final int reboot_confirm = 2131821445;

        public static final int reboot_or_not = 2131821446;

        public static final int reject_permission = 2131821449;

        public static final int response_empty_content = 2131821452;

        public static final int response_empty_data = 2131821453;

        public static final int service_busy = 2131821477;

        public static final int service_error = 2131821478;

        public static final int stop_streaming = 2131821509;

        public static final int switch_queue = 2131821535;

        public static final int switch_queue_tip = 2131821536;

        public static final int terminate_session = 2131821542;

        public static final int title_info = 2131821572;

        public static final int title_reboot = 2131821575;

        public static final int trace_url = 2131821581;

        public static final int un_auth_label = 2131821596;

        public static final int un_auth_label_audience = 2131821597;

        public static final int unknown_error = 2131821599;

        public static final int user_anchor_text = 2131821604;

        public static final int user_audience_text = 2131821607;

        public static final int user_authorized_text = 2131821608;

        public static final int user_close = 2131821609;

        public static final int user_name_text = 2131821612;

        public static final int waiting_again = 2131821622;
    }

    public static final class style {
        private style() {}

        public static final int AcsDialog = 2131886080;

        public static final int GrantorNoDisplay = 2131886369;

        public static final int Widget_GifView = 2131887105;

        public static final int loading_progress = 2131887377;

        public static final int menu_btn_text = 2131887378;

        public static final int menu_text_label = 2131887379;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] CustomTheme = {
            R.attr.gifViewStyle
        };

        public static final int CustomTheme_gifViewStyle = 0;

        public static final int DragLayout_dragHandler = 0;

        public static final int[] GifView = {
            0x7f040362, 0x7f040365, 0x7f040457, 0x7f04052c
        };

        public static final int GifView_freezesAnimation = 0;

        public static final int GifView_gif = 1;

        public static final int GifView_loopCount = 2;

        public static final int GifView_paused = 3;

        public static final int[] DragLayout = {
            0x7f0402dd
        };
    }
}
