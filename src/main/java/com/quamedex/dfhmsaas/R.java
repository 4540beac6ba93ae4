package com.quamedex.dfhmsaas;

public final class R {
    private R() {}

    public static final class animator {
        public static final int pressed_state_list = 2130837537;

        private animator() {}
    }

    public static final class array {
        public static final int sign_key = 2130903047;

        private array() {}
    }

    public static final class attr {
        public static final int freezesAnimation = 2130969442;
        public static final int gifSource = 2130969446;
        public static final int isOpaque = 2130969508;
        public static final int loopCount = 2130969687;

        private attr() {}
    }

    public static final class color {
        public static final int bg_color = 2131099685;
        public static final int bg_dialog_window = 2131099686;
        public static final int bg_equipment_live1 = 2131099687;
        public static final int bg_modular_color = 2131099689;
        public static final int black = 2131099691;
        public static final int blue_txt = 2131099698;
        public static final int btn_dlleft_bg = 2131099705;
        public static final int btn_dlright_bg = 2131099706;
        public static final int btn_main_function_color = 2131099707;
        public static final int colorAccent = 2131099719;
        public static final int colorPrimary = 2131099720;
        public static final int colorPrimaryDark = 2131099721;
        public static final int color_000000 = 2131099722;
        public static final int color_005296 = 2131099723;
        public static final int color_006dd9 = 2131099724;
        public static final int color_007ee6 = 2131099725;
        public static final int color_00F7D9 = 2131099726;
        public static final int color_0afe3f6d = 2131099727;
        public static final int color_1395F0 = 2131099728;
        public static final int color_147de2 = 2131099729;
        public static final int color_14fe3f6d = 2131099730;
        public static final int color_15488d = 2131099731;
        public static final int color_162f4a = 2131099732;
        public static final int color_1afe3f6d = 2131099733;
        public static final int color_1d1b17 = 2131099734;
        public static final int color_26ff2f2f = 2131099735;
        public static final int color_29000000 = 2131099736;
        public static final int color_2D9DFF = 2131099737;
        public static final int color_2F2A21 = 2131099738;
        public static final int color_2a4767 = 2131099740;
        public static final int color_2bfe3f6d = 2131099741;
        public static final int color_3344a7 = 2131099742;
        public static final int color_33ff324b = 2131099743;
        public static final int color_33ff457b = 2131099744;
        public static final int color_3d89ff = 2131099748;
        public static final int color_3dddff = 2131099749;
        public static final int color_3f96ea = 2131099750;
        public static final int color_403d98ff = 2131099751;
        public static final int color_4079bdff = 2131099752;
        public static final int color_432381 = 2131099753;
        public static final int color_482029 = 2131099754;
        public static final int color_53575e = 2131099756;
        public static final int color_55A0FE = 2131099757;
        public static final int color_585763 = 2131099758;
        public static final int color_58a4e2 = 2131099759;
        public static final int color_5e5cf5 = 2131099760;
        public static final int color_5fd9ff = 2131099761;
        public static final int color_677c93 = 2131099763;
        public static final int color_6e6e6e = 2131099764;
        public static final int color_8184bd = 2131099766;
        public static final int color_821f1f = 2131099767;
        public static final int color_8518ff = 2131099768;
        public static final int color_8764c8 = 2131099769;
        public static final int color_8b310a = 2131099770;
        public static final int color_8c381b = 2131099771;
        public static final int color_95bfff = 2131099772;
        public static final int color_979797 = 2131099773;
        public static final int color_99000000 = 2131099774;
        public static final int color_99ffffff = 2131099775;
        public static final int color_9C9AFF = 2131099776;
        public static final int color_9b9b9b = 2131099777;
        public static final int color_9f9faa = 2131099778;
        public static final int color_a31b1a = 2131099783;
        public static final int color_a86b60 = 2131099784;
        public static final int color_aa2b3d = 2131099785;
        public static final int color_af7458 = 2131099786;
        public static final int color_android_tag_bg = 2131099787;
        public static final int color_b1192f = 2131099788;
        public static final int color_b14141 = 2131099789;
        public static final int color_b26803 = 2131099790;
        public static final int color_b3000000 = 2131099791;
        public static final int color_b3b9b0 = 2131099792;
        public static final int color_b87e2e = 2131099793;
        public static final int color_ba6868 = 2131099794;
        public static final int color_background = 2131099795;
        public static final int color_bebebe = 2131099796;
        public static final int color_black_222222 = 2131099797;
        public static final int color_black_333333 = 2131099798;
        public static final int color_black_70504f = 2131099799;
        public static final int color_black_80000000 = 2131099800;
        public static final int color_blue_1e78ff = 2131099801;
        public static final int color_blue_26e3d6 = 2131099802;
        public static final int color_blue_359eff = 2131099803;
        public static final int color_blue_e8f4ff = 2131099804;
        public static final int color_c5c4ca = 2131099807;
        public static final int color_c93151 = 2131099808;
        public static final int color_cc222222 = 2131099809;
        public static final int color_ccffffff = 2131099810;
        public static final int color_copy_bg = 2131099811;
        public static final int color_copy_text = 2131099812;
        public static final int color_d8d8d8 = 2131099814;
        public static final int color_d8d9d8 = 2131099815;
        public static final int color_df_ffeb24 = 2131099983;
        public static final int color_e2e9ff = 2131100040;
        public static final int color_e3e5ff = 2131100041;
        public static final int color_e5e9f2 = 2131100043;
        public static final int color_e6e6e8 = 2131100044;
        public static final int color_e9eaee = 2131100045;
        public static final int color_ebebeb = 2131100046;
        public static final int color_ebebef = 2131100047;
        public static final int color_ededed = 2131100048;
        public static final int color_eeeeee = 2131100049;
        public static final int color_f0c453 = 2131100050;
        public static final int color_f19005 = 2131100051;
        public static final int color_f1f9ff = 2131100052;
        public static final int color_f2e9ff = 2131100053;
        public static final int color_f2f2f3 = 2131100054;
        public static final int color_f2f2f5 = 2131100055;
        public static final int color_f2ff2a = 2131100056;
        public static final int color_f2ff324b = 2131100057;
        public static final int color_f2ff457b = 2131100058;
        public static final int color_f32584 = 2131100059;
        public static final int color_f3f5f5 = 2131100060;
        public static final int color_f3f6f7 = 2131100061;
        public static final int color_f4f4f4 = 2131100062;
        public static final int color_f5f5f7 = 2131100063;
        public static final int color_f5f6f6 = 2131100064;
        public static final int color_f5f6f7 = 2131100065;
        public static final int color_f5f6f711 = 2131100066;
        public static final int color_f5f7fb = 2131100067;
        public static final int color_f5f7fc = 2131100068;
        public static final int color_f5f8fc = 2131100069;
        public static final int color_f63397 = 2131100070;
        public static final int color_f6f6f6 = 2131100071;
        public static final int color_f6f7f6 = 2131100072;
        public static final int color_f6f8fa = 2131100073;
        public static final int color_f6f9fd = 2131100074;
        public static final int color_f7d9a2 = 2131100075;
        public static final int color_f82b2a = 2131100076;
        public static final int color_f8f8f9 = 2131100077;
        public static final int color_f8f9ff = 2131100078;
        public static final int color_f92a2a = 2131100079;
        public static final int color_f93782 = 2131100080;
        public static final int color_f9f9f9 = 2131100081;
        public static final int color_f9f9fa = 2131100082;
        public static final int color_f9faf9 = 2131100083;
        public static final int color_fa5c93 = 2131100084;
        public static final int color_fa632d = 2131100085;
        public static final int color_fafafa = 2131100086;
        public static final int color_fc741c = 2131100087;
        public static final int color_fcf7fb = 2131100088;
        public static final int color_fe2e46 = 2131100089;
        public static final int color_fe3f3f = 2131100090;
        public static final int color_fe3f6d = 2131100091;
        public static final int color_fe923f = 2131100092;
        public static final int color_feb71d = 2131100093;
        public static final int color_feedc6 = 2131100094;
        public static final int color_feefef = 2131100095;
        public static final int color_fef8f4 = 2131100096;
        public static final int color_ff0000 = 2131100097;
        public static final int color_ff0e64 = 2131100098;
        public static final int color_ff1d38 = 2131100099;
        public static final int color_ff1d60 = 2131100100;
        public static final int color_ff1e54 = 2131100101;
        public static final int color_ff2f2f = 2131100102;
        public static final int color_ff324b = 2131100103;
        public static final int color_ff3263 = 2131100104;
        public static final int color_ff334b = 2131100105;
        public static final int color_ff343343 = 2131100106;
        public static final int color_ff3939 = 2131100107;
        public static final int color_ff3ff4 = 2131100108;
        public static final int color_ff4388ce = 2131100109;
        public static final int color_ff454459 = 2131100110;
        public static final int color_ff457b = 2131100111;
        public static final int color_ff4743 = 2131100112;
        public static final int color_ff4949 = 2131100113;
        public static final int color_ff4c8c = 2131100114;
        public static final int color_ff581a = 2131100115;
        public static final int color_ff5f4f = 2131100116;
        public static final int color_ff6a6a = 2131100117;
        public static final int color_ff6b6b = 2131100118;
        public static final int color_ff6e5e = 2131100119;
        public static final int color_ff704d = 2131100120;
        public static final int color_ff724d = 2131100121;
        public static final int color_ff754f = 2131100122;
        public static final int color_ff7758 = 2131100123;
        public static final int color_ff7902 = 2131100124;
        public static final int color_ff7c7d = 2131100125;
        public static final int color_ff7e2b = 2131100126;
        public static final int color_ff7f03 = 2131100127;
        public static final int color_ff8230 = 2131100128;
        public static final int color_ff8545 = 2131100129;
        public static final int color_ff8666 = 2131100130;
        public static final int color_ff898891 = 2131100131;
        public static final int color_ff900d = 2131100132;
        public static final int color_ff92a2b = 2131100133;
        public static final int color_ff930d = 2131100134;
        public static final int color_ff9501 = 2131100135;
        public static final int color_ff963f = 2131100136;
        public static final int color_ff9e07 = 2131100137;
        public static final int color_ffa200 = 2131100138;
        public static final int color_ffa49da4 = 2131100139;
        public static final int color_ffa54a = 2131100140;
        public static final int color_ffae99_alpha_20 = 2131100141;
        public static final int color_ffaf06 = 2131100142;
        public static final int color_ffb73f = 2131100143;
        public static final int color_ffb801 = 2131100144;
        public static final int color_ffbe48 = 2131100145;
        public static final int color_ffc936 = 2131100146;
        public static final int color_ffd100 = 2131100147;
        public static final int color_ffd1ab = 2131100148;
        public static final int color_ffd9e2 = 2131100149;
        public static final int color_ffdbbf = 2131100150;
        public static final int color_ffde37 = 2131100151;
        public static final int color_ffdfc5 = 2131100152;
        public static final int color_ffdfe7 = 2131100153;
        public static final int color_ffe0e0 = 2131100154;
        public static final int color_ffe1e1 = 2131100155;
        public static final int color_ffecec = 2131100156;
        public static final int color_ffecf1 = 2131100157;
        public static final int color_ffeee6 = 2131100158;
        public static final int color_ffeef8 = 2131100159;
        public static final int color_ffefea = 2131100160;
        public static final int color_fff0e3 = 2131100161;
        public static final int color_fff0f4 = 2131100162;
        public static final int color_fff177 = 2131100163;
        public static final int color_fff1eb = 2131100164;
        public static final int color_fff2df = 2131100165;
        public static final int color_fff2e8 = 2131100166;
        public static final int color_fff2ec = 2131100167;
        public static final int color_fff2f7 = 2131100168;
        public static final int color_fff3de = 2131100169;
        public static final int color_fff3e1 = 2131100170;
        public static final int color_fff3f4f7 = 2131100171;
        public static final int color_fff6f4 = 2131100172;
        public static final int color_fff7d7 = 2131100173;
        public static final int color_fff7f7 = 2131100174;
        public static final int color_fff891 = 2131100175;
        public static final int color_fff8ff = 2131100176;
        public static final int color_fffa3d = 2131100177;
        public static final int color_fffbef = 2131100178;
        public static final int color_ffff1d38 = 2131100179;
        public static final int color_ffff5050 = 2131100180;
        public static final int color_fffff0e6 = 2131100181;
        public static final int color_ffle54 = 2131100182;
        public static final int color_full_white = 2131100183;
        public static final int color_gray_666666 = 2131100184;
        public static final int color_gray_999999 = 2131100185;
        public static final int color_gray_A1A0AB = 2131100186;
        public static final int color_gray_a1a0ab = 2131100187;
        public static final int color_gray_c0c1c9 = 2131100188;
        public static final int color_gray_d1d1d4 = 2131100189;
        public static final int color_gray_d8d8d8 = 2131100190;
        public static final int color_gray_f5f5f5 = 2131100191;
        public static final int color_gray_ffc5c4ca = 2131100192;
        public static final int color_negative_btn = 2131100196;
        public static final int color_negative_btn_press = 2131100197;
        public static final int color_orange_f92a2a = 2131100198;
        public static final int color_orange_ff724d = 2131100199;
        public static final int color_orange_tag_solid = 2131100200;
        public static final int color_orange_tag_stroke = 2131100201;
        public static final int color_orange_text_tag = 2131100202;
        public static final int color_page_bg = 2131100203;
        public static final int color_pink_26ff5f86 = 2131100204;
        public static final int color_pink_ff6080 = 2131100205;
        public static final int color_pink_ffdce3 = 2131100206;
        public static final int color_positive_btn = 2131100207;
        public static final int color_positive_btn_press = 2131100208;
        public static final int color_red_f44336 = 2131100212;
        public static final int color_red_f6194f = 2131100213;
        public static final int color_red_f6194f_20 = 2131100214;
        public static final int color_red_f7472e = 2131100215;
        public static final int color_red_f82b2a = 2131100216;
        public static final int color_red_fe3f6d = 2131100217;
        public static final int color_red_ff3240 = 2131100218;
        public static final int color_red_ff3b42 = 2131100219;
        public static final int color_red_ff5722 = 2131100220;
        public static final int color_red_fff2f0 = 2131100221;
        public static final int color_red_new = 2131100222;
        public static final int color_red_tag_solid = 2131100223;
        public static final int color_red_tag_stroke = 2131100224;
        public static final int color_red_text_tag = 2131100225;
        public static final int color_tab_select = 2131100226;
        public static final int color_tab_unselect = 2131100227;
        public static final int color_transparent = 2131100228;
        public static final int divider_color = 2131100278;
        public static final int font_special = 2131100284;
        public static final int gray_color_text = 2131100294;
        public static final int privilin_hmcp_black = 2131100300;
        public static final int privilin_hmcp_black75 = 2131100301;
        public static final int privilin_hmcp_black_alpha_10 = 2131100302;
        public static final int privilin_hmcp_black_alpha_60 = 2131100303;
        public static final int privilin_hmcp_black_alpha_90 = 2131100304;
        public static final int privilin_hmcp_black_light = 2131100305;
        public static final int privilin_hmcp_black_pw_bg = 2131100306;
        public static final int privilin_hmcp_button_mapping_background = 2131100307;
        public static final int privilin_hmcp_gray = 2131100308;
        public static final int privilin_hmcp_panel_black = 2131100309;
        public static final int privilin_hmcp_red = 2131100310;
        public static final int privilin_hmcp_red33 = 2131100311;
        public static final int privilin_hmcp_retry_text = 2131100312;
        public static final int privilin_hmcp_settings_bg = 2131100313;
        public static final int privilin_hmcp_tips_view_bg_translate = 2131100314;
        public static final int privilin_hmcp_translate = 2131100315;
        public static final int privilin_hmcp_transparent = 2131100316;
        public static final int privilin_hmcp_transparent_75 = 2131100317;
        public static final int privilin_hmcp_transparent_dark = 2131100318;
        public static final int privilin_hmcp_white = 2131100319;
        public static final int privilin_hmcp_white_30 = 2131100320;
        public static final int privilin_hmcp_white_75 = 2131100321;
        public static final int privilin_hmcp_white_alpha_40 = 2131100322;
        public static final int privilin_hmcp_white_alpha_60 = 2131100323;
        public static final int privilin_hmcp_white_ff = 2131100324;
        public static final int privilin_hmcp_whited8 = 2131100325;
        public static final int home_rent_item_amount = 2131100339;
        public static final int img_default_gray = 2131100341;
        public static final int login_split_color = 2131100351;
        public static final int mainRed = 2131100670;
        public static final int orange01 = 2131100847;
        public static final int purple01 = 2131100924;
        public static final int red06 = 2131100926;
        public static final int text_condition = 2131100952;
        public static final int text_primary_color = 2131100953;
        public static final int text_secondary_color = 2131100954;
        public static final int text_secondary_dark_color = 2131100955;
        public static final int text_secondary_light_color = 2131100956;
        public static final int title_bar_bg = 2131100958;
        public static final int transparent = 2131100963;
        public static final int txt_gray_color = 2131100964;
        public static final int txt_hint_color = 2131100965;
        public static final int txt_rent = 2131100966;
        public static final int txt_tab_color = 2131100967;
        public static final int txt_title_color = 2131100968;
        public static final int white = 2131101059;

        private color() {}
    }

    public static final class dimen {
        public static final int privilin_hmcp_common_0_5dp = 2131165687;
        public static final int privilin_hmcp_common_103dp = 2131165688;
        public static final int privilin_hmcp_common_107dp = 2131165689;
        public static final int privilin_hmcp_common_10dp = 2131165690;
        public static final int privilin_hmcp_common_112dp = 2131165691;
        public static final int privilin_hmcp_common_126dp = 2131165692;
        public static final int privilin_hmcp_common_128_5dp = 2131165693;
        public static final int privilin_hmcp_common_12dp = 2131165694;
        public static final int privilin_hmcp_common_13dp = 2131165695;
        public static final int privilin_hmcp_common_14dp = 2131165696;
        public static final int privilin_hmcp_common_15dp = 2131165697;
        public static final int privilin_hmcp_common_162dp = 2131165698;
        public static final int privilin_hmcp_common_173dp = 2131165699;
        public static final int privilin_hmcp_common_17dp = 2131165700;
        public static final int privilin_hmcp_common_180dp = 2131165701;
        public static final int privilin_hmcp_common_182dp = 2131165702;
        public static final int privilin_hmcp_common_18dp = 2131165703;
        public static final int privilin_hmcp_common_203dp = 2131165704;
        public static final int privilin_hmcp_common_20dp = 2131165705;
        public static final int privilin_hmcp_common_21dp = 2131165706;
        public static final int privilin_hmcp_common_22dp = 2131165707;
        public static final int privilin_hmcp_common_23dp = 2131165708;
        public static final int privilin_hmcp_common_249dp = 2131165709;
        public static final int privilin_hmcp_common_25dp = 2131165710;
        public static final int privilin_hmcp_common_260dp = 2131165711;
        public static final int privilin_hmcp_common_268dp = 2131165712;
        public static final int privilin_hmcp_common_270dp = 2131165713;
        public static final int privilin_hmcp_common_2dp = 2131165714;
        public static final int privilin_hmcp_common_305dp = 2131165715;
        public static final int privilin_hmcp_common_30dp = 2131165716;
        public static final int privilin_hmcp_common_320dp = 2131165717;
        public static final int privilin_hmcp_common_347dp = 2131165718;
        public static final int privilin_hmcp_common_34dp = 2131165719;
        public static final int privilin_hmcp_common_350dp = 2131165720;
        public static final int privilin_hmcp_common_35dp = 2131165721;
        public static final int privilin_hmcp_common_36dp = 2131165722;
        public static final int privilin_hmcp_common_38dp = 2131165723;
        public static final int privilin_hmcp_common_39dp = 2131165724;
        public static final int privilin_hmcp_common_40dp = 2131165725;
        public static final int privilin_hmcp_common_44dp = 2131165726;
        public static final int privilin_hmcp_common_45dp = 2131165727;
        public static final int privilin_hmcp_common_48dp = 2131165728;
        public static final int privilin_hmcp_common_49dp = 2131165729;
        public static final int privilin_hmcp_common_4dp = 2131165730;
        public static final int privilin_hmcp_common_50dp = 2131165731;
        public static final int privilin_hmcp_common_56dp = 2131165732;
        public static final int privilin_hmcp_common_60dp = 2131165733;
        public static final int privilin_hmcp_common_65dp = 2131165734;
        public static final int privilin_hmcp_common_6dp = 2131165735;
        public static final int privilin_hmcp_common_7dp = 2131165736;
        public static final int privilin_hmcp_common_80dp = 2131165737;
        public static final int privilin_hmcp_common_8dp = 2131165738;
        public static final int privilin_hmcp_common_92dp = 2131165739;
        public static final int privilin_hmcp_common_95dp = 2131165740;
        public static final int privilin_hmcp_common_9dp = 2131165741;
        public static final int privilin_hmcp_popwindow_height = 2131165742;
        public static final int privilin_hmcp_popwindow_height_lower = 2131165743;
        public static final int privilin_hmcp_popwindow_width = 2131165744;
        public static final int privilin_hmcp_popwindow_width_portrait = 2131165745;
        public static final int privilin_hmcp_radius_10px = 2131165746;
        public static final int privilin_hmcp_radius_16px = 2131165747;
        public static final int privilin_hmcp_soft_key_height = 2131165748;
        public static final int privilin_hmcp_soft_key_padding = 2131165749;
        public static final int privilin_hmcp_soft_key_width = 2131165750;
        public static final int privilin_hmcp_text_size_10sp = 2131165751;
        public static final int privilin_hmcp_text_size_12sp = 2131165752;
        public static final int privilin_hmcp_text_size_13sp = 2131165753;
        public static final int privilin_hmcp_text_size_14sp = 2131165754;
        public static final int privilin_hmcp_text_size_16sp = 2131165755;
        public static final int privilin_hmcp_text_size_18sp = 2131165756;
        public static final int privilin_hmcp_text_size_20sp = 2131165757;
        public static final int privilin_hmcp_text_size_22sp = 2131165758;
        public static final int privilin_hmcp_text_size_24sp = 2131165759;
        public static final int privilin_hmcp_text_size_26sp = 2131165760;
        public static final int privilin_hmcp_toast_height = 2131165761;
        public static final int privilin_hmcp_toast_margin_top = 2131165762;

        private dimen() {}
    }

    public static final class drawable {
        public static final int bg_00d6ee_00b1ff_rectangle_26 = 2131230836;
        public static final int bg_0000_stroke_coc1c9_16dp_hmassit = 2131230835;
        public static final int bg_669b66ff_663caeff_rectangle_26 = 2131230837;
        public static final int bg_99000000_radius10 = 2131230838;
        public static final int bg_9b66ff_3caeff_rectangle_26 = 2131230839;
        public static final int bg_ff000000_b3000000_menu = 2131230849;
        public static final int bg_hmopen = 2131230855;
        public static final int bg_select_menu = 2131230882;
        public static final int hm_menu = 2131230958;
        public static final int hm_menu_back = 2131230959;
        public static final int hm_menu_exit = 2131230960;
        public static final int hm_popu_back = 2131230961;
        public static final int hm_popu_open = 2131230962;
        public static final int hm_popu_stopgame = 2131230963;
        public static final int hm_pre_tip = 2131230964;
        public static final int hm_prep_err = 2131230965;
        public static final int hm_prep_loging = 2131230966;
        public static final int hm_prep_ok = 2131230967;
        public static final int hm_quality_select = 2131230968;
        public static final int icon_hm_menu = 2131231085;
        public static final int menu_item_bg = 2131231317;
        public static final int menu_item_normal_bg = 2131231318;
        public static final int menu_item_select_bg = 2131231319;

        private drawable() {}
    }

    public static final class id {
        public static final int btn_back = 2131296455;
        public static final int gameView = 2131296751;
        public static final int img_back = 2131296805;
        public static final int img_gif = 2131296806;
        public static final int img_hm_open_popu = 2131296807;
        public static final int ll_back = 2131297014;
        public static final int ll_openback = 2131297060;
        public static final int ll_prepare = 2131297070;
        public static final int ll_stopgame = 2131297104;
        public static final int lottie_loading_frame = 2131297135;
        public static final int recycle = 2131297361;
        public static final int rel_menu_bg = 2131297383;
        public static final int tv_assittips = 2131297775;
        public static final int tv_loading = 2131297937;
        public static final int tv_result_tip = 2131298085;
        public static final int tv_status_btn = 2131298145;
        public static final int tv_title = 2131298169;
        public static final int tv_to_assit = 2131298177;

        private id() {}
    }

    public static final class layout {
        public static final int activity_hm_player = 2131492913;
        public static final int layout_hm_menu_popu = 2131493197;
        public static final int layout_item_menu = 2131493200;
        public static final int layout_menu_btn = 2131493203;

        private layout() {}
    }

    public static final class string {
        public static final int Error_000001 = 2131820544;
        public static final int Error_000002 = 2131820545;
        public static final int Error_000003 = 2131820546;
        public static final int Error_000004 = 2131820547;
        public static final int privilin_hmcp_board_type_i_ii = 2131820828;
        public static final int privilin_hmcp_board_type_iii = 2131820829;
        public static final int privilin_hmcp_china_mobile = 2131820830;
        public static final int privilin_hmcp_china_telecom = 2131820831;
        public static final int privilin_hmcp_china_unicom = 2131820832;
        public static final int privilin_hmcp_cid_error = 2131820833;
        public static final int privilin_hmcp_countly_error = 2131820834;
        public static final int privilin_hmcp_did_error = 2131820835;
        public static final int privilin_hmcp_errorMsg_null = 2131820836;
        public static final int privilin_hmcp_hour = 2131820837;
        public static final int privilin_hmcp_message_send_fail = 2131820838;
        public static final int privilin_hmcp_min = 2131820839;
        public static final int privilin_hmcp_net_error = 2131820840;
        public static final int privilin_hmcp_net_timeout = 2131820841;
        public static final int privilin_hmcp_network_no_data = 2131820842;
        public static final int privilin_hmcp_network_unavailable_prompt = 2131820843;
        public static final int privilin_hmcp_parameter_error = 2131820844;
        public static final int privilin_hmcp_parse_error = 2131820845;
        public static final int privilin_hmcp_refresh_stoken_over_max = 2131820846;
        public static final int privilin_hmcp_saas_ws_error = 2131820847;
        public static final int privilin_hmcp_scene_apply_cloud_instance = 2131820848;
        public static final int privilin_hmcp_scene_apply_cloud_instance_fail = 2131820849;
        public static final int privilin_hmcp_scene_complete_play_titles = 2131820850;
        public static final int privilin_hmcp_scene_cred = 2131820851;
        public static final int privilin_hmcp_scene_crst = 2131820852;
        public static final int privilin_hmcp_scene_crtp = 2131820853;
        public static final int privilin_hmcp_scene_cur_id = 2131820854;
        public static final int privilin_hmcp_scene_cur_rate = 2131820855;
        public static final int privilin_hmcp_scene_delay_less_minimum = 2131820856;
        public static final int privilin_hmcp_scene_des = 2131820857;
        public static final int privilin_hmcp_scene_exchange_control_fail = 2131820858;
        public static final int privilin_hmcp_scene_exchange_control_other_error = 2131820859;
        public static final int privilin_hmcp_scene_exchange_control_restore_fail = 2131820860;
        public static final int privilin_hmcp_scene_exchange_control_restore_success = 2131820861;
        public static final int privilin_hmcp_scene_exchange_control_success = 2131820862;
        public static final int privilin_hmcp_scene_extra_info = 2131820863;
        public static final int privilin_hmcp_scene_extra_info_speed = 2131820864;
        public static final int privilin_hmcp_scene_first_frame_arrival = 2131820865;
        public static final int privilin_hmcp_scene_game_restart = 2131820866;
        public static final int privilin_hmcp_scene_id = 2131820867;
        public static final int privilin_hmcp_scene_instance_err = 2131820868;
        public static final int privilin_hmcp_scene_interval = 2131820869;
        public static final int privilin_hmcp_scene_mait = 2131820870;
        public static final int privilin_hmcp_scene_method = 2131820871;
        public static final int privilin_hmcp_scene_minimum = 2131820872;
        public static final int privilin_hmcp_scene_multi_inst = 2131820873;
        public static final int privilin_hmcp_scene_need_wait = 2131820874;
        public static final int privilin_hmcp_scene_network_off = 2131820875;
        public static final int privilin_hmcp_scene_no_operation = 2131820876;
        public static final int privilin_hmcp_scene_open_api_release_instance = 2131820877;
        public static final int privilin_hmcp_scene_play = 2131820878;
        public static final int privilin_hmcp_scene_progress = 2131820879;
        public static final int privilin_hmcp_scene_reason = 2131820880;
        public static final int privilin_hmcp_scene_request_err = 2131820881;
        public static final int privilin_hmcp_scene_result = 2131820882;
        public static final int privilin_hmcp_scene_soon = 2131820883;
        public static final int privilin_hmcp_scene_source = 2131820884;
        public static final int privilin_hmcp_scene_speed_test_completed = 2131820885;
        public static final int privilin_hmcp_scene_speed_test_start = 2131820886;
        public static final int privilin_hmcp_scene_start = 2131820887;
        public static final int privilin_hmcp_scene_start_less_minimum = 2131820888;
        public static final int privilin_hmcp_scene_start_playing_titles = 2131820889;
        public static final int privilin_hmcp_scene_start_wait = 2131820890;
        public static final int privilin_hmcp_scene_stop = 2131820891;
        public static final int privilin_hmcp_scene_time_limit = 2131820892;
        public static final int privilin_hmcp_scene_timeout = 2131820893;
        public static final int privilin_hmcp_scene_token_expire = 2131820894;
        public static final int privilin_hmcp_scene_wait = 2131820895;
        public static final int privilin_hmcp_sdk_params_error = 2131820896;
        public static final int privilin_hmcp_second = 2131820897;
        public static final int hmcp_upload_download_error_file_not_exists = 2131820899;
        public static final int hmcp_upload_download_error_file_size_exceeds_the_limit = 2131820900;
        public static final int hmcp_upload_download_error_file_type_not_support = 2131820901;
        public static final int hmcp_upload_download_error_param_null = 2131820902;
        public static final int hmcp_upload_download_error_system_failure = 2131820903;
        public static final int hmcp_upload_download_unknown_error = 2131820904;
        public static final int pin_code_error = 2131821168;

        private string() {}
    }

    public static final class style {
        public static final int PRIVILIN_Fullscreen = 2131886370;
        public static final int privilin_hmcp_dialog_style = 2131887374;
        public static final int privilin_hmcp_video_dialog = 2131887375;

        private style() {}
    }

    public static final class styleable {
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int GifView_freezesAnimation = 0;
        public static final int GifView_gif = 1;
        public static final int GifView_loopCount = 2;
        public static final int GifView_paused = 3;
        public static final int[] GifTextureView = {
            2130969446, 2130969508
        };
        public static final int[] GifView = {
            2130969442, 2130969445, 2130969687, 2130969900
        };

        private styleable() {}
    }
}
