// Stand-in for the NoHttp library, written for this project (com.mobile): only what the app uses.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs requests on a few worker threads and calls the listener back on the main thread:
 * onStart, then onSucceed or onFailed, then onFinish. add and cancelBySign may be called from
 * any thread.
 */
public class RequestQueue {

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Work<?>> works = new ArrayList<Work<?>>();

    /**
     * The pool's workers start as soon as a request is added, unlike the library's RequestQueue,
     * which runs nothing until start() is called (NoHttp.newRequestQueue calls it) and also offers
     * stop() and cancelAll(); this stub has neither.
     */
    public RequestQueue(int threadPoolSize) {
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "NoHttp-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    /** Queues the request; what is handed back to every callback. */
    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        if (request == null) {
            throw new IllegalArgumentException("request == null");
        }
        Work<T> work = new Work<T>(what, request, listener);
        synchronized (works) {
            works.add(work);
        }
        try {
            work.future = executor.submit(work);
        } catch (RejectedExecutionException e) {
            remove(work);
            throw e;
        }
    }

    /** Drops every request with this sign that has not delivered yet: no more callbacks for it. */
    public void cancelBySign(Object sign) {
        if (sign == null) {
            return;
        }
        List<Work<?>> hit = new ArrayList<Work<?>>();
        synchronized (works) {
            Iterator<Work<?>> it = works.iterator();
            while (it.hasNext()) {
                Work<?> w = it.next();
                if (sign.equals(w.request.getCancelSign())) {
                    hit.add(w);
                    it.remove();
                }
            }
        }
        for (Work<?> w : hit) {
            w.cancel();
        }
    }

    private void remove(Work<?> work) {
        synchronized (works) {
            works.remove(work);
        }
    }

    private final class Work<T> implements Runnable {

        final int what;
        final Request<T> request;
        final OnResponseListener<T> listener;
        final HttpCall<T> call;
        volatile Future<?> future;

        Work(int what, Request<T> request, OnResponseListener<T> listener) {
            this.what = what;
            this.request = request;
            this.listener = listener;
            this.call = new HttpCall<T>(request);
        }

        void cancel() {
            call.cancel();
            Future<?> f = future;
            if (f != null) {
                f.cancel(true);
            }
        }

        @Override
        public void run() {
            if (call.isCanceled()) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!call.isCanceled() && listener != null) {
                        listener.onStart(what);
                    }
                }
            });
            NoHttp.Config config = NoHttp.getConfig();
            final Response<T> response = call.execute(config.getNetworkExecutor(),
                    config.getConnectTimeout(), config.getReadTimeout());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(response);
                }
            });
        }

        private void deliver(Response<T> response) {
            remove(this);
            if (call.isCanceled() || listener == null) {
                return;
            }
            if (response.getException() == null) {
                listener.onSucceed(what, response);
            } else {
                listener.onFailed(what, response);
            }
            if (!call.isCanceled()) {
                listener.onFinish(what);
            }
        }
    }
}
