/*
 * Stand-in for Jiguang verify SDK's China Telecom login page (cn.jiguang.verifysdk.CtLoginActivity),
 * which CtccAuthManager starts with the masked number and access code. Only the class itself is used.
 */
package cn.jiguang.verifysdk;

import android.app.Activity;

public class CtLoginActivity extends Activity {
}
