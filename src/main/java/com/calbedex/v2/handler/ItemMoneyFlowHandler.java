/*
 * Validates a purchase report that pairs an item with a money amount and prepares the beans used
 * to send it. setValue clears the five static fields and checks the vo. On success it takes the
 * shared beans from InitParamHandler and stops early if the game bean is missing. Otherwise it
 * stamps the common bean with the time, the ItemMoneyFlow method and extStr1, writes the player
 * level onto the shared game bean, and fills a new ItemMoneyFlowBean. The getters return the
 * outcome, and null means the call was rejected.
 */
package com.calbedex.v2.handler;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.ItemMoneyFlowBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.vo.ItemMoneyVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 交易商城流程类
 * <br>说明:交易商城流程类
 */
public class ItemMoneyFlowHandler {

    public static final String TAG = "Dsv2Trackstat";

    private static GameInfoBean gameInfoBean;
    private static UserParamBean userParamBean;
    private static CommonParamBean commonParamBean;
    private static SDKParamBean sdkParamBean;
    /**
     * Rebuilt on each accepted call and null otherwise.
     */
    private static ItemMoneyFlowBean itemMoneyFlowBean;

    /**
     * 设置ItemMoneyFlow变量
     *
     * @param vo ItemMoneyFlow相关参数
     */
    public static void setValue(ItemMoneyVo vo) {

        // A rejected vo or a missing game bean leaves these null, which is how callers see the
        // failure.
        gameInfoBean = null;
        userParamBean = null;
        commonParamBean = null;
        sdkParamBean = null;
        itemMoneyFlowBean = null;

        try {
            checkItemMoneyFlowParam(vo);
        } catch (Exception e) {
            // Only logged, so the caller must check the getters.
            Log.e(TAG, e.getMessage());
            return;
        }

        setItemMoneyFlowParam(vo);
    }

    /**
     * 检查提交参数合法性
     *
     * @param vo ItemMoneyFlow相关参数
     */
    private static void checkItemMoneyFlowParam(ItemMoneyVo vo) throws Exception {
        // Count, money and level must each be zero or more, so 0 passes and -1 fails. Goods id,
        // goods type, money type and scene are copied without checks.
        if (vo == null) throw new Exception("ItemMoneyFlow interface call failed !!!  Level is null");

        if (vo.getCount() < 0)
            throw new Exception("ItemMoneyFlow interface call failed !!!   The Count parameter value fill in error, the value for the >=0 digital");
        if (vo.getiMoney() < 0)
            throw new Exception("ItemMoneyFlow interface call failed !!!   The iMoney parameter value fill in error, the value for the >=0 digital");
        if (vo.getLevel() < 0)
            throw new Exception("ItemMoneyFlow interface call failed !!!   The Level parameter value fill in error, the value for the >=0 digital");

    }


    /**
     * 赋值ItemMoneyFlow变量
     *
     * @param vo ItemMoneyFlow相关参数
     */
    private static void setItemMoneyFlowParam(ItemMoneyVo vo) {
        gameInfoBean = InitParamHandler.getGameInfoBean();
        // Exiting here leaves the user, common and SDK references null too, because they are
        // fetched only after this check.
        if (gameInfoBean == null) {
            Log.e(TAG, "ItemMoneyFlow interface call failed !!!  GameInfo is null");
            return;
        }
        userParamBean = InitParamHandler.getUserParamBean();
        commonParamBean = InitParamHandler.getCommonParamBean();
        sdkParamBean = InitParamHandler.getSdkParamBean();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Falls back to the all-zero placeholder only if formatting yields an empty string.
        commonParamBean.setDtEventTime(TextUtils.isEmpty(sf.format(new Date())) ? "0000-00-00 00:00:00" : sf.format(new Date()));
        commonParamBean.setMethod("ItemMoneyFlow");


        // Cleared first so an extStr1 left on the shared bean by an earlier event is not sent
        // again.
        commonParamBean.setExtStr1("");
        if (!TextUtils.isEmpty(vo.getExtStr1()))
            commonParamBean.setExtStr1((vo.getExtStr1()));

        // The level goes into the shared game bean, so later reports from any handler carry it
        // until another call overwrites it.
        gameInfoBean.setLevel(vo.getLevel());


        // A new bean on each call; of its values, only count and money are range-checked.
        itemMoneyFlowBean = new ItemMoneyFlowBean();
        itemMoneyFlowBean.setiGoodsId(vo.getiGoodsId());
        itemMoneyFlowBean.setiGoodsType(vo.getiGoodsType());
        itemMoneyFlowBean.setCount(vo.getCount());
        itemMoneyFlowBean.setiMoney(vo.getiMoney());
        itemMoneyFlowBean.setiMoneyType(vo.getiMoneyType());
        itemMoneyFlowBean.setSceneType(vo.getSceneType());

    }

    /**
     * 获取GameInfoBean（游戏相关信息）
     *
     * @return gameInfoBean        游戏相关信息
     */
    public static GameInfoBean getGameInfoBean() {
        // Null after a rejected call or a missing game bean.
        return gameInfoBean;
    }

    /**
     * 获取用户相关信息
     *
     * @return userParamBean        用户相关信息
     */
    public static UserParamBean getUserParamBean() {
        return userParamBean;
    }

    /**
     * 获取CommonParamBean（数据上报公共部分字段）
     *
     * @return commonParamBean 数据上报公共部分字段
     */
    public static CommonParamBean getCommonParamBean() {
        return commonParamBean;
    }

    /**
     * 获取sdkParamBean（初始化参数填充）
     *
     * @return sdkParamBean    初始化参数填充
     */
    public static SDKParamBean getSdkParamBean() {
        return sdkParamBean;
    }

    /**
     * 获取ItemMoneyFlowBean
     *
     * @return ItemMoneyFlowBean
     */
    public static ItemMoneyFlowBean getItemMoneyFlowBean() {
        return itemMoneyFlowBean;
    }


}
