/*
 * Holds one currency change record: the amount, the main and sub reason, the direction code, the
 * money type, the level, the balance afterwards, a spare string and a scene id. It also declares
 * three shared int codes. Fields are public with plain accessors, and no method checks or computes
 * any value.
 */
package com.calbedex.v2.vo;

public class MoneyVo {
    /**
     * 0 其他
     */
    public static final int OTHER = 0;
    /**
     * 1 等级
     */
    public static final int LEVEL = 1;
    /**
     * 2 任务
     */
    public static final int TASK = 2;

    public int iMoney; // iMoney Int 1 货币数量
    public int Reason;//原因
    public int SubReason;//  Reason子项
    public int AddOrReduce; //  AddOrReduce Int 1 0 增加  1 减少
    public int iMoneyType;// 货币类型
    public String extStr1;
    public int Level;//等级
    /**
     * The class does not derive this from iMoney and AddOrReduce. For example, spending 30 from a
     * balance of 100 might be recorded as iMoney 30, AddOrReduce 1, AfterMoney 70, and the caller
     * is what keeps those three in agreement.
     */
    public int AfterMoney;//当前数量
    public int sceneType;//*场景ID

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public int getAfterMoney() {
        return AfterMoney;
    }

    public void setAfterMoney(int afterMoney) {
        AfterMoney = afterMoney;
    }

    public int getiMoney() {
        return iMoney;
    }

    public void setiMoney(int iMoney) {
        this.iMoney = iMoney;
    }

    public int getReason() {
        return Reason;
    }

    public void setReason(int reason) {
        Reason = reason;
    }

    public int getSubReason() {
        return SubReason;
    }

    public void setSubReason(int subReason) {
        SubReason = subReason;
    }

    public int getAddOrReduce() {
        return AddOrReduce;
    }

    public void setAddOrReduce(int addOrReduce) {
        AddOrReduce = addOrReduce;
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
