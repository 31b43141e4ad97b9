/*
 * Stand-in for Jiguang verify SDK's operator answer (cn.jiguang.verifysdk.model.AuthResult).
 * Only the members CtccAuthManager uses. The parse methods read China Telecom's JSON answer
 * {"result":0,"msg":"...","data":{"accessCode":"...","number":"...","operatorType":"..."}};
 * they report success when result is 0 and a token came with it.
 */
package cn.jiguang.verifysdk.model;

import org.json.JSONObject;

public class AuthResult {

    public int code;
    public String message;
    public String token;
    public String operator;
    public String mobile;

    public AuthResult(String operator) {
        this.operator = operator;
    }

    public boolean parsePreCode(int code, String token, String message, String extra) {
        this.code = code;
        this.token = token;
        this.message = message;
        return code == 0 && token != null && token.length() > 0;
    }

    public boolean parsePreLogin(JSONObject json) {
        read(json);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            token = data.optString("accessCode", null);
            mobile = data.optString("number", null);
            operator = data.optString("operatorType", operator);
        }
        return code == 0 && token != null && token.length() > 0;
    }

    public boolean parseLogin(JSONObject json) {
        read(json);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            token = data.optString("accessToken", data.optString("accessCode", null));
        }
        return code == 0 && token != null && token.length() > 0;
    }

    public void setResult(String token, int code, String message, String operator) {
        this.token = token;
        this.code = code;
        this.message = message;
        this.operator = operator;
    }

    private void read(JSONObject json) {
        code = json.optInt("result", -1);
        message = json.optString("msg", "");
    }
}
