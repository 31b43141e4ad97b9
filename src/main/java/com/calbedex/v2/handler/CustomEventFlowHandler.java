/*
 * Validates a custom event request and prepares the beans used to report it. setValue clears the
 * five static fields and checks the vo. On success it takes the shared game, user, common and SDK
 * beans from InitParamHandler, stamps the common bean with the current time and a method name, and
 * builds a new CustomEventFlowBean from the vo. The getters expose that result, so read them after
 * setValue and before the next call.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.CustomEventFlowBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.CustomEventVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 事件流程类
 * <br>说明:自定义事件流程类
 */
public class CustomEventFlowHandler {
    public static final String TAG = "Dsv2Trackstat";
	private static GameInfoBean gameInfoBean;
	private static UserParamBean userParamBean;
	private static CommonParamBean commonParamBean;
	private static SDKParamBean sdkParamBean;
	/**
	 * Rebuilt on every accepted setValue and null after a rejected one.
	 */
	private static CustomEventFlowBean customEventFlowBean;



	/**
	 * 设置自定义事件流程类变量
	 *
	 * @param vo 自定义事件流程类Vo
	 */
	public static void setValue(CustomEventVo vo) {

		// Clearing first means a rejected call leaves every getter returning null rather than the
		// previous event's data.
		gameInfoBean = null;
		userParamBean = null;
		commonParamBean = null;
		sdkParamBean = null;
		customEventFlowBean = null;

		try {
			checkCustomEventFlowParam(vo);
		} catch (Exception e) {
			// Failures are only logged, and the caller gets no exception or flag, so null getters
			// are the only failure signal.
			Log.e(TAG, e.getMessage());
			return;
		}

		setCustomEventFlowParam(vo);
	}

	/**
	 * 检查提交接口参数合法性
	 *
	 * @param vo 自定义事件流程类Vo
	 */
	private static void checkCustomEventFlowParam(CustomEventVo vo) throws Exception {

		// A vo passes only if it is non-null and has a non-empty event id; eventParam,
		// eventParamValue and extStr1 may be empty or null.
		if (vo == null) throw new Exception("CustomEventFlow interface call failed !!!  ItemVo is null");

		if (TextUtils.isEmpty(vo.getEventId()))
			throw new Exception("CustomEventFlow interface call failed !!!   The iRoleId parameter value must not be empty");

	}

	/**
	 * 赋值自定义事件流程类变量
	 *
	 * @param vo 自定义事件流程类Vo
	 */
	private static void setCustomEventFlowParam(CustomEventVo vo) {
		// These are the objects InitParamHandler returns from its own fields, so the setters below
		// also change what every other handler later reads from it.
		gameInfoBean = InitParamHandler.getGameInfoBean();
		userParamBean = InitParamHandler.getUserParamBean();
		commonParamBean = InitParamHandler.getCommonParamBean();
		sdkParamBean = InitParamHandler.getSdkParamBean();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// The pattern yields local time as a 19-character text; the all-zero placeholder is used
		// only when formatting returns an empty string.
		commonParamBean.setDtEventTime(TextUtils.isEmpty(sf.format(new Date())) ? "0000-00-00 00:00:00" : sf.format(new Date()));
		// isSDK decides which of the two method names the report carries.
		if (vo.isSDK){
			commonParamBean.setMethod("LD_YFSDK_CustomEvent");
		}else {
			commonParamBean.setMethod("CustomEvent");
		}

		customEventFlowBean = new CustomEventFlowBean();
		customEventFlowBean.setEventId(vo.getEventId());
		customEventFlowBean.setEventParam(vo.getEventParam());
		customEventFlowBean.setEventParamValue(vo.getEventParamValue());
		customEventFlowBean.setEventTime(sf.format(new Date()));

		//赋值扩展字段
		commonParamBean.setExtStr1("");
		// The shared common bean is set to empty just above, so an extStr1 from an earlier event
		// is not sent again when this vo has none.
		if (!TextUtils.isEmpty(vo.getExtStr1()))
			commonParamBean.setExtStr1((vo.getExtStr1()));

	}


	/**
	 * 	获取GameInfoBean（游戏相关信息）
	 *
	 * @return	gameInfoBean		游戏相关信息
	 */
	public static GameInfoBean getGameInfoBean() {
		return gameInfoBean;
	}

	/**
	 * 	获取用户相关信息
	 *
	 * @return	userParamBean		用户相关信息
	 */
	public static UserParamBean getUserParamBean() {
		return userParamBean;
	}

	/**
	 * 	获取CommonParamBean（数据上报公共部分字段）
	 *
	 * @return	commonParamBean 数据上报公共部分字段
	 */
	public static CommonParamBean getCommonParamBean() {
		return commonParamBean;
	}

	/**
	 * 	获取sdkParamBean（初始化参数填充）
	 *
	 * @return	sdkParamBean    初始化参数填充
	 */
	public static SDKParamBean getSdkParamBean() {
		return sdkParamBean;
	}

	/**
	 * 	获取CustomEventFlowBean（事件流程类相关信息）
	 *
	 * @return	CustomEventFlowBean 事件流程类相关信息
	 */
	public static CustomEventFlowBean getCustomEventFlowBean() {
		return customEventFlowBean;
	}

}
