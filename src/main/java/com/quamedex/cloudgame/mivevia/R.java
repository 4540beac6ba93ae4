package com.quamedex.cloudgame.mivevia;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int sign_key = 2130903047;

        private array() {
        }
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

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg_0000_stroke_coc1c9_16dp_hmassit = 2131230835;
        public static final int bg_00d6ee_00b1ff_rectangle_26 = 2131230836;
        public static final int bg_669b66ff_663caeff_rectangle_26 = 2131230837;
        public static final int bg_99000000_radius10 = 2131230838;
        public static final int bg_9b66ff_3caeff_rectangle_26 = 2131230839;
        public static final int bg_ff000000_b3000000_menu = 2131230849;
        public static final int bg_hmopen = 2131230855;
        public static final int bg_select_menu = 2131230882;
        public static final int hm_prep_err = 2131230965;
        public static final int hm_prep_loging = 2131230966;
        public static final int hm_prep_ok = 2131230967;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_back = 2131296455;
        public static final int ll_btn_finish = 2131297020;
        public static final int ncgv_game = 2131297222;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_mivevia = 2131492925;

        private layout() {
        }
    }

    public static final class style {
        public static final int Theme_Mivevia = 2131886906;
        public static final int Theme_Mivevia_AppBarOverlay = 2131886907;
        public static final int Theme_Mivevia_NoActionBar = 2131886908;
        public static final int Theme_Mivevia_PopupOverlay = 2131886909;

        private style() {
        }
    }
}
