/*
 * Builds an instance of a given bean class from a map of values by reflection, writing only the
 * fields listed in paramType as Integer or String. A caller fills a Builder with the map, bean
 * class and method name, optionally a context, PostListener and paramType, then calls build and
 * start. start first checks that each value present has its declared type, then creates the bean
 * through its no-argument constructor and sets each listed field, asking ParamCheck whether a
 * missing value is required. Any failure is logged and reported through onFail to the listener,
 * and start returns null.
 */
package com.calbedex.v2;

import android.content.Context;
import android.util.Log;

import com.ixlavik.zenvidex.utilities.component.share.obs.PostListener;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 将HashMap数据转换为我们需要的数据对象
 * 支持类型int和String
 */
public class HashMap2BeanObject<T> {
    private static final String TAG = "Map2BeanObject";
    /**
     * Values keyed by field name; keys that are not in paramType are ignored.
     */
    private HashMap<String, Object> dataMap;//要放到Bean中的数据
    private Class<T> beanClass;//转换成什么类型的Bean
    /**
     * Maps each field name declared in beanClass to TYPE_INTEGER or TYPE_STRING; fields with any
     * other code are neither checked nor set.
     */
    private HashMap<String, Integer> paramType;//要放到Bean中的数据类型
    public static final int TYPE_INTEGER = 1;
    public static final int TYPE_STRING = 2;
    private PostListener postListener;
    private String methodName;//调用的方法
    private Context context;


    /**
     * 构造器
     */
    protected HashMap2BeanObject(Builder builder) {
        this.dataMap = builder.dataMap;
        this.beanClass = builder.beanClass;
        this.methodName = builder.methodName;
        this.context = builder.context;
        this.postListener = builder.postListener;
        this.paramType = builder.paramType;
    }

    /**
     * 每次调用此方法，都需要BeanClass拥有一个空构造器
     */
    public T start() {
        // Returns null when either step fails; by then the listener has been told why through
        // onFail.
        if (!checkDataMap()) return null;
        T t = parseDataMap();
        if (t == null) return null;
        return t;
    }

    private T parseDataMap() {
        if (beanClass == null) {
            onFail(postListener, "插件内部错误,beanClass为null");
            return null;
        }

        T resultBean;
        try {
            resultBean = beanClass.newInstance();
            //Class.getDeclaredField只能获取当前类中声明的成员变量,不能获取继承下来的成员变量
            for (String fieldName : paramType.keySet()) {
                Field field = beanClass.getDeclaredField(fieldName);
                field.setAccessible(true);
                // Compared with == against int constants, so the Integer is unboxed; a null code
                // for a listed field throws here and is reported through the final catch.
                Integer writeType = paramType.get(fieldName);
                Object o = dataMap.get(fieldName);
                if (o == null) {
                    Log.w(TAG, "parseDataMap: " + fieldName + "为空...");
                    // A missing required value stops the whole parse and returns null; a missing
                    // optional one leaves the field at whatever the no-argument constructor gave
                    // it.
                    if (ParamCheck.checkIsMust(context, methodName, fieldName)) {
                        onFail(postListener, fieldName + "为必填值，不能为空，此请求已停止...");
                        return null;
                    } else {
                        continue;
                    }
                }

                // Field.set unboxes the Integer when the field is a primitive int, so both int and
                // Integer fields accept it; e.g. paramType {"level":1} with dataMap {"level":5}
                // sets level to 5.
                if (writeType == TYPE_INTEGER) {
                    field.set(resultBean, (Integer) o);
                } else if (writeType == TYPE_STRING) {
                    field.set(resultBean, (String) o);
                }


            }
        } catch (InstantiationException e) {
        /*定义可能抛出实例化异常
           如果：1. 这个Class对象代表的是一个抽象类、接口、数组类、基本类型或者是void；
                 2. 这个Class对象对应的类没有空参构造或者构造过程中抛出了异常；
                 3. 类或者构造函数不可访问；
                 抛出InstantiationException异常。
         */
            e.printStackTrace();
            onFail(postListener, "插件内部错误,"+e.getMessage());
            return null;
        } catch (IllegalAccessException e) {
            /* 非法访问异常
              getField(String name)和getMethod(String name, Class<?>... parameterTypes)只能获的public的成员/方法，
              而getDeclaredField(String name)和getDeclaredMethod(String name, Class<?>... parameterTypes)
              可以获得private及缺省修饰符修饰的成员/方法
             */

            e.printStackTrace();
            onFail(postListener, "插件内部错误,"+e.getMessage());
            return null;
        } catch (NoSuchFieldException e) {
            /*
              未发现字段异常，
              getDeclaredField根据字段名获得对应的字段信息，获得的是所有作用域的字段，
              没有则抛出NoSuchFieldException
             */
            e.printStackTrace();
            onFail(postListener, "插件内部错误,"+e.getMessage());
            return null;
        } catch (IllegalArgumentException e) {
            /*
              非法参数异常 1.参数类型不一致：例如将String类型的值赋给int类型的属性时
           */
            e.printStackTrace();
            onFail(postListener, "插件内部错误,"+e.getMessage());
            return null;
        } catch (ClassCastException e) {
            e.printStackTrace();
            onFail(postListener, "插件内部错误,"+e.getMessage());
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            onFail(postListener, "插件内部错误,"+e.getMessage());
            return null;
        }

        return resultBean;
    }

    /**
     * 对dataMap进行类型安全检查
     */
    private boolean checkDataMap() {
        if (dataMap == null) {
            onFail(postListener, "传入map为null");
            return false;
        }
        if (paramType == null) {
            onFail(postListener, "插件内部错误,paramType为null");
            return false;
        }

        // Absent keys are skipped here because whether they are required is decided later in
        // parseDataMap. Example: paramType {"level":1} with dataMap {"level":"5"} fails the cast
        // below, reports that level is not int, and start returns null.
        for (String key : paramType.keySet()) {
            if (dataMap.get(key) == null) continue;
            Object o = dataMap.get(key);
            int type = paramType.get(key);
            if (type == TYPE_INTEGER) {
                try {
                    Integer i = (Integer) o;
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    onFail(postListener, "传入的参数" + key + "并非我们要求的int类型");
                    return false;
                }
            } else if (type == TYPE_STRING) {
                try {
                    String s = (String) o;
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    onFail(postListener, "传入的参数" + key + "并非我们要求的String类型");
                    return false;
                }
            }
        }
        return true;

    }

    /**
     * The message is logged first; a null listener then throws NullPointerException, which is
     * caught and logged as a warning, so the listener is optional.
     */
    private static synchronized void onFail(PostListener postListener, Object resultInfo) {
        try {
            Log.e(TAG, (String) resultInfo);
            postListener.onFail((String) resultInfo);
        } catch (NullPointerException e) {
            Log.w(TAG, "warn: 并未传入postListener,如不关注调用结果，请忽略此警告");
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static synchronized void onSuccess(PostListener postListener, Object data) {
        try {
            Log.i("Map2BeanObject", ((HashMap) data).toString());
            postListener.onSuccess((HashMap<String, Object>) data);
        } catch (NullPointerException e) {
            Log.w(TAG, "warn: 并未传入postListener,如不关注调用结果，请忽略此警告");
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bean class is held as a raw Class, so nothing checks at compile time that it matches T;
     * build hands every field to the outer constructor unchanged.
     */
    public static class Builder<T> {
        protected String methodName;
        protected Class beanClass;
        protected HashMap<String, Object> dataMap;
        protected HashMap<String, Integer> paramType;
        protected Context context;
        protected PostListener postListener;

        /**
         * Takes the three values every conversion needs; paramType must still be set through its
         * method, since checkDataMap fails when it is null.
         */
        public Builder(HashMap<String, Object> dataMap, Class beanClass, String methodName) {
            this.dataMap = dataMap;
            this.beanClass = beanClass;
            this.methodName = methodName;
        }

        public Builder<T> context(Context context) {
            this.context = context;
            return this;
        }

        public Builder<T> postListener(PostListener postListener) {
            this.postListener = postListener;
            return this;
        }

        public Builder<T> paramType(HashMap<String, Integer> paramType) {
            this.paramType = paramType;
            return this;
        }

        public HashMap2BeanObject<T> build() {
            return new HashMap2BeanObject<T>(this);
        }

    }

    //test
    public void test(T t) {
    }
}
