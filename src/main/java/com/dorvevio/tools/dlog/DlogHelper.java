package com.dorvevio.tools.dlog;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.vo.CustomEventVo;

/**
 * 服务入口打点（unifylogin合入后改用com.ixlavik.zenvidex.unifylogin.tools.DlogHelper）
 */
public class DlogHelper {

    public static void CustomEvent(String eventID, String param, String value) {
        CustomEventVo cvo = new CustomEventVo();
        cvo.setEventId(eventID);
        cvo.setEventParam(param);
        cvo.setEventParamValue(value);
        cvo.setExtStr1(value);
        CalbeDexV2API.CustomEventFlow(cvo);
    }
}
