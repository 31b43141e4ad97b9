/*
 * Validates a report of an item being gained or lost and prepares the beans used to send it.
 * setValue clears its five static fields and checks the ItemVo. On success it takes the shared
 * beans from InitParamHandler, sets the event time, the ItemFlow method name and extStr1 on the
 * common bean, and copies the item fields into a new ItemFlowBean. The getters return that result,
 * or null after a rejected call.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.ItemFlowBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.ItemVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 道具流程类
 * <br>说明:道具流程类
 */
public class ItemFlowHandler {
    public static final String TAG = "Dsv2Trackstat";
	private static GameInfoBean gameInfoBean;
	private static UserParamBean userParamBean;
	private static CommonParamBean commonParamBean;
	private static SDKParamBean sdkParamBean;
	private static ItemFlowBean itemFlowBean;


	/**
	 * 设置ItemFlow变量
	 *
	 * @param vo Itemflow相关参数Vo
	 */
	public static void setValue(ItemVo vo) {

		// Clearing first means a rejected vo shows up as null getters rather than stale data.
		gameInfoBean = null;
		userParamBean = null;
		commonParamBean = null;
		sdkParamBean = null;
		itemFlowBean = null;

		try {
			checkItemFlowParam(vo);
		} catch (Exception e) {
			// Only logged; no exception reaches the caller.
			Log.e(TAG, e.getMessage());
			return;
		}

		setItemFlowParam(vo);
	}

	/**
	 * 检查提交接口参数合法性
	 *
	 * @param vo Itemflow相关参数Vo
	 */
	private static void checkItemFlowParam(ItemVo vo) throws Exception {
		// Counts must be zero or more and addOrReduce must be exactly 0 or 1, so addOrReduce 2 or
		// count -1 is rejected. Goods id, type, reason, sub-reason and scene are not checked.
		if (vo == null) throw new Exception("ItemFlow interface call failed !!!  ItemVo is null");

		if (vo.getAfterCount() < 0)
			throw new Exception("ItemFlow interface call failed !!!   The AfterCount parameter value fill in error, the value for the >=0 digital");
		if (vo.getAddOrReduce() != 0 && vo.getAddOrReduce() != 1)
			throw new Exception("ItemFlow interface call failed !!!   The AddOrReduce parameter value fill in error,, the range (0, 1)");
		if (vo.getCount() < 0)
			throw new Exception("ItemFlow interface call failed !!!   The Count parameter value fill in error, the value for the >=0 digital");

	}

	/**
	 * 赋值ItemFlow变量
	 *
	 * @param vo Itemflow相关参数Vo
	 */
	private static void setItemFlowParam(ItemVo vo) {
		// Without a prior init, the game, user and SDK fields end up null, while the common bean
		// is still created on demand by InitParamHandler.
		gameInfoBean = InitParamHandler.getGameInfoBean();
		userParamBean = InitParamHandler.getUserParamBean();
		commonParamBean = InitParamHandler.getCommonParamBean();
		sdkParamBean = InitParamHandler.getSdkParamBean();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// Falls back to the all-zero placeholder only if formatting yields an empty string.
		commonParamBean.setDtEventTime(TextUtils.isEmpty(sf.format(new Date())) ? "0000-00-00 00:00:00" : sf.format(new Date()));
		commonParamBean.setMethod("ItemFlow");

		// Reset before the optional copy so the shared bean does not carry an earlier event's
		// extStr1.
		commonParamBean.setExtStr1("");
		if (!TextUtils.isEmpty(vo.getExtStr1()))
			commonParamBean.setExtStr1((vo.getExtStr1()));

		// A new item bean is made on each call, so anyone still holding an earlier bean keeps its
		// values.
		itemFlowBean = new ItemFlowBean();
		itemFlowBean.setiGoodsId(vo.getiGoodsId());
		itemFlowBean.setiGoodsType(vo.getiGoodsType());
		itemFlowBean.setAfterCount(vo.getAfterCount());
		itemFlowBean.setAddOrReduce(vo.getAddOrReduce());
		itemFlowBean.setCount(vo.getCount());
		itemFlowBean.setReason(vo.getReason());
		itemFlowBean.setSubReason(vo.getSubReason());
		itemFlowBean.setSceneType(vo.getSceneType());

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
	 * 	获取ItemFlowBean
	 *
	 * @return	ItemFlowBean
	 */
	public static ItemFlowBean getItemFlowBean() {
		// Null after a rejected setValue or before the first call.
		return itemFlowBean;
	}


}
