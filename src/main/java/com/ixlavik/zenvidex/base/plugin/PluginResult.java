package com.ixlavik.zenvidex.base.plugin;

/**
 * 插件调用的结果：状态、消息和错误码。
 */
public class PluginResult {

    public enum Status {
        OK,
        ERROR,
        CANCEL,
        WAIT,
        TOKEN_EXIPRED,
        CREATED_ORDER
    }

    private final Status status;
    private Object message;
    private final int errorCode;

    public PluginResult(Status status) {
        this(status, null);
    }

    public PluginResult(Status status, Object message) {
        this(status, message, 0);
    }

    public PluginResult(Status status, Object message, int errorCode) {
        this.status = status;
        this.message = message;
        this.errorCode = errorCode;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * 消息的文字形式，没有消息时为null。
     */
    public String getMessage() {
        return message == null ? null : message.toString();
    }

    /**
     * 原始的消息对象。
     */
    public Object getRawMessage() {
        return message;
    }

    public void setRawMessage(Object message) {
        this.message = message;
    }

    /**
     * 消息的类型：2为JSON对象（{@link com.google.gson.JsonObject}），1为其他。
     */
    public int getMessageType() {
        return message instanceof com.google.gson.JsonObject ? 2 : 1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "PluginResult{status=" + status + ", message=" + message + ", errorCode=" + errorCode + "}";
    }
}
