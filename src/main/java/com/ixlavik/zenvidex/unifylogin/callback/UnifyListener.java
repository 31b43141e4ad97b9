/*
 * A single-callback result contract: onResult gets one of the codes OK, Fail or Cancel, and what
 * result holds depends on that code.
 */
package com.ixlavik.zenvidex.unifylogin.callback;

public interface UnifyListener {
    /**
     * 表示操作正确,此时result是具体的返回数据,视不同的方法所在类来对应
     */
    public static int OK = 0;
    /**
     * 表示操作错误,此时result是具体的错误信息
     */
    public static int Fail = 1;
    /**
     * 表示操作被取消,此时result默认为null
     */
    public static int Cancel = 2;

    /**
     * @param type   操作结果,OK、Fail或Cancel
     * @param result 如果错误返回错误信息,但是正确会返回具体的返回数据,视不同方法所在类来定
     */
    public void onResult(int type, Object result);
}
