package com.ixlavik.zenvidex.unify.bean;

/**
 * 用户任务的完成情况
 */
public class TasktypeInfo {
    public String tasktypeName;
    public double progress;
    public double proportion;
}
