package com.zenvidex.library.nuuid.wrapper;

/**
 * 任务完成状态
 */
public interface ITaskState {

    void complete(UuidResult uuidResult);
}
