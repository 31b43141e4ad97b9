/*
 * Copies bean-style properties between two objects by reflection, pairing each getter declared on
 * the source class with the same-named setter declared on the target class. The three copy
 * routines share one loop. It lists both classes' declared methods, turns a getter name into a
 * setter name, and looks the setter up with findMethod. It then calls the getter and passes the
 * result to the setter, unless the result is null or an empty collection. copyNamedProperties adds
 * a filter so that only listed property names are copied, and exceptions thrown by the reflective
 * calls propagate to the caller.
 */
package com.telrino.hotfix.install;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * 属性Copy工具类
 *
 */
public final class BeanCopier {

    /**
     * 把source中get方法的返回值通过同名的set方法复制到target。
     * 返回null或空集合的属性不复制。
     */
    private static void copyProperties(Object source, Object target, String[] igNameList) throws IllegalAccessException, InvocationTargetException {

        int i = 0;
        Class sourceClass = source.getClass();
        Class targetClass = target.getClass();

        // 类的所有方法数组
        Method[] sourceMethods = sourceClass.getDeclaredMethods();
        // getDeclaredMethods returns only the methods declared on the exact runtime class, so
        // getters and setters inherited from a superclass are never matched.
        Method[] targetMethods = targetClass.getDeclaredMethods();
        Method sourceMethod = null;
        Method targetMethod = null;
        Object sourceObj = null;
        String sourceMethodName = null;
        String targetMethodName = null;
        for (i = 0; i < sourceMethods.length; i++) {
            sourceMethod = sourceMethods[i];
            sourceMethodName = sourceMethod.getName();
            // A name counts as a getter whenever "get" appears anywhere in it, and the setter name
            // keeps everything after its first three characters: getName gives setName.
            if (sourceMethodName.contains("get")) {
                targetMethodName = "set" + sourceMethodName.substring(3);
                targetMethod = findMethod(targetMethods, targetMethodName);
                if (targetMethod != null) {
                    // The getter is invoked with no arguments, and a null result leaves the
                    // target's current value in place.
                    sourceObj = sourceMethod.invoke(source);
                    if (sourceObj != null) {
                        // A collection is passed only when it has at least one element, so an
                        // empty list never replaces what the target already holds; the setter
                        // receives the same instance the getter returned.
                        if (sourceObj instanceof java.util.Collection<?>) {
                            int size = ((java.util.Collection<?>) sourceObj).size();
                            if (size > 0)
                                targetMethod.invoke(target, sourceObj);
                        } else {
                            targetMethod.invoke(target, sourceObj);
                        }
                    }
                }
            }
        }

    }

    private static void copyNamedProperties(Object source, Object target, String[] igNameList) throws IllegalAccessException, InvocationTargetException {
        // A null or empty name list copies nothing, unlike copyAllProperties, which copies every
        // match.
        if (igNameList == null || igNameList.length <= 0) {
            return;
        }

        List<String> igNameList0 = Arrays.asList(igNameList);
        int i = 0;
        Class sourceClass = source.getClass();
        Class targetClass = target.getClass();

        // 类的所有方法数组
        Method[] sourceMethods = sourceClass.getDeclaredMethods();
        Method[] targetMethods = targetClass.getDeclaredMethods();
        Method sourceMethod = null;
        Method targetMethod = null;
        Object sourceObj = null;
        String sourceMethodName = null;
        String targetMethodName = null;
        for (i = 0; i < sourceMethods.length; i++) {
            sourceMethod = sourceMethods[i];
            sourceMethodName = sourceMethod.getName();
            if (sourceMethodName.contains("get")) {
                String field = sourceMethodName.substring(3);
                // The property name is the getter suffix with its first letter lower-cased:
                // getUserName becomes UserName, then userName, and that form is what the list must
                // contain.
                field = field.substring(0, 1).toLowerCase() + field.substring(1);
                boolean isIgName0 = igNameList0.contains(field);
                if (isIgName0) {
                    targetMethodName = "set" + sourceMethodName.substring(3);
                    targetMethod = findMethod(targetMethods, targetMethodName);
                    if (targetMethod != null) {
                        sourceObj = sourceMethod.invoke(source);
                        if (sourceObj != null) {
                            if (sourceObj instanceof java.util.Collection<?>) {
                                int size = ((java.util.Collection<?>) sourceObj).size();
                                if (size > 0)
                                    targetMethod.invoke(target, sourceObj);
                            } else {
                                targetMethod.invoke(target, sourceObj);
                            }
                        }
                    }
                }
            }

        }

    }

    /**
     * Linear scan that returns the first method with this name, whatever its parameter types or
     * count, or null when none matches; with overloaded setters, whichever one getDeclaredMethods
     * lists first is used.
     */
    private static Method findMethod(Method[] methods, String methodName) {

        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(methodName)) {
                return methods[i];
            }
        }
        return null;
    }

    /**
     * Same traversal and the same null and empty-collection rules as copyProperties, but without
     * the name-list parameter.
     */
    private static void copyAllProperties(Object source, Object target) throws IllegalAccessException, InvocationTargetException {

        int i = 0;
        Class sourceClass = source.getClass();
        Class targetClass = target.getClass();

        // 类的所有方法数组
        Method[] sourceMethods = sourceClass.getDeclaredMethods();
        Method[] targetMethods = targetClass.getDeclaredMethods();
        Method sourceMethod = null;
        Method targetMethod = null;
        Object sourceObj = null;
        String sourceMethodName = null;
        String targetMethodName = null;
        for (i = 0; i < sourceMethods.length; i++) {
            sourceMethod = sourceMethods[i];
            sourceMethodName = sourceMethod.getName();
            if (sourceMethodName.contains("get")) {
                targetMethodName = "set" + sourceMethodName.substring(3);
                targetMethod = findMethod(targetMethods, targetMethodName);
                if (targetMethod != null) {
                    sourceObj = sourceMethod.invoke(source);
                    if (sourceObj != null) {
                        if (sourceObj instanceof java.util.Collection<?>) {
                            int size = ((java.util.Collection<?>) sourceObj).size();
                            if (size > 0)
                                targetMethod.invoke(target, sourceObj);
                        } else {
                            targetMethod.invoke(target, sourceObj);
                        }
                    }
                }
            }
        }

    }
}
