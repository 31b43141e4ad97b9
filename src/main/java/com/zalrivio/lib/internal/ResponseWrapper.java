/*
 * Turns one HttpResponseData into a result for the caller: a Gson-mapped object, a Bitmap, a saved
 * file path, or a ServerError explaining the failure. Each asX method reads the response stream,
 * so the consumed flag allows only one of them per wrapper. Every method checks timedOut, then
 * failed, then the status code. The first two map to the shared TIMEOUT_ERROR and IO_ERROR, or to
 * null in asFile. Generic server-error text comes from ResourceManager through IdsZenvidexCache's
 * application context.
 */
package com.zalrivio.lib.internal;

import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalrivio.lib.config.SkynetConfig;
import com.zalrivio.lib.http.HttpResponseData;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.Utils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The response wrapper provides methods to parse from response to entity.
 * 
 */
public class ResponseWrapper implements ConfigProvider {
    private static final String TAG = "ResponseWrapper";
    public static final String KEY_RESPONSE_STRING = "response_string";
    /**
     * The shared constants below all carry this code and differ only in err_detail; errors built
     * from a response use the HTTP status or the body's code instead.
     */
    private static final int ERROR_CODE = -75124;

    /**
     * These are single shared instances returned by reference, so changing one's fields changes it
     * for every later response.
     */
    public static final ServerError TIMEOUT_ERROR = new ServerError();
    public static final ServerError IO_ERROR = new ServerError();
    public static final ServerError PARSE_JSON_OBJECT_ERROR = new ServerError();
    public static final ServerError DATA_ERROR = new ServerError();
    public static final ServerError SHIT_LIKE_CMCC_ERROR = new ServerError();
    static {
        TIMEOUT_ERROR.err_code = ERROR_CODE;
        TIMEOUT_ERROR.err_detail = "Timeout error";

        IO_ERROR.err_code = ERROR_CODE;
        IO_ERROR.err_detail = "IO error";

        PARSE_JSON_OBJECT_ERROR.err_code = ERROR_CODE;
        PARSE_JSON_OBJECT_ERROR.err_detail = "Parse JSON object error";

        DATA_ERROR.err_code = ERROR_CODE;
        DATA_ERROR.err_detail = "Data error";
        
        SHIT_LIKE_CMCC_ERROR.err_code = ERROR_CODE;
        SHIT_LIKE_CMCC_ERROR.err_detail = "Please reset your network, don't use Hot Spot like CMCC";
    }

    private HttpResponseData response;
    /**
     * Set before any reading, so even a call that fails part way blocks a second call on the same
     * wrapper.
     */
    private boolean consumed;

    public ResponseWrapper(HttpResponseData response) {
        this.response = response;
    }

    /**
     * Parse the response as an object of the specified class.
     * 
     * @param clazz
     * @return The object, or error if occurred.
     */
    public Object asObject(Class<?> clazz) {
        if (consumed)
            throw new IllegalStateException("The response has been consumed.");
        consumed = true;
        final HttpResponseData resp = response;

        // The body is read as UTF-8 before the timeout and failure checks, which then discard it.
        final String responseStr = Utils.getInputStreamAsString(resp.inputStream, "utf-8");
        int responseCode = resp.statusCode;

        // A timeout takes priority over failed when both are set.
        if (resp.timedOut) {
            if (SkynetConfig.DEBUG_VERSION) {
                LogUtil.i(TAG,
                        resp.describe() + "---[TIMEOUT], " + responseCode + "," + resp.exception.getMessage());
                resp.exception.printStackTrace();
            }
            return TIMEOUT_ERROR;
        }
        if (resp.failed) {
            if (SkynetConfig.DEBUG_VERSION) {
                LogUtil.i(TAG,
                        resp.describe() + "---[EXCEPTION], " + responseCode + "," + resp.exception.getMessage());
                resp.exception.printStackTrace();
            }
            return IO_ERROR;
        }

        if (SkynetConfig.DEBUG_VERSION) {
            LogUtil.i(TAG, resp.describe() + "---" + responseStr + ", " + responseCode);
        }
        // Only exactly 200 counts as success; a 201 or 304 falls to the final else and becomes a
        // ServerError carrying that status.
        if (responseCode == 200) {
            final IdsZenvidexCache cache = IdsZenvidexCache.get();
            // Every 200 body is put in the cache before parsing, so it is stored even when parsing
            // later fails.
            cache.put(KEY_RESPONSE_STRING, responseStr);
            // Null or String.class returns the raw body without checking that it is JSON.
            if (clazz == null || clazz.equals(String.class))
                return responseStr;

            LogUtil.d(TAG, "asObject glass:"+clazz.getSimpleName()+",responseStr:"+responseStr);
            Gson gson = new Gson();
            try {
                // The envelope must contain code and msg; getString throws when either is missing,
                // which sends control to the catch block.
                JSONObject obj = new JSONObject(responseStr);
                String respCode = obj.getString("code");
                String respMsg = obj.getString("msg");
                LogUtil.d(TAG, "respose 200 -> respCode:"+respCode+",respMsg:"+respMsg);
                // Code "0" means success. A result object or array is unwrapped and mapped to
                // clazz, a scalar such as "result":5 gives PARSE_JSON_OBJECT_ERROR, and a missing
                // result maps the whole body.
                if("0".equals(respCode)) {
                    if(obj.has("result")){
                        Object resultObj = obj.get("result");
                        LogUtil.d(TAG,"asObject 111 resultObj:"+ resultObj.toString());
                        if (resultObj instanceof JSONObject) {
                            LogUtil.d(TAG,"asObject 222");
                            return gson.fromJson(((JSONObject) resultObj).toString(), clazz);
                        } else if (resultObj instanceof JSONArray) {
                            LogUtil.d(TAG,"asObject 333");
                            return gson.fromJson(((JSONArray) resultObj).toString(), clazz);
                        } else {
                            LogUtil.d(TAG,"asObject 444");
                            return PARSE_JSON_OBJECT_ERROR;
                        }
                    }else{
                        LogUtil.d(TAG,"asObject 555");
                        return gson.fromJson(responseStr, clazz);
                    }
                }else {
                    ServerError errorObject = new ServerError();
                    // A numeric non-zero code becomes a fresh ServerError with msg as detail. A
                    // code such as "E1" makes parseInt throw, so the catch block then tries
                    // mapping the whole body to clazz.
                    errorObject.err_code = Integer.parseInt(respCode);
                    errorObject.err_detail = respMsg;
                    return errorObject;
                }
            } catch (Exception e) {
                LogUtil.d(TAG,"asObject 666");
                // Fallbacks, in order: map the whole body to clazz; if the body is JSON with an
                // errCode key, build a ServerError from the HTTP status (200 here) and msg;
                // otherwise return PARSE_JSON_OBJECT_ERROR.
                try {
                    return gson.fromJson(responseStr, clazz);
                } catch (Exception e1) {
                }
                try {
                    LogUtil.d(TAG,"asObject 777");
                    JSONObject obj = new JSONObject(responseStr);
                    if (obj.has("errCode")) {
                        ServerError errorObject = new ServerError();
                        errorObject.err_code = responseCode;
                        errorObject.err_detail = obj.getString("msg");
                        return errorObject;
                    }
                } catch(Exception e2) {
                    if (SkynetConfig.DEBUG_VERSION) {
                        LogUtil.i(TAG, e2.getMessage());
                    }
                }
                return PARSE_JSON_OBJECT_ERROR;
            }
        } else if (responseCode >= 400 && responseCode <= 499) {
            try {
                Gson gson = new Gson();
                // Gson returns null for an empty body, and the null check forces that case into
                // the catch block.
                ServerError er = gson.fromJson(responseStr, ServerError.class);
                if (er == null)
                    throw new IllegalStateException("Empty error response");
                return er;
            } catch (Exception e) {
                if (SkynetConfig.DEBUG_VERSION) {
                    e.printStackTrace();
                }
                ServerError error = new ServerError();
                // For 403 the body is ignored and the SERVER_ERROR resource text is always used.
                if(responseCode == 403){
                    error.err_detail = getResourceString("SERVER_ERROR");
                    error.err_code = responseCode;
                    return error;
                }
                String responseBody = responseStr;
                if (responseBody != null && !TextUtils.isEmpty(responseBody)) {
                    // HTML pages and this request-timeout message are replaced by the SERVER_ERROR
                    // resource; any other non-empty body becomes err_detail verbatim.
                    if (responseBody.contains("<html>") || responseBody.contains("The client failed to send a complete request before the timeout period elapsed")) {
                        error.err_detail = getResourceString("SERVER_ERROR");
                    } else {
                        error.err_detail = responseBody;
                    }
                }else {
                    error.err_detail = getResourceString("SERVER_ERROR");
                }

                error.err_code = responseCode;
                return error;
            }
        } else {
            // All other statuses, including 5xx, get the same body-or-resource detail without any
            // JSON attempt.
            ServerError error = new ServerError();
            String responseBody = responseStr;
            if (responseBody != null && !TextUtils.isEmpty(responseBody)) {
                if (responseBody.contains("<html>") || responseBody.contains("The client failed to send a complete request before the timeout period elapsed")) {
                    error.err_detail = getResourceString("SERVER_ERROR");
                } else {
                    error.err_detail = responseBody;
                }
            }else {
                error.err_detail = getResourceString("SERVER_ERROR");
            }
            error.err_code = responseCode;
            return error;
        }
    }
    
    /**
     * Parse the response as an object of {@code Type}.
     * 
     * @param type
     * @return The Type object, or error if occurred.
     */
    public Object asObject(Type type) {
        if (consumed)
            throw new IllegalStateException("The response has been consumed.");
        consumed = true;
        final HttpResponseData resp = response;

        final String responseStr = Utils.getInputStreamAsString(resp.inputStream, "utf-8");
        int responseCode = resp.statusCode;
        
        Header[] headers = resp.headers;
        if (headers != null && headers.length <= 0) {
            for (Header header : headers) {
                String name = header.getName();
                if (name != null && name.equalsIgnoreCase("ServerInfo")) {
                    break;
                }
            }
        }

        if (resp.timedOut) {
            if (SkynetConfig.DEBUG_VERSION) {
                LogUtil.i(TAG,
                        resp.describe() + "---[TIMEOUT], " + responseCode);
            }
            return TIMEOUT_ERROR;
        }
        if (resp.failed) {
            if (SkynetConfig.DEBUG_VERSION) {
                LogUtil.i(TAG,
                        resp.describe() + "---[EXCEPTION], " + responseCode);
                resp.exception.printStackTrace();
            }
            return IO_ERROR;
        }

        if (SkynetConfig.DEBUG_VERSION) {
            LogUtil.i(TAG, resp.describe() + "---" + responseStr + ", " + responseCode);
        }
        if (responseCode == 200) {
            // A null type returns the raw body; unlike the Class overload, this path does not
            // cache the body.
            if (type == null)
                return responseStr;
            
            Gson gson = new Gson();
            
            try {
                // No code/msg envelope is checked here. A result object or array is unwrapped, a
                // scalar result gives PARSE_JSON_OBJECT_ERROR, and a body without result is mapped
                // whole to type.
                JSONObject obj = new JSONObject(responseStr);
                if (obj.has("result")) {
                    Object resultObj = obj.get("result");
                    if (resultObj instanceof JSONObject) {
                        return gson.fromJson(((JSONObject) resultObj).toString(), type);
                    } else if (resultObj instanceof JSONArray) {
                        return gson.fromJson(((JSONArray) resultObj).toString(), type);
                    } else {
                        return PARSE_JSON_OBJECT_ERROR;
                    }
                }else{
                    return gson.fromJson(responseStr, type);
                }
            } catch (Exception e) {
                try {
                    return gson.fromJson(responseStr, type);
                } catch (Exception e1) {
                }
                
                try {
                    JSONObject obj = new JSONObject(responseStr);
                    // This fallback looks for an error key, where the Class overload looks for
                    // errCode.
                    if(obj.has("error")) {
                        ServerError errorObject = new ServerError();
                        errorObject.err_code = responseCode;
                        errorObject.err_detail = obj.getString("msg");
                        return errorObject;
                    }
                } catch(Exception e2) {
                    if (SkynetConfig.DEBUG_VERSION) {
                        LogUtil.i(TAG, e2.getMessage());
                    }
                }
                return PARSE_JSON_OBJECT_ERROR;
            }
        } else if (responseCode >= 400 && responseCode <= 499) {
            try {
                Gson gson = new Gson();
                ServerError er = gson.fromJson(responseStr, ServerError.class);
                if (er == null)
                    throw new IllegalStateException("Empty error response");
                return er;
            } catch (Exception e) {
                if (SkynetConfig.DEBUG_VERSION) {
                    e.printStackTrace();
                }
                ServerError error = new ServerError();
                if(responseCode == 403){
                    error.err_detail = getResourceString("SERVER_ERROR");
                    error.err_code = responseCode;
                    return error;
                }
                String responseBody = responseStr;
                if (responseBody != null && !TextUtils.isEmpty(responseBody)) {
                    // Only HTML is replaced here; the request-timeout message that the Class
                    // overload filters is kept as err_detail.
                    if (responseBody.contains("<html>")) {
                        error.err_detail = getResourceString("SERVER_ERROR");
                    } else {
                        error.err_detail = responseBody;
                    }
                } else {
                    error.err_detail = getResourceString("SERVER_ERROR");
                }

                error.err_code = responseCode;
                return error;
            }
        } else {
            ServerError error = new ServerError();
            String responseBody = responseStr;
            if (responseBody != null && !TextUtils.isEmpty(responseBody)) {
                if (responseBody.contains("<html>")) {
                    error.err_detail = getResourceString("SERVER_ERROR");
                } else {
                    error.err_detail = responseBody;
                }
            } else {
                error.err_detail = getResourceString("SERVER_ERROR");
            }
            error.err_code = responseCode;
            return error;
        }
    }

    /**
     * Parse response as bitmap object.
     * 
     * @return The bitmap, or error object if occurred.
     */
    public Object asBitmap() {
        if (consumed)
            throw new IllegalStateException("The response has been consumed.");
        consumed = true;
        final HttpResponseData resp = response;

        int responseCode = resp.statusCode;

        if (resp.timedOut) {
            if (SkynetConfig.DEBUG_VERSION) {
                LogUtil.i(TAG,
                        resp.describe() + "---[TIMEOUT], " + responseCode);
            }
            return TIMEOUT_ERROR;
        }
        if (resp.failed) {
            if (SkynetConfig.DEBUG_VERSION) {
                LogUtil.i(TAG,
                        resp.describe() + "---[EXCEPTION], " + responseCode);
            }
            return IO_ERROR;
        }

        if (resp.statusCode == 200) {
            // decodeStream returns null for data it cannot decode, which falls through to the
            // error below with err_code 200.
            Bitmap bitmap = BitmapFactory.decodeStream(resp.inputStream);
            if (bitmap != null) {
                consumeSafely();
                return bitmap;
            }
        }
        // The stream is closed on both the success and error exits once the timeout and failure
        // checks have passed.
        consumeSafely();
        // Non-200 statuses and decode failures share this error, for example err_code 404 with
        // "Decode bitmap error".
        ServerError error = new ServerError();
        error.err_code = resp.statusCode;
        error.err_detail = "Decode bitmap error";
        return error;
    }

    /**
     * Dump response as a file to the specified path.
     * 
     * @param path
     * @return The file path, or null if error occurred.
     */
    public String asFile(String path) {
        // Unlike the other parsers, failures here yield null rather than a ServerError, so the
        // caller cannot tell which check failed.
        if (consumed)
            throw new IllegalStateException("The response has been consumed.");
        consumed = true;

        final HttpResponseData resp = response;

        int responseCode = resp.statusCode;

        if (resp.timedOut) {
            if (SkynetConfig.DEBUG_VERSION) {
                LogUtil.i(TAG, resp.describe() + "---[TIMEOUT], " + responseCode);
            }
            return null;
        }
        if (resp.failed) {
            if (SkynetConfig.DEBUG_VERSION) {
                LogUtil.i(TAG, resp.describe() + "---[EXCEPTION], " + responseCode);
            }
            return null;
        }

        if (resp.statusCode == 200) {
            try {
                // Any open or copy failure, such as a missing parent directory, is swallowed, and
                // the method returns null.
                Utils.copyStream(resp.inputStream, new FileOutputStream(path));
                consumeSafely();
                return path;
            } catch (Exception e) {
            }
        }
        consumeSafely();
        return null;
    }

    /**
     * Closes the response stream if there is one and ignores close errors; it does not set
     * consumed, so it also works on a wrapper that has not been read.
     */
    public void consumeSafely() {
        final InputStream is = response.inputStream;
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * When ResourceManager.getGlobal returns null, the detail falls back to an empty string.
     */
    private static String getResourceString(String key) {
        ResourceManager rm = ResourceManager.getGlobal(IdsZenvidexCache.get()
                .getApplicationContext());
        return (rm != null) ? rm.getString(key) : "";
    }
}
