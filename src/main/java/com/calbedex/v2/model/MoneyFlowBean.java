package com.calbedex.v2.model;

/**
 * 货币流水
 */
public class MoneyFlowBean {
    private int iMoney; // 货币数量
    private int iMoneyType; // 货币类型
    private int addOrReduce; // 0 增加 1 减少
    private int afterMoney; // 变化后数量
    private int reason; // 原因
    private int subReason; // 子原因
    private int sceneType; // 场景ID

    public int getiMoney() {
        return iMoney;
    }

    public void setiMoney(int iMoney) {
        this.iMoney = iMoney;
    }

    public int getiMoneyType() {
        return iMoneyType;
    }

    public void setiMoneyType(int iMoneyType) {
        this.iMoneyType = iMoneyType;
    }

    public int getAddOrReduce() {
        return addOrReduce;
    }

    public void setAddOrReduce(int addOrReduce) {
        this.addOrReduce = addOrReduce;
    }

    public int getAfterMoney() {
        return afterMoney;
    }

    public void setAfterMoney(int afterMoney) {
        this.afterMoney = afterMoney;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getSubReason() {
        return subReason;
    }

    public void setSubReason(int subReason) {
        this.subReason = subReason;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }
}
