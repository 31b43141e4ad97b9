package com.dorvevio.unifyservice.model.init;

/**
 * 入口初始化后的玩家信息和服务端下发的token
 */
public class InitModel {
    public String gameId;
    public String playerId;
    /**
     * 设备id
     */
    public String gid;
    public String accessToken;
}
