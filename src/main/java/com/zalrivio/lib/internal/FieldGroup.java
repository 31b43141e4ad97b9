package com.zalrivio.lib.internal;

/**
 * 字段组：{@code ContextUtil.object2Map}把这类字段按字段名展开。
 */
public class FieldGroup {
}
