package com.miriren.android.frame.bean;

import java.util.ArrayList;

/**
 * 商品列表（products.txt解密后的{"result":[...]}）
 */
public class ItemsWrapper {

    public ArrayList<Item> result;
}
