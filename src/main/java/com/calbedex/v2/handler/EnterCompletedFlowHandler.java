/*
 * Validates the report sent when a player finishes entering the game. It then writes the server,
 * zone, level, role and user ids into the shared game and user beans held by InitParamHandler.
 * setValue clears the four static references, runs the checks, and fills the references only on
 * success; the getters then return those same shared beans. Because the beans are shared, the
 * values written here stay in place for later reports from other handlers until something
 * overwrites them.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.RequestVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 进入完成流程类
 * <br>说明:进入完成流程类
 */
public class EnterCompletedFlowHandler {
    public static final String TAG = "Dsv2Trackstat";
    private static GameInfoBean gameInfoBean;
	private static UserParamBean userParamBean;
	private static CommonParamBean commonParamBean;
	private static SDKParamBean sdkParamBean;


	/**
	 * 设置完成流程类变量
	 *
	 * @param vo 完成流程类vo
	 */
	public static void setValue(RequestVo vo) {

		// A rejected vo or a missing init leaves every getter returning null.
		gameInfoBean = null;
		userParamBean = null;
		commonParamBean = null;
		sdkParamBean = null;

		try {
			checkEnterCompletedFlowParam(vo);
		} catch (Exception e) {
			// Only logged, so the caller learns of the failure through the null getters.
			Log.e(TAG, e.getMessage());
			return;
		}

		setEnterCompletedFlowParam(vo);
	}

	/**
	 * 检查提交接口参数合法性
	 *
	 * @param vo 完成流程类vo
	 */
	private static void checkEnterCompletedFlowParam(RequestVo vo) throws Exception {

		// Checks stop at the first failure: server, zone, role and vGameUsersid must be non-empty
		// and level must be zero or more, so level 0 passes and -1 fails.
		if (vo == null)	throw new Exception("ItemEnterCompletedFlow interface call failed !!!  RequestVo is null");

		if (TextUtils.isEmpty(vo.getGameSvrId()))
			throw new Exception("ItemEnterCompletedFlow interface call failed !!!  GameSvrId is null");

		if (TextUtils.isEmpty(vo.getZoneId()))
			throw new Exception("ItemEnterCompletedFlow interface call failed !!!  ZoneId is null");

		if (TextUtils.isEmpty(vo.getRoleId()))
			throw new Exception("ItemEnterCompletedFlow interface call failed !!!  roleId is null");

		if (vo.getLevel() < 0)
			throw new Exception("ItemEnterCompletedFlow interface call failed !!!   The Level  parameter value fill in error, the value for the >=0 digital");

		if (TextUtils.isEmpty(vo.getvGameUsersid()))
			throw new Exception("ItemEnterCompletedFlow interface call failed !!!  vGameUsersid is null");
	}

	/**
	 * 赋值完成流程类vo
	 *
	 * @param vo 完成流程类vo
	 */
	private static void setEnterCompletedFlowParam(RequestVo vo) {
		gameInfoBean = InitParamHandler.getGameInfoBean();
		// Returning here before the other fetches leaves the user, common and SDK references null
		// as well.
		if (gameInfoBean == null) {
			Log.e(TAG, "ItemEnterCompletedFlow interface call failed !!!  GameInfo is null");
			return;
		}
		userParamBean = InitParamHandler.getUserParamBean();
		commonParamBean = InitParamHandler.getCommonParamBean();
		sdkParamBean = InitParamHandler.getSdkParamBean();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		commonParamBean.setDtEventTime(TextUtils.isEmpty(sf.format(new Date())) ? "0000-00-00 00:00:00" : sf.format(new Date()));
		// Unlike the other flow handlers, this one leaves extStr1 on the shared common bean as the
		// last writer set it.
		commonParamBean.setMethod("EnterCompletedFlow");

		// Writing into the shared game bean makes server, zone and level part of every later
		// report that reads this bean.
		gameInfoBean.setGameSvrId(vo.getGameSvrId());
		gameInfoBean.setZoneId(vo.getZoneId());
		gameInfoBean.setLevel(vo.getLevel());

		// Used without a null check; a successful init sets the game and user beans in the same
		// pass.
		userParamBean.setRoleId(vo.getRoleId());
		userParamBean.setvGameUsersid(vo.getvGameUsersid());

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

}
