package com.miriren.android.frame.bean;

import java.util.ArrayList;

/**
 * 赠品活动：ID、过期时间（毫秒）、是否只赠一次（one_hit为1）和各商品的赠品。
 */
public class Givens {

    public String id;
    public long expired;
    public int one_hit;
    public ArrayList<Given> list;

    /**
     * 一个商品的赠品
     */
    public static class Given {
        public String product_identifier;
        public boolean purchased;
        public ArrayList<GivenItem> gift;

        /**
         * 一件赠品
         */
        public static class GivenItem {
            public String identifier;
            public String name;
            public int count;
        }
    }
}
