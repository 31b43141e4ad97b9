package com.zenvodor.tjjh;

import android.app.Activity;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A call the game makes to the SDK's facade: {@code <method> [arg|arg|...]} calls the public static
 * IdsZenvidex.&lt;method&gt; whose other parameters take the args in order (text, a number, true/false, or a map
 * written as a JSON object); the activity and the callbacks are handed in, each callback prints what it hears.
 */
final class SdkCall {

    private SdkCall() {
    }

    static void call(Activity activity, String payload, Consumer<String> say) throws Exception {
        int space = payload.indexOf(' ');
        String name = space < 0 ? payload : payload.substring(0, space);
        String[] args = space < 0 ? new String[0] : payload.substring(space + 1).split("\\|", -1);
        for (Method method : IdsZenvidex.class.getMethods()) {
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length && next <= args.length; i++) {
                values[i] = Activity.class.isAssignableFrom(types[i]) ? activity : callback(types[i], name, say);
                if (values[i] == null) {
                    values[i] = next < args.length ? value(types[i], args[next]) : null;
                    next = values[i] == null ? args.length + 1 : next + 1;
                }
            }
            if (next == args.length) {
                Object answer = method.invoke(null, values);
                if (method.getReturnType() != void.class) {
                    say.accept("  " + name + " returns " + answer);
                }
                return;
            }
        }
        say.accept("  (IdsZenvidex has no " + name + " taking " + args.length + " values)");
    }

    /** The arg as a value of {@code type}, null if it is none. */
    private static Object value(Class<?> type, String arg) {
        try {
            return parse(type, arg);
        } catch (Exception e) {
            return null;
        }
    }

    private static Object parse(Class<?> type, String arg) throws Exception {
        if (type == int.class) {
            return Integer.parseInt(arg);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(arg);
        } else if (type.isAssignableFrom(HashMap.class)) {
            JSONObject json = new JSONObject(arg);
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
            return map;
        }
        return type == String.class ? arg : null;
    }

    private static Object callback(Class<?> type, String name, Consumer<String> say) {
        String heard = "  " + name + " answers ";
        if (type == IdsZenvidex.IdsZenvidexCallBack.class) {
            return new IdsZenvidex.IdsZenvidexCallBack() {
                @Override
                public void onSucceeded(String msg) {
                    say.accept(heard + "onSucceeded: " + msg);
                }

                @Override
                public void onFailed(String msg) {
                    say.accept(heard + "onFailed: " + msg);
                }
            };
        } else if (type == IdsZenvidex.IdsZenvidexGenerCallBack.class) {
            return new IdsZenvidex.IdsZenvidexGenerCallBack() {
                @Override
                public void onSucceeded(Object msg) {
                    say.accept(heard + "onSucceeded: " + msg);
                }

                @Override
                public void onFailed(String msg) {
                    say.accept(heard + "onFailed: " + msg);
                }
            };
        } else if (type == IdsZenvidex.UnifyLoginInfoListener.class) {
            return new IdsZenvidex.UnifyLoginInfoListener() {
                @Override
                public void onSuccess(UnifyUserInfo info) {
                    say.accept(heard + "onSuccess: " + describe(info));
                }

                @Override
                public void onFailed(String reason) {
                    say.accept(heard + "onFailed: " + reason);
                }
            };
        } else if (type == IdsZenvidex.ModifyUserInfoListener.class) {
            return (IdsZenvidex.ModifyUserInfoListener) (info, action) ->
                    say.accept("  the SDK tells the game: modifyUserInfo action " + action + ", " + describe(info));
        }
        return null;
    }

    private static String describe(UnifyUserInfo info) {
        if (info == null) {
            return "no user";
        }
        UnifyUserInfo.AccountInfo account = info.getAccount_info();
        Map<String, String> fields = new java.util.LinkedHashMap<>();
        fields.put("player_id", account.getPlayer_id());
        fields.put("mobile", account.getMobile());
        fields.put("read_name", account.getRead_name());
        fields.put("nick_name", account.getNick_name());
        fields.put("bind", account.getBind());
        return fields.toString();
    }
}
