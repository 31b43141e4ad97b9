package com.ixlavik.zenvidex.defray.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付服务器创建的订单（payments/create的应答）：订单号、游戏ID和是否已回调（cb为1）。
 */
public class Payment {

    public String id;
    public String game_id;
    public int cb;

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderNo", id);
        map.put("game_id", game_id);
        map.put("cb", cb);
        return map;
    }
}
