package com.miriren.android.frame.bean;

/**
 * 商品
 */
public class Product {

    public String id;
    public String name;
    /** 商品标识（计费时按它找商品） */
    public String identifier;
    /** 商品类型（3为网游的预付商品） */
    public int type;
    public float price;
    public String icon;
    public String description;
}
