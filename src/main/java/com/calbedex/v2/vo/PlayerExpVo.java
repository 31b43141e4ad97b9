/*
 * Holds one experience change record: the amount gained, the level before and after, a record-kind
 * code, the main and sub reason and a spare string. Fields are public with plain accessors, and
 * nothing here links the level fields to the experience amount.
 */
package com.calbedex.v2.vo;

public class PlayerExpVo {
    //经验值变化数量
    public int ExpChange;
    //变化前的等级
    public int BeforeLevel;
    //变化后等级
    public int AfterLevel;
    //记录类型  0 正常升级  1等级回调
    public int Time;
    //增加的具体类型
    public int Reason;
    //子原因
    public int SubReason;
    public String extStr1;

    public int getExpChange() {
        return ExpChange;
    }

    public void setExpChange(int expChange) {
        ExpChange = expChange;
    }

    public int getBeforeLevel() {
        return BeforeLevel;
    }

    public void setBeforeLevel(int beforeLevel) {
        BeforeLevel = beforeLevel;
    }

    /**
     * Nothing checks AfterLevel against BeforeLevel. A normal level-up might go from 9 to 10,
     * while the kind code on Time lets the two levels differ in either direction.
     */
    public int getAfterLevel() {
        return AfterLevel;
    }

    public void setAfterLevel(int afterLevel) {
        AfterLevel = afterLevel;
    }

    /**
     * Returns the record-kind code described on the field, not a time value.
     */
    public int getTime() {
        return Time;
    }

    public void setTime(int time) {
        Time = time;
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

    public String getExtStr1() {
        return extStr1;
    }

    public void setExtStr1(String extStr1) {
        this.extStr1 = extStr1;
    }
}
