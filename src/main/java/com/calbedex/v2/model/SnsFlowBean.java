package com.calbedex.v2.model;

/**
 * 社交流水
 */
public class SnsFlowBean {
    private int snsType; // 社交行为类型
    private int snsSubType; // 社交行为子类型
    private int count; // 数量
    private int recNum; // 好友数量

    public int getSnsType() {
        return snsType;
    }

    public void setSnsType(int snsType) {
        this.snsType = snsType;
    }

    public int getSnsSubType() {
        return snsSubType;
    }

    public void setSnsSubType(int snsSubType) {
        this.snsSubType = snsSubType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRecNum() {
        return recNum;
    }

    public void setRecNum(int recNum) {
        this.recNum = recNum;
    }
}
