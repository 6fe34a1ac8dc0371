package com.example.youjoyacountsystem;

public final class R {

    public static final class anim {
        public static final int bg_set_big = 2130968576;
    }

    public static final class dimen {
        public static final int account_system_dimen_0_1920 = 2131099849;
        public static final int account_system_dimen_10 = 2131099823;
        public static final int account_system_dimen_100 = 2131099846;
        public static final int account_system_dimen_10_0 = 2131099864;
        public static final int account_system_dimen_10_1920 = 2131099850;
        public static final int account_system_dimen_108 = 2131099831;
        public static final int account_system_dimen_118 = 2131099845;
        public static final int account_system_dimen_12 = 2131099857;
        public static final int account_system_dimen_121 = 2131099844;
        public static final int account_system_dimen_12_0 = 2131099865;
        public static final int account_system_dimen_13 = 2131099856;
        public static final int account_system_dimen_145 = 2131099949;
        public static final int account_system_dimen_14_0 = 2131099866;
        public static final int account_system_dimen_15 = 2131099822;
        public static final int account_system_dimen_150 = 2131099852;
        public static final int account_system_dimen_15_0 = 2131099871;
        public static final int account_system_dimen_16 = 2131099840;
        public static final int account_system_dimen_160 = 2131099862;
        public static final int account_system_dimen_18 = 2131099832;
        public static final int account_system_dimen_18_0 = 2131099870;
        public static final int account_system_dimen_1 = 2131099854;
        public static final int account_system_dimen_20 = 2131099825;
        public static final int account_system_dimen_200 = 2131099863;
        public static final int account_system_dimen_20_0 = 2131099867;
        public static final int account_system_dimen_220 = 2131099835;
        public static final int account_system_dimen_25 = 2131099948;
        public static final int account_system_dimen_250 = 2131099853;
        public static final int account_system_dimen_255 = 2131099861;
        public static final int account_system_dimen_25_0 = 2131099868;
        public static final int account_system_dimen_26 = 2131099947;
        public static final int account_system_dimen_270 = 2131099821;
        public static final int account_system_dimen_27 = 2131099836;
        public static final int account_system_dimen_3 = 2131099824;
        public static final int account_system_dimen_300 = 2131099828;
        public static final int account_system_dimen_30 = 2131099834;
        public static final int account_system_dimen_30_0 = 2131099869;
        public static final int account_system_dimen_320 = 2131099819;
        public static final int account_system_dimen_332 = 2131099829;
        public static final int account_system_dimen_33 = 2131099841;
        public static final int account_system_dimen_350 = 2131099818;
        public static final int account_system_dimen_36 = 2131099950;
        public static final int account_system_dimen_39 = 2131099838;
        public static final int account_system_dimen_400 = 2131099855;
        public static final int account_system_dimen_40 = 2131099851;
        public static final int account_system_dimen_45 = 2131099848;
        public static final int account_system_dimen_4 = 2131099833;
        public static final int account_system_dimen_5 = 2131099837;
        public static final int account_system_dimen_500 = 2131099858;
        public static final int account_system_dimen_50 = 2131099820;
        public static final int account_system_dimen_600 = 2131099827;
        public static final int account_system_dimen_60 = 2131099860;
        public static final int account_system_dimen_6 = 2131099826;
        public static final int account_system_dimen_70 = 2131099839;
        public static final int account_system_dimen_80 = 2131099830;
        public static final int account_system_dimen_85 = 2131099859;
        public static final int account_system_dimen_8 = 2131099842;
        public static final int account_system_dimen_90 = 2131099843;
        public static final int account_system_dimen_97 = 2131099847;
        public static final int pay_result_14_0 = 2131099656;
        public static final int pay_result_15 = 2131099653;
        public static final int pay_result_200 = 2131099652;
        public static final int pay_result_264 = 2131099649;
        public static final int pay_result_2 = 2131099654;
        public static final int pay_result_31 = 2131099651;
        public static final int pay_result_3 = 2131099650;
        public static final int pay_result_417 = 2131099648;
        public static final int pay_result_5 = 2131099655;
        public static final int pay_result_8_0 = 2131099657;
    }

    public static final class drawable {
        public static final int all_bg = 2130837505;
        public static final int bg = 2130837507;
        public static final int bind_bg = 2130837508;
        public static final int card_safe_title = 2130837509;
        public static final int dialog_tusi_bg = 2130837510;
        public static final int find_password_bg = 2130837513;
        public static final int get_code_bg = 2130837514;
        public static final int get_code_selected_bg = 2130837515;
        public static final int ic_launcher = 2130837516;
        public static final int icon_wei2_nsdk = 2130837519;
        public static final int icon_wei_nsdk = 2130837520;
        public static final int input_bg = 2130837521;
        public static final int input_selected_bg = 2130837522;
        public static final int key_bg = 2130837523;
        public static final int login_bg = 2130837529;
        public static final int phone = 2130837533;
        public static final int register_bg = 2130837537;
        public static final int safe_title_new = 2130837538;
        public static final int sure = 2130837539;
        public static final int sure_selected = 2130837540;
        public static final int third_pay_result_wait_bg = 2130837541;
        public static final int weixin_login_bg = 2130837542;
        public static final int weixin_login_selected_bg = 2130837543;
    }

    public static final class id {
        public static final int allresult_get_phone = 2131427334;
        public static final int btn_00 = 2131427388;
        public static final int btn_001 = 2131427364;
        public static final int btn_002 = 2131427376;
        public static final int btn_01 = 2131427389;
        public static final int btn_011 = 2131427365;
        public static final int btn_012 = 2131427377;
        public static final int btn_02 = 2131427390;
        public static final int btn_021 = 2131427366;
        public static final int btn_022 = 2131427378;
        public static final int btn_10 = 2131427391;
        public static final int btn_101 = 2131427367;
        public static final int btn_102 = 2131427379;
        public static final int btn_11 = 2131427392;
        public static final int btn_111 = 2131427368;
        public static final int btn_112 = 2131427380;
        public static final int btn_12 = 2131427393;
        public static final int btn_121 = 2131427369;
        public static final int btn_122 = 2131427381;
        public static final int btn_20 = 2131427394;
        public static final int btn_201 = 2131427370;
        public static final int btn_202 = 2131427382;
        public static final int btn_21 = 2131427395;
        public static final int btn_211 = 2131427371;
        public static final int btn_212 = 2131427383;
        public static final int btn_22 = 2131427396;
        public static final int btn_221 = 2131427372;
        public static final int btn_222 = 2131427384;
        public static final int btn_30 = 2131427397;
        public static final int btn_301 = 2131427373;
        public static final int btn_302 = 2131427385;
        public static final int btn_31 = 2131427398;
        public static final int btn_311 = 2131427374;
        public static final int btn_312 = 2131427386;
        public static final int btn_32 = 2131427399;
        public static final int btn_321 = 2131427375;
        public static final int btn_322 = 2131427387;
        public static final int btn_find = 2131427347;
        public static final int btn_get_code = 2131427338;
        public static final int btn_register = 2131427346;
        public static final int btn_sure = 2131427342;
        public static final int btn_wei_xin = 2131427348;
        public static final int et_code_number = 2131427337;
        public static final int et_password_number = 2131427340;
        public static final int et_phone_number = 2131427336;
        public static final int iv_qr = 2131427357;
        public static final int ll_code = 2131427339;
        public static final int ll_login_type = 2131427349;
        public static final int ll_password = 2131427341;
        public static final int ll_phone = 2131427335;
        public static final int pb = 2131427356;
        public static final int rl_code = 2131427344;
        public static final int rl_password = 2131427345;
        public static final int rl_phone = 2131427343;
        public static final int tv_dialog_tusi = 2131427363;
        public static final int tv_qr_words = 2131427358;
        public static final int tv_wx_type = 2131427355;
    }

    public static final class layout {
        public static final int activity_allpay_third_result = 2130903043;
        public static final int activity_bind_new = 2130903044;
        public static final int activity_login_new = 2130903045;
        public static final int activity_password_new = 2130903046;
        public static final int activity_register_new = 2130903047;
        public static final int activity_wx_chat_new = 2130903050;
        public static final int dialog_tusi = 2130903054;
        public static final int keyboard_code = 2130903055;
        public static final int keyboard_password = 2130903056;
        public static final int keyboard_phone = 2130903057;
    }

    public static final class raw {
        public static final int button = 2131034112;
        public static final int delete_music = 2131034113;
        public static final int move_music = 2131034114;
        public static final int sure_music = 2131034115;
    }

    public static final class string {
        public static final int app_name = 2131165184;
        public static final int hello_world = 2131165186;
        public static final int title_activity_new_bind = 2131165214;
        public static final int title_activity_new_forget = 2131165213;
        public static final int title_activity_new_register = 2131165212;
        public static final int ixnonex_account = 2131165190;
        public static final int ixnonex_account_login_hint = 2131165192;
        public static final int ixnonex_explain = 2131165199;
        public static final int ixnonex_explain_content_one = 2131165201;
        public static final int ixnonex_explain_content_two = 2131165202;
        public static final int ixnonex_find_password = 2131165196;
        public static final int ixnonex_getcode = 2131165195;
        public static final int ixnonex_name = 2131165187;
        public static final int ixnonex_password = 2131165191;
        public static final int ixnonex_password_login_hint = 2131165193;
        public static final int ixnonex_password_new = 2131165209;
        public static final int ixnonex_password_num = 2131165211;
        public static final int ixnonex_phone = 2131165188;
        public static final int ixnonex_phone_call = 2131165189;
        public static final int ixnonex_phone_num = 2131165210;
        public static final int ixnonex_phone_test = 2131165198;
        public static final int ixnonex_prompt = 2131165200;
        public static final int ixnonex_prompt_content_one = 2131165203;
        public static final int ixnonex_prompt_content_two = 2131165204;
        public static final int ixnonex_rigester_account = 2131165194;
        public static final int ixnonex_rigester_message = 2131165197;
        public static final int ixnonex_sms_code = 2131165207;
        public static final int ixnonex_sms_code_hint = 2131165208;
        public static final int ixnonex_sms_first_content = 2131165205;
        public static final int ixnonex_sms_last_content = 2131165206;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int activityTheme = 2131230722;
    }
}
