/*
 * Holds one record of an item traded for currency: item type and id, how many changed, the price,
 * the money type, the role level, a spare string and a scene id. Every field is public with a
 * matching getter and setter, and nothing here checks or links the values.
 */
package com.calbedex.v2.vo;

public class ItemMoneyVo {
    public int iGoodsType;   // 1 整形 * 道具类型
    public int iGoodsId;    //1 整形 * 道具ID
    /**
     * Count and iMoney are stored side by side; the class never multiplies them. Any total must be
     * worked out by the caller and fits in an int only up to about 2.1 billion, so 50,000 items at
     * 50,000 each would overflow.
     */
    public int Count;     //1 整形 * 变化数量
    public int iMoney;    //1 整形 * 价格
    public int Level;     //1 整形 * 角色等级
    public int iMoneyType;//1 整形 * 货币类型
    public String extStr1;
    /**
     * Unset ints such as this one read as 0, so a 0 here cannot be told apart from a value that
     * was never filled in.
     */
    public int sceneType;//*场景ID

    public int getiGoodsType() {
        return iGoodsType;
    }

    public void setiGoodsType(int iGoodsType) {
        this.iGoodsType = iGoodsType;
    }

    public int getiGoodsId() {
        return iGoodsId;
    }

    public void setiGoodsId(int iGoodsId) {
        this.iGoodsId = iGoodsId;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getiMoney() {
        return iMoney;
    }

    public void setiMoney(int iMoney) {
        this.iMoney = iMoney;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public int getiMoneyType() {
        return iMoneyType;
    }

    public void setiMoneyType(int iMoneyType) {
        this.iMoneyType = iMoneyType;
    }

    public String getExtStr1() {
        return extStr1;
    }

    public void setExtStr1(String extStr1) {
        this.extStr1 = extStr1;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }
}
