/*
 * Holds one item change record: which item, by how much, the count afterwards, the main and sub
 * reason, the direction as a 0 or 1 code, a spare string and a scene id. Values are set one field
 * at a time. Nothing here keeps AfterCount consistent with Count and AddOrReduce.
 */
package com.calbedex.v2.vo;

public class ItemVo {
    public int iGoodsType;//道具类型
    public int iGoodsId; //道具ID
    public int AfterCount;//改变后数量
    public int Count;//道具变化数量
    public int Reason;//来源或消耗去向
    public int SubReason;//副原因
    /**
     * Stored as a plain int, so any value other than 0 or 1 is kept as given.
     */
    public int AddOrReduce;//增加或者减少 0 增加 1 减少
    public String extStr1;
    public int sceneType; //*场景ID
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

    public int getAfterCount() {
        return AfterCount;
    }

    public void setAfterCount(int afterCount) {
        AfterCount = afterCount;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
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

    /**
     * ADD.ordinal() is 0 and REDUCE.ordinal() is 1, the same codes AddOrReduce uses. No field of
     * this class holds the enum, so converting between it and AddOrReduce is up to the caller.
     */
    public enum InnerAction {
        ADD,
        REDUCE
    }


}
