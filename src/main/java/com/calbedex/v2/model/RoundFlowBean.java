package com.calbedex.v2.model;

/**
 * 对局流水
 */
public class RoundFlowBean {
    private int battleID; // 战斗地图ID
    private int battleType; // 战斗类型
    private int roundScore; // 本局得分
    private int roundTime; // 对局时长(秒)
    private int result; // 0 负 1 胜 2 平
    private int rank; // 排名
    private int gold; // 获得游戏币

    public int getBattleID() {
        return battleID;
    }

    public void setBattleID(int battleID) {
        this.battleID = battleID;
    }

    public int getBattleType() {
        return battleType;
    }

    public void setBattleType(int battleType) {
        this.battleType = battleType;
    }

    public int getRoundScore() {
        return roundScore;
    }

    public void setRoundScore(int roundScore) {
        this.roundScore = roundScore;
    }

    public int getRoundTime() {
        return roundTime;
    }

    public void setRoundTime(int roundTime) {
        this.roundTime = roundTime;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}
