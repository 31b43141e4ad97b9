/*
 * Holds the result of one battle round: map and battle type, score, duration, outcome code, rank,
 * coins gained or lost and a spare string. Fields are public with plain accessors, and nothing
 * here checks or combines them.
 */
package com.calbedex.v2.vo;

public class RoundVo {
    public int BattleID; // 存储战斗区域地图id
    public int BattleType;// 战斗类型
    public int RoundScore;// 本局得分
    /**
     * An int of seconds, so 3,600 means one hour. Nothing here rejects negative values.
     */
    public int RoundTime;// 单位是秒
    public int Result;// 结果 0值为lose，1值为win，2值为平局
    /**
     * An unset rank reads as 0, which lies outside the ranks that start at 1 and can be used to
     * spot a missing value.
     */
    public int Rank;// 排名 用户的排名，如果排名是首 的为1 依次为2
    /**
     * A signed int, so a loss of 200 coins is stored as -200.
     */
    public int Gold;  // 存储游戏过程中获得的游戏币，有正负
    public String extStr1;

    public int getBattleID() {
        return BattleID;
    }

    public void setBattleID(int battleID) {
        BattleID = battleID;
    }

    public int getBattleType() {
        return BattleType;
    }

    public void setBattleType(int battleType) {
        BattleType = battleType;
    }

    public int getRoundScore() {
        return RoundScore;
    }

    public void setRoundScore(int roundScore) {
        RoundScore = roundScore;
    }

    public int getRoundTime() {
        return RoundTime;
    }

    public void setRoundTime(int roundTime) {
        RoundTime = roundTime;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public int getGold() {
        return Gold;
    }

    public void setGold(int gold) {
        Gold = gold;
    }

    public String getExtStr1() {
        return extStr1;
    }

    public void setExtStr1(String extStr1) {
        this.extStr1 = extStr1;
    }
}
