package com.calbedex.v2.odr.impl;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.ParseException;
import org.apache.http.message.BasicHeader;

/**
 * 可逐项设置的 http 头
 */
public class SimpleHeader implements Header {
    private String name;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public HeaderElement[] getElements() throws ParseException {
        return new BasicHeader(name, value).getElements();
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
