/*
 * Stand-in for Jiguang verify SDK's one-value result cache (cn.jiguang.verifysdk.telecom.ResultCache).
 */
package cn.jiguang.verifysdk.telecom;

public interface ResultCache<T> {

    void put(T value);

    T get();
}
