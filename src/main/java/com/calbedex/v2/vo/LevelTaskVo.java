package com.calbedex.v2.vo;

public class LevelTaskVo {
    public int Level;// 角色等级
    public int LevelTaskType;// 关卡/任务类型
    public int ActionType;// 行为 2 开始，0/1 结束
    public int LevelId;// 关卡/任务ID
    public int Reason;// 原因

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public int getLevelTaskType() {
        return LevelTaskType;
    }

    public void setLevelTaskType(int levelTaskType) {
        LevelTaskType = levelTaskType;
    }

    public int getActionType() {
        return ActionType;
    }

    public void setActionType(int actionType) {
        ActionType = actionType;
    }

    public int getLevelId() {
        return LevelId;
    }

    public void setLevelId(int levelId) {
        LevelId = levelId;
    }

    public int getReason() {
        return Reason;
    }

    public void setReason(int reason) {
        Reason = reason;
    }
}
