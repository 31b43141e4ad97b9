package com.zenvidex.library.nuuid.wrapper;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 只暴露 ExecutorService 方法的包装类（同 java.util.concurrent.Executors.DelegatedExecutorService）
 */
public class DelegatedExecutorService extends AbstractExecutorService
{
    private final ExecutorService e;

    public DelegatedExecutorService(ExecutorService executor)
    {
        e = executor;
    }

    public void execute(Runnable command)
    {
        e.execute(command);
    }

    public void shutdown()
    {
        e.shutdown();
    }

    public List<Runnable> shutdownNow()
    {
        return e.shutdownNow();
    }

    public boolean isShutdown()
    {
        return e.isShutdown();
    }

    public boolean isTerminated()
    {
        return e.isTerminated();
    }

    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException
    {
        return e.awaitTermination(timeout, unit);
    }
}
