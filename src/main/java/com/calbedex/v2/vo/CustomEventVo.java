/*
 * Holds one custom event report: an event id, one parameter name with its value, a spare string
 * and a boolean flag. Every field is public and also has a getter and setter over that same field,
 * so direct access and the accessors always see the same value.
 */
package com.calbedex.v2.vo;

public class CustomEventVo {

    public String EventId;// * 0 字符串 游戏自定义的事件Id
    public String EventParam;//0 字符串 事件参数
    public String EventParamValue;//0 字符串 参数值
    public String extStr1;

    /**
     * Defaults to false when never set. Because the accessors are isSDK() and setSDK, bean-style
     * tools see this property as SDK, not isSDK.
     */
    public boolean isSDK; //自定义表名使用

    public boolean isSDK() {
        return this.isSDK;
    }

    public void setSDK(boolean SDK) {
        isSDK = SDK;
    }

    public String getExtStr1() {
        return extStr1;
    }

    public void setExtStr1(String extStr1) {
        this.extStr1 = extStr1;
    }

    public String getEventId() {
        return EventId;
    }

    public void setEventId(String eventId) {
        EventId = eventId;
    }


    public String getEventParam() {
        return EventParam;
    }

    public void setEventParam(String eventParam) {
        EventParam = eventParam;
    }

    public String getEventParamValue() {
        return EventParamValue;
    }

    public void setEventParamValue(String eventParamValue) {
        EventParamValue = eventParamValue;
    }


}
