package com.ixlavik.zenvidex.unifylogin.tools;

/**
 * Ranges: 0–3 are generic, 1000xx login, 1001xx bind phone, 1003xx verify ID, 1004xx password,
 * 1005xx verification code. Fields without final can be reassigned at runtime and cannot be switch
 * case labels.
 */
public class UnifyErrorCode {
	public static int SUCCESS = 0; // 登录成功
	public static int FAIL = 1; // 未知异常失败
	public static final int errCode_PARAMETER_ERROR = 2; // 参数错误
	public static final int CANCEL = 3; // 返回
	//登录
	public static int errCode_NotLoggedIn = 100000;//未登录
	public static int errCode_Login_tokenNotExist = 100001;//token不存在
	public static int errCode_Login_tokenOverdue = 100002;//token过期
	public static int errCode_Login_HasPhoneList = 100003;
	public static int errCode_Login_ChannelToken = 100004;
	
	//一键登录
	public static int ONECLICK_OTHER_LOGIN = 100005;//一键登录 点击其他方式登录
	//验证Id
	public static int errCode_VerifyID_Cancel_back = 100301;//验证身份数据点击返回
	public static int errCode_VerifyID_Cancel_close = 100302;//验证身份点击关闭
	public static int errCode_VerifyID_DontMatch = 100303;// 身份数据不匹配
	public static int errCode_VerifyID_HasBEEN = 100304;//数据已经存在
	public static int errCode_VerifyID_Fail = 100305;
	public static int errCode_VerifyID_NotBindPhone = 100306;//没有绑定过手机
	public static int errCode_VerifyID_UnknowError = 100307;//未知错误
	public static int errCode_VerifyID_earlyCompleted = 100308;//用户信息采集集成过 再次调接口
	//绑定手机号
	public static int errCode_BindFail = 100101;//绑定失败
	public static int errCode_BindCancel_Back = 100102;//返回键用户退出绑定流
	public static int errCode_BindCancel_Close = 100103;//close键用户退出绑定流程
	public static final int getErrCode_BindFail_hasBind = 100104;//用户已绑定
	//获取手机验证码
	public static int errCode_GetCode_UnknowError = 100501;//获取验证码:未知错误
	public static int errCode_GetCode_HasBind = 100502;//获取验证码:该号码已经绑定
	
	//设置密码
	public static int errCode_SetPassword_Fail = 100401;//设置密码失败

}
