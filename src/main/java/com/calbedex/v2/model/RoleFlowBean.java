package com.calbedex.v2.model;

/**
 * 角色流水
 */
public class RoleFlowBean {
    private String iRoleId; // 角色ID
    private String vRoleName; // 角色昵称
    private int vRoleType; // 角色职业ID
    private String vRoleSex; // 角色性别
    private int vRoleLevel; // 角色等级
    private int vOperationType; // 0 创建 1 编辑 2 删除

    public String getiRoleId() {
        return iRoleId;
    }

    public void setiRoleId(String iRoleId) {
        this.iRoleId = iRoleId;
    }

    public String getvRoleName() {
        return vRoleName;
    }

    public void setvRoleName(String vRoleName) {
        this.vRoleName = vRoleName;
    }

    public int getvRoleType() {
        return vRoleType;
    }

    public void setvRoleType(int vRoleType) {
        this.vRoleType = vRoleType;
    }

    public String getvRoleSex() {
        return vRoleSex;
    }

    public void setvRoleSex(String vRoleSex) {
        this.vRoleSex = vRoleSex;
    }

    public int getvRoleLevel() {
        return vRoleLevel;
    }

    public void setvRoleLevel(int vRoleLevel) {
        this.vRoleLevel = vRoleLevel;
    }

    public int getvOperationType() {
        return vOperationType;
    }

    public void setvOperationType(int vOperationType) {
        this.vOperationType = vOperationType;
    }
}
