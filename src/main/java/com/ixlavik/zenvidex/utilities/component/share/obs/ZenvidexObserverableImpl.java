/*
 * Keeps one process-wide list of observers and passes each notify call to every one of them. Only
 * ZenvidexObserverImpl instances are kept, so register and remove quietly ignore any other
 * ZenvidexObserver type. All three operations lock the shared static list, and notify copies it
 * under that lock, so an observer may register or remove during a callback without breaking the
 * loop.
 */
package com.ixlavik.zenvidex.utilities.component.share.obs;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ZenvidexObserverableImpl implements ZenvidexObserverable {
    private static final String TAG = "ZenvidexObserverableImpl";

    /**
     * Duplicates are allowed: an observer registered twice is called twice per notify, and each
     * remove drops only one occurrence.
     */
    private static final List<ZenvidexObserverImpl> basicObserverImpls = new ArrayList<ZenvidexObserverImpl>();

    private static class ZenvidexObserverableImplHolder {
        /**
         * The holder class is initialised on the first getInstance call, and JVM class
         * initialisation makes that creation happen once even across threads.
         */
        private static ZenvidexObserverableImpl zenvidexObserverable = new ZenvidexObserverableImpl();
    }

    private ZenvidexObserverableImpl() {
    }

    public static ZenvidexObserverableImpl getInstance() {
        return ZenvidexObserverableImplHolder.zenvidexObserverable;
    }


    @Override
    public void register(ZenvidexObserver observer) {
        synchronized (basicObserverImpls) {
            if (observer instanceof ZenvidexObserverImpl) {
                basicObserverImpls.add((ZenvidexObserverImpl) observer);
            }
        }
    }

    @Override
    public void remove(ZenvidexObserver observer) {
        synchronized (basicObserverImpls) {
            if (observer instanceof ZenvidexObserverImpl) {
                basicObserverImpls.remove(observer);
            }
        }
    }

    @Override
    public void notify(Context context, int callBackFlag, HashMap<String, Object> value) {
        try {
            Iterator<ZenvidexObserverImpl> it;
            synchronized (basicObserverImpls) {
                // The snapshot is taken under the lock and iterated outside it, so observers added
                // or removed during delivery affect only later notify calls.
                it = new ArrayList<ZenvidexObserverImpl>(basicObserverImpls).iterator();
            }
            while (it.hasNext()) {
                ZenvidexObserverImpl observer = it.next();
                observer.zenvidexListerner(context, callBackFlag, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
