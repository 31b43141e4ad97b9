package com.calbedex.v2.model;

/**
 * 道具流水
 */
public class ItemFlowBean {
    private int iGoodsType; // 道具类型
    private int iGoodsId; // 道具ID
    private int count; // 变化数量
    private int afterCount; // 变化后数量
    private int addOrReduce; // 0 增加 1 减少
    private int reason; // 来源或消耗去向
    private int subReason; // 副原因
    private int sceneType; // 场景ID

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
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAfterCount() {
        return afterCount;
    }

    public void setAfterCount(int afterCount) {
        this.afterCount = afterCount;
    }

    public int getAddOrReduce() {
        return addOrReduce;
    }

    public void setAddOrReduce(int addOrReduce) {
        this.addOrReduce = addOrReduce;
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
