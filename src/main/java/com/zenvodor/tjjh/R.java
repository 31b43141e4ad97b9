package com.zenvodor.tjjh;

public final	class	R	{

	public	static	final	class	xml	{

		public	static	final	int	file_paths=0x7f0a0000;
		
	}

	public	static	final	class	style	{

		public	static	final	int	AlertDialogStyle=0x7f090000;
		
		public	static	final	int	AppBaseTheme=0x7f090001;
		
		public	static	final	int	AppTheme=0x7f090002;
		
		public	static	final	int	com_sina_weibo_sdk_loginview_default_style=0x7f090003;
		
		public	static	final	int	com_sina_weibo_sdk_loginview_silver_style=0x7f090004;
		
		public	static	final	int	dialogstyle=0x7f090005;
		
		public	static	final	int	payeco_datepPickDialog=0x7f090006;
		
		public	static	final	int	payeco_fullHeightDialog=0x7f090007;
		
		public	static	final	int	payeco_keyboardButton=0x7f090008;
		
		public	static	final	int	payeco_keyboardDigitButton_hx=0x7f090009;
		
		public	static	final	int	payeco_pluginNormalText=0x7f09000a;
		
		public	static	final	int	payeco_pluginSpinnerButton=0x7f09000b;
		
		public	static	final	int	share_theme=0x7f09000c;
		
		public	static	final	int	unifylogin_CheckboxTheme=0x7f09000d;
		
		public	static	final	int	unifylogin_DialogTheme=0x7f09000e;
		
		public	static	final	int	unifylogin_InputTextView=0x7f09000f;
		
	}

	public	static	final	class	string	{

		public	static	final	int	app_name=0x7f080000;
		
		public	static	final	int	com_sina_weibo_sdk_login=0x7f080001;
		
		public	static	final	int	com_sina_weibo_sdk_login_with_weibo_account=0x7f080002;
		
		public	static	final	int	com_sina_weibo_sdk_logout=0x7f080003;
		
		public	static	final	int	dsky_coupon_available_number=0x7f080004;
		
		public	static	final	int	dsky_coupon_confirm=0x7f080005;
		
		public	static	final	int	dsky_coupon_coupon_title=0x7f080006;
		
		public	static	final	int	dsky_coupon_discount=0x7f080007;
		
		public	static	final	int	dsky_coupon_full_amount=0x7f080008;
		
		public	static	final	int	dsky_coupon_i_know=0x7f080009;
		
		public	static	final	int	dsky_coupon_instructions=0x7f08000a;
		
		public	static	final	int	dsky_coupon_max_discount_amount=0x7f08000b;
		
		public	static	final	int	dsky_coupon_price_symbol=0x7f08000c;
		
		public	static	final	int	dsky_coupon_unavailable_number=0x7f08000d;
		
		public	static	final	int	payeco_confirm=0x7f08000e;
		
		public	static	final	int	payeco_error_get_order_error=0x7f08000f;
		
		public	static	final	int	payeco_keyboard=0x7f080010;
		
		public	static	final	int	payeco_keyboard_character=0x7f080011;
		
		public	static	final	int	payeco_keyboard_confirm=0x7f080012;
		
		public	static	final	int	payeco_keyboard_delete=0x7f080013;
		
		public	static	final	int	payeco_keyboard_digital=0x7f080014;
		
		public	static	final	int	payeco_keyboard_edit_hint=0x7f080015;
		
		public	static	final	int	payeco_keyboard_next=0x7f080016;
		
		public	static	final	int	payeco_keyboard_pre=0x7f080017;
		
		public	static	final	int	payeco_keyboard_symbol=0x7f080018;
		
		public	static	final	int	payeco_keyboard_tips=0x7f080019;
		
		public	static	final	int	payeco_networkError=0x7f08001a;
		
		public	static	final	int	payeco_pay_cvn2=0x7f08001b;
		
		public	static	final	int	payeco_pay_validate=0x7f08001c;
		
		public	static	final	int	payeco_plugin_initing=0x7f08001d;
		
		public	static	final	int	payeco_plugin_pay_fail=0x7f08001e;
		
		public	static	final	int	payeco_plugin_pay_init_fail=0x7f08001f;
		
		public	static	final	int	payeco_plugin_pay_verify_fail=0x7f080020;
		
		public	static	final	int	payeco_prompt=0x7f080021;
		
		public	static	final	int	unify_wechat_srv_copy_clipboard_success=0x7f080022;
		
		public	static	final	int	unify_wechat_srv_save_img_again=0x7f080023;
		
		public	static	final	int	unify_wechat_srv_save_img_dialog_cancle=0x7f080024;
		
		public	static	final	int	unify_wechat_srv_save_img_dialog_message=0x7f080025;
		
		public	static	final	int	unify_wechat_srv_save_img_dialog_ok=0x7f080026;
		
		public	static	final	int	unify_wechat_srv_save_img_dialog_title=0x7f080027;
		
		public	static	final	int	unify_wechat_srv_save_img_success=0x7f080028;
		
		public	static	final	int	unify_wechat_srv_wechat_is_not_installed=0x7f080029;
		
		public	static	final	int	unifylogin_account_password_error=0x7f08002a;
		
		public	static	final	int	unifylogin_accounts_alert_cancel=0x7f08002b;
		
		public	static	final	int	unifylogin_accounts_alert_cancel2=0x7f08002c;
		
		public	static	final	int	unifylogin_accounts_alert_confirm=0x7f08002d;
		
		public	static	final	int	unifylogin_accounts_alert_confirm2=0x7f08002e;
		
		public	static	final	int	unifylogin_accounts_alert_content=0x7f08002f;
		
		public	static	final	int	unifylogin_accounts_alert_msg=0x7f080030;
		
		public	static	final	int	unifylogin_accounts_alert_title=0x7f080031;
		
		public	static	final	int	unifylogin_accounts_alert_title2=0x7f080032;
		
		public	static	final	int	unifylogin_accounts_createnew=0x7f080033;
		
		public	static	final	int	unifylogin_accounts_login=0x7f080034;
		
		public	static	final	int	unifylogin_avater_path_name=0x7f080035;
		
		public	static	final	int	unifylogin_bind_phone_first=0x7f080036;
		
		public	static	final	int	unifylogin_changepasswd_fail=0x7f080037;
		
		public	static	final	int	unifylogin_changepasswd_fail_same=0x7f080038;
		
		public	static	final	int	unifylogin_changepasswd_first_input=0x7f080039;
		
		public	static	final	int	unifylogin_changepasswd_old_input=0x7f08003a;
		
		public	static	final	int	unifylogin_changepasswd_pattern_error=0x7f08003b;
		
		public	static	final	int	unifylogin_changepasswd_second_input=0x7f08003c;
		
		public	static	final	int	unifylogin_changepasswd_set=0x7f08003d;
		
		public	static	final	int	unifylogin_changepasswd_success=0x7f08003e;
		
		public	static	final	int	unifylogin_changepasswd_title=0x7f08003f;
		
		public	static	final	int	unifylogin_changephone_change=0x7f080040;
		
		public	static	final	int	unifylogin_changephone_change_error=0x7f080041;
		
		public	static	final	int	unifylogin_changephone_change_old_phone_error=0x7f080042;
		
		public	static	final	int	unifylogin_changephone_title=0x7f080043;
		
		public	static	final	int	unifylogin_dsky_dialog_permission_btn_cancle=0x7f080044;
		
		public	static	final	int	unifylogin_dsky_dialog_permission_btn_exit=0x7f080045;
		
		public	static	final	int	unifylogin_dsky_dialog_permission_btn_setting=0x7f080046;
		
		public	static	final	int	unifylogin_dsky_dialog_permission_btn_setting_ok=0x7f080047;
		
		public	static	final	int	unifylogin_dsky_dialog_permission_centent=0x7f080048;
		
		public	static	final	int	unifylogin_dsky_dialog_permission_pubsky_centent=0x7f080049;
		
		public	static	final	int	unifylogin_dsky_dialog_permission_title=0x7f08004a;
		
		public	static	final	int	unifylogin_fast_login=0x7f08004b;
		
		public	static	final	int	unifylogin_float_welcom_UnifyLogin=0x7f08004c;
		
		public	static	final	int	unifylogin_float_welcom_back=0x7f08004d;
		
		public	static	final	int	unifylogin_guest=0x7f08004e;
		
		public	static	final	int	unifylogin_hasbinduser__alert_title=0x7f08004f;
		
		public	static	final	int	unifylogin_hasbinduser_alert_back=0x7f080050;
		
		public	static	final	int	unifylogin_hasbinduser_alert_content=0x7f080051;
		
		public	static	final	int	unifylogin_hasbinduser_alert_continue=0x7f080052;
		
		public	static	final	int	unifylogin_hasbinduser_alert_continue_msg=0x7f080053;
		
		public	static	final	int	unifylogin_hasbinduser_alert_continue_title=0x7f080054;
		
		public	static	final	int	unifylogin_hasbinduser_alert_phonelogin=0x7f080055;
		
		public	static	final	int	unifylogin_hasbinduser_alert_refuse=0x7f080056;
		
		public	static	final	int	unifylogin_login=0x7f080057;
		
		public	static	final	int	unifylogin_login_agree_uncheck=0x7f080058;
		
		public	static	final	int	unifylogin_login_agree_update=0x7f080059;
		
		public	static	final	int	unifylogin_login_by_passwd=0x7f08005a;
		
		public	static	final	int	unifylogin_login_by_verification_code=0x7f08005b;
		
		public	static	final	int	unifylogin_login_entry_passwd=0x7f08005c;
		
		public	static	final	int	unifylogin_login_entry_username=0x7f08005d;
		
		public	static	final	int	unifylogin_login_other_point=0x7f08005e;
		
		public	static	final	int	unifylogin_login_other_text=0x7f08005f;
		
		public	static	final	int	unifylogin_loginhelp_content1=0x7f080060;
		
		public	static	final	int	unifylogin_loginhelp_content2=0x7f080061;
		
		public	static	final	int	unifylogin_loginhelp_phone_number=0x7f080062;
		
		public	static	final	int	unifylogin_loginhelp_reset=0x7f080063;
		
		public	static	final	int	unifylogin_loginhelp_reset_success=0x7f080064;
		
		public	static	final	int	unifylogin_loginhelp_title=0x7f080065;
		
		public	static	final	int	unifylogin_onesteplogin_onesteplogin=0x7f080066;
		
		public	static	final	int	unifylogin_onesteplogin_phone=0x7f080067;
		
		public	static	final	int	unifylogin_pay_bind_toast1=0x7f080068;
		
		public	static	final	int	unifylogin_permisson_apply_cancel=0x7f080069;
		
		public	static	final	int	unifylogin_permisson_apply_confirm=0x7f08006a;
		
		public	static	final	int	unifylogin_permisson_apply_message=0x7f08006b;
		
		public	static	final	int	unifylogin_permisson_apply_title=0x7f08006c;
		
		public	static	final	int	unifylogin_permisson_button_apply=0x7f08006d;
		
		public	static	final	int	unifylogin_permisson_button_cancel=0x7f08006e;
		
		public	static	final	int	unifylogin_permisson_button_ignore=0x7f08006f;
		
		public	static	final	int	unifylogin_permisson_button_setting=0x7f080070;
		
		public	static	final	int	unifylogin_permisson_message_data_space=0x7f080071;
		
		public	static	final	int	unifylogin_permisson_messgae_memory_space1=0x7f080072;
		
		public	static	final	int	unifylogin_permisson_messgae_memory_space2=0x7f080073;
		
		public	static	final	int	unifylogin_permisson_setting_cancel=0x7f080074;
		
		public	static	final	int	unifylogin_permisson_setting_confirm=0x7f080075;
		
		public	static	final	int	unifylogin_permisson_setting_message=0x7f080076;
		
		public	static	final	int	unifylogin_permisson_setting_title=0x7f080077;
		
		public	static	final	int	unifylogin_permisson_title_data_space=0x7f080078;
		
		public	static	final	int	unifylogin_permisson_title_memory_space=0x7f080079;
		
		public	static	final	int	unifylogin_phone_binding_success=0x7f08007a;
		
		public	static	final	int	unifylogin_phone_check=0x7f08007b;
		
		public	static	final	int	unifylogin_phone_error_for_help=0x7f08007c;
		
		public	static	final	int	unifylogin_phone_login_enter_phone=0x7f08007d;
		
		public	static	final	int	unifylogin_phone_login_number=0x7f08007e;
		
		public	static	final	int	unifylogin_phone_login_phone_next=0x7f08007f;
		
		public	static	final	int	unifylogin_phone_login_safe_text=0x7f080080;
		
		public	static	final	int	unifylogin_phone_login_terms_checkbox=0x7f080081;
		
		public	static	final	int	unifylogin_player_id=0x7f080082;
		
		public	static	final	int	unifylogin_player_select=0x7f080083;
		
		public	static	final	int	unifylogin_player_usercenter=0x7f080084;
		
		public	static	final	int	unifylogin_qq_login=0x7f080085;
		
		public	static	final	int	unifylogin_question_answer=0x7f080086;
		
		public	static	final	int	unifylogin_question_hint=0x7f080087;
		
		public	static	final	int	unifylogin_question_tips=0x7f080088;
		
		public	static	final	int	unifylogin_question_title=0x7f080089;
		
		public	static	final	int	unifylogin_question_verify=0x7f08008a;
		
		public	static	final	int	unifylogin_quickuser_btn1=0x7f08008b;
		
		public	static	final	int	unifylogin_quickuser_btn2=0x7f08008c;
		
		public	static	final	int	unifylogin_quickuser_btn3=0x7f08008d;
		
		public	static	final	int	unifylogin_quickuser_btn4=0x7f08008e;
		
		public	static	final	int	unifylogin_quickuser_btn5=0x7f08008f;
		
		public	static	final	int	unifylogin_quickuser_msg1=0x7f080090;
		
		public	static	final	int	unifylogin_quickuser_msg2=0x7f080091;
		
		public	static	final	int	unifylogin_quickuser_msg3=0x7f080092;
		
		public	static	final	int	unifylogin_quickuser_msg4=0x7f080093;
		
		public	static	final	int	unifylogin_quickuser_msg5=0x7f080094;
		
		public	static	final	int	unifylogin_quickuser_msg6=0x7f080095;
		
		public	static	final	int	unifylogin_quickuser_msg7=0x7f080096;
		
		public	static	final	int	unifylogin_quickuser_title1=0x7f080097;
		
		public	static	final	int	unifylogin_quickuser_title2=0x7f080098;
		
		public	static	final	int	unifylogin_quickuser_title3=0x7f080099;
		
		public	static	final	int	unifylogin_quickuser_title4=0x7f08009a;
		
		public	static	final	int	unifylogin_safedialog_bing_now=0x7f08009b;
		
		public	static	final	int	unifylogin_safedialog_content=0x7f08009c;
		
		public	static	final	int	unifylogin_safedialog_next=0x7f08009d;
		
		public	static	final	int	unifylogin_safedialog_notify=0x7f08009e;
		
		public	static	final	int	unifylogin_safedialog_notify_nophone=0x7f08009f;
		
		public	static	final	int	unifylogin_safedialog_title_wechat=0x7f0800a0;
		
		public	static	final	int	unifylogin_select_bind_twice_tip=0x7f0800a1;
		
		public	static	final	int	unifylogin_select_change=0x7f0800a2;
		
		public	static	final	int	unifylogin_select_last_use=0x7f0800a3;
		
		public	static	final	int	unifylogin_select_old=0x7f0800a4;
		
		public	static	final	int	unifylogin_select_old_twice_tip=0x7f0800a5;
		
		public	static	final	int	unifylogin_select_tips=0x7f0800a6;
		
		public	static	final	int	unifylogin_select_twice_continue=0x7f0800a7;
		
		public	static	final	int	unifylogin_select_twice_return=0x7f0800a8;
		
		public	static	final	int	unifylogin_select_twice_title=0x7f0800a9;
		
		public	static	final	int	unifylogin_select_twice_title_bind=0x7f0800aa;
		
		public	static	final	int	unifylogin_select_useold=0x7f0800ab;
		
		public	static	final	int	unifylogin_setpasswd_first_input=0x7f0800ac;
		
		public	static	final	int	unifylogin_setpasswd_input_diff=0x7f0800ad;
		
		public	static	final	int	unifylogin_setpasswd_second_input=0x7f0800ae;
		
		public	static	final	int	unifylogin_setpasswd_set=0x7f0800af;
		
		public	static	final	int	unifylogin_setpasswd_success=0x7f0800b0;
		
		public	static	final	int	unifylogin_setpasswd_tips=0x7f0800b1;
		
		public	static	final	int	unifylogin_setpasswd_title=0x7f0800b2;
		
		public	static	final	int	unifylogin_time_limit_btn=0x7f0800b3;
		
		public	static	final	int	unifylogin_time_limit_title=0x7f0800b4;
		
		public	static	final	int	unifylogin_user_agreement_agree=0x7f0800b5;
		
		public	static	final	int	unifylogin_user_agreement_alert_content=0x7f0800b6;
		
		public	static	final	int	unifylogin_user_agreement_alert_content2=0x7f0800b7;
		
		public	static	final	int	unifylogin_user_agreement_alert_continue=0x7f0800b8;
		
		public	static	final	int	unifylogin_user_agreement_alert_empty=0x7f0800b9;
		
		public	static	final	int	unifylogin_user_agreement_alert_empty2=0x7f0800ba;
		
		public	static	final	int	unifylogin_user_agreement_alert_refuse=0x7f0800bb;
		
		public	static	final	int	unifylogin_user_agreement_alert_title=0x7f0800bc;
		
		public	static	final	int	unifylogin_user_agreement_alert_title2=0x7f0800bd;
		
		public	static	final	int	unifylogin_user_agreement_title=0x7f0800be;
		
		public	static	final	int	unifylogin_user_login=0x7f0800bf;
		
		public	static	final	int	unifylogin_usercenter_copiedpid=0x7f0800c0;
		
		public	static	final	int	unifylogin_usercenter_entry_QQ=0x7f0800c1;
		
		public	static	final	int	unifylogin_usercenter_entry_passwd=0x7f0800c2;
		
		public	static	final	int	unifylogin_usercenter_entry_passwd_change=0x7f0800c3;
		
		public	static	final	int	unifylogin_usercenter_entry_phone=0x7f0800c4;
		
		public	static	final	int	unifylogin_usercenter_entry_question=0x7f0800c5;
		
		public	static	final	int	unifylogin_usercenter_entry_verify=0x7f0800c6;
		
		public	static	final	int	unifylogin_usercenter_entry_wechat=0x7f0800c7;
		
		public	static	final	int	unifylogin_usercenter_entry_wechat_get_fail=0x7f0800c8;
		
		public	static	final	int	unifylogin_usercenter_entry_wechat_get_success=0x7f0800c9;
		
		public	static	final	int	unifylogin_usercenter_nickname=0x7f0800ca;
		
		public	static	final	int	unifylogin_usercenter_playerid=0x7f0800cb;
		
		public	static	final	int	unifylogin_usercenter_switching=0x7f0800cc;
		
		public	static	final	int	unifylogin_usercenter_title=0x7f0800cd;
		
		public	static	final	int	unifylogin_username_login_trouble=0x7f0800ce;
		
		public	static	final	int	unifylogin_username_title=0x7f0800cf;
		
		public	static	final	int	unifylogin_validate_new_phone_current=0x7f0800d0;
		
		public	static	final	int	unifylogin_validate_new_phone_next=0x7f0800d1;
		
		public	static	final	int	unifylogin_validate_new_phone_prompt=0x7f0800d2;
		
		public	static	final	int	unifylogin_validate_new_phone_title=0x7f0800d3;
		
		public	static	final	int	unifylogin_validate_used_phone_contact=0x7f0800d4;
		
		public	static	final	int	unifylogin_validate_used_phone_getcode=0x7f0800d5;
		
		public	static	final	int	unifylogin_validate_used_phone_receive_sms=0x7f0800d6;
		
		public	static	final	int	unifylogin_validate_used_phone_title=0x7f0800d7;
		
		public	static	final	int	unifylogin_verificationcode_retry=0x7f0800d8;
		
		public	static	final	int	unifylogin_verificationcode_wait=0x7f0800d9;
		
		public	static	final	int	unifylogin_verifyid_complete=0x7f0800da;
		
		public	static	final	int	unifylogin_verifyid_id=0x7f0800db;
		
		public	static	final	int	unifylogin_verifyid_name=0x7f0800dc;
		
		public	static	final	int	unifylogin_verifyid_please_input_card=0x7f0800dd;
		
		public	static	final	int	unifylogin_verifyid_please_input_correct_card=0x7f0800de;
		
		public	static	final	int	unifylogin_verifyid_please_input_name=0x7f0800df;
		
		public	static	final	int	unifylogin_verifyid_tips=0x7f0800e0;
		
		public	static	final	int	unifylogin_verifyid_title=0x7f0800e1;
		
		public	static	final	int	unifylogin_verifyid_verify=0x7f0800e2;
		
		public	static	final	int	unifylogin_wechat_login=0x7f0800e3;
		
	}

	public	static	final	class	mipmap	{

		public	static	final	int	unifyservice_general_edition_desktop	=0x7f070000;
	
		public	static	final	int	unifyservice_icon_accompany	=0x7f070001;
		
		public	static	final	int	unifyservice_icon_center=0x7f070002;
		
		public	static	final	int	unifyservice_icon_centerbg=0x7f070003;
		
		public	static	final	int	unifyservice_icon_community	=0x7f070004;
		
		public	static	final	int	unifyservice_icon_douwancheng	=0x7f070005;
		
		public	static	final	int	unifyservice_icon_frame=0x7f070006;
		
		public	static	final	int	unifyservice_icon_ipg1	=0x7f070007;
		
		public	static	final	int	unifyservice_icon_user_center	=0x7f070008;
		
		public	static	final	int	unifyservice_icon_weixin	=0x7f070009;
		
	}

	public	static	final	class	layout	{

		public	static	final	int	activity_ctcc_privacy_protocol=0x7f060000;
		
		public	static	final	int	activity_oauth=0x7f060001;
		
		public	static	final	int	cmcc_navigationbar_back_layout=0x7f060002;
		
		public	static	final	int	dgc_question_web=0x7f060003;
		
		public	static	final	int	dsky_activities_dialog=0x7f060004;
		
		public	static	final	int	dsky_chargecenter_dialog=0x7f060005;
		
		public	static	final	int	dsky_chargecenter_paylistview=0x7f060006;
		
		public	static	final	int	dsky_coupon_dialog_coupon=0x7f060007;
		
		public	static	final	int	dsky_coupon_dialog_note=0x7f060008;
		
		public	static	final	int	dsky_coupon_item_coupon=0x7f060009;
		
		public	static	final	int	dsky_coupon_landscape_dialog=0x7f06000a;
		
		public	static	final	int	dsky_coupon_portrait_dialog=0x7f06000b;
		
		public	static	final	int	dsky_exit_dialog=0x7f06000c;
		
		public	static	final	int	dsky_landscape_dialog=0x7f06000d;
		
		public	static	final	int	dsky_portrait_dialog=0x7f06000e;
		
		public	static	final	int	oauth_loading_dialog=0x7f06000f;
		
		public	static	final	int	payeco_plugin_credit_keyboard=0x7f060010;
		
		public	static	final	int	payeco_plugin_credit_keyboard_land=0x7f060011;
		
		public	static	final	int	payeco_plugin_hxkeyboard=0x7f060012;
		
		public	static	final	int	payeco_plugin_hxkeyboard_land=0x7f060013;
		
		public	static	final	int	payeco_plugin_keyboard=0x7f060014;
		
		public	static	final	int	payeco_plugin_keyboard_land=0x7f060015;
		
		public	static	final	int	payeco_plugin_record=0x7f060016;
		
		public	static	final	int	payeco_plugin_spinner_itme=0x7f060017;
		
		public	static	final	int	payeco_plugin_vedio=0x7f060018;
		
		public	static	final	int	payeco_plugin_wait_dialog=0x7f060019;
		
		public	static	final	int	shanyan_navigationbar_layout=0x7f06001a;
		
		public	static	final	int	shanyan_privacy_layout=0x7f06001b;
		
		public	static	final	int	skynet_activation_layout=0x7f06001c;
		
		public	static	final	int	sysdk_activity_onekey_login=0x7f06001d;
		
		public	static	final	int	unify_wechat_webview_tab_layout=0x7f06001e;
		
		public	static	final	int	unifylogin_accounts_dialog=0x7f06001f;
		
		public	static	final	int	unifylogin_accounts_land_dialog=0x7f060020;
		
		public	static	final	int	unifylogin_accounts_list_item=0x7f060021;
		
		public	static	final	int	unifylogin_accounts_list_item_land=0x7f060022;
		
		public	static	final	int	unifylogin_alertdialog=0x7f060023;
		
		public	static	final	int	unifylogin_by_passwd_dialog=0x7f060024;
		
		public	static	final	int	unifylogin_by_passwd_land_dialog=0x7f060025;
		
		public	static	final	int	unifylogin_by_username_dialog=0x7f060026;
		
		public	static	final	int	unifylogin_by_username_land_dialog=0x7f060027;
		
		public	static	final	int	unifylogin_changepasswd_dialog=0x7f060028;
		
		public	static	final	int	unifylogin_changepasswd_land_dialog=0x7f060029;
		
		public	static	final	int	unifylogin_changephone_dialog=0x7f06002a;
		
		public	static	final	int	unifylogin_changephone_land_dialog=0x7f06002b;
		
		public	static	final	int	unifylogin_float_layout=0x7f06002c;
		
		public	static	final	int	unifylogin_input_psw_pw=0x7f06002d;
		
		public	static	final	int	unifylogin_item_paypassword=0x7f06002e;
		
		public	static	final	int	unifylogin_loading_dialog=0x7f06002f;
		
		public	static	final	int	unifylogin_login_dialog=0x7f060030;
		
		public	static	final	int	unifylogin_login_land_dialog=0x7f060031;
		
		public	static	final	int	unifylogin_login_one_dialog=0x7f060032;
		
		public	static	final	int	unifylogin_login_one_land_dialog=0x7f060033;
		
		public	static	final	int	unifylogin_loginhelp_dialog=0x7f060034;
		
		public	static	final	int	unifylogin_loginhelp_land_dialog=0x7f060035;
		
		public	static	final	int	unifylogin_onesteplogin_select_view=0x7f060036;
		
		public	static	final	int	unifylogin_permission_dialog_checked_layout=0x7f060037;
		
		public	static	final	int	unifylogin_phone_login_dialog=0x7f060038;
		
		public	static	final	int	unifylogin_phone_login_land_dialog=0x7f060039;
		
		public	static	final	int	unifylogin_phone_verification_code_dialog=0x7f06003a;
		
		public	static	final	int	unifylogin_phone_verification_code_land_dialog=0x7f06003b;
		
		public	static	final	int	unifylogin_question_dialog=0x7f06003c;
		
		public	static	final	int	unifylogin_safe_dialog_layout=0x7f06003d;
		
		public	static	final	int	unifylogin_safe_land_dialog_layout=0x7f06003e;
		
		public	static	final	int	unifylogin_select_custom_dialog=0x7f06003f;
		
		public	static	final	int	unifylogin_select_custom_land_dialog=0x7f060040;
		
		public	static	final	int	unifylogin_select_dialog=0x7f060041;
		
		public	static	final	int	unifylogin_select_land_dialog=0x7f060042;
		
		public	static	final	int	unifylogin_select_list_item=0x7f060043;
		
		public	static	final	int	unifylogin_select_list_item_custom=0x7f060044;
		
		public	static	final	int	unifylogin_select_list_item_land=0x7f060045;
		
		public	static	final	int	unifylogin_setpasswd_dialog=0x7f060046;
		
		public	static	final	int	unifylogin_setpasswd_land_dialog=0x7f060047;
		
		public	static	final	int	unifylogin_time_limit_dialog=0x7f060048;
		
		public	static	final	int	unifylogin_user_agreement_dialog=0x7f060049;
		
		public	static	final	int	unifylogin_user_agreement_land_dialog=0x7f06004a;
		
		public	static	final	int	unifylogin_usercenter_dialog=0x7f06004b;
		
		public	static	final	int	unifylogin_usercenter_land_dialog=0x7f06004c;
		
		public	static	final	int	unifylogin_validate_new_phone_dialog=0x7f06004d;
		
		public	static	final	int	unifylogin_validate_new_phone_land_dialog=0x7f06004e;
		
		public	static	final	int	unifylogin_validate_used_phone_dialog=0x7f06004f;
		
		public	static	final	int	unifylogin_validate_used_phone_land_dialog=0x7f060050;
		
		public	static	final	int	unifylogin_verifyid_dialog=0x7f060051;
		
		public	static	final	int	unifylogin_verifyid_land_dialog=0x7f060052;
		
		public	static	final	int	unifyservice_desk_center=0x7f060053;
		
		public	static	final	int	unifyservice_desk_center_item=0x7f060054;
		
		public	static	final	int	unifyservice_desk_entrance=0x7f060055;
		
	}

	public	static	final	class	id	{

		public	static	final	int	agreement_title=0x7f050000;
		
		public	static	final	int	app_name=0x7f050001;
		
		public	static	final	int	authorize_app=0x7f050002;
		
		public	static	final	int	baseweb_webview=0x7f050003;
		
		public	static	final	int	bofang_bt=0x7f050004;
		
		public	static	final	int	brand=0x7f050005;
		
		public	static	final	int	bt_one_key_login=0x7f050006;
		
		public	static	final	int	btnCancel=0x7f050007;
		
		public	static	final	int	btnFinish=0x7f050008;
		
		public	static	final	int	btnPlay=0x7f050009;
		
		public	static	final	int	btnStart=0x7f05000a;
		
		public	static	final	int	btn_confirm=0x7f05000b;
		
		public	static	final	int	btn_neg=0x7f05000c;
		
		public	static	final	int	btn_pos=0x7f05000d;
		
		public	static	final	int	cancel=0x7f05000e;
		
		public	static	final	int	cb_select=0x7f05000f;
		
		public	static	final	int	center_alipayfast_checkbox=0x7f050010;
		
		public	static	final	int	center_currency_icon=0x7f050011;
		
		public	static	final	int	center_gzgzh=0x7f050012;
		
		public	static	final	int	center_pay_list_tip=0x7f050013;
		
		public	static	final	int	center_paylist_next=0x7f050014;
		
		public	static	final	int	center_paylist_payment_icon=0x7f050015;
		
		public	static	final	int	center_paylist_payment_name=0x7f050016;
		
		public	static	final	int	center_paylist_recommend_icon=0x7f050017;
		
		public	static	final	int	center_payment_bt_pay=0x7f050018;
		
		public	static	final	int	center_payment_list=0x7f050019;
		
		public	static	final	int	center_payment_listview=0x7f05001a;
		
		public	static	final	int	center_payname_layout=0x7f05001b;
		
		public	static	final	int	center_product_layout=0x7f05001c;
		
		public	static	final	int	center_product_name=0x7f05001d;
		
		public	static	final	int	center_product_price=0x7f05001e;
		
		public	static	final	int	center_product_price_float=0x7f05001f;
		
		public	static	final	int	center_product_price_title=0x7f050020;
		
		public	static	final	int	center_product_sp=0x7f050021;
		
		public	static	final	int	center_product_title=0x7f050022;
		
		public	static	final	int	center_question=0x7f050023;
		
		public	static	final	int	center_title_close=0x7f050024;
		
		public	static	final	int	cmtd_btn_activation=0x7f050025;
		
		public	static	final	int	cmtd_btn_casul=0x7f050026;
		
		public	static	final	int	container=0x7f050027;
		
		public	static	final	int	ctcc_agreement_back=0x7f050028;
		
		public	static	final	int	cuc_webview=0x7f050029;
		
		public	static	final	int	dgc_agreement_title=0x7f05002a;
		
		public	static	final	int	dgc_bt_question_close=0x7f05002b;
		
		public	static	final	int	dgc_question_img=0x7f05002c;
		
		public	static	final	int	dgc_question_layout=0x7f05002d;
		
		public	static	final	int	dgc_question_webView=0x7f05002e;
		
		public	static	final	int	dgc_title=0x7f05002f;
		
		public	static	final	int	dsky_background_coupon_tip=0x7f050030;
		
		public	static	final	int	dsky_coupon_desc=0x7f050031;
		
		public	static	final	int	dsky_coupon_discounts_layout=0x7f050032;
		
		public	static	final	int	dsky_coupon_discounts_tip=0x7f050033;
		
		public	static	final	int	dsky_coupon_expense_amount_tip=0x7f050034;
		
		public	static	final	int	dsky_coupon_layout=0x7f050035;
		
		public	static	final	int	dsky_coupon_next=0x7f050036;
		
		public	static	final	int	dsky_coupon_original_price_layout=0x7f050037;
		
		public	static	final	int	dsky_coupon_original_price_tip=0x7f050038;
		
		public	static	final	int	dsky_coupon_tip=0x7f050039;
		
		public	static	final	int	dsky_exit_btn_cancel=0x7f05003a;
		
		public	static	final	int	dsky_exit_btn_ok=0x7f05003b;
		
		public	static	final	int	dsky_exit_context=0x7f05003c;
		
		public	static	final	int	dsky_exit_title=0x7f05003d;
		
		public	static	final	int	dsky_expense_amount_layout=0x7f05003e;
		
		public	static	final	int	dsky_pay_scroll=0x7f05003f;
		
		public	static	final	int	et_act=0x7f050040;
		
		public	static	final	int	img_line=0x7f050041;
		
		public	static	final	int	is_agree=0x7f050042;
		
		public	static	final	int	iv_acr_cell_icon=0x7f050043;
		
		public	static	final	int	iv_ewallet_icon=0x7f050044;
		
		public	static	final	int	iv_return=0x7f050045;
		
		public	static	final	int	iv_unifylogin_agree=0x7f050046;
		
		public	static	final	int	keyboard=0x7f050047;
		
		public	static	final	int	keyboard_back=0x7f050048;
		
		public	static	final	int	keyboard_invisable=0x7f050049;
		
		public	static	final	int	layout_acr_cell=0x7f05004a;
		
		public	static	final	int	layout_acr_center=0x7f05004b;
		
		public	static	final	int	layout_acr_item1=0x7f05004c;
		
		public	static	final	int	layout_acr_item2=0x7f05004d;
		
		public	static	final	int	layout_acr_item3=0x7f05004e;
		
		public	static	final	int	layout_acr_item4=0x7f05004f;
		
		public	static	final	int	layout_acr_item5=0x7f050050;
		
		public	static	final	int	layout_acr_item6=0x7f050051;
		
		public	static	final	int	layout_acr_item7=0x7f050052;
		
		public	static	final	int	layout_acr_item8=0x7f050053;
		
		public	static	final	int	layout_coupons=0x7f050054;
		
		public	static	final	int	layout_discount=0x7f050055;
		
		public	static	final	int	layout_empty=0x7f050056;
		
		public	static	final	int	layout_hint=0x7f050057;
		
		public	static	final	int	line1=0x7f050058;
		
		public	static	final	int	line2=0x7f050059;
		
		public	static	final	int	line_coupon=0x7f05005a;
		
		public	static	final	int	list_coupons=0x7f05005b;
		
		public	static	final	int	ll_unifylogin_fast_login=0x7f05005c;
		
		public	static	final	int	ll_unifylogin_secret=0x7f05005d;
		
		public	static	final	int	loading=0x7f05005e;
		
		public	static	final	int	loading_parent=0x7f05005f;
		
		public	static	final	int	login_before_text=0x7f050060;
		
		public	static	final	int	luXiang_bt=0x7f050061;
		
		public	static	final	int	navigation_bar=0x7f050062;
		
		public	static	final	int	navigation_bar_line=0x7f050063;
		
		public	static	final	int	oauth_back=0x7f050064;
		
		public	static	final	int	oauth_content=0x7f050065;
		
		public	static	final	int	oauth_help=0x7f050066;
		
		public	static	final	int	oauth_loading_dialog_img=0x7f050067;
		
		public	static	final	int	oauth_loading_dialog_txt=0x7f050068;
		
		public	static	final	int	oauth_login=0x7f050069;
		
		public	static	final	int	oauth_logo=0x7f05006a;
		
		public	static	final	int	oauth_mobile_et=0x7f05006b;
		
		public	static	final	int	oauth_title=0x7f05006c;
		
		public	static	final	int	onesteplogin_line=0x7f05006d;
		
		public	static	final	int	other_login=0x7f05006e;
		
		public	static	final	int	pay_box1=0x7f05006f;
		
		public	static	final	int	pay_box2=0x7f050070;
		
		public	static	final	int	pay_box3=0x7f050071;
		
		public	static	final	int	pay_box4=0x7f050072;
		
		public	static	final	int	pay_keyboard_del=0x7f050073;
		
		public	static	final	int	pay_keyboard_eight=0x7f050074;
		
		public	static	final	int	pay_keyboard_five=0x7f050075;
		
		public	static	final	int	pay_keyboard_four=0x7f050076;
		
		public	static	final	int	pay_keyboard_nine=0x7f050077;
		
		public	static	final	int	pay_keyboard_one=0x7f050078;
		
		public	static	final	int	pay_keyboard_seven=0x7f050079;
		
		public	static	final	int	pay_keyboard_sex=0x7f05007a;
		
		public	static	final	int	pay_keyboard_space=0x7f05007b;
		
		public	static	final	int	pay_keyboard_three=0x7f05007c;
		
		public	static	final	int	pay_keyboard_two=0x7f05007d;
		
		public	static	final	int	pay_keyboard_zero=0x7f05007e;
		
		public	static	final	int	payeco_ckb_vail=0x7f05007f;
		
		public	static	final	int	payeco_ckb_vailbg=0x7f050080;
		
		public	static	final	int	payeco_confirm_keyboard=0x7f050081;
		
		public	static	final	int	payeco_cqpAuth_month_edit=0x7f050082;
		
		public	static	final	int	payeco_cqpAuth_year_edit=0x7f050083;
		
		public	static	final	int	payeco_cqp_authValidate_tv=0x7f050084;
		
		public	static	final	int	payeco_digitBodyLayout=0x7f050085;
		
		public	static	final	int	payeco_digitBodyLayout_hx=0x7f050086;
		
		public	static	final	int	payeco_digit_0=0x7f050087;
		
		public	static	final	int	payeco_digit_0_hx=0x7f050088;
		
		public	static	final	int	payeco_digit_1=0x7f050089;
		
		public	static	final	int	payeco_digit_1_hx=0x7f05008a;
		
		public	static	final	int	payeco_digit_2=0x7f05008b;
		
		public	static	final	int	payeco_digit_2_hx=0x7f05008c;
		
		public	static	final	int	payeco_digit_3=0x7f05008d;
		
		public	static	final	int	payeco_digit_3_hx=0x7f05008e;
		
		public	static	final	int	payeco_digit_4=0x7f05008f;
		
		public	static	final	int	payeco_digit_4_hx=0x7f050090;
		
		public	static	final	int	payeco_digit_5=0x7f050091;
		
		public	static	final	int	payeco_digit_5_hx=0x7f050092;
		
		public	static	final	int	payeco_digit_6=0x7f050093;
		
		public	static	final	int	payeco_digit_6_hx=0x7f050094;
		
		public	static	final	int	payeco_digit_7=0x7f050095;
		
		public	static	final	int	payeco_digit_7_hx=0x7f050096;
		
		public	static	final	int	payeco_digit_8=0x7f050097;
		
		public	static	final	int	payeco_digit_8_hx=0x7f050098;
		
		public	static	final	int	payeco_digit_9=0x7f050099;
		
		public	static	final	int	payeco_digit_9_hx=0x7f05009a;
		
		public	static	final	int	payeco_digit_clear=0x7f05009b;
		
		public	static	final	int	payeco_digit_display_1=0x7f05009c;
		
		public	static	final	int	payeco_digit_display_1_hx=0x7f05009d;
		
		public	static	final	int	payeco_digit_display_2=0x7f05009e;
		
		public	static	final	int	payeco_digit_display_2_hx=0x7f05009f;
		
		public	static	final	int	payeco_digit_display_3=0x7f0500a0;
		
		public	static	final	int	payeco_digit_display_3_hx=0x7f0500a1;
		
		public	static	final	int	payeco_digit_display_4=0x7f0500a2;
		
		public	static	final	int	payeco_digit_display_4_hx=0x7f0500a3;
		
		public	static	final	int	payeco_digit_ok_hx=0x7f0500a4;
		
		public	static	final	int	payeco_digit_x_hx=0x7f0500a5;
		
		public	static	final	int	payeco_keyboard=0x7f0500a6;
		
		public	static	final	int	payeco_keyboardBodyLayout=0x7f0500a7;
		
		public	static	final	int	payeco_keyboardBodyLayout_hx=0x7f0500a8;
		
		public	static	final	int	payeco_keyboardKey=0x7f0500a9;
		
		public	static	final	int	payeco_keyboardLayout=0x7f0500aa;
		
		public	static	final	int	payeco_keyboardLayout_hx=0x7f0500ab;
		
		public	static	final	int	payeco_keyboardTips=0x7f0500ac;
		
		public	static	final	int	payeco_keyboard_editText=0x7f0500ad;
		
		public	static	final	int	payeco_keyboard_editText_bg=0x7f0500ae;
		
		public	static	final	int	payeco_keyboard_editText_hx=0x7f0500af;
		
		public	static	final	int	payeco_keyboard_hx=0x7f0500b0;
		
		public	static	final	int	payeco_keyboard_key=0x7f0500b1;
		
		public	static	final	int	payeco_keyboard_password=0x7f0500b2;
		
		public	static	final	int	payeco_keyboard_password_hx=0x7f0500b3;
		
		public	static	final	int	payeco_keyborad_cancel=0x7f0500b4;
		
		public	static	final	int	payeco_loading_text=0x7f0500b5;
		
		public	static	final	int	payeco_plugin_ckb_datetimelayout=0x7f0500b6;
		
		public	static	final	int	payeco_plugin_ckb_spinnerlayout=0x7f0500b7;
		
		public	static	final	int	payeco_progressBar=0x7f0500b8;
		
		public	static	final	int	payeco_waitHttpResDialog=0x7f0500b9;
		
		public	static	final	int	price_layout=0x7f0500ba;
		
		public	static	final	int	protocol=0x7f0500bb;
		
		public	static	final	int	psw_content_ll=0x7f0500bc;
		
		public	static	final	int	queren=0x7f0500bd;
		
		public	static	final	int	radio_group=0x7f0500be;
		
		public	static	final	int	rb_can_use=0x7f0500bf;
		
		public	static	final	int	rb_un_use=0x7f0500c0;
		
		public	static	final	int	service_and_privacy=0x7f0500c1;
		
		public	static	final	int	shanyan_navigationbar_back=0x7f0500c2;
		
		public	static	final	int	shanyan_navigationbar_back_root=0x7f0500c3;
		
		public	static	final	int	shanyan_navigationbar_include=0x7f0500c4;
		
		public	static	final	int	shanyan_navigationbar_root=0x7f0500c5;
		
		public	static	final	int	shanyan_navigationbar_title=0x7f0500c6;
		
		public	static	final	int	shanyan_onkeylogin_loading=0x7f0500c7;
		
		public	static	final	int	shanyan_privacy_checkbox=0x7f0500c8;
		
		public	static	final	int	shanyan_privacy_checkbox_rootlayout=0x7f0500c9;
		
		public	static	final	int	shanyan_privacy_include=0x7f0500ca;
		
		public	static	final	int	shanyan_privacy_rootlayout=0x7f0500cb;
		
		public	static	final	int	shanyan_privacy_text=0x7f0500cc;
		
		public	static	final	int	spiner_text=0x7f0500cd;
		
		public	static	final	int	sunifylogin_select_item_line_gray=0x7f0500ce;
		
		public	static	final	int	surfaceview=0x7f0500cf;
		
		public	static	final	int	sy_cucc_boby=0x7f0500d0;
		
		public	static	final	int	sysdk_authority_finish=0x7f0500d1;
		
		public	static	final	int	sysdk_ctcc_login_layout=0x7f0500d2;
		
		public	static	final	int	sysdk_cucc_login_layout=0x7f0500d3;
		
		public	static	final	int	sysdk_identify_tv=0x7f0500d4;
		
		public	static	final	int	sysdk_log_image=0x7f0500d5;
		
		public	static	final	int	sysdk_login_boby=0x7f0500d6;
		
		public	static	final	int	textView1=0x7f0500d7;
		
		public	static	final	int	time=0x7f0500d8;
		
		public	static	final	int	tv_acr_cell_name=0x7f0500d9;
		
		public	static	final	int	tv_acr_desk_img=0x7f0500da;
		
		public	static	final	int	tv_acr_item_center=0x7f0500db;
		
		public	static	final	int	tv_acr_right_corner1=0x7f0500dc;
		
		public	static	final	int	tv_acr_right_corner2=0x7f0500dd;
		
		public	static	final	int	tv_activity_body=0x7f0500de;
		
		public	static	final	int	tv_activity_cancel=0x7f0500df;
		
		public	static	final	int	tv_activity_ok=0x7f0500e0;
		
		public	static	final	int	tv_activity_title=0x7f0500e1;
		
		public	static	final	int	tv_discount=0x7f0500e2;
		
		public	static	final	int	tv_empty_note=0x7f0500e3;
		
		public	static	final	int	tv_hint=0x7f0500e4;
		
		public	static	final	int	tv_hint_price=0x7f0500e5;
		
		public	static	final	int	tv_name=0x7f0500e6;
		
		public	static	final	int	tv_note=0x7f0500e7;
		
		public	static	final	int	tv_per_code=0x7f0500e8;
		
		public	static	final	int	tv_price=0x7f0500e9;
		
		public	static	final	int	tv_remarks=0x7f0500ea;
		
		public	static	final	int	tv_symbol=0x7f0500eb;
		
		public	static	final	int	tv_title=0x7f0500ec;
		
		public	static	final	int	tv_unifylogin_agree=0x7f0500ed;
		
		public	static	final	int	tv_unifylogin_secret=0x7f0500ee;
		
		public	static	final	int	tv_validity_period=0x7f0500ef;
		
		public	static	final	int	txt_msg=0x7f0500f0;
		
		public	static	final	int	txt_title=0x7f0500f1;
		
		public	static	final	int	unify_uc_ThirdIcon=0x7f0500f2;
		
		public	static	final	int	unify_wechat_webView=0x7f0500f3;
		
		public	static	final	int	unify_wechat_webview_tab_backBtn=0x7f0500f4;
		
		public	static	final	int	unify_wechat_webview_tab_closeBtn=0x7f0500f5;
		
		public	static	final	int	unify_wechat_webview_tab_progressBar=0x7f0500f6;
		
		public	static	final	int	unify_wechat_webview_tab_refeshBtn=0x7f0500f7;
		
		public	static	final	int	unify_wechat_webview_tab_titleTv=0x7f0500f8;
		
		public	static	final	int	unifylogin_accounts_content=0x7f0500f9;
		
		public	static	final	int	unifylogin_accounts_createnew=0x7f0500fa;
		
		public	static	final	int	unifylogin_accounts_empty=0x7f0500fb;
		
		public	static	final	int	unifylogin_accounts_icon=0x7f0500fc;
		
		public	static	final	int	unifylogin_accounts_item_delete=0x7f0500fd;
		
		public	static	final	int	unifylogin_accounts_item_icon=0x7f0500fe;
		
		public	static	final	int	unifylogin_accounts_item_icon_last=0x7f0500ff;
		
		public	static	final	int	unifylogin_accounts_item_loginstatus=0x7f050100;
		
		public	static	final	int	unifylogin_accounts_item_loginstatus_last=0x7f050101;
		
		public	static	final	int	unifylogin_accounts_item_logintips=0x7f050102;
		
		public	static	final	int	unifylogin_accounts_item_logintips_last=0x7f050103;
		
		public	static	final	int	unifylogin_accounts_item_more_last=0x7f050104;
		
		public	static	final	int	unifylogin_accounts_item_playerid=0x7f050105;
		
		public	static	final	int	unifylogin_accounts_item_playerid_last=0x7f050106;
		
		public	static	final	int	unifylogin_accounts_last=0x7f050107;
		
		public	static	final	int	unifylogin_accounts_list=0x7f050108;
		
		public	static	final	int	unifylogin_accounts_login=0x7f050109;
		
		public	static	final	int	unifylogin_bindphone_icon=0x7f05010a;
		
		public	static	final	int	unifylogin_bindphone_title=0x7f05010b;
		
		public	static	final	int	unifylogin_changepasswd_first_passwd=0x7f05010c;
		
		public	static	final	int	unifylogin_changepasswd_old_passwd=0x7f05010d;
		
		public	static	final	int	unifylogin_changepasswd_second_passwd=0x7f05010e;
		
		public	static	final	int	unifylogin_changepasswd_setbutton=0x7f05010f;
		
		public	static	final	int	unifylogin_changepasswd_title=0x7f050110;
		
		public	static	final	int	unifylogin_changephone_alert=0x7f050111;
		
		public	static	final	int	unifylogin_changephone_change=0x7f050112;
		
		public	static	final	int	unifylogin_changephone_phone=0x7f050113;
		
		public	static	final	int	unifylogin_fast_login_area=0x7f050114;
		
		public	static	final	int	unifylogin_float_imageView=0x7f050115;
		
		public	static	final	int	unifylogin_float_text=0x7f050116;
		
		public	static	final	int	unifylogin_loginhelp_reset=0x7f050117;
		
		public	static	final	int	unifylogin_loginhelp_tip1=0x7f050118;
		
		public	static	final	int	unifylogin_loginhelp_tip2=0x7f050119;
		
		public	static	final	int	unifylogin_loginhelp_title=0x7f05011a;
		
		public	static	final	int	unifylogin_logintype_onesteplogin=0x7f05011b;
		
		public	static	final	int	unifylogin_logintype_phone=0x7f05011c;
		
		public	static	final	int	unifylogin_logo=0x7f05011d;
		
		public	static	final	int	unifylogin_notify_text=0x7f05011e;
		
		public	static	final	int	unifylogin_notify_title=0x7f05011f;
		
		public	static	final	int	unifylogin_permission_dialog_checkBox=0x7f050120;
		
		public	static	final	int	unifylogin_phone_number=0x7f050121;
		
		public	static	final	int	unifylogin_phonelogin_back=0x7f050122;
		
		public	static	final	int	unifylogin_phonelogin_check_phone=0x7f050123;
		
		public	static	final	int	unifylogin_phonelogin_check_phone_edit=0x7f050124;
		
		public	static	final	int	unifylogin_phonelogin_check_phone_edit_layout=0x7f050125;
		
		public	static	final	int	unifylogin_phonelogin_check_phone_second=0x7f050126;
		
		public	static	final	int	unifylogin_phonelogin_close=0x7f050127;
		
		public	static	final	int	unifylogin_phonelogin_edittext=0x7f050128;
		
		public	static	final	int	unifylogin_phonelogin_head=0x7f050129;
		
		public	static	final	int	unifylogin_phonelogin_ic_tips=0x7f05012a;
		
		public	static	final	int	unifylogin_phonelogin_layout=0x7f05012b;
		
		public	static	final	int	unifylogin_phonelogin_login=0x7f05012c;
		
		public	static	final	int	unifylogin_phonelogin_more=0x7f05012d;
		
		public	static	final	int	unifylogin_phonelogin_next=0x7f05012e;
		
		public	static	final	int	unifylogin_phonelogin_safe_text=0x7f05012f;
		
		public	static	final	int	unifylogin_phonelogin_select=0x7f050130;
		
		public	static	final	int	unifylogin_phonelogin_use_passwd=0x7f050131;
		
		public	static	final	int	unifylogin_phonelogin_use_verification_code=0x7f050132;
		
		public	static	final	int	unifylogin_qq_login_area=0x7f050133;
		
		public	static	final	int	unifylogin_question_id=0x7f050134;
		
		public	static	final	int	unifylogin_question_spinner=0x7f050135;
		
		public	static	final	int	unifylogin_question_tips=0x7f050136;
		
		public	static	final	int	unifylogin_question_title=0x7f050137;
		
		public	static	final	int	unifylogin_question_verify=0x7f050138;
		
		public	static	final	int	unifylogin_safe_binding=0x7f050139;
		
		public	static	final	int	unifylogin_safe_close=0x7f05013a;
		
		public	static	final	int	unifylogin_safe_content=0x7f05013b;
		
		public	static	final	int	unifylogin_safe_next=0x7f05013c;
		
		public	static	final	int	unifylogin_scerity_ic=0x7f05013d;
		
		public	static	final	int	unifylogin_scerity_ic_tip=0x7f05013e;
		
		public	static	final	int	unifylogin_select_buttom=0x7f05013f;
		
		public	static	final	int	unifylogin_select_buttom2=0x7f050140;
		
		public	static	final	int	unifylogin_select_button=0x7f050141;
		
		public	static	final	int	unifylogin_select_close=0x7f050142;
		
		public	static	final	int	unifylogin_select_item_account_flag=0x7f050143;
		
		public	static	final	int	unifylogin_select_item_icon=0x7f050144;
		
		public	static	final	int	unifylogin_select_item_land_playerinfo01_01=0x7f050145;
		
		public	static	final	int	unifylogin_select_item_land_playerinfo01_02=0x7f050146;
		
		public	static	final	int	unifylogin_select_item_land_playerinfo02_01=0x7f050147;
		
		public	static	final	int	unifylogin_select_item_land_playerinfo02_02=0x7f050148;
		
		public	static	final	int	unifylogin_select_item_loginstatus=0x7f050149;
		
		public	static	final	int	unifylogin_select_item_one=0x7f05014a;
		
		public	static	final	int	unifylogin_select_item_phone_textview=0x7f05014b;
		
		public	static	final	int	unifylogin_select_item_playerGameInfo=0x7f05014c;
		
		public	static	final	int	unifylogin_select_item_playerid=0x7f05014d;
		
		public	static	final	int	unifylogin_select_item_playerinfo_01=0x7f05014e;
		
		public	static	final	int	unifylogin_select_item_playerinfo_02=0x7f05014f;
		
		public	static	final	int	unifylogin_select_item_selected_button=0x7f050150;
		
		public	static	final	int	unifylogin_select_land_item_icon01=0x7f050151;
		
		public	static	final	int	unifylogin_select_land_item_icon02=0x7f050152;
		
		public	static	final	int	unifylogin_select_land_item_loginstatus_01=0x7f050153;
		
		public	static	final	int	unifylogin_select_land_item_loginstatus_02=0x7f050154;
		
		public	static	final	int	unifylogin_select_land_item_playerid_01=0x7f050155;
		
		public	static	final	int	unifylogin_select_land_item_playerid_02=0x7f050156;
		
		public	static	final	int	unifylogin_select_list=0x7f050157;
		
		public	static	final	int	unifylogin_select_player_layout=0x7f050158;
		
		public	static	final	int	unifylogin_select_tips=0x7f050159;
		
		public	static	final	int	unifylogin_select_tips_textview=0x7f05015a;
		
		public	static	final	int	unifylogin_select_title_textview=0x7f05015b;
		
		public	static	final	int	unifylogin_setpasswd_first_passwd=0x7f05015c;
		
		public	static	final	int	unifylogin_setpasswd_second_passwd=0x7f05015d;
		
		public	static	final	int	unifylogin_setpasswd_setbutton=0x7f05015e;
		
		public	static	final	int	unifylogin_setpasswd_tips=0x7f05015f;
		
		public	static	final	int	unifylogin_setpasswd_title=0x7f050160;
		
		public	static	final	int	unifylogin_time_limit_btn=0x7f050161;
		
		public	static	final	int	unifylogin_time_limit_content=0x7f050162;
		
		public	static	final	int	unifylogin_time_limit_title=0x7f050163;
		
		public	static	final	int	unifylogin_unify_float_tail=0x7f050164;
		
		public	static	final	int	unifylogin_unitylogin_usercenter_entry_passwd_Layout=0x7f050165;
		
		public	static	final	int	unifylogin_unitylogin_usercenter_entry_passwd_line=0x7f050166;
		
		public	static	final	int	unifylogin_unitylogin_usercenter_entry_passwd_status=0x7f050167;
		
		public	static	final	int	unifylogin_unitylogin_usercenter_entry_passwd_textview=0x7f050168;
		
		public	static	final	int	unifylogin_unitylogin_usercenter_entry_phone_Layout=0x7f050169;
		
		public	static	final	int	unifylogin_unitylogin_usercenter_entry_phone_line=0x7f05016a;
		
		public	static	final	int	unifylogin_unitylogin_usercenter_entry_phone_space=0x7f05016b;
		
		public	static	final	int	unifylogin_unitylogin_usercenter_entry_phone_status=0x7f05016c;
		
		public	static	final	int	unifylogin_unitylogin_usercenter_entry_phone_text=0x7f05016d;
		
		public	static	final	int	unifylogin_unitylogin_usercenter_entry_question_Layout=0x7f05016e;
		
		public	static	final	int	unifylogin_unitylogin_usercenter_entry_question_status=0x7f05016f;
		
		public	static	final	int	unifylogin_unitylogin_usercenter_entry_verify_Layout=0x7f050170;
		
		public	static	final	int	unifylogin_unitylogin_usercenter_entry_verify_line=0x7f050171;
		
		public	static	final	int	unifylogin_unitylogin_usercenter_entry_verify_status=0x7f050172;
		
		public	static	final	int	unifylogin_unitylogin_usercenter_entry_wechat_Layout=0x7f050173;
		
		public	static	final	int	unifylogin_unitylogin_usercenter_entry_wechat_line=0x7f050174;
		
		public	static	final	int	unifylogin_unitylogin_usercenter_entry_wechat_status=0x7f050175;
		
		public	static	final	int	unifylogin_unitylogin_usercenter_entry_wechat_textview=0x7f050176;
		
		public	static	final	int	unifylogin_user_agreement_UnifyLogin_logo=0x7f050177;
		
		public	static	final	int	unifylogin_user_agreement_close=0x7f050178;
		
		public	static	final	int	unifylogin_user_agreement_content_agree=0x7f050179;
		
		public	static	final	int	unifylogin_user_agreement_content_layout=0x7f05017a;
		
		public	static	final	int	unifylogin_user_agreement_webview=0x7f05017b;
		
		public	static	final	int	unifylogin_usercenter_avatar_icon=0x7f05017c;
		
		public	static	final	int	unifylogin_usercenter_avatar_icon_layout=0x7f05017d;
		
		public	static	final	int	unifylogin_usercenter_nickname=0x7f05017e;
		
		public	static	final	int	unifylogin_usercenter_playerid=0x7f05017f;
		
		public	static	final	int	unifylogin_usercenter_switching=0x7f050180;
		
		public	static	final	int	unifylogin_usercenter_title=0x7f050181;
		
		public	static	final	int	unifylogin_usercenter_userinfo_layout=0x7f050182;
		
		public	static	final	int	unifylogin_usercenter_userinfo_progressBar=0x7f050183;
		
		public	static	final	int	unifylogin_usercenter_userinfo_rate=0x7f050184;
		
		public	static	final	int	unifylogin_username_login=0x7f050185;
		
		public	static	final	int	unifylogin_username_login_area=0x7f050186;
		
		public	static	final	int	unifylogin_username_login_trouble=0x7f050187;
		
		public	static	final	int	unifylogin_username_name=0x7f050188;
		
		public	static	final	int	unifylogin_username_passwd=0x7f050189;
		
		public	static	final	int	unifylogin_validate_new_phone_back=0x7f05018a;
		
		public	static	final	int	unifylogin_validate_new_phone_close=0x7f05018b;
		
		public	static	final	int	unifylogin_validate_new_phone_current=0x7f05018c;
		
		public	static	final	int	unifylogin_validate_new_phone_edittext=0x7f05018d;
		
		public	static	final	int	unifylogin_validate_new_phone_head=0x7f05018e;
		
		public	static	final	int	unifylogin_validate_new_phone_layout=0x7f05018f;
		
		public	static	final	int	unifylogin_validate_new_phone_next=0x7f050190;
		
		public	static	final	int	unifylogin_validate_new_phone_prompt=0x7f050191;
		
		public	static	final	int	unifylogin_validate_new_phone_title=0x7f050192;
		
		public	static	final	int	unifylogin_validate_used_phone=0x7f050193;
		
		public	static	final	int	unifylogin_validate_used_phone_back=0x7f050194;
		
		public	static	final	int	unifylogin_validate_used_phone_call=0x7f050195;
		
		public	static	final	int	unifylogin_validate_used_phone_close=0x7f050196;
		
		public	static	final	int	unifylogin_validate_used_phone_contact=0x7f050197;
		
		public	static	final	int	unifylogin_validate_used_phone_contact_layout=0x7f050198;
		
		public	static	final	int	unifylogin_validate_used_phone_getcode=0x7f050199;
		
		public	static	final	int	unifylogin_validate_used_phone_receive_sms=0x7f05019a;
		
		public	static	final	int	unifylogin_validate_used_phone_title=0x7f05019b;
		
		public	static	final	int	unifylogin_verifyid_id=0x7f05019c;
		
		public	static	final	int	unifylogin_verifyid_name=0x7f05019d;
		
		public	static	final	int	unifylogin_verifyid_tips=0x7f05019e;
		
		public	static	final	int	unifylogin_verifyid_title=0x7f05019f;
		
		public	static	final	int	unifylogin_verifyid_verify=0x7f0501a0;
		
		public	static	final	int	unifylogin_wechat_login_area=0x7f0501a1;
		
		public	static	final	int	web_view=0x7f0501a2;
        
	}

	public	static	final	class	drawable	{

		public	static	final	int	authbackground_image=0x7f040000;
		
		public	static	final	int	btn_white=0x7f040001;
		
		public	static	final	int	com_sina_weibo_sdk_button_blue=0x7f040002;
		
		public	static	final	int	com_sina_weibo_sdk_button_grey=0x7f040003;
		
		public	static	final	int	com_sina_weibo_sdk_login_button_with_account_text=0x7f040004;
		
		public	static	final	int	com_sina_weibo_sdk_login_button_with_frame_logo=0x7f040005;
		
		public	static	final	int	com_sina_weibo_sdk_login_button_with_original_logo=0x7f040006;
		
		public	static	final	int	dgc_btn_green_click=0x7f040007;
		
		public	static	final	int	dgc_btn_green_normal=0x7f040008;
		
		public	static	final	int	dgc_but_delete_x2=0x7f040009;
		
		public	static	final	int	dgc_login_close_normal=0x7f04000a;
		
		public	static	final	int	dgc_main_panl_background=0x7f04000b;
		
		public	static	final	int	dgc_user_close_normal=0x7f04000c;
		
		public	static	final	int	dsky_background_bottomleft=0x7f04000d;
		
		public	static	final	int	dsky_background_bottomright=0x7f04000e;
		
		public	static	final	int	dsky_background_coupon_flag=0x7f04000f;
		
		public	static	final	int	dsky_background_exit_btn2_main=0x7f040010;
		
		public	static	final	int	dsky_background_exit_btn_main=0x7f040011;
		
		public	static	final	int	dsky_background_exit_main=0x7f040012;
		
		public	static	final	int	dsky_background_main=0x7f040013;
		
		public	static	final	int	dsky_background_title=0x7f040014;
		
		public	static	final	int	dsky_charge_center_alipya_icon=0x7f040015;
		
		public	static	final	int	dsky_charge_center_back=0x7f040016;
		
		public	static	final	int	dsky_charge_center_bt_payment=0x7f040017;
		
		public	static	final	int	dsky_charge_center_ewallet_icon=0x7f040018;
		
		public	static	final	int	dsky_charge_center_fonfirm_backgroud=0x7f040019;
		
		public	static	final	int	dsky_charge_center_fonfirm_button=0x7f04001a;
		
		public	static	final	int	dsky_charge_center_ic_alipay=0x7f04001b;
		
		public	static	final	int	dsky_charge_center_ic_close=0x7f04001c;
		
		public	static	final	int	dsky_charge_center_ic_payment_normal=0x7f04001d;
		
		public	static	final	int	dsky_charge_center_ic_payment_selected=0x7f04001e;
		
		public	static	final	int	dsky_charge_center_ic_unionpay=0x7f04001f;
		
		public	static	final	int	dsky_charge_center_ic_wechatpay=0x7f040020;
		
		public	static	final	int	dsky_charge_center_next=0x7f040021;
		
		public	static	final	int	dsky_charge_center_qq_icon_proc=0x7f040022;
		
		public	static	final	int	dsky_charge_center_recommend=0x7f040023;
		
		public	static	final	int	dsky_charge_center_vertical_line=0x7f040024;
		
		public	static	final	int	dsky_charge_center_wechat_friends_icon=0x7f040025;
		
		public	static	final	int	dsky_charge_center_wechat_icon=0x7f040026;
		
		public	static	final	int	dsky_charge_center_wechat_timeline_icon=0x7f040027;
		
		public	static	final	int	dsky_charge_center_yilian_icon=0x7f040028;
		
		public	static	final	int	dsky_coupon_button_background=0x7f040029;
		
		public	static	final	int	dsky_coupon_dialog_background=0x7f04002a;
		
		public	static	final	int	dsky_coupon_empty_background=0x7f04002b;
		
		public	static	final	int	dsky_coupon_ic_coupon_return=0x7f04002c;
		
		public	static	final	int	dsky_coupon_ic_coupon_selection=0x7f04002d;
		
		public	static	final	int	dsky_coupon_ic_coupon_unchecked=0x7f04002e;
		
		public	static	final	int	dsky_coupon_img_coupon_no_ticket=0x7f04002f;
		
		public	static	final	int	dsky_coupon_img_coupon_ticket=0x7f040030;
		
		public	static	final	int	dsky_coupon_selector_coupon=0x7f040031;
		
		public	static	final	int	dsky_coupon_selector_tab=0x7f040032;
		
		public	static	final	int	dsky_coupon_shape_tab=0x7f040033;
		
		public	static	final	int	dsky_coupon_transparent=0x7f040034;
		
		public	static	final	int	ic_com_sina_weibo_sdk_button_blue_focused=0x7f040035;
		
		public	static	final	int	ic_com_sina_weibo_sdk_button_blue_normal=0x7f040036;
		
		public	static	final	int	ic_com_sina_weibo_sdk_button_blue_pressed=0x7f040037;
		
		public	static	final	int	ic_com_sina_weibo_sdk_button_grey_focused=0x7f040038;
		
		public	static	final	int	ic_com_sina_weibo_sdk_button_grey_normal=0x7f040039;
		
		public	static	final	int	ic_com_sina_weibo_sdk_button_grey_pressed=0x7f04003a;
		
		public	static	final	int	ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused=0x7f04003b;
		
		public	static	final	int	ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal=0x7f04003c;
		
		public	static	final	int	ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed=0x7f04003d;
		
		public	static	final	int	ic_com_sina_weibo_sdk_login_with_account_text_focused=0x7f04003e;
		
		public	static	final	int	ic_com_sina_weibo_sdk_login_with_account_text_normal=0x7f04003f;
		
		public	static	final	int	ic_com_sina_weibo_sdk_login_with_account_text_pressed=0x7f040040;
		
		public	static	final	int	ic_com_sina_weibo_sdk_login_with_text=0x7f040041;
		
		public	static	final	int	ic_com_sina_weibo_sdk_logo=0x7f040042;
		
		public	static	final	int	icon=0x7f040043;
		
		public	static	final	int	load_view=0x7f040044;
		
		public	static	final	int	login_bg_gray=0x7f040045;
		
		public	static	final	int	oauth_anim_loading_dialog=0x7f040046;
		
		public	static	final	int	oauth_loading_bg=0x7f040047;
		
		public	static	final	int	payeco_btnenable=0x7f040048;
		
		public	static	final	int	payeco_keyboard_btn_selector=0x7f040049;
		
		public	static	final	int	payeco_keyboard_red_bg=0x7f04004a;
		
		public	static	final	int	payeco_keyboard_toast_bg=0x7f04004b;
		
		public	static	final	int	payeco_plugin_back=0x7f04004c;
		
		public	static	final	int	payeco_plugin_bomarr=0x7f04004d;
		
		public	static	final	int	payeco_plugin_btnleft_selector=0x7f04004e;
		
		public	static	final	int	payeco_plugin_btnright_selector=0x7f04004f;
		
		public	static	final	int	payeco_plugin_editbg=0x7f040050;
		
		public	static	final	int	payeco_plugin_progressbar=0x7f040051;
		
		public	static	final	int	payeco_plugin_rightarr=0x7f040052;
		
		public	static	final	int	payeco_plugin_spinner_bg=0x7f040053;
		
		public	static	final	int	payeco_plugin_spinner_bg_on=0x7f040054;
		
		public	static	final	int	payeco_plugin_spinner_selector=0x7f040055;
		
		public	static	final	int	payeco_plugin_topicon=0x7f040056;
		
		public	static	final	int	payeco_radiu_dialog=0x7f040057;
		
		public	static	final	int	payeco_stand_btnselector=0x7f040058;
		
		public	static	final	int	payeco_stand_digtselector=0x7f040059;
		
		public	static	final	int	payeco_unionpay_logo=0x7f04005a;
		
		public	static	final	int	progress_bar_states=0x7f04005b;
		
		public	static	final	int	retry_btn_default=0x7f04005c;
		
		public	static	final	int	retry_btn_press=0x7f04005d;
		
		public	static	final	int	retry_btn_selector=0x7f04005e;
		
		public	static	final	int	selector_button_cucc=0x7f04005f;
		
		public	static	final	int	skynet_activation_btn=0x7f040060;
		
		public	static	final	int	skynet_activation_btn_casul=0x7f040061;
		
		public	static	final	int	skynet_activation_btn_clicked=0x7f040062;
		
		public	static	final	int	skynet_activation_btn_close_clicked=0x7f040063;
		
		public	static	final	int	skynet_activation_btn_close_normal=0x7f040064;
		
		public	static	final	int	skynet_activation_normal=0x7f040065;
		
		public	static	final	int	survey_close_btn=0x7f040066;
		
		public	static	final	int	survey_title=0x7f040067;
		
		public	static	final	int	sy_sdk_left=0x7f040068;
		
		public	static	final	int	sysdk_anim=0x7f040069;
		
		public	static	final	int	umcsdk_check_image=0x7f04006a;
		
		public	static	final	int	umcsdk_checkbox_bg=0x7f04006b;
		
		public	static	final	int	umcsdk_exception_bg=0x7f04006c;
		
		public	static	final	int	umcsdk_exception_icon=0x7f04006d;
		
		public	static	final	int	umcsdk_get_smscode_btn_bg=0x7f04006e;
		
		public	static	final	int	umcsdk_load_complete_w=0x7f04006f;
		
		public	static	final	int	umcsdk_load_dot_white=0x7f040070;
		
		public	static	final	int	umcsdk_login_btn_bg=0x7f040071;
		
		public	static	final	int	umcsdk_login_btn_normal=0x7f040072;
		
		public	static	final	int	umcsdk_login_btn_press=0x7f040073;
		
		public	static	final	int	umcsdk_login_btn_unable=0x7f040074;
		
		public	static	final	int	umcsdk_mobile_logo=0x7f040075;
		
		public	static	final	int	umcsdk_return_bg=0x7f040076;
		
		public	static	final	int	umcsdk_shap_bg=0x7f040077;
		
		public	static	final	int	umcsdk_shape_input=0x7f040078;
		
		public	static	final	int	umcsdk_sms_normal=0x7f040079;
		
		public	static	final	int	umcsdk_sms_press=0x7f04007a;
		
		public	static	final	int	umcsdk_sms_unable=0x7f04007b;
		
		public	static	final	int	umcsdk_toast_bg=0x7f04007c;
		
		public	static	final	int	umcsdk_uncheck_image=0x7f04007d;
		
		public	static	final	int	unify_wechat_douwancity_icon	=0x7f04007e;
		
		public	static	final	int	unify_wechat_publicnum_icon=0x7f04007f;
		
		public	static	final	int	unify_wechat_service_share_miniprogram_default_thumb=0x7f040080;
		
		public	static	final	int	unify_wechat_service_share_url_default_thumb=0x7f040081;
		
		public	static	final	int	unify_wechat_webview_progress_bar=0x7f040082;
		
		public	static	final	int	unify_wechat_webview_tab_back=0x7f040083;
		
		public	static	final	int	unify_wechat_webview_tab_back_light=0x7f040084;
		
		public	static	final	int	unify_wechat_webview_tab_back_selector=0x7f040085;
		
		public	static	final	int	unify_wechat_webview_tab_close=0x7f040086;
		
		public	static	final	int	unify_wechat_webview_tab_close_light=0x7f040087;
		
		public	static	final	int	unify_wechat_webview_tab_close_selector=0x7f040088;
		
		public	static	final	int	unify_wechat_webview_tab_refresh=0x7f040089;
		
		public	static	final	int	unify_wechat_webview_tab_refresh_light=0x7f04008a;
		
		public	static	final	int	unify_wechat_webview_tab_refresh_selector=0x7f04008b;
		
		public	static	final	int	unifylogin_accounts_item_bg=0x7f04008c;
		
		public	static	final	int	unifylogin_accounts_item_last_bg=0x7f04008d;
		
		public	static	final	int	unifylogin_accounts_item_normal_bg=0x7f04008e;
		
		public	static	final	int	unifylogin_accounts_item_press_bg=0x7f04008f;
		
		public	static	final	int	unifylogin_accounts_list_divider=0x7f040090;
		
		public	static	final	int	unifylogin_accounts_list_last_bg=0x7f040091;
		
		public	static	final	int	unifylogin_alert_bg=0x7f040092;
		
		public	static	final	int	unifylogin_alert_btn_left_pressed=0x7f040093;
		
		public	static	final	int	unifylogin_alert_btn_right_pressed=0x7f040094;
		
		public	static	final	int	unifylogin_alert_btn_single_pressed=0x7f040095;
		
		public	static	final	int	unifylogin_alertdialog_left_selector=0x7f040096;
		
		public	static	final	int	unifylogin_alertdialog_right_selector=0x7f040097;
		
		public	static	final	int	unifylogin_alertdialog_single_selector=0x7f040098;
		
		public	static	final	int	unifylogin_bind_phone_ic_mobile=0x7f040099;
		
		public	static	final	int	unifylogin_bind_phone_ic_tips=0x7f04009a;
		
		public	static	final	int	unifylogin_button_enabled_bg=0x7f04009b;
		
		public	static	final	int	unifylogin_button_normal_bg=0x7f04009c;
		
		public	static	final	int	unifylogin_button_normal_green_bg=0x7f04009d;
		
		public	static	final	int	unifylogin_button_press_bg=0x7f04009e;
		
		public	static	final	int	unifylogin_button_press_green_bg=0x7f04009f;
		
		public	static	final	int	unifylogin_checkbox_empty=0x7f0400a0;
		
		public	static	final	int	unifylogin_checkbox_normal_bg=0x7f0400a1;
		
		public	static	final	int	unifylogin_circle_progress_bar=0x7f0400a2;
		
		public	static	final	int	unifylogin_circle_progress_bar_bg=0x7f0400a3;
		
		public	static	final	int	unifylogin_dgc_img_login_prompt_normal=0x7f0400a4;
		
		public	static	final	int	unifylogin_fillet_bg=0x7f0400a5;
		
		public	static	final	int	unifylogin_float_line_bg=0x7f0400a6;
		
		public	static	final	int	unifylogin_float_tips=0x7f0400a7;
		
		public	static	final	int	unifylogin_green_button_bg=0x7f0400a8;
		
		public	static	final	int	unifylogin_img_loading=0x7f0400a9;
		
		public	static	final	int	unifylogin_img_login_logo_normal=0x7f0400aa;
		
		public	static	final	int	unifylogin_keyboard_face_del_icon=0x7f0400ab;
		
		public	static	final	int	unifylogin_loading=0x7f0400ac;
		
		public	static	final	int	unifylogin_loading_bg=0x7f0400ad;
		
		public	static	final	int	unifylogin_login_ic_back=0x7f0400ae;
		
		public	static	final	int	unifylogin_login_ic_beforehas=0x7f0400af;
		
		public	static	final	int	unifylogin_login_ic_close=0x7f0400b0;
		
		public	static	final	int	unifylogin_login_ic_current=0x7f0400b1;
		
		public	static	final	int	unifylogin_login_ic_guest=0x7f0400b2;
		
		public	static	final	int	unifylogin_login_ic_phone=0x7f0400b3;
		
		public	static	final	int	unifylogin_login_ic_qq=0x7f0400b4;
		
		public	static	final	int	unifylogin_login_ic_username=0x7f0400b5;
		
		public	static	final	int	unifylogin_login_ic_wechat=0x7f0400b6;
		
		public	static	final	int	unifylogin_quickuser_bg=0x7f0400b7;
		
		public	static	final	int	unifylogin_quickuser_bg2=0x7f0400b8;
		
		public	static	final	int	unifylogin_scerity_alert_ic_tips=0x7f0400b9;
		
		public	static	final	int	unifylogin_select_item_bg=0x7f0400ba;
		
		public	static	final	int	unifylogin_select_item_y_bg=0x7f0400bb;
		
		public	static	final	int	unifylogin_select_list_bg=0x7f0400bc;
		
		public	static	final	int	unifylogin_selectdialog_gray_shape=0x7f0400bd;
		
		public	static	final	int	unifylogin_selectdialog_green_shape=0x7f0400be;
		
		public	static	final	int	unifylogin_selector_circle_background=0x7f0400bf;
		
		public	static	final	int	unifylogin_selector_gride=0x7f0400c0;
		
		public	static	final	int	unifylogin_service_usercenter=0x7f0400c1;
		
		public	static	final	int	unifylogin_switch_accounts_ic_more=0x7f0400c2;
		
		public	static	final	int	unifylogin_switch_accounts_ic_phone=0x7f0400c3;
		
		public	static	final	int	unifylogin_trans_bg=0x7f0400c4;
		
		public	static	final	int	unifylogin_uc_ic_avatar_normal=0x7f0400c5;
		
		public	static	final	int	unifylogin_uc_info_ic_completed=0x7f0400c6;
		
		public	static	final	int	unifylogin_uc_info_ic_details=0x7f0400c7;
		
		public	static	final	int	unifylogin_uc_info_ic_more=0x7f0400c8;
		
		public	static	final	int	unifylogin_uc_info_ic_no_fill=0x7f0400c9;
		
		public	static	final	int	unifylogin_uc_info_ic_password=0x7f0400ca;
		
		public	static	final	int	unifylogin_uc_info_ic_phone=0x7f0400cb;
		
		public	static	final	int	unifylogin_uc_info_ic_qq=0x7f0400cc;
		
		public	static	final	int	unifylogin_uc_info_ic_questions=0x7f0400cd;
		
		public	static	final	int	unifylogin_uc_info_ic_verify=0x7f0400ce;
		
		public	static	final	int	unifylogin_uc_info_ic_wecaht=0x7f0400cf;
		
		public	static	final	int	unifylogin_unify_edit_fillet_bg=0x7f0400d0;
		
		public	static	final	int	unifylogin_unify_login_fillet_bg=0x7f0400d1;
		
		public	static	final	int	unifylogin_unify_login_ic_wechat=0x7f0400d2;
		
		public	static	final	int	unifylogin_unify_spacer_medium=0x7f0400d3;
		
		public	static	final	int	unifylogin_user_agreement_text_bg=0x7f0400d4;
		
		public	static	final	int	unifylogin_usercenter_rate_green_bg=0x7f0400d5;
		
		public	static	final	int	unifylogin_white_button_bg=0x7f0400d6;
		
		public	static	final	int	unifyservice_shape_desk_center=0x7f0400d7;
		
		public	static	final	int	unifyservice_shape_desk_center_item=0x7f0400d8;
		
		public	static	final	int	unifyservice_shape_desk_entrance=0x7f0400d9;
		
		public	static	final	int	unifyservice_shape_right_corner1=0x7f0400da;
		
		public	static	final	int	unifyservice_shape_right_corner2=0x7f0400db;
		
		public	static	final	int	weibosdk_common_shadow_top=0x7f0400dc;
		
		public	static	final	int	weibosdk_empty_failed=0x7f0400dd;
	
	}

	public	static	final	class	dimen	{

		public	static	final	int	activity_horizontal_margin=0x7f030000;
		
		public	static	final	int	activity_vertical_margin=0x7f030001;
		
		public	static	final	int	com_sina_weibo_sdk_loginview_compound_drawable_padding=0x7f030002;
		
		public	static	final	int	com_sina_weibo_sdk_loginview_padding=0x7f030003;
		
		public	static	final	int	com_sina_weibo_sdk_loginview_padding_bottom=0x7f030004;
		
		public	static	final	int	com_sina_weibo_sdk_loginview_padding_left=0x7f030005;
		
		public	static	final	int	com_sina_weibo_sdk_loginview_padding_right=0x7f030006;
		
		public	static	final	int	com_sina_weibo_sdk_loginview_padding_top=0x7f030007;
		
		public	static	final	int	com_sina_weibo_sdk_loginview_text_size=0x7f030008;
		
		public	static	final	int	dsky_coupon_web_view_height=0x7f030009;
		
		public	static	final	int	payeco_button_textsize=0x7f03000a;
		
		public	static	final	int	payeco_large_textsize=0x7f03000b;
		
		public	static	final	int	payeco_larger_textsize=0x7f03000c;
		
		public	static	final	int	payeco_middle_textsize=0x7f03000d;
		
		public	static	final	int	payeco_normal_textsize=0x7f03000e;
		
		public	static	final	int	payeco_pw_textsize=0x7f03000f;
		
		public	static	final	int	payeco_pwkeyboard_button_textsize=0x7f030010;
		
		public	static	final	int	payeco_small_textsize=0x7f030011;
		
		public	static	final	int	payeco_smaller_textsize=0x7f030012;
		
		public	static	final	int	unifylogin_0dp=0x7f030013;
		
		public	static	final	int	unifylogin_100dp=0x7f030014;
		
		public	static	final	int	unifylogin_101dp=0x7f030015;
		
		public	static	final	int	unifylogin_102dp=0x7f030016;
		
		public	static	final	int	unifylogin_103dp=0x7f030017;
		
		public	static	final	int	unifylogin_104dp=0x7f030018;
		
		public	static	final	int	unifylogin_105dp=0x7f030019;
		
		public	static	final	int	unifylogin_106dp=0x7f03001a;
		
		public	static	final	int	unifylogin_107dp=0x7f03001b;
		
		public	static	final	int	unifylogin_108dp=0x7f03001c;
		
		public	static	final	int	unifylogin_109dp=0x7f03001d;
		
		public	static	final	int	unifylogin_10dp=0x7f03001e;
		
		public	static	final	int	unifylogin_110dp=0x7f03001f;
		
		public	static	final	int	unifylogin_111dp=0x7f030020;
		
		public	static	final	int	unifylogin_112dp=0x7f030021;
		
		public	static	final	int	unifylogin_113dp=0x7f030022;
		
		public	static	final	int	unifylogin_114dp=0x7f030023;
		
		public	static	final	int	unifylogin_115dp=0x7f030024;
		
		public	static	final	int	unifylogin_116dp=0x7f030025;
		
		public	static	final	int	unifylogin_117dp=0x7f030026;
		
		public	static	final	int	unifylogin_118dp=0x7f030027;
		
		public	static	final	int	unifylogin_119dp=0x7f030028;
		
		public	static	final	int	unifylogin_11dp=0x7f030029;
		
		public	static	final	int	unifylogin_120dp=0x7f03002a;
		
		public	static	final	int	unifylogin_121dp=0x7f03002b;
		
		public	static	final	int	unifylogin_122dp=0x7f03002c;
		
		public	static	final	int	unifylogin_123dp=0x7f03002d;
		
		public	static	final	int	unifylogin_124dp=0x7f03002e;
		
		public	static	final	int	unifylogin_125dp=0x7f03002f;
		
		public	static	final	int	unifylogin_126dp=0x7f030030;
		
		public	static	final	int	unifylogin_127dp=0x7f030031;
		
		public	static	final	int	unifylogin_128dp=0x7f030032;
		
		public	static	final	int	unifylogin_129dp=0x7f030033;
		
		public	static	final	int	unifylogin_12dp=0x7f030034;
		
		public	static	final	int	unifylogin_130dp=0x7f030035;
		
		public	static	final	int	unifylogin_131dp=0x7f030036;
		
		public	static	final	int	unifylogin_132dp=0x7f030037;
		
		public	static	final	int	unifylogin_133dp=0x7f030038;
		
		public	static	final	int	unifylogin_134dp=0x7f030039;
		
		public	static	final	int	unifylogin_135dp=0x7f03003a;
		
		public	static	final	int	unifylogin_136dp=0x7f03003b;
		
		public	static	final	int	unifylogin_137dp=0x7f03003c;
		
		public	static	final	int	unifylogin_138dp=0x7f03003d;
		
		public	static	final	int	unifylogin_139dp=0x7f03003e;
		
		public	static	final	int	unifylogin_13dp=0x7f03003f;
		
		public	static	final	int	unifylogin_140dp=0x7f030040;
		
		public	static	final	int	unifylogin_141dp=0x7f030041;
		
		public	static	final	int	unifylogin_142dp=0x7f030042;
		
		public	static	final	int	unifylogin_143dp=0x7f030043;
		
		public	static	final	int	unifylogin_144dp=0x7f030044;
		
		public	static	final	int	unifylogin_145dp=0x7f030045;
		
		public	static	final	int	unifylogin_146dp=0x7f030046;
		
		public	static	final	int	unifylogin_147dp=0x7f030047;
		
		public	static	final	int	unifylogin_148dp=0x7f030048;
		
		public	static	final	int	unifylogin_149dp=0x7f030049;
		
		public	static	final	int	unifylogin_14dp=0x7f03004a;
		
		public	static	final	int	unifylogin_150dp=0x7f03004b;
		
		public	static	final	int	unifylogin_151dp=0x7f03004c;
		
		public	static	final	int	unifylogin_152dp=0x7f03004d;
		
		public	static	final	int	unifylogin_153dp=0x7f03004e;
		
		public	static	final	int	unifylogin_154dp=0x7f03004f;
		
		public	static	final	int	unifylogin_155dp=0x7f030050;
		
		public	static	final	int	unifylogin_156dp=0x7f030051;
		
		public	static	final	int	unifylogin_157dp=0x7f030052;
		
		public	static	final	int	unifylogin_158dp=0x7f030053;
		
		public	static	final	int	unifylogin_159dp=0x7f030054;
		
		public	static	final	int	unifylogin_15dp=0x7f030055;
		
		public	static	final	int	unifylogin_160dp=0x7f030056;
		
		public	static	final	int	unifylogin_161dp=0x7f030057;
		
		public	static	final	int	unifylogin_162dp=0x7f030058;
		
		public	static	final	int	unifylogin_163dp=0x7f030059;
		
		public	static	final	int	unifylogin_164dp=0x7f03005a;
		
		public	static	final	int	unifylogin_165dp=0x7f03005b;
		
		public	static	final	int	unifylogin_166dp=0x7f03005c;
		
		public	static	final	int	unifylogin_167dp=0x7f03005d;
		
		public	static	final	int	unifylogin_168dp=0x7f03005e;
		
		public	static	final	int	unifylogin_169dp=0x7f03005f;
		
		public	static	final	int	unifylogin_16dp=0x7f030060;
		
		public	static	final	int	unifylogin_170dp=0x7f030061;
		
		public	static	final	int	unifylogin_171dp=0x7f030062;
		
		public	static	final	int	unifylogin_172dp=0x7f030063;
		
		public	static	final	int	unifylogin_173dp=0x7f030064;
		
		public	static	final	int	unifylogin_174dp=0x7f030065;
		
		public	static	final	int	unifylogin_175dp=0x7f030066;
		
		public	static	final	int	unifylogin_176dp=0x7f030067;
		
		public	static	final	int	unifylogin_177dp=0x7f030068;
		
		public	static	final	int	unifylogin_178dp=0x7f030069;
		
		public	static	final	int	unifylogin_179dp=0x7f03006a;
		
		public	static	final	int	unifylogin_17dp=0x7f03006b;
		
		public	static	final	int	unifylogin_180dp=0x7f03006c;
		
		public	static	final	int	unifylogin_181dp=0x7f03006d;
		
		public	static	final	int	unifylogin_182dp=0x7f03006e;
		
		public	static	final	int	unifylogin_183dp=0x7f03006f;
		
		public	static	final	int	unifylogin_184dp=0x7f030070;
		
		public	static	final	int	unifylogin_185dp=0x7f030071;
		
		public	static	final	int	unifylogin_186dp=0x7f030072;
		
		public	static	final	int	unifylogin_187dp=0x7f030073;
		
		public	static	final	int	unifylogin_188dp=0x7f030074;
		
		public	static	final	int	unifylogin_189dp=0x7f030075;
		
		public	static	final	int	unifylogin_18dp=0x7f030076;
		
		public	static	final	int	unifylogin_190dp=0x7f030077;
		
		public	static	final	int	unifylogin_191dp=0x7f030078;
		
		public	static	final	int	unifylogin_192dp=0x7f030079;
		
		public	static	final	int	unifylogin_193dp=0x7f03007a;
		
		public	static	final	int	unifylogin_194dp=0x7f03007b;
		
		public	static	final	int	unifylogin_195dp=0x7f03007c;
		
		public	static	final	int	unifylogin_196dp=0x7f03007d;
		
		public	static	final	int	unifylogin_197dp=0x7f03007e;
		
		public	static	final	int	unifylogin_198dp=0x7f03007f;
		
		public	static	final	int	unifylogin_199dp=0x7f030080;
		
		public	static	final	int	unifylogin_19dp=0x7f030081;
		
		public	static	final	int	unifylogin_1dp=0x7f030082;
		
		public	static	final	int	unifylogin_200dp=0x7f030083;
		
		public	static	final	int	unifylogin_201dp=0x7f030084;
		
		public	static	final	int	unifylogin_202dp=0x7f030085;
		
		public	static	final	int	unifylogin_203dp=0x7f030086;
		
		public	static	final	int	unifylogin_204dp=0x7f030087;
		
		public	static	final	int	unifylogin_205dp=0x7f030088;
		
		public	static	final	int	unifylogin_206dp=0x7f030089;
		
		public	static	final	int	unifylogin_207dp=0x7f03008a;
		
		public	static	final	int	unifylogin_208dp=0x7f03008b;
		
		public	static	final	int	unifylogin_209dp=0x7f03008c;
		
		public	static	final	int	unifylogin_20dp=0x7f03008d;
		
		public	static	final	int	unifylogin_210dp=0x7f03008e;
		
		public	static	final	int	unifylogin_211dp=0x7f03008f;
		
		public	static	final	int	unifylogin_212dp=0x7f030090;
		
		public	static	final	int	unifylogin_213dp=0x7f030091;
		
		public	static	final	int	unifylogin_214dp=0x7f030092;
		
		public	static	final	int	unifylogin_215dp=0x7f030093;
		
		public	static	final	int	unifylogin_216dp=0x7f030094;
		
		public	static	final	int	unifylogin_217dp=0x7f030095;
		
		public	static	final	int	unifylogin_218dp=0x7f030096;
		
		public	static	final	int	unifylogin_219dp=0x7f030097;
		
		public	static	final	int	unifylogin_21dp=0x7f030098;
		
		public	static	final	int	unifylogin_220dp=0x7f030099;
		
		public	static	final	int	unifylogin_221dp=0x7f03009a;
		
		public	static	final	int	unifylogin_222dp=0x7f03009b;
		
		public	static	final	int	unifylogin_223dp=0x7f03009c;
		
		public	static	final	int	unifylogin_224dp=0x7f03009d;
		
		public	static	final	int	unifylogin_225dp=0x7f03009e;
		
		public	static	final	int	unifylogin_226dp=0x7f03009f;
		
		public	static	final	int	unifylogin_227dp=0x7f0300a0;
		
		public	static	final	int	unifylogin_228dp=0x7f0300a1;
		
		public	static	final	int	unifylogin_229dp=0x7f0300a2;
		
		public	static	final	int	unifylogin_22dp=0x7f0300a3;
		
		public	static	final	int	unifylogin_230dp=0x7f0300a4;
		
		public	static	final	int	unifylogin_231dp=0x7f0300a5;
		
		public	static	final	int	unifylogin_232dp=0x7f0300a6;
		
		public	static	final	int	unifylogin_233dp=0x7f0300a7;
		
		public	static	final	int	unifylogin_234dp=0x7f0300a8;
		
		public	static	final	int	unifylogin_235dp=0x7f0300a9;
		
		public	static	final	int	unifylogin_236dp=0x7f0300aa;
		
		public	static	final	int	unifylogin_237dp=0x7f0300ab;
		
		public	static	final	int	unifylogin_238dp=0x7f0300ac;
		
		public	static	final	int	unifylogin_239dp=0x7f0300ad;
		
		public	static	final	int	unifylogin_23dp=0x7f0300ae;
		
		public	static	final	int	unifylogin_240dp=0x7f0300af;
		
		public	static	final	int	unifylogin_241dp=0x7f0300b0;
		
		public	static	final	int	unifylogin_242dp=0x7f0300b1;
		
		public	static	final	int	unifylogin_243dp=0x7f0300b2;
		
		public	static	final	int	unifylogin_244dp=0x7f0300b3;
		
		public	static	final	int	unifylogin_245dp=0x7f0300b4;
		
		public	static	final	int	unifylogin_246dp=0x7f0300b5;
		
		public	static	final	int	unifylogin_247dp=0x7f0300b6;
		
		public	static	final	int	unifylogin_248dp=0x7f0300b7;
		
		public	static	final	int	unifylogin_249dp=0x7f0300b8;
		
		public	static	final	int	unifylogin_24dp=0x7f0300b9;
		
		public	static	final	int	unifylogin_250dp=0x7f0300ba;
		
		public	static	final	int	unifylogin_251dp=0x7f0300bb;
		
		public	static	final	int	unifylogin_252dp=0x7f0300bc;
		
		public	static	final	int	unifylogin_253dp=0x7f0300bd;
		
		public	static	final	int	unifylogin_254dp=0x7f0300be;
		
		public	static	final	int	unifylogin_255dp=0x7f0300bf;
		
		public	static	final	int	unifylogin_256dp=0x7f0300c0;
		
		public	static	final	int	unifylogin_257dp=0x7f0300c1;
		
		public	static	final	int	unifylogin_258dp=0x7f0300c2;
		
		public	static	final	int	unifylogin_259dp=0x7f0300c3;
		
		public	static	final	int	unifylogin_25dp=0x7f0300c4;
		
		public	static	final	int	unifylogin_260dp=0x7f0300c5;
		
		public	static	final	int	unifylogin_261dp=0x7f0300c6;
		
		public	static	final	int	unifylogin_262dp=0x7f0300c7;
		
		public	static	final	int	unifylogin_263dp=0x7f0300c8;
		
		public	static	final	int	unifylogin_264dp=0x7f0300c9;
		
		public	static	final	int	unifylogin_265dp=0x7f0300ca;
		
		public	static	final	int	unifylogin_266dp=0x7f0300cb;
		
		public	static	final	int	unifylogin_267dp=0x7f0300cc;
		
		public	static	final	int	unifylogin_268dp=0x7f0300cd;
		
		public	static	final	int	unifylogin_269dp=0x7f0300ce;
		
		public	static	final	int	unifylogin_26dp=0x7f0300cf;
		
		public	static	final	int	unifylogin_270dp=0x7f0300d0;
		
		public	static	final	int	unifylogin_271dp=0x7f0300d1;
		
		public	static	final	int	unifylogin_272dp=0x7f0300d2;
		
		public	static	final	int	unifylogin_273dp=0x7f0300d3;
		
		public	static	final	int	unifylogin_274dp=0x7f0300d4;
		
		public	static	final	int	unifylogin_275dp=0x7f0300d5;
		
		public	static	final	int	unifylogin_276dp=0x7f0300d6;
		
		public	static	final	int	unifylogin_277dp=0x7f0300d7;
		
		public	static	final	int	unifylogin_278dp=0x7f0300d8;
		
		public	static	final	int	unifylogin_279dp=0x7f0300d9;
		
		public	static	final	int	unifylogin_27dp=0x7f0300da;
		
		public	static	final	int	unifylogin_280dp=0x7f0300db;
		
		public	static	final	int	unifylogin_281dp=0x7f0300dc;
		
		public	static	final	int	unifylogin_282dp=0x7f0300dd;
		
		public	static	final	int	unifylogin_283dp=0x7f0300de;
		
		public	static	final	int	unifylogin_284dp=0x7f0300df;
		
		public	static	final	int	unifylogin_285dp=0x7f0300e0;
		
		public	static	final	int	unifylogin_286dp=0x7f0300e1;
		
		public	static	final	int	unifylogin_287dp=0x7f0300e2;
		
		public	static	final	int	unifylogin_288dp=0x7f0300e3;
		
		public	static	final	int	unifylogin_289dp=0x7f0300e4;
		
		public	static	final	int	unifylogin_28dp=0x7f0300e5;
		
		public	static	final	int	unifylogin_290dp=0x7f0300e6;
		
		public	static	final	int	unifylogin_291dp=0x7f0300e7;
		
		public	static	final	int	unifylogin_292dp=0x7f0300e8;
		
		public	static	final	int	unifylogin_293dp=0x7f0300e9;
		
		public	static	final	int	unifylogin_294dp=0x7f0300ea;
		
		public	static	final	int	unifylogin_295dp=0x7f0300eb;
		
		public	static	final	int	unifylogin_296dp=0x7f0300ec;
		
		public	static	final	int	unifylogin_297dp=0x7f0300ed;
		
		public	static	final	int	unifylogin_298dp=0x7f0300ee;
		
		public	static	final	int	unifylogin_299dp=0x7f0300ef;
		
		public	static	final	int	unifylogin_29dp=0x7f0300f0;
		
		public	static	final	int	unifylogin_2dp=0x7f0300f1;
		
		public	static	final	int	unifylogin_300dp=0x7f0300f2;
		
		public	static	final	int	unifylogin_301dp=0x7f0300f3;
		
		public	static	final	int	unifylogin_302dp=0x7f0300f4;
		
		public	static	final	int	unifylogin_303dp=0x7f0300f5;
		
		public	static	final	int	unifylogin_304dp=0x7f0300f6;
		
		public	static	final	int	unifylogin_305dp=0x7f0300f7;
		
		public	static	final	int	unifylogin_306dp=0x7f0300f8;
		
		public	static	final	int	unifylogin_307dp=0x7f0300f9;
		
		public	static	final	int	unifylogin_308dp=0x7f0300fa;
		
		public	static	final	int	unifylogin_309dp=0x7f0300fb;
		
		public	static	final	int	unifylogin_30dp=0x7f0300fc;
		
		public	static	final	int	unifylogin_310dp=0x7f0300fd;
		
		public	static	final	int	unifylogin_311dp=0x7f0300fe;
		
		public	static	final	int	unifylogin_312dp=0x7f0300ff;
		
		public	static	final	int	unifylogin_313dp=0x7f030100;
		
		public	static	final	int	unifylogin_314dp=0x7f030101;
		
		public	static	final	int	unifylogin_315dp=0x7f030102;
		
		public	static	final	int	unifylogin_316dp=0x7f030103;
		
		public	static	final	int	unifylogin_317dp=0x7f030104;
		
		public	static	final	int	unifylogin_318dp=0x7f030105;
		
		public	static	final	int	unifylogin_319dp=0x7f030106;
		
		public	static	final	int	unifylogin_31dp=0x7f030107;
		
		public	static	final	int	unifylogin_320dp=0x7f030108;
		
		public	static	final	int	unifylogin_321dp=0x7f030109;
		
		public	static	final	int	unifylogin_322dp=0x7f03010a;
		
		public	static	final	int	unifylogin_323dp=0x7f03010b;
		
		public	static	final	int	unifylogin_324dp=0x7f03010c;
		
		public	static	final	int	unifylogin_325dp=0x7f03010d;
		
		public	static	final	int	unifylogin_326dp=0x7f03010e;
		
		public	static	final	int	unifylogin_327dp=0x7f03010f;
		
		public	static	final	int	unifylogin_328dp=0x7f030110;
		
		public	static	final	int	unifylogin_329dp=0x7f030111;
		
		public	static	final	int	unifylogin_32dp=0x7f030112;
		
		public	static	final	int	unifylogin_330dp=0x7f030113;
		
		public	static	final	int	unifylogin_331dp=0x7f030114;
		
		public	static	final	int	unifylogin_332dp=0x7f030115;
		
		public	static	final	int	unifylogin_333dp=0x7f030116;
		
		public	static	final	int	unifylogin_334dp=0x7f030117;
		
		public	static	final	int	unifylogin_335dp=0x7f030118;
		
		public	static	final	int	unifylogin_336dp=0x7f030119;
		
		public	static	final	int	unifylogin_337dp=0x7f03011a;
		
		public	static	final	int	unifylogin_338dp=0x7f03011b;
		
		public	static	final	int	unifylogin_339dp=0x7f03011c;
		
		public	static	final	int	unifylogin_33dp=0x7f03011d;
		
		public	static	final	int	unifylogin_340dp=0x7f03011e;
		
		public	static	final	int	unifylogin_341dp=0x7f03011f;
		
		public	static	final	int	unifylogin_342dp=0x7f030120;
		
		public	static	final	int	unifylogin_343dp=0x7f030121;
		
		public	static	final	int	unifylogin_344dp=0x7f030122;
		
		public	static	final	int	unifylogin_345dp=0x7f030123;
		
		public	static	final	int	unifylogin_346dp=0x7f030124;
		
		public	static	final	int	unifylogin_347dp=0x7f030125;
		
		public	static	final	int	unifylogin_348dp=0x7f030126;
		
		public	static	final	int	unifylogin_349dp=0x7f030127;
		
		public	static	final	int	unifylogin_34dp=0x7f030128;
		
		public	static	final	int	unifylogin_350dp=0x7f030129;
		
		public	static	final	int	unifylogin_351dp=0x7f03012a;
		
		public	static	final	int	unifylogin_352dp=0x7f03012b;
		
		public	static	final	int	unifylogin_353dp=0x7f03012c;
		
		public	static	final	int	unifylogin_354dp=0x7f03012d;
		
		public	static	final	int	unifylogin_355dp=0x7f03012e;
		
		public	static	final	int	unifylogin_356dp=0x7f03012f;
		
		public	static	final	int	unifylogin_357dp=0x7f030130;
		
		public	static	final	int	unifylogin_358dp=0x7f030131;
		
		public	static	final	int	unifylogin_359dp=0x7f030132;
		
		public	static	final	int	unifylogin_35dp=0x7f030133;
		
		public	static	final	int	unifylogin_360dp=0x7f030134;
		
		public	static	final	int	unifylogin_361dp=0x7f030135;
		
		public	static	final	int	unifylogin_362dp=0x7f030136;
		
		public	static	final	int	unifylogin_363dp=0x7f030137;
		
		public	static	final	int	unifylogin_364dp=0x7f030138;
		
		public	static	final	int	unifylogin_365dp=0x7f030139;
		
		public	static	final	int	unifylogin_366dp=0x7f03013a;
		
		public	static	final	int	unifylogin_367dp=0x7f03013b;
		
		public	static	final	int	unifylogin_368dp=0x7f03013c;
		
		public	static	final	int	unifylogin_369dp=0x7f03013d;
		
		public	static	final	int	unifylogin_36dp=0x7f03013e;
		
		public	static	final	int	unifylogin_370dp=0x7f03013f;
		
		public	static	final	int	unifylogin_371dp=0x7f030140;
		
		public	static	final	int	unifylogin_372dp=0x7f030141;
		
		public	static	final	int	unifylogin_373dp=0x7f030142;
		
		public	static	final	int	unifylogin_374dp=0x7f030143;
		
		public	static	final	int	unifylogin_375dp=0x7f030144;
		
		public	static	final	int	unifylogin_376dp=0x7f030145;
		
		public	static	final	int	unifylogin_377dp=0x7f030146;
		
		public	static	final	int	unifylogin_378dp=0x7f030147;
		
		public	static	final	int	unifylogin_379dp=0x7f030148;
		
		public	static	final	int	unifylogin_37dp=0x7f030149;
		
		public	static	final	int	unifylogin_380dp=0x7f03014a;
		
		public	static	final	int	unifylogin_381dp=0x7f03014b;
		
		public	static	final	int	unifylogin_382dp=0x7f03014c;
		
		public	static	final	int	unifylogin_383dp=0x7f03014d;
		
		public	static	final	int	unifylogin_384dp=0x7f03014e;
		
		public	static	final	int	unifylogin_385dp=0x7f03014f;
		
		public	static	final	int	unifylogin_386dp=0x7f030150;
		
		public	static	final	int	unifylogin_387dp=0x7f030151;
		
		public	static	final	int	unifylogin_388dp=0x7f030152;
		
		public	static	final	int	unifylogin_389dp=0x7f030153;
		
		public	static	final	int	unifylogin_38dp=0x7f030154;
		
		public	static	final	int	unifylogin_390dp=0x7f030155;
		
		public	static	final	int	unifylogin_391dp=0x7f030156;
		
		public	static	final	int	unifylogin_392dp=0x7f030157;
		
		public	static	final	int	unifylogin_393dp=0x7f030158;
		
		public	static	final	int	unifylogin_394dp=0x7f030159;
		
		public	static	final	int	unifylogin_395dp=0x7f03015a;
		
		public	static	final	int	unifylogin_396dp=0x7f03015b;
		
		public	static	final	int	unifylogin_397dp=0x7f03015c;
		
		public	static	final	int	unifylogin_398dp=0x7f03015d;
		
		public	static	final	int	unifylogin_399dp=0x7f03015e;
		
		public	static	final	int	unifylogin_39dp=0x7f03015f;
		
		public	static	final	int	unifylogin_3dp=0x7f030160;
		
		public	static	final	int	unifylogin_400dp=0x7f030161;
		
		public	static	final	int	unifylogin_401dp=0x7f030162;
		
		public	static	final	int	unifylogin_402dp=0x7f030163;
		
		public	static	final	int	unifylogin_403dp=0x7f030164;
		
		public	static	final	int	unifylogin_404dp=0x7f030165;
		
		public	static	final	int	unifylogin_405dp=0x7f030166;
		
		public	static	final	int	unifylogin_406dp=0x7f030167;
		
		public	static	final	int	unifylogin_407dp=0x7f030168;
		
		public	static	final	int	unifylogin_408dp=0x7f030169;
		
		public	static	final	int	unifylogin_409dp=0x7f03016a;
		
		public	static	final	int	unifylogin_40dp=0x7f03016b;
		
		public	static	final	int	unifylogin_410dp=0x7f03016c;
		
		public	static	final	int	unifylogin_411dp=0x7f03016d;
		
		public	static	final	int	unifylogin_412dp=0x7f03016e;
		
		public	static	final	int	unifylogin_413dp=0x7f03016f;
		
		public	static	final	int	unifylogin_414dp=0x7f030170;
		
		public	static	final	int	unifylogin_415dp=0x7f030171;
		
		public	static	final	int	unifylogin_416dp=0x7f030172;
		
		public	static	final	int	unifylogin_417dp=0x7f030173;
		
		public	static	final	int	unifylogin_418dp=0x7f030174;
		
		public	static	final	int	unifylogin_419dp=0x7f030175;
		
		public	static	final	int	unifylogin_41dp=0x7f030176;
		
		public	static	final	int	unifylogin_420dp=0x7f030177;
		
		public	static	final	int	unifylogin_421dp=0x7f030178;
		
		public	static	final	int	unifylogin_422dp=0x7f030179;
		
		public	static	final	int	unifylogin_423dp=0x7f03017a;
		
		public	static	final	int	unifylogin_424dp=0x7f03017b;
		
		public	static	final	int	unifylogin_425dp=0x7f03017c;
		
		public	static	final	int	unifylogin_426dp=0x7f03017d;
		
		public	static	final	int	unifylogin_427dp=0x7f03017e;
		
		public	static	final	int	unifylogin_428dp=0x7f03017f;
		
		public	static	final	int	unifylogin_429dp=0x7f030180;
		
		public	static	final	int	unifylogin_42dp=0x7f030181;
		
		public	static	final	int	unifylogin_430dp=0x7f030182;
		
		public	static	final	int	unifylogin_431dp=0x7f030183;
		
		public	static	final	int	unifylogin_432dp=0x7f030184;
		
		public	static	final	int	unifylogin_433dp=0x7f030185;
		
		public	static	final	int	unifylogin_434dp=0x7f030186;
		
		public	static	final	int	unifylogin_435dp=0x7f030187;
		
		public	static	final	int	unifylogin_436dp=0x7f030188;
		
		public	static	final	int	unifylogin_437dp=0x7f030189;
		
		public	static	final	int	unifylogin_438dp=0x7f03018a;
		
		public	static	final	int	unifylogin_439dp=0x7f03018b;
		
		public	static	final	int	unifylogin_43dp=0x7f03018c;
		
		public	static	final	int	unifylogin_440dp=0x7f03018d;
		
		public	static	final	int	unifylogin_441dp=0x7f03018e;
		
		public	static	final	int	unifylogin_442dp=0x7f03018f;
		
		public	static	final	int	unifylogin_443dp=0x7f030190;
		
		public	static	final	int	unifylogin_444dp=0x7f030191;
		
		public	static	final	int	unifylogin_445dp=0x7f030192;
		
		public	static	final	int	unifylogin_446dp=0x7f030193;
		
		public	static	final	int	unifylogin_447dp=0x7f030194;
		
		public	static	final	int	unifylogin_448dp=0x7f030195;
		
		public	static	final	int	unifylogin_449dp=0x7f030196;
		
		public	static	final	int	unifylogin_44dp=0x7f030197;
		
		public	static	final	int	unifylogin_450dp=0x7f030198;
		
		public	static	final	int	unifylogin_451dp=0x7f030199;
		
		public	static	final	int	unifylogin_452dp=0x7f03019a;
		
		public	static	final	int	unifylogin_453dp=0x7f03019b;
		
		public	static	final	int	unifylogin_454dp=0x7f03019c;
		
		public	static	final	int	unifylogin_455dp=0x7f03019d;
		
		public	static	final	int	unifylogin_456dp=0x7f03019e;
		
		public	static	final	int	unifylogin_457dp=0x7f03019f;
		
		public	static	final	int	unifylogin_458dp=0x7f0301a0;
		
		public	static	final	int	unifylogin_459dp=0x7f0301a1;
		
		public	static	final	int	unifylogin_45dp=0x7f0301a2;
		
		public	static	final	int	unifylogin_460dp=0x7f0301a3;
		
		public	static	final	int	unifylogin_461dp=0x7f0301a4;
		
		public	static	final	int	unifylogin_462dp=0x7f0301a5;
		
		public	static	final	int	unifylogin_463dp=0x7f0301a6;
		
		public	static	final	int	unifylogin_464dp=0x7f0301a7;
		
		public	static	final	int	unifylogin_465dp=0x7f0301a8;
		
		public	static	final	int	unifylogin_466dp=0x7f0301a9;
		
		public	static	final	int	unifylogin_467dp=0x7f0301aa;
		
		public	static	final	int	unifylogin_468dp=0x7f0301ab;
		
		public	static	final	int	unifylogin_469dp=0x7f0301ac;
		
		public	static	final	int	unifylogin_46dp=0x7f0301ad;
		
		public	static	final	int	unifylogin_470dp=0x7f0301ae;
		
		public	static	final	int	unifylogin_471dp=0x7f0301af;
		
		public	static	final	int	unifylogin_472dp=0x7f0301b0;
		
		public	static	final	int	unifylogin_473dp=0x7f0301b1;
		
		public	static	final	int	unifylogin_474dp=0x7f0301b2;
		
		public	static	final	int	unifylogin_475dp=0x7f0301b3;
		
		public	static	final	int	unifylogin_476dp=0x7f0301b4;
		
		public	static	final	int	unifylogin_477dp=0x7f0301b5;
		
		public	static	final	int	unifylogin_478dp=0x7f0301b6;
		
		public	static	final	int	unifylogin_479dp=0x7f0301b7;
		
		public	static	final	int	unifylogin_47dp=0x7f0301b8;
		
		public	static	final	int	unifylogin_480dp=0x7f0301b9;
		
		public	static	final	int	unifylogin_481dp=0x7f0301ba;
		
		public	static	final	int	unifylogin_482dp=0x7f0301bb;
		
		public	static	final	int	unifylogin_483dp=0x7f0301bc;
		
		public	static	final	int	unifylogin_484dp=0x7f0301bd;
		
		public	static	final	int	unifylogin_485dp=0x7f0301be;
		
		public	static	final	int	unifylogin_486dp=0x7f0301bf;
		
		public	static	final	int	unifylogin_487dp=0x7f0301c0;
		
		public	static	final	int	unifylogin_488dp=0x7f0301c1;
		
		public	static	final	int	unifylogin_489dp=0x7f0301c2;
		
		public	static	final	int	unifylogin_48dp=0x7f0301c3;
		
		public	static	final	int	unifylogin_490dp=0x7f0301c4;
		
		public	static	final	int	unifylogin_491dp=0x7f0301c5;
		
		public	static	final	int	unifylogin_492dp=0x7f0301c6;
		
		public	static	final	int	unifylogin_493dp=0x7f0301c7;
		
		public	static	final	int	unifylogin_494dp=0x7f0301c8;
		
		public	static	final	int	unifylogin_495dp=0x7f0301c9;
		
		public	static	final	int	unifylogin_496dp=0x7f0301ca;
		
		public	static	final	int	unifylogin_497dp=0x7f0301cb;
		
		public	static	final	int	unifylogin_498dp=0x7f0301cc;
		
		public	static	final	int	unifylogin_499dp=0x7f0301cd;
		
		public	static	final	int	unifylogin_49dp=0x7f0301ce;
		
		public	static	final	int	unifylogin_4dp=0x7f0301cf;
		
		public	static	final	int	unifylogin_500dp=0x7f0301d0;
		
		public	static	final	int	unifylogin_501dp=0x7f0301d1;
		
		public	static	final	int	unifylogin_502dp=0x7f0301d2;
		
		public	static	final	int	unifylogin_503dp=0x7f0301d3;
		
		public	static	final	int	unifylogin_504dp=0x7f0301d4;
		
		public	static	final	int	unifylogin_505dp=0x7f0301d5;
		
		public	static	final	int	unifylogin_506dp=0x7f0301d6;
		
		public	static	final	int	unifylogin_507dp=0x7f0301d7;
		
		public	static	final	int	unifylogin_508dp=0x7f0301d8;
		
		public	static	final	int	unifylogin_509dp=0x7f0301d9;
		
		public	static	final	int	unifylogin_50dp=0x7f0301da;
		
		public	static	final	int	unifylogin_510dp=0x7f0301db;
		
		public	static	final	int	unifylogin_511dp=0x7f0301dc;
		
		public	static	final	int	unifylogin_512dp=0x7f0301dd;
		
		public	static	final	int	unifylogin_513dp=0x7f0301de;
		
		public	static	final	int	unifylogin_514dp=0x7f0301df;
		
		public	static	final	int	unifylogin_515dp=0x7f0301e0;
		
		public	static	final	int	unifylogin_516dp=0x7f0301e1;
		
		public	static	final	int	unifylogin_517dp=0x7f0301e2;
		
		public	static	final	int	unifylogin_518dp=0x7f0301e3;
		
		public	static	final	int	unifylogin_519dp=0x7f0301e4;
		
		public	static	final	int	unifylogin_51dp=0x7f0301e5;
		
		public	static	final	int	unifylogin_520dp=0x7f0301e6;
		
		public	static	final	int	unifylogin_521dp=0x7f0301e7;
		
		public	static	final	int	unifylogin_522dp=0x7f0301e8;
		
		public	static	final	int	unifylogin_523dp=0x7f0301e9;
		
		public	static	final	int	unifylogin_524dp=0x7f0301ea;
		
		public	static	final	int	unifylogin_525dp=0x7f0301eb;
		
		public	static	final	int	unifylogin_526dp=0x7f0301ec;
		
		public	static	final	int	unifylogin_527dp=0x7f0301ed;
		
		public	static	final	int	unifylogin_528dp=0x7f0301ee;
		
		public	static	final	int	unifylogin_529dp=0x7f0301ef;
		
		public	static	final	int	unifylogin_52dp=0x7f0301f0;
		
		public	static	final	int	unifylogin_530dp=0x7f0301f1;
		
		public	static	final	int	unifylogin_531dp=0x7f0301f2;
		
		public	static	final	int	unifylogin_532dp=0x7f0301f3;
		
		public	static	final	int	unifylogin_533dp=0x7f0301f4;
		
		public	static	final	int	unifylogin_534dp=0x7f0301f5;
		
		public	static	final	int	unifylogin_535dp=0x7f0301f6;
		
		public	static	final	int	unifylogin_536dp=0x7f0301f7;
		
		public	static	final	int	unifylogin_537dp=0x7f0301f8;
		
		public	static	final	int	unifylogin_538dp=0x7f0301f9;
		
		public	static	final	int	unifylogin_539dp=0x7f0301fa;
		
		public	static	final	int	unifylogin_53dp=0x7f0301fb;
		
		public	static	final	int	unifylogin_540dp=0x7f0301fc;
		
		public	static	final	int	unifylogin_541dp=0x7f0301fd;
		
		public	static	final	int	unifylogin_542dp=0x7f0301fe;
		
		public	static	final	int	unifylogin_543dp=0x7f0301ff;
		
		public	static	final	int	unifylogin_544dp=0x7f030200;
		
		public	static	final	int	unifylogin_545dp=0x7f030201;
		
		public	static	final	int	unifylogin_546dp=0x7f030202;
		
		public	static	final	int	unifylogin_547dp=0x7f030203;
		
		public	static	final	int	unifylogin_548dp=0x7f030204;
		
		public	static	final	int	unifylogin_549dp=0x7f030205;
		
		public	static	final	int	unifylogin_54dp=0x7f030206;
		
		public	static	final	int	unifylogin_550dp=0x7f030207;
		
		public	static	final	int	unifylogin_551dp=0x7f030208;
		
		public	static	final	int	unifylogin_552dp=0x7f030209;
		
		public	static	final	int	unifylogin_553dp=0x7f03020a;
		
		public	static	final	int	unifylogin_554dp=0x7f03020b;
		
		public	static	final	int	unifylogin_555dp=0x7f03020c;
		
		public	static	final	int	unifylogin_556dp=0x7f03020d;
		
		public	static	final	int	unifylogin_557dp=0x7f03020e;
		
		public	static	final	int	unifylogin_558dp=0x7f03020f;
		
		public	static	final	int	unifylogin_559dp=0x7f030210;
		
		public	static	final	int	unifylogin_55dp=0x7f030211;
		
		public	static	final	int	unifylogin_560dp=0x7f030212;
		
		public	static	final	int	unifylogin_561dp=0x7f030213;
		
		public	static	final	int	unifylogin_562dp=0x7f030214;
		
		public	static	final	int	unifylogin_563dp=0x7f030215;
		
		public	static	final	int	unifylogin_564dp=0x7f030216;
		
		public	static	final	int	unifylogin_565dp=0x7f030217;
		
		public	static	final	int	unifylogin_566dp=0x7f030218;
		
		public	static	final	int	unifylogin_567dp=0x7f030219;
		
		public	static	final	int	unifylogin_568dp=0x7f03021a;
		
		public	static	final	int	unifylogin_569dp=0x7f03021b;
		
		public	static	final	int	unifylogin_56dp=0x7f03021c;
		
		public	static	final	int	unifylogin_570dp=0x7f03021d;
		
		public	static	final	int	unifylogin_571dp=0x7f03021e;
		
		public	static	final	int	unifylogin_572dp=0x7f03021f;
		
		public	static	final	int	unifylogin_573dp=0x7f030220;
		
		public	static	final	int	unifylogin_574dp=0x7f030221;
		
		public	static	final	int	unifylogin_575dp=0x7f030222;
		
		public	static	final	int	unifylogin_576dp=0x7f030223;
		
		public	static	final	int	unifylogin_577dp=0x7f030224;
		
		public	static	final	int	unifylogin_578dp=0x7f030225;
		
		public	static	final	int	unifylogin_579dp=0x7f030226;
		
		public	static	final	int	unifylogin_57dp=0x7f030227;
		
		public	static	final	int	unifylogin_580dp=0x7f030228;
		
		public	static	final	int	unifylogin_581dp=0x7f030229;
		
		public	static	final	int	unifylogin_582dp=0x7f03022a;
		
		public	static	final	int	unifylogin_583dp=0x7f03022b;
		
		public	static	final	int	unifylogin_584dp=0x7f03022c;
		
		public	static	final	int	unifylogin_585dp=0x7f03022d;
		
		public	static	final	int	unifylogin_586dp=0x7f03022e;
		
		public	static	final	int	unifylogin_587dp=0x7f03022f;
		
		public	static	final	int	unifylogin_588dp=0x7f030230;
		
		public	static	final	int	unifylogin_589dp=0x7f030231;
		
		public	static	final	int	unifylogin_58dp=0x7f030232;
		
		public	static	final	int	unifylogin_590dp=0x7f030233;
		
		public	static	final	int	unifylogin_591dp=0x7f030234;
		
		public	static	final	int	unifylogin_592dp=0x7f030235;
		
		public	static	final	int	unifylogin_593dp=0x7f030236;
		
		public	static	final	int	unifylogin_594dp=0x7f030237;
		
		public	static	final	int	unifylogin_595dp=0x7f030238;
		
		public	static	final	int	unifylogin_596dp=0x7f030239;
		
		public	static	final	int	unifylogin_597dp=0x7f03023a;
		
		public	static	final	int	unifylogin_598dp=0x7f03023b;
		
		public	static	final	int	unifylogin_599dp=0x7f03023c;
		
		public	static	final	int	unifylogin_59dp=0x7f03023d;
		
		public	static	final	int	unifylogin_5dp=0x7f03023e;
		
		public	static	final	int	unifylogin_600dp=0x7f03023f;
		
		public	static	final	int	unifylogin_601dp=0x7f030240;
		
		public	static	final	int	unifylogin_602dp=0x7f030241;
		
		public	static	final	int	unifylogin_603dp=0x7f030242;
		
		public	static	final	int	unifylogin_604dp=0x7f030243;
		
		public	static	final	int	unifylogin_605dp=0x7f030244;
		
		public	static	final	int	unifylogin_606dp=0x7f030245;
		
		public	static	final	int	unifylogin_607dp=0x7f030246;
		
		public	static	final	int	unifylogin_608dp=0x7f030247;
		
		public	static	final	int	unifylogin_609dp=0x7f030248;
		
		public	static	final	int	unifylogin_60dp=0x7f030249;
		
		public	static	final	int	unifylogin_610dp=0x7f03024a;
		
		public	static	final	int	unifylogin_611dp=0x7f03024b;
		
		public	static	final	int	unifylogin_612dp=0x7f03024c;
		
		public	static	final	int	unifylogin_613dp=0x7f03024d;
		
		public	static	final	int	unifylogin_614dp=0x7f03024e;
		
		public	static	final	int	unifylogin_615dp=0x7f03024f;
		
		public	static	final	int	unifylogin_616dp=0x7f030250;
		
		public	static	final	int	unifylogin_617dp=0x7f030251;
		
		public	static	final	int	unifylogin_618dp=0x7f030252;
		
		public	static	final	int	unifylogin_619dp=0x7f030253;
		
		public	static	final	int	unifylogin_61dp=0x7f030254;
		
		public	static	final	int	unifylogin_620dp=0x7f030255;
		
		public	static	final	int	unifylogin_621dp=0x7f030256;
		
		public	static	final	int	unifylogin_622dp=0x7f030257;
		
		public	static	final	int	unifylogin_623dp=0x7f030258;
		
		public	static	final	int	unifylogin_624dp=0x7f030259;
		
		public	static	final	int	unifylogin_625dp=0x7f03025a;
		
		public	static	final	int	unifylogin_626dp=0x7f03025b;
		
		public	static	final	int	unifylogin_627dp=0x7f03025c;
		
		public	static	final	int	unifylogin_628dp=0x7f03025d;
		
		public	static	final	int	unifylogin_629dp=0x7f03025e;
		
		public	static	final	int	unifylogin_62dp=0x7f03025f;
		
		public	static	final	int	unifylogin_630dp=0x7f030260;
		
		public	static	final	int	unifylogin_631dp=0x7f030261;
		
		public	static	final	int	unifylogin_632dp=0x7f030262;
		
		public	static	final	int	unifylogin_633dp=0x7f030263;
		
		public	static	final	int	unifylogin_634dp=0x7f030264;
		
		public	static	final	int	unifylogin_635dp=0x7f030265;
		
		public	static	final	int	unifylogin_636dp=0x7f030266;
		
		public	static	final	int	unifylogin_637dp=0x7f030267;
		
		public	static	final	int	unifylogin_638dp=0x7f030268;
		
		public	static	final	int	unifylogin_639dp=0x7f030269;
		
		public	static	final	int	unifylogin_63dp=0x7f03026a;
		
		public	static	final	int	unifylogin_640dp=0x7f03026b;
		
		public	static	final	int	unifylogin_641dp=0x7f03026c;
		
		public	static	final	int	unifylogin_642dp=0x7f03026d;
		
		public	static	final	int	unifylogin_643dp=0x7f03026e;
		
		public	static	final	int	unifylogin_644dp=0x7f03026f;
		
		public	static	final	int	unifylogin_645dp=0x7f030270;
		
		public	static	final	int	unifylogin_646dp=0x7f030271;
		
		public	static	final	int	unifylogin_647dp=0x7f030272;
		
		public	static	final	int	unifylogin_648dp=0x7f030273;
		
		public	static	final	int	unifylogin_649dp=0x7f030274;
		
		public	static	final	int	unifylogin_64dp=0x7f030275;
		
		public	static	final	int	unifylogin_650dp=0x7f030276;
		
		public	static	final	int	unifylogin_651dp=0x7f030277;
		
		public	static	final	int	unifylogin_652dp=0x7f030278;
		
		public	static	final	int	unifylogin_653dp=0x7f030279;
		
		public	static	final	int	unifylogin_654dp=0x7f03027a;
		
		public	static	final	int	unifylogin_655dp=0x7f03027b;
		
		public	static	final	int	unifylogin_656dp=0x7f03027c;
		
		public	static	final	int	unifylogin_657dp=0x7f03027d;
		
		public	static	final	int	unifylogin_658dp=0x7f03027e;
		
		public	static	final	int	unifylogin_659dp=0x7f03027f;
		
		public	static	final	int	unifylogin_65dp=0x7f030280;
		
		public	static	final	int	unifylogin_660dp=0x7f030281;
		
		public	static	final	int	unifylogin_661dp=0x7f030282;
		
		public	static	final	int	unifylogin_662dp=0x7f030283;
		
		public	static	final	int	unifylogin_663dp=0x7f030284;
		
		public	static	final	int	unifylogin_664dp=0x7f030285;
		
		public	static	final	int	unifylogin_665dp=0x7f030286;
		
		public	static	final	int	unifylogin_666dp=0x7f030287;
		
		public	static	final	int	unifylogin_667dp=0x7f030288;
		
		public	static	final	int	unifylogin_668dp=0x7f030289;
		
		public	static	final	int	unifylogin_669dp=0x7f03028a;
		
		public	static	final	int	unifylogin_66dp=0x7f03028b;
		
		public	static	final	int	unifylogin_670dp=0x7f03028c;
		
		public	static	final	int	unifylogin_671dp=0x7f03028d;
		
		public	static	final	int	unifylogin_672dp=0x7f03028e;
		
		public	static	final	int	unifylogin_673dp=0x7f03028f;
		
		public	static	final	int	unifylogin_674dp=0x7f030290;
		
		public	static	final	int	unifylogin_675dp=0x7f030291;
		
		public	static	final	int	unifylogin_676dp=0x7f030292;
		
		public	static	final	int	unifylogin_677dp=0x7f030293;
		
		public	static	final	int	unifylogin_678dp=0x7f030294;
		
		public	static	final	int	unifylogin_679dp=0x7f030295;
		
		public	static	final	int	unifylogin_67dp=0x7f030296;
		
		public	static	final	int	unifylogin_680dp=0x7f030297;
		
		public	static	final	int	unifylogin_681dp=0x7f030298;
		
		public	static	final	int	unifylogin_682dp=0x7f030299;
		
		public	static	final	int	unifylogin_683dp=0x7f03029a;
		
		public	static	final	int	unifylogin_684dp=0x7f03029b;
		
		public	static	final	int	unifylogin_685dp=0x7f03029c;
		
		public	static	final	int	unifylogin_686dp=0x7f03029d;
		
		public	static	final	int	unifylogin_687dp=0x7f03029e;
		
		public	static	final	int	unifylogin_688dp=0x7f03029f;
		
		public	static	final	int	unifylogin_689dp=0x7f0302a0;
		
		public	static	final	int	unifylogin_68dp=0x7f0302a1;
		
		public	static	final	int	unifylogin_690dp=0x7f0302a2;
		
		public	static	final	int	unifylogin_691dp=0x7f0302a3;
		
		public	static	final	int	unifylogin_692dp=0x7f0302a4;
		
		public	static	final	int	unifylogin_693dp=0x7f0302a5;
		
		public	static	final	int	unifylogin_694dp=0x7f0302a6;
		
		public	static	final	int	unifylogin_695dp=0x7f0302a7;
		
		public	static	final	int	unifylogin_696dp=0x7f0302a8;
		
		public	static	final	int	unifylogin_697dp=0x7f0302a9;
		
		public	static	final	int	unifylogin_698dp=0x7f0302aa;
		
		public	static	final	int	unifylogin_699dp=0x7f0302ab;
		
		public	static	final	int	unifylogin_69dp=0x7f0302ac;
		
		public	static	final	int	unifylogin_6dp=0x7f0302ad;
		
		public	static	final	int	unifylogin_700dp=0x7f0302ae;
		
		public	static	final	int	unifylogin_701dp=0x7f0302af;
		
		public	static	final	int	unifylogin_702dp=0x7f0302b0;
		
		public	static	final	int	unifylogin_703dp=0x7f0302b1;
		
		public	static	final	int	unifylogin_704dp=0x7f0302b2;
		
		public	static	final	int	unifylogin_705dp=0x7f0302b3;
		
		public	static	final	int	unifylogin_706dp=0x7f0302b4;
		
		public	static	final	int	unifylogin_707dp=0x7f0302b5;
		
		public	static	final	int	unifylogin_708dp=0x7f0302b6;
		
		public	static	final	int	unifylogin_709dp=0x7f0302b7;
		
		public	static	final	int	unifylogin_70dp=0x7f0302b8;
		
		public	static	final	int	unifylogin_710dp=0x7f0302b9;
		
		public	static	final	int	unifylogin_711dp=0x7f0302ba;
		
		public	static	final	int	unifylogin_712dp=0x7f0302bb;
		
		public	static	final	int	unifylogin_713dp=0x7f0302bc;
		
		public	static	final	int	unifylogin_714dp=0x7f0302bd;
		
		public	static	final	int	unifylogin_715dp=0x7f0302be;
		
		public	static	final	int	unifylogin_716dp=0x7f0302bf;
		
		public	static	final	int	unifylogin_717dp=0x7f0302c0;
		
		public	static	final	int	unifylogin_718dp=0x7f0302c1;
		
		public	static	final	int	unifylogin_719dp=0x7f0302c2;
		
		public	static	final	int	unifylogin_71dp=0x7f0302c3;
		
		public	static	final	int	unifylogin_720dp=0x7f0302c4;
		
		public	static	final	int	unifylogin_72dp=0x7f0302c5;
		
		public	static	final	int	unifylogin_73dp=0x7f0302c6;
		
		public	static	final	int	unifylogin_74dp=0x7f0302c7;
		
		public	static	final	int	unifylogin_75dp=0x7f0302c8;
		
		public	static	final	int	unifylogin_76dp=0x7f0302c9;
		
		public	static	final	int	unifylogin_77dp=0x7f0302ca;
		
		public	static	final	int	unifylogin_78dp=0x7f0302cb;
		
		public	static	final	int	unifylogin_79dp=0x7f0302cc;
		
		public	static	final	int	unifylogin_7dp=0x7f0302cd;
		
		public	static	final	int	unifylogin_80dp=0x7f0302ce;
		
		public	static	final	int	unifylogin_81dp=0x7f0302cf;
		
		public	static	final	int	unifylogin_82dp=0x7f0302d0;
		
		public	static	final	int	unifylogin_83dp=0x7f0302d1;
		
		public	static	final	int	unifylogin_84dp=0x7f0302d2;
		
		public	static	final	int	unifylogin_85dp=0x7f0302d3;
		
		public	static	final	int	unifylogin_86dp=0x7f0302d4;
		
		public	static	final	int	unifylogin_87dp=0x7f0302d5;
		
		public	static	final	int	unifylogin_88dp=0x7f0302d6;
		
		public	static	final	int	unifylogin_89dp=0x7f0302d7;
		
		public	static	final	int	unifylogin_8dp=0x7f0302d8;
		
		public	static	final	int	unifylogin_90dp=0x7f0302d9;
		
		public	static	final	int	unifylogin_91dp=0x7f0302da;
		
		public	static	final	int	unifylogin_92dp=0x7f0302db;
		
		public	static	final	int	unifylogin_93dp=0x7f0302dc;
		
		public	static	final	int	unifylogin_94dp=0x7f0302dd;
		
		public	static	final	int	unifylogin_95dp=0x7f0302de;
		
		public	static	final	int	unifylogin_96dp=0x7f0302df;
		
		public	static	final	int	unifylogin_97dp=0x7f0302e0;
		
		public	static	final	int	unifylogin_98dp=0x7f0302e1;
		
		public	static	final	int	unifylogin_99dp=0x7f0302e2;
		
		public	static	final	int	unifylogin_9dp=0x7f0302e3;
	
	}

	public	static	final	class	color	{

		public	static	final	int	black=0x7f020000;
		
		public	static	final	int	blue=0x7f020001;
		
		public	static	final	int	blue_ctc=0x7f020002;
		
		public	static	final	int	colorAccent=0x7f020003;
		
		public	static	final	int	colorPrimary=0x7f020004;
		
		public	static	final	int	colorPrimaryDark=0x7f020005;
		
		public	static	final	int	com_sina_weibo_sdk_blue=0x7f020006;
		
		public	static	final	int	com_sina_weibo_sdk_loginview_text_color=0x7f020007;
		
		public	static	final	int	dsky_coupon_black=0x7f020008;
		
		public	static	final	int	dsky_coupon_divider=0x7f020009;
		
		public	static	final	int	dsky_coupon_grey_background=0x7f02000a;
		
		public	static	final	int	dsky_coupon_hint=0x7f02000b;
		
		public	static	final	int	dsky_coupon_ipg_account=0x7f02000c;
		
		public	static	final	int	dsky_coupon_selector_tab_text=0x7f02000d;
		
		public	static	final	int	gray=0x7f02000e;
		
		public	static	final	int	payeco_bgColor=0x7f02000f;
		
		public	static	final	int	payeco_hintTextColor=0x7f020010;
		
		public	static	final	int	payeco_textColorBlack=0x7f020011;
		
		public	static	final	int	payeco_textColorBlue=0x7f020012;
		
		public	static	final	int	payeco_textColorGrayTwo=0x7f020013;
		
		public	static	final	int	payeco_textColorWhite=0x7f020014;
		
		public	static	final	int	payeco_textColorYellow=0x7f020015;
		
		public	static	final	int	payeco_tipsTextColor=0x7f020016;
		
		public	static	final	int	payeco_titleTextColor=0x7f020017;
		
		public	static	final	int	red=0x7f020018;
		
		public	static	final	int	translucent=0x7f020019;
		
		public	static	final	int	unifylogin_color_actionsheet_blue=0x7f02001a;
		
		public	static	final	int	unifylogin_color_actionsheet_gray=0x7f02001b;
		
		public	static	final	int	unifylogin_color_actionsheet_red=0x7f02001c;
		
		public	static	final	int	unifylogin_color_alertdialog_line=0x7f02001d;
		
		public	static	final	int	unifylogin_color_black=0x7f02001e;
		
		public	static	final	int	unifylogin_color_trans=0x7f02001f;
		
		public	static	final	int	white=0x7f020020;
		
	}

	public	static	final	class	anim	{

		public	static	final	int	umcsdk_anim_loading=0x7f010000;
		
	}

}
