/*
 * Stand-in for China Telecom's account SDK request settings (cn.com.chinatelecom.account.api.CtSetting):
 * connect, read and total timeouts in milliseconds. Only the constructor CtccAuthManager calls.
 */
package cn.com.chinatelecom.account.api;

public final class CtSetting {

    private final int connTimeout;
    private final int readTimeout;
    private final int totalTimeout;

    public CtSetting(int connTimeout, int readTimeout, int totalTimeout) {
        this.connTimeout = connTimeout;
        this.readTimeout = readTimeout;
        this.totalTimeout = totalTimeout;
    }
}
