/*
 * Holds one social action record: the action type and subtype, the number of gifts, the number of
 * friends reported, and a spare string. Fields are public with plain accessors, and no method
 * checks or computes anything.
 */
package com.calbedex.v2.vo;

public class SnsVo {
    public int SNSType;// 社交行为类型
    public int SNSSubType;// 社交行为子类型（赠送/收取的具体分类）
    public int Count;// 赠送礼物的数量。
    /**
     * Kept separate from Count. One counts gifts and the other counts friends, and nothing here
     * relates the two.
     */
    public int RecNum; // 上报好友数量
    public String extStr1;

    public int getRecNum() {
        return RecNum;
    }

    public void setRecNum(int recNum) {
        RecNum = recNum;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getSNSType() {
        return SNSType;
    }

    public void setSNSType(int SNSType) {
        this.SNSType = SNSType;
    }

    public int getSNSSubType() {
        return SNSSubType;
    }

    public void setSNSSubType(int SNSSubType) {
        this.SNSSubType = SNSSubType;
    }

    public String getExtStr1() {
        return extStr1;
    }

    public void setExtStr1(String extStr1) {
        this.extStr1 = extStr1;
    }
}
