package com.dorvevio.unifyservice.model.init;

/**
 * 入口配置（服务端下发）
 */
public class InitConfigModel {
    /**
     * 1：提审模式，不显示入口
     */
    public int is_trial;
    public BackgroundConfig background_config;

    /**
     * 入口和九宫格的皮肤
     */
    public static class BackgroundConfig {
        /**
         * 1：入口显示时摇晃
         */
        public int is_animotion;
        public String overlay_background;
        public String overlay_cell_background;
        public String overlay_central_icon;
        public String service_font_color;
        public String notice_color;
    }
}
