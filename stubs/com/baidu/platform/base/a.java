// Stands in for the unserved (native) Baidu map SDK's search base (short name a as the callers use
// it): the lock that guards a search's listener, and sending. The search server is not rebuilt:
// sending hands the search straight to the listener given, on the calling thread.
package com.baidu.platform.base;

import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class a {
    /** Guards the listener that subclasses hold. */
    protected final Lock a = new ReentrantLock();

    /**
     * Sends one search.
     *
     * @return false when there is no listener, so nothing was sent
     */
    protected boolean a(SearchParams params, OnGetRoutePlanResultListener listener, d_2 request) {
        if (listener == null) return false;
        listener.onSearchSent(request.getSearchType(), params.getOption());
        return true;
    }
}
