package com.calbedex.v2.model;

/**
 * 关卡任务流水
 */
public class LevelTaskFlowBean {
    private int levelTaskType; // 关卡/任务类型
    private int levelId; // 关卡/任务ID
    private int actionType; // 行为 2 开始 0/1 结束
    private int level; // 角色等级
    private int reason; // 原因
    private long duration; // 耗时(秒)

    public int getLevelTaskType() {
        return levelTaskType;
    }

    public void setLevelTaskType(int levelTaskType) {
        this.levelTaskType = levelTaskType;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
