/*
 * Holds one role record: the role id and name, class id, sex code, level, the kind of operation
 * done on the role, and a spare string. Fields are public with plain accessors, and no value is
 * checked.
 */
package com.calbedex.v2.vo;

public class RoleVo {

    public String iRoleId;  // iRoleId 字符串 * 角色ID（用户自定义的）
    public String vRoleName; // vRoleName 字符串 * 角色昵称
    public int vRoleType;// vRoleType Int 1 * 角色职业ID
    /**
     * Unlike the numeric fields, this code is a String. Compare it with equals against "0", not
     * against the int 0.
     */
    public String vRoleSex;// vRoleSex 字符串 * 角色性别(0 男 2 女)
    public int vRoleLevel;// vRoleLevel Int 1 * 角色等级
    /**
     * The operation code is a plain int, so any value outside the listed ones is stored unchanged.
     */
    public int VPERATIONTYPE;// VPERATIONTYPE Int 1 * 操作方式（0创建角色 1编辑角色 2删除角色 ）
    public String extStr1; // 0 字符串 预留字段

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

    /**
     * With its all-capital name, bean tools keep the property name VPERATIONTYPE exactly as
     * written.
     */
    public int getVPERATIONTYPE() {
        return VPERATIONTYPE;
    }

    public void setVPERATIONTYPE(int VPERATIONTYPE) {
        this.VPERATIONTYPE = VPERATIONTYPE;
    }

    public String getExtStr1() {
        return extStr1;
    }

    public void setExtStr1(String extStr1) {
        this.extStr1 = extStr1;
    }
}
