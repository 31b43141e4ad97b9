package com.calbedex.v2.handler;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.CustomEventFlowBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.ItemFlowBean;
import com.calbedex.v2.model.ItemMoneyFlowBean;
import com.calbedex.v2.model.LevelTaskFlowBean;
import com.calbedex.v2.model.LoadingCompletedBean;
import com.calbedex.v2.model.MoneyFlowBean;
import com.calbedex.v2.model.OnlineTimeSessionBean;
import com.calbedex.v2.model.PlayerExpFlowBean;
import com.calbedex.v2.model.RoleFlowBean;
import com.calbedex.v2.model.RoundFlowBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.SnsFlowBean;
import com.calbedex.v2.model.TerminalBean;
import com.calbedex.v2.model.UserParamBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * 组装上报记录：键为字段名，值的顺序即上报时 "|" 分隔的列顺序。
 * <br>每条记录以公共部分开头（method 在第一列），其后是该事件自己的字段。
 * <br>Handler 校验未通过（其 Bean 为空）时返回 null，不上报。
 */
public class AssembleHandler {

    public static LinkedHashMap<String, Object> getDeviceStartMap() {
        TerminalBean terminal = InitParamHandler.getTerminalBean();
        if (terminal == null) {
            return null;
        }
        LinkedHashMap<String, Object> map = head("DeviceStart", InitParamHandler.getCommonParamBean(), InitParamHandler.getGameInfoBean(),
                InitParamHandler.getUserParamBean(), InitParamHandler.getSdkParamBean());
        if (map == null) {
            return null;
        }
        putTerminal(map, terminal);
        return map;
    }

    public static LinkedHashMap<String, Object> getPlayerRegisterMap() {
        LinkedHashMap<String, Object> map = head("PlayerRegister", PlayerRegisterHandler.getCommonParamBean(), PlayerRegisterHandler.getGameInfoBean(),
                PlayerRegisterHandler.getUserParamBean(), InitParamHandler.getSdkParamBean());
        if (map == null) {
            return null;
        }
        putTerminal(map, InitParamHandler.getTerminalBean());
        return map;
    }

    public static LinkedHashMap<String, Object> getPlayerLoginMap() {
        CommonParamBean common = PlayerLoginHandler.getCommonParamBean();
        LinkedHashMap<String, Object> map = head("PlayerLogin", common, PlayerLoginHandler.getGameInfoBean(),
                PlayerLoginHandler.getUserParamBean(), PlayerLoginHandler.getSdkParamBean());
        if (map == null) {
            return null;
        }
        UserParamBean user = PlayerLoginHandler.getUserParamBean();
        map.put("PlayerFriendsNum", user == null ? 0 : user.getPlayerFriendsNum());
        map.put("GuestFlag", common.getGuestFlag());
        map.put("ChannelOpenId", common.getChannelOpenId());
        map.put("LoginType", common.getLoginType());
        map.put("InnerExtProps", common.getInnerExtProps());
        map.put("BandFlag", PlayerLoginHandler.getGameInfoBean().getBandFlag());
        map.put("UserProperty", user == null ? null : user.getUserProperty());
        putTerminal(map, InitParamHandler.getTerminalBean());
        return map;
    }

    /**
     * 登出记录，其 dtEventTime、OnlineTime 由 LogoutDataHandler 定时刷新；
     * 该记录以 "k=v,k=v" 暂存，故只放不含 "," "=" 的终端字段。
     */
    public static LinkedHashMap<String, Object> getPlayerLogoutMap() {
        LinkedHashMap<String, Object> map = head("PlayerLogout", PlayerLogoutHandler.getCommonParamBean(), PlayerLogoutHandler.getGameInfoBean(),
                PlayerLogoutHandler.getUserParamBean(), PlayerLogoutHandler.getSdkParamBean());
        if (map == null) {
            return null;
        }
        UserParamBean user = PlayerLogoutHandler.getUserParamBean();
        map.put("OnlineTime", user == null || user.getOnlineTime() == null ? 0L : user.getOnlineTime());
        map.put("PlayerFriendsNum", user == null ? 0 : user.getPlayerFriendsNum());
        TerminalBean terminal = InitParamHandler.getTerminalBean();
        if (terminal != null) {
            map.put("SystemSoftware", terminal.getSystemSoftware());
            map.put("Network", terminal.getNetwork());
        }
        return map;
    }

    public static LinkedHashMap<String, Object> getMoneyFlowMap() {
        MoneyFlowBean bean = MoneyFlowHandler.getMoneyFlowBean();
        LinkedHashMap<String, Object> map = bean == null ? null : head("MoneyFlow", MoneyFlowHandler.getCommonParamBean(),
                MoneyFlowHandler.getGameInfoBean(), MoneyFlowHandler.getUserParamBean(), MoneyFlowHandler.getSdkParamBean());
        if (map == null) {
            return null;
        }
        map.put("iMoney", bean.getiMoney());
        map.put("iMoneyType", bean.getiMoneyType());
        map.put("AddOrReduce", bean.getAddOrReduce());
        map.put("AfterMoney", bean.getAfterMoney());
        map.put("Reason", bean.getReason());
        map.put("SubReason", bean.getSubReason());
        map.put("SceneType", bean.getSceneType());
        return map;
    }

    public static LinkedHashMap<String, Object> getItemFlowMap() {
        ItemFlowBean bean = ItemFlowHandler.getItemFlowBean();
        LinkedHashMap<String, Object> map = bean == null ? null : head("ItemFlow", ItemFlowHandler.getCommonParamBean(),
                ItemFlowHandler.getGameInfoBean(), ItemFlowHandler.getUserParamBean(), ItemFlowHandler.getSdkParamBean());
        if (map == null) {
            return null;
        }
        map.put("iGoodsType", bean.getiGoodsType());
        map.put("iGoodsId", bean.getiGoodsId());
        map.put("Count", bean.getCount());
        map.put("AfterCount", bean.getAfterCount());
        map.put("AddOrReduce", bean.getAddOrReduce());
        map.put("Reason", bean.getReason());
        map.put("SubReason", bean.getSubReason());
        map.put("SceneType", bean.getSceneType());
        return map;
    }

    public static LinkedHashMap<String, Object> getItemMoneyFlowMap() {
        ItemMoneyFlowBean bean = ItemMoneyFlowHandler.getItemMoneyFlowBean();
        LinkedHashMap<String, Object> map = bean == null ? null : head("ItemMoneyFlow", ItemMoneyFlowHandler.getCommonParamBean(),
                ItemMoneyFlowHandler.getGameInfoBean(), ItemMoneyFlowHandler.getUserParamBean(), ItemMoneyFlowHandler.getSdkParamBean());
        if (map == null) {
            return null;
        }
        map.put("iGoodsType", bean.getiGoodsType());
        map.put("iGoodsId", bean.getiGoodsId());
        map.put("Count", bean.getCount());
        map.put("iMoney", bean.getiMoney());
        map.put("iMoneyType", bean.getiMoneyType());
        map.put("SceneType", bean.getSceneType());
        return map;
    }

    public static LinkedHashMap<String, Object> getPlayerExpFlowMap() {
        PlayerExpFlowBean bean = PlayerExpFlowHandler.getPlayerExpFlowBean();
        LinkedHashMap<String, Object> map = bean == null ? null : head("PlayerExpFlow", PlayerExpFlowHandler.getCommonParamBean(),
                PlayerExpFlowHandler.getGameInfoBean(), PlayerExpFlowHandler.getUserParamBean(), PlayerExpFlowHandler.getSdkParamBean());
        if (map == null) {
            return null;
        }
        map.put("ExpChange", bean.getExpChange());
        map.put("BeforeLevel", bean.getBeforeLevel());
        map.put("AfterLevel", bean.getAfterLevel());
        map.put("Time", bean.getTime());
        map.put("Reason", bean.getReason());
        map.put("SubReason", bean.getSubReason());
        return map;
    }

    public static LinkedHashMap<String, Object> getSnsFlowMap() {
        SnsFlowBean bean = SnsFlowHandler.getSnsFlowBean();
        LinkedHashMap<String, Object> map = bean == null ? null : head("SnsFlow", SnsFlowHandler.getCommonParamBean(),
                SnsFlowHandler.getGameInfoBean(), SnsFlowHandler.getUserParamBean(), SnsFlowHandler.getSdkParamBean());
        if (map == null) {
            return null;
        }
        map.put("SNSType", bean.getSnsType());
        map.put("SNSSubType", bean.getSnsSubType());
        map.put("Count", bean.getCount());
        map.put("RecNum", bean.getRecNum());
        return map;
    }

    public static LinkedHashMap<String, Object> getRoundFlowMap() {
        RoundFlowBean bean = RoundFlowHandler.getRoundFlowBean();
        LinkedHashMap<String, Object> map = bean == null ? null : head("RoundFlow", RoundFlowHandler.getCommonParamBean(),
                RoundFlowHandler.getGameInfoBean(), RoundFlowHandler.getUserParamBean(), RoundFlowHandler.getSdkParamBean());
        if (map == null) {
            return null;
        }
        map.put("BattleID", bean.getBattleID());
        map.put("BattleType", bean.getBattleType());
        map.put("RoundScore", bean.getRoundScore());
        map.put("RoundTime", bean.getRoundTime());
        map.put("Result", bean.getResult());
        map.put("Rank", bean.getRank());
        map.put("Gold", bean.getGold());
        return map;
    }

    public static LinkedHashMap<String, Object> getRoleFlowMap() {
        RoleFlowBean bean = RoleFlowHandler.getRoleFlowBean();
        LinkedHashMap<String, Object> map = bean == null ? null : head("RoleFlow", RoleFlowHandler.getCommonParamBean(),
                RoleFlowHandler.getGameInfoBean(), RoleFlowHandler.getUserParamBean(), RoleFlowHandler.getSdkParamBean());
        if (map == null) {
            return null;
        }
        map.put("iRoleId", bean.getiRoleId());
        map.put("vRoleName", bean.getvRoleName());
        map.put("vRoleType", bean.getvRoleType());
        map.put("vRoleSex", bean.getvRoleSex());
        map.put("vRoleLevel", bean.getvRoleLevel());
        map.put("vOperationType", bean.getvOperationType());
        return map;
    }

    public static LinkedHashMap<String, Object> getCustomEventFlowMap() {
        CustomEventFlowBean bean = CustomEventFlowHandler.getCustomEventFlowBean();
        LinkedHashMap<String, Object> map = bean == null ? null : head(null, CustomEventFlowHandler.getCommonParamBean(),
                CustomEventFlowHandler.getGameInfoBean(), CustomEventFlowHandler.getUserParamBean(), CustomEventFlowHandler.getSdkParamBean());
        if (map == null) {
            return null;
        }
        map.put("EventId", bean.getEventId());
        map.put("EventParam", bean.getEventParam());
        map.put("EventParamValue", bean.getEventParamValue());
        map.put("EventTime", bean.getEventTime());
        return map;
    }

    public static LinkedHashMap<String, Object> getLoadingCompletedMap() {
        LoadingCompletedBean bean = LoadingCompletedHandler.getLoadingCompletedBean();
        LinkedHashMap<String, Object> map = bean == null ? null : head("LoadingCompleted", LoadingCompletedHandler.getCommonParamBean(),
                LoadingCompletedHandler.getGameInfoBean(), InitParamHandler.getUserParamBean(), LoadingCompletedHandler.getSdkParamBean());
        if (map == null) {
            return null;
        }
        map.put("LoadingTime", bean.getLoadingTime());
        map.put("SdkloadingTime", bean.getSdkloadingTime());
        return map;
    }

    /**
     * 区服、角色、等级等已在公共部分
     */
    public static LinkedHashMap<String, Object> getEnterCompletedFlowMap() {
        return head("EnterCompletedFlow", EnterCompletedFlowHandler.getCommonParamBean(), EnterCompletedFlowHandler.getGameInfoBean(),
                EnterCompletedFlowHandler.getUserParamBean(), EnterCompletedFlowHandler.getSdkParamBean());
    }

    public static LinkedHashMap<String, Object> getLevelTaskFlowMap() {
        LevelTaskFlowBean bean = LevelTaskFlowHandler.getLevelTaskFlowBean();
        LinkedHashMap<String, Object> map = bean == null ? null : head("LevelTaskFlow", LevelTaskFlowHandler.getCommonParamBean(),
                LevelTaskFlowHandler.getGameInfoBean(), LevelTaskFlowHandler.getUserParamBean(), LevelTaskFlowHandler.getSdkParamBean());
        if (map == null) {
            return null;
        }
        map.put("LevelTaskType", bean.getLevelTaskType());
        map.put("LevelId", bean.getLevelId());
        map.put("ActionType", bean.getActionType());
        map.put("Duration", bean.getDuration());
        map.put("Reason", bean.getReason());
        return map;
    }

    /**
     * 崩溃记录；不改动共用的 CommonParamBean（崩溃可能发生在任意线程）
     */
    public static LinkedHashMap<String, Object> getCrashFlowMap(String crashMsg) {
        LinkedHashMap<String, Object> map = head("CrashFlow", InitParamHandler.getCommonParamBean(), InitParamHandler.getGameInfoBean(),
                InitParamHandler.getUserParamBean(), InitParamHandler.getSdkParamBean());
        if (map == null) {
            return null;
        }
        map.put("dtEventTime", now());
        map.put("extStr1", "");
        TerminalBean terminal = InitParamHandler.getTerminalBean();
        map.put("SystemSoftware", terminal == null ? null : terminal.getSystemSoftware());
        map.put("SystemHardware", terminal == null ? null : terminal.getSystemHardware());
        map.put("CrashMsg", crashMsg);
        return map;
    }

    /**
     * 心跳记录（在线时长）
     */
    public static LinkedHashMap<String, Object> getHeartBeatReportMap(OnlineTimeSessionBean session) {
        GameInfoBean game = InitParamHandler.getGameInfoBean();
        if (session == null || game == null) {
            return null;
        }
        UserParamBean user = InitParamHandler.getUserParamBean();
        SDKParamBean sdk = InitParamHandler.getSdkParamBean();
        TerminalBean terminal = InitParamHandler.getTerminalBean();
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("method", "HeartBeat");
        map.put("dtEventTime", format(session.currentTime * 1000));
        map.put("heartbeatType", session.heartbeatType);
        map.put("SessionId", session.sessionId);
        map.put("StartTime", session.startTime);
        map.put("CurrentTime", session.currentTime);
        map.put("TerminalTimeLong", session.terminalTimeLong);
        map.put("BootTimeLong", session.bootTimeLong);
        map.put("IntervalTime", session.getIntervalTime());
        map.put("vGameId", game.getvGameId());
        map.put("vGameAppkey", game.getvGameAppkey());
        map.put("ChannelID", game.getChannelID());
        map.put("ClientVersion", game.getClientVersion());
        map.put("vUsersid", user == null ? null : user.getvUsersid());
        map.put("vPlatformUserId", user == null ? null : user.getPlatformUserId());
        map.put("vOpenId", sdk == null ? null : sdk.getvOpenId());
        map.put("SdkVersion", sdk == null ? null : sdk.getSdkVersion());
        map.put("DeviceId", terminal == null ? null : terminal.getDeviceId());
        map.put("DlogSdkVersion", InitParamHandler.getCommonParamBean().getDlogSdkVersion());
        return map;
    }

    /**
     * 公共部分，common 或 game 为空（未初始化或校验未通过）时为 null。
     * method 为空时取 CommonParamBean 的；PlayerLogin 在调用线程上改写共用的 CommonParamBean，
     * 故各记录写明自己的 method。
     */
    private static LinkedHashMap<String, Object> head(String method, CommonParamBean common, GameInfoBean game, UserParamBean user, SDKParamBean sdk) {
        if (common == null || game == null) {
            return null;
        }
        TerminalBean terminal = InitParamHandler.getTerminalBean();
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("method", method == null ? common.getMethod() : method);
        map.put("dtEventTime", common.getDtEventTime());
        map.put("Sequence", UUID.randomUUID().toString());
        map.put("SessionId", common.getSessionId());
        map.put("vGameId", game.getvGameId());
        map.put("vGameAppkey", game.getvGameAppkey());
        map.put("ChannelID", game.getChannelID());
        map.put("ClientVersion", game.getClientVersion());
        map.put("BuildNumber", game.getBuildNumber());
        map.put("GameSvrId", game.getGameSvrId());
        map.put("ZoneId", game.getZoneId());
        map.put("Level", game.getLevel());
        map.put("PlatID", terminal == null ? null : terminal.getPlatID());
        map.put("DeviceId", terminal == null ? null : terminal.getDeviceId());
        map.put("vUsersid", user == null ? null : user.getvUsersid());
        map.put("vGameUsersid", user == null ? null : user.getvGameUsersid());
        map.put("vPlatformUserId", user == null ? null : user.getPlatformUserId());
        map.put("RoleId", user == null ? null : user.getRoleId());
        map.put("vOpenId", sdk == null ? null : sdk.getvOpenId());
        map.put("SdkVersion", sdk == null ? null : sdk.getSdkVersion());
        map.put("DlogSdkVersion", common.getDlogSdkVersion());
        map.put("RequestIP", common.getRequestIP());
        map.put("extStr1", common.getExtStr1());
        return map;
    }

    private static void putTerminal(LinkedHashMap<String, Object> map, TerminalBean terminal) {
        if (terminal == null) {
            return;
        }
        map.put("SystemSoftware", terminal.getSystemSoftware());
        map.put("SystemHardware", terminal.getSystemHardware());
        map.put("TelecomOper", terminal.getTelecomOper());
        map.put("Network", terminal.getNetwork());
        map.put("ScreenWidth", terminal.getScreenWidth());
        map.put("ScreenHight", terminal.getScreenHight());
        map.put("Density", terminal.getDensity());
        map.put("CpuHardware", terminal.getCpuHardware());
        map.put("Memory", terminal.getMemory());
        map.put("GLRender", terminal.getOpenglRender());
        map.put("GLVersion", terminal.getOpenglVersion());
        map.put("Imei", terminal.getImei());
        map.put("Imsi", terminal.getImsi());
        map.put("MacAddress", terminal.getMacAddress());
        map.put("AndroidSystemID", terminal.getAndroidSystemID());
        map.put("SysLang", terminal.getSysLang());
        map.put("Brand", terminal.getBrand());
        map.put("Idfa", terminal.getIdfa());
        map.put("Ssid", terminal.getSsid());
        map.put("OwnerName", terminal.getOwnerName());
        map.put("SignMd5", terminal.getSignMd5());
    }

    private static String now() {
        return format(System.currentTimeMillis());
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
