/*
 * String constants that name the SDK screens: login and player center.
 */
package belroMex;

/**
 * 记录打开的 sdk 界面
 */
public class SdkWinType {
    public static final String LOGIN = "LOGIN";
    public static final String PLAYER_CENTER = "PLAYER_CENTER";
}
