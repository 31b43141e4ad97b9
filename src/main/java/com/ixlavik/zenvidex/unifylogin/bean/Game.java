package com.ixlavik.zenvidex.unifylogin.bean;

/**
 * 登录结果中的游戏信息
 */
public class Game {
    public String id;
    public String name;

    @Override
    public String toString() {
        return "Game{id='" + id + "', name='" + name + "'}";
    }
}
