package com.zenvodor.tjjh;

import android.app.Activity;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.lib.common.QuestionInfo;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;
import com.ixlavik.zenvidex.lib.common.UserInfo;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A call the game makes to the SDK's facade: {@code <method> [arg|arg|...]} calls the public static
 * IdsZenvidex.&lt;method&gt; whose other parameters take the args in order (text, a number, true/false, a map written
 * as a JSON object, or one of the SDK's message objects whose fields a JSON object fills); the activity and the
 * callbacks are handed in, each callback prints what it hears.
 */
final class SdkCall {

    private SdkCall() {
    }

    static void call(Activity activity, String payload, Consumer<String> say) throws Exception {
        int space = payload.indexOf(' ');
        String name = space < 0 ? payload : payload.substring(0, space);
        String[] args = space < 0 ? new String[0] : payload.substring(space + 1).split("\\|", -1);
        Method[] methods = IdsZenvidex.class.getMethods();
        // of two forms, the one with a callback
        Arrays.sort(methods, Comparator.comparingInt(Method::getParameterCount).reversed());
        for (Method method : methods) {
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
        } else if (arg.startsWith("{") && type.getName().startsWith("com.ixlavik.")) {
            // one of the SDK's message objects (QQShareMessage, SinaMessage...): the JSON's members fill its fields
            Object message = type.getConstructor().newInstance();
            JSONObject json = new JSONObject(arg);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                type.getField(key).set(message, parse(type.getField(key).getType(), String.valueOf(json.get(key))));
            }
            return message;
        }
        return type == String.class ? arg : null;
    }

    /** What a callback heard: the answer's name and its values. */
    private interface Heard {
        void answer(String method, Object... values);
    }

    /**
     * A callback of {@code type} that prints each answer with its values, or null if {@code type} is none: any
     * callback interface (nested in the SDK's classes), or one of the facade's abstract callback classes.
     */
    static Object callback(Class<?> type, String name, Consumer<String> say) {
        Heard heard = (method, values) -> say.accept("  " + name + " answers " + method + text(values));
        if (type.isInterface() && type.getEnclosingClass() != null) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, values) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == values[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : name + " callback";
                }
                heard.answer(method.getName(), values == null ? new Object[0] : values);
                return null;
            });
        } else if (type == IdsZenvidex.IdsZenvidexCallBack.class) {
            return new IdsZenvidex.IdsZenvidexCallBack() {
                @Override
                public void onSucceeded(String msg) {
                    heard.answer("onSucceeded", msg);
                }

                @Override
                public void onFailed(String msg) {
                    heard.answer("onFailed", msg);
                }
            };
        } else if (type == IdsZenvidex.IdsZenvidexGenerCallBack.class) {
            return new IdsZenvidex.IdsZenvidexGenerCallBack() {
                @Override
                public void onSucceeded(Object msg) {
                    heard.answer("onSucceeded", msg);
                }

                @Override
                public void onFailed(String msg) {
                    heard.answer("onFailed", msg);
                }
            };
        } else if (type == IdsZenvidex.UnifyLoginInfoListener.class) {
            return new IdsZenvidex.UnifyLoginInfoListener() {
                @Override
                public void onSuccess(UnifyUserInfo info) {
                    heard.answer("onSuccess", info);
                }

                @Override
                public void onFailed(String reason) {
                    heard.answer("onFailed", reason);
                }
            };
        } else if (type == IdsZenvidex.CallBack.class) {
            return new IdsZenvidex.CallBack() {
                @Override
                public void onSucceed() {
                    heard.answer("onSucceed");
                }

                @Override
                public void onSucceed(String code) {
                    heard.answer("onSucceed", code);
                }

                @Override
                public void onFailed(String reason) {
                    heard.answer("onFailed", reason);
                }

                @Override
                public void onCancle(String cancle) {
                    heard.answer("onCancle", cancle);
                }
            };
        } else if (type == IdsZenvidex.LoginListener.class) {
            return new IdsZenvidex.LoginListener() {
                @Override
                public void onCancel() {
                    heard.answer("onCancel");
                }

                @Override
                public void onSuccess(UserInfo userInfo) {
                    heard.answer("onSuccess", userInfo);
                }

                @Override
                public void onFailed(int resultCode, String reason) {
                    heard.answer("onFailed", resultCode, reason);
                }

                @Override
                public void onLogout() {
                    heard.answer("onLogout");
                }
            };
        } else if (type == IdsZenvidex.ChargeListener.class) {
            return new IdsZenvidex.ChargeListener() {
                @Override
                public void onSuccess(String message, String orderId) {
                    heard.answer("onSuccess", message, orderId);
                }

                @Override
                public void onFailed(int resultCode, String reason) {
                    heard.answer("onFailed", resultCode, reason);
                }

                @Override
                public void onCancel() {
                    heard.answer("onCancel");
                }
            };
        } else if (type == IdsZenvidex.QuestionCallBack.class) {
            return new IdsZenvidex.QuestionCallBack() {
                @Override
                public void onSuccess(QuestionInfo questionInfo) {
                    heard.answer("onSuccess", questionInfo);
                }

                @Override
                public void onFailed(String msg) {
                    heard.answer("onFailed", msg);
                }

                @Override
                public void onCancle(String msg) {
                    heard.answer("onCancle", msg);
                }
            };
        }
        return null;
    }

    /** The values a callback heard, as ": a, b": the SDK's own objects field by field. */
    private static String text(Object[] values) {
        StringBuilder text = new StringBuilder();
        for (Object value : values) {
            text.append(text.length() == 0 ? ": " : ", ").append(value instanceof UnifyUserInfo ? describe((UnifyUserInfo) value)
                    : value != null && value.getClass().getName().startsWith("com.ixlavik.") ? fields(value) : value);
        }
        return text.toString();
    }

    private static Map<String, Object> fields(Object value) {
        Map<String, Object> fields = new java.util.LinkedHashMap<>();
        for (Field field : value.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.put(field.getName(), ReflectionHelpers.getField(value, field.getName()));
            }
        }
        return fields;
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
