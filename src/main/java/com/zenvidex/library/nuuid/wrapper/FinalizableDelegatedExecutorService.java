/*
 * Wraps an ExecutorService and asks the parent class to shut down when the garbage collector
 * finalizes this wrapper.
 */
package com.zenvidex.library.nuuid.wrapper;

import java.util.concurrent.ExecutorService;

public class FinalizableDelegatedExecutorService extends DelegatedExecutorService
{
    public FinalizableDelegatedExecutorService(ExecutorService executor)
    {
        super(executor);
    }
    
    protected void finalize()
    {
        super.shutdown();
    }
}
