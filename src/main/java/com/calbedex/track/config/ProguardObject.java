package com.calbedex.track.config;

/**
 * 标记类：子类（解析JSON的Bean）的字段不参与混淆
 */
public class ProguardObject {
}
